/*
 * Stand-in for the request class of the com.elvano.android.framework library (not served):
 * only the method names that callers use.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}

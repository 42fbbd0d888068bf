/*
 * Stand-in for the request parameters of the com.elvano.android.framework library (not served):
 * the form fields of a request body, in the order they were added.
 */
package com.elvano.android.framework.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : bodyParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}

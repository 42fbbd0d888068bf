/*
 * Standalone class, not extending BaseRequset, whose single field defaults to "text".
 */
package com.braronix.sdk.service.net.req;

public class ReqErrorLog {

    public String type = "text";


}

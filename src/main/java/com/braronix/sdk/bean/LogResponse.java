/*
 * Reply holding only an integer error code and its message.
 */
package com.braronix.sdk.bean;

public class LogResponse {
    public int errcode;
    public String errmsg;
}

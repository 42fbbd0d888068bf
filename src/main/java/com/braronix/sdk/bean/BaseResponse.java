/*
 * Generic reply envelope holding a status code, a time, a message and a typed data payload.
 */
package com.braronix.sdk.bean;

public class BaseResponse<T> {
    public int code;
    public String time;
    public T data;
    public String msg;
}

/*
 * Stand-in for the HTTP exception of the com.elvano.android.framework library (not served).
 */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}

/*
 * Stand-in for the JSON exception of the com.elvano.android.framework library (not served).
 * Unchecked, as callers use JSON without declaring it.
 */
package com.elvano.android.framework.json;

public class JSONException extends RuntimeException {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}

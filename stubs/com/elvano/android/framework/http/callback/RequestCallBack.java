/*
 * Stand-in for the request callback of the com.elvano.android.framework library (not served).
 * Both calls come on the main thread; onFailure does nothing unless overridden.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T result);

    public void onFailure(HttpException error, String msg) {
    }
}

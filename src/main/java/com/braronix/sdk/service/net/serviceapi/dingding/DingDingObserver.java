/*
 * Turns RxJava2 Observer callbacks into two hooks for subclasses. Each item from onNext goes to
 * onSuccess. An error from onError is classified by its exception type into an ExceptionReason,
 * which onException turns into a fixed Chinese message passed to onFail. onSubscribe and
 * onComplete do nothing, so the Disposable is not kept and completion is silent. Subclasses must
 * implement onSuccess and onFail, and may override onException to act on the reason itself.
 */
package com.braronix.sdk.service.net.serviceapi.dingding;

import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DingDingObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        ExceptionReason reason;
        // The checks run in order and the first match wins; for example a SocketTimeoutException
        // is an InterruptedIOException, so it becomes CONNECT_TIMEOUT, while anything that matches
        // none of them falls to UNKNOWN_ERROR.
        if (e instanceof HttpException) {
            reason = ExceptionReason.BAD_NETWORK;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            reason = ExceptionReason.CONNECT_ERROR;
        } else if (e instanceof InterruptedIOException) {
            reason = ExceptionReason.CONNECT_TIMEOUT;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            reason = ExceptionReason.PARSE_ERROR;
        } else {
            reason = ExceptionReason.UNKNOWN_ERROR;
        }
        onException(reason);
    }


    public abstract void onSuccess(T t);

    public void onException(ExceptionReason reason) {
        // Starts as the UNKNOWN_ERROR text, so the unknown case and the default branch both pass
        // it unchanged to onFail.
        String exceptionMsg = "未知错误";
        switch (reason) {
            case CONNECT_ERROR:
                exceptionMsg = "连接错误";
                break;
            case CONNECT_TIMEOUT:
                exceptionMsg = "连接超时";
                break;
            case BAD_NETWORK:
                exceptionMsg = "网络问题";
                break;
            case PARSE_ERROR:
                exceptionMsg = "解析数据失败";
                break;
            case UNKNOWN_ERROR:
            default:
                break;
        }
        onFail(exceptionMsg);
    }


    public abstract void onFail(String msg);

    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

}

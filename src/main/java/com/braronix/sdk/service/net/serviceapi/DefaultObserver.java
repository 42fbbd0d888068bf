/*
 * Base RxJava observer for Service calls that reduces every outcome to onSuccess or onFail. onNext
 * passes a BaseResponse with code 1 to onSuccess and anything else to onFail. onError maps the
 * exception class to an ExceptionReason, and onException turns that into a fixed Chinese message
 * for onFail. Subclasses implement only onSuccess and onFail; onSubscribe and onComplete do
 * nothing, so the Disposable is not kept.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.braronix.sdk.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * @描述 初步处理的结果
 */

public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        ExceptionReason reason = ExceptionReason.UNKNOWN_ERROR;
        // Checks run top to bottom and the first match wins; parse failures from Jackson, Gson,
        // org.json and java.text all become PARSE_ERROR, SocketTimeoutException lands in
        // CONNECT_TIMEOUT as a subclass of InterruptedIOException, and anything unmatched stays
        // UNKNOWN_ERROR.
        if ((e instanceof JsonParseException)
                || (e instanceof com.google.gson.JsonParseException)
                || (e instanceof JSONException)
                || (e instanceof ParseException)) {
            //解析错误
            reason = ExceptionReason.PARSE_ERROR;
        } else if (e instanceof HttpException) {
            //网络异常问题
            reason = ExceptionReason.BAD_NETWORK;
        } else if ((e instanceof ConnectException) || (e instanceof UnknownHostException)) {
            //连接错误
            reason = ExceptionReason.CONNECT_ERROR;
        } else if (e instanceof InterruptedIOException) {
            //连接超时
            reason = ExceptionReason.CONNECT_TIMEOUT;
        }
        onException(reason);
    }

    /**
     * Public, so a caller can report a reason directly; UNKNOWN_ERROR keeps the default message.
     */
    public void onException(ExceptionReason er) {
        String msg = "未知错误";
        switch (er) {
            case BAD_NETWORK:
                msg = "网络或服务端异常";
                break;
            case CONNECT_ERROR:
                msg = "连接错误";
                break;
            case CONNECT_TIMEOUT:
                msg = "连接超时";
                break;
            case PARSE_ERROR:
                msg = "解析数据失败";
                break;
            case UNKNOWN_ERROR:
                break;
        }
        onFail(msg);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T response);

    public abstract void onFail(String msg);

    @Override
    public void onNext(T response) {
        if (response instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) response;
            // Only code 1 counts as success; for any other code the server's msg goes to onFail
            // unchanged.
            if (baseResponse.code == 1) {
                onSuccess(response);
            } else {
                onFail(baseResponse.msg);
            }
        } else {
            // A value that is not a BaseResponse never reaches onSuccess.
            onFail("数据结构不符合规范");
        }

    }


    public enum ExceptionReason {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR,
    }
}

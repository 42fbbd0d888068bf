/*
 * Stand-in for the HTTP client of the com.elvano.android.framework library (not served). It sends
 * the request through OkHttp and answers the callback on the main thread, as that library did.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        Request request;
        try {
            // The URL is read strictly, as java.net does: one with no host is refused here.
            if (new URI(url).getHost() == null) {
                throw new IllegalArgumentException("no host in url: " + url);
            }
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            request = new Request.Builder().url(url).method(method.name(), body.build()).build();
        } catch (Exception e) {
            fail(callBack, new HttpException(e), e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code() + " " + response.message()), text);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(text);
                    }
                });
            }
        });
    }

    private static void fail(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}

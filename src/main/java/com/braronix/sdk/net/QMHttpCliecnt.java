/*
 * Sends an already encrypted JSON body by POST to one of four fixed URLs and hands back the reply
 * text. All calls share one OkHttpClient with 10-second connect and read limits, and they return
 * before any reply arrives.
 */
package com.braronix.sdk.net;

import com.braronix.sdk.utils.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 渠道登录、支付、角色上报: 把 BaseBean.getAesJson 加密后的参数发给 SDK 服务器, 返回的 JSON 原样交给调用方
 * (回调在网络线程)
 */
public class QMHttpCliecnt {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface AyHttpListener {
        void onSucc(String json);

        void onFail(String msg);
    }

    /**
     * The four public entry points differ only in the Constants URL they post to.
     */
    public static void comlpexLogin(String aesBody, AyHttpListener listener) {
        post(Constants.LOGIN_URL, aesBody, listener);
    }

    public static void comlpexLoginOpenId(String aesBody, AyHttpListener listener) {
        post(Constants.LOGIN_OPENID_URL, aesBody, listener);
    }

    public static void comlpexPay(String aesBody, AyHttpListener listener) {
        post(Constants.PAY_URL, aesBody, listener);
    }

    public static void updateGameRoleData(String aesBody, AyHttpListener listener) {
        post(Constants.ROLE_URL, aesBody, listener);
    }

    private static void post(String url, String aesBody, final AyHttpListener listener) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, aesBody)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, and a missing body becomes an empty
                // string.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    listener.onSucc(body);
                } else {
                    // A non-2xx status reports only the code and reason, e.g. "500 Internal Server
                    // Error", and the body is dropped.
                    listener.onFail(response.code() + " " + response.message());
                }
            }
        });
    }
}

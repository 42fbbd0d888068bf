/*
 * Fetches the current API host from a host-list URL on a background thread and stores it through
 * SharePreferencesUtils under the key given at construction. It also rewrites http URLs to https.
 * execute returns at once. The stored value changes only when the reply succeeds and its trimmed
 * body starts with http, so a failed fetch leaves the previous value in place.
 */
package com.braronix.sdk.util.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.braronix.sdk.utils.MLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取接口域名: 域名列表地址返回当前的接口地址, 保存后下次启动使用
 */
public class OkHttpUtils {
    private final Context context;
    private final String key;

    public OkHttpUtils(Context context, String key) {
        // The application context is kept so the worker thread holds no Activity.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    public void execute(final String hostListUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
                try (Response response = client.newCall(new Request.Builder().url(hostListUrl).build()).execute()) {
                    // A missing body counts as empty text, which fails the http check below.
                    String host = response.body() == null ? "" : response.body().string().trim();
                    if (response.isSuccessful() && host.startsWith("http")) {
                        SharePreferencesUtils.getInstance().setKeyValue(context, key, host);
                    }
                } catch (Exception e) {
                    MLog.msg("host list: " + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    /**
     * 接口地址统一使用 https, 本机地址(调试)除外
     */
    public static String replaceHttp(String url) {
        // Null, empty and non-http URLs are returned as given, including ones already on https.
        // The check is case-sensitive.
        if (TextUtils.isEmpty(url) || !url.startsWith("http://")) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
            return url;
        }
        return "https://" + url.substring("http://".length());
    }
}

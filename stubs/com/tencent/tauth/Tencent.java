/*
 * Stand-in for the Tencent QQ open SDK (not served; a sign-in service). The QQ app that a real
 * login goes through can't run here, so login answers the listener itself, on the main thread,
 * as the QQ app's reply would: an openid derived from the app id and the calling app's package,
 * and a new access token each time.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

public class Tencent {
    /** Seconds a token lasts. */
    static final String EXPIRES_IN = "7776000";
    private static boolean permissionGranted;
    private final QQToken token;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
        this.context = context;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Nothing is left for an activity result: login answers its listener itself. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * The activity is ignored and no QQ app or web page opens; the permission flag is read only
     * when the posted reply runs.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject reply = new JSONObject();
        try {
            reply.put("openid", hex(token.getAppId() + ":" + context.getPackageName()));
            reply.put("access_token", hex(UUID.randomUUID().toString()));
            reply.put("expires_in", EXPIRES_IN);
            reply.put("scope", scope);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!permissionGranted) {
                    listener.onError(new UiError(-1, "permission not granted", null));
                } else {
                    listener.onComplete(reply);
                }
            }
        });
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Not a member of the real Tencent class.
     */
    public static String hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

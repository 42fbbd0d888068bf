/*
 * Stand-in for the Tencent QQ open SDK (not served; a sign-in service): answers the union id of
 * the session's openid (the same openid gives the same union id), or an error when the token is
 * not a valid session.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers on the main thread from local values, without asking the QQ server.
     */
    public void getUnionId(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid() || token.getOpenId() == null) {
                    listener.onError(new UiError(100016, "access token invalid", null));
                    return;
                }
                try {
                    JSONObject reply = new JSONObject();
                    reply.put("client_id", token.getAppId());
                    reply.put("openid", token.getOpenId());
                    reply.put("unionid", "UID_" + Tencent.hex(token.getAppId() + token.getOpenId()));
                    listener.onComplete(reply);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }
}

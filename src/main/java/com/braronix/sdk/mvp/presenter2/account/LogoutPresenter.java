/*
 * Sends the stored token and channel id to the server's logout endpoint and reports the result
 * through a callback on the main thread. It uses only the passed Context, not the attached view,
 * and clears no local user state itself.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.ILogoutPresenter;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter implements ILogoutPresenter {

    @Override
    public void logout(Context context, final OnInterfaceCalled callback) {
        ReqToken reqToken = new ReqToken();
        reqToken.token = UserManager.getInstance().getToken(context);
        reqToken.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().logout(reqToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {

                    @Override
                    public void onFail(String msg) {
                        // The callback is called without a null check, so callers must pass one.
                        callback.onCall(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        // Any response that reaches onSuccess counts as a successful logout,
                        // because the response code is not inspected here.
                        callback.onCall(true);
                    }
                });
    }
}

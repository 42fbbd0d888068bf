/*
 * Holds two independent requests, each reporting a boolean to an optional callback and a toast to
 * the view on the main thread. verifyPhone submits a code together with the stored username, token
 * and channel id. sendSms asks the server to send an SMS, passing the captcha and random values
 * with the token and channel id. The code does not enforce any order between the two calls.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqSendDevicesChangeBindSms;
import com.braronix.sdk.service.net.req.ReqVerifyPhone;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyPhonePresenter extends BasePresenter {

    /**
     * Shows the loading indicator before the request; both outcomes hide it again and report to
     * the callback.
     */
    public void verifyPhone(final String code, final OnInterfaceCalled callback) {
        getView().showLoading();
        ReqVerifyPhone req = new ReqVerifyPhone();
        req.code = code;
        // The username is read without the second-argument flag set, matching the other presenters
        // in this package.
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().verifyPhone(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {

                    @Override
                    public void onFail(final String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        // On failure the server message is shown and the callback receives false.
                        if (callback != null) callback.onCall(false);
                    }

                    @Override
                    public void onSuccess(final BaseResponse<Object> response) {
                        getView().showToast("验证成功");
                        getView().hideLoading();
                        if (callback != null) callback.onCall(true);
                    }
                });
    }

    /**
     * Unlike verifyPhone, this sends no username and never calls showLoading. Both callbacks still
     * call hideLoading.
     */
    public void sendSms(final String captcha, final String random, final OnInterfaceCalled callback) {
        ReqSendDevicesChangeBindSms req = new ReqSendDevicesChangeBindSms();
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // The captcha and random values are forwarded exactly as the caller passes them.
        req.captcha = captcha;
        req.random = random;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendDevicesChangeBindSms(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {

                    @Override
                    public void onFail(final String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        // The callback is skipped when null and otherwise gets false, so the
                        // caller can, for example, re-enable a send button.
                        if (callback != null) callback.onCall(false);
                    }

                    @Override
                    public void onSuccess(final BaseResponse<Object> response) {
                        getView().showToast("短信已发送");
                        getView().hideLoading();
                        // Success shows a fixed toast and reports true.
                        if (callback != null) callback.onCall(true);
                    }
                });
    }
}

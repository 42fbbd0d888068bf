/*
 * Links a phone number to the logged-in account: sendSms asks for a text to a phone after a
 * captcha check, and bindPhone submits a phone with an SMS code. Both calls run on the IO
 * scheduler and report back on the main thread. Each one shows a toast on either outcome and
 * passes true or false to an optional callback. No state is kept, so nothing in this class ties
 * the phone given to one call to the phone given to the other.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqBindPhone;
import com.braronix.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends BasePresenter {
    public void bindPhone(String phone, String smsCode, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqBindPhone reqBindPhone = new ReqBindPhone();
        reqBindPhone.phone = phone;
        reqBindPhone.code = smsCode;
        // bindPhone sends the fixed type "1", the same value sendSms sends, while username, token
        // and channel id identify the account.
        reqBindPhone.type = "1";
        reqBindPhone.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqBindPhone.token= UserManager.getInstance().getToken(getView().getContext());
        reqBindPhone.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().bindPhone(reqBindPhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Success shows a fixed toast and failure shows the server's message; either way
                // loading is hidden before the callback runs, so the callback sees the view idle.
                getView().showToast("绑定成功");
                getView().hideLoading();
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(true);
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                // A null callback is skipped, so the method can be fired without caring about the
                // result.
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(false);
                }
            }
        });
    }

    /**
     * captcha and random are the captcha dialog's code and token, not an SMS code. Only the token
     * identifies the user; username is not sent.
     */
    public void sendSms(String phone, String captcha, String random, OnInterfaceCalled onInterfaceCalled) {
        ReqSendBindOrChangeBindSms reqSendBindOrChangeBindSms = new ReqSendBindOrChangeBindSms();
        reqSendBindOrChangeBindSms.phone = phone;
        reqSendBindOrChangeBindSms.token= UserManager.getInstance().getToken(getView().getContext());
        reqSendBindOrChangeBindSms.type = "1";
        reqSendBindOrChangeBindSms.captcha = captcha;
        reqSendBindOrChangeBindSms.random = random;
        reqSendBindOrChangeBindSms.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendBindOrChangeBindSms(reqSendBindOrChangeBindSms).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Success shows a fixed SMS-sent toast, the same text RebindPhonePresenter uses
                // for both of its SMS requests.
                getView().showToast("短信已发送");
                getView().hideLoading();
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(true);
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(false);
                }
            }
        });
    }
}

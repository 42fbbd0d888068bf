/*
 * Carries out the change of a bound phone number through four server calls. unbindPhoneCode sends
 * a captcha answer and token; checkUnbindPhoneCode sends an SMS code and stores the checkToken
 * from the reply; sendSms asks for a text to a phone; unbindPhone sends a phone, an SMS code and
 * the stored checkToken. The only state passed between them is the static Constants.CHECK_TOKEN,
 * so checkUnbindPhoneCode must succeed before unbindPhone for the latter to send a token from this
 * flow. Every call runs on the IO scheduler, reports on the main thread, hides loading, shows a
 * toast on failure and hands the outcome to an optional callback.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.CheckUnbindPhoneBean;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.braronix.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.braronix.sdk.service.net.req.ReqUnbindPhone;
import com.braronix.sdk.service.net.req.ReqUnbindPhoneCode;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RebindPhonePresenter extends BasePresenter {
    /**
     * Verifies an SMS code; its only lasting effect is the checkToken it stores.
     */
    public void checkUnbindPhoneCode(String smsCode, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqCheckUnbindPhoneCode reqCheckUnbindPhoneCode = new ReqCheckUnbindPhoneCode();
        reqCheckUnbindPhoneCode.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqCheckUnbindPhoneCode.token= UserManager.getInstance().getToken(getView().getContext());
        reqCheckUnbindPhoneCode.code = smsCode;
        reqCheckUnbindPhoneCode.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().checkUnbindPhone(reqCheckUnbindPhoneCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<CheckUnbindPhoneBean>>() {
            @Override
            public void onSuccess(BaseResponse<CheckUnbindPhoneBean> data) {
                // Stored in a static field rather than returned, so it outlives this presenter and
                // is overwritten by each successful check; a failed check leaves any earlier value
                // in place.
                Constants.CHECK_TOKEN = data.data.checkToken;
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

    public void sendSms(String phone, String captcha, String random, OnInterfaceCalled onInterfaceCalled) {
        ReqSendBindOrChangeBindSms reqSendBindOrChangeBindSms = new ReqSendBindOrChangeBindSms();
        reqSendBindOrChangeBindSms.phone = phone;
        reqSendBindOrChangeBindSms.token= UserManager.getInstance().getToken(getView().getContext());
        // Sends "2" where BindPhonePresenter.sendSms sends "1"; the request is otherwise the same.
        // As there, username is not sent.
        reqSendBindOrChangeBindSms.type = "2";
        reqSendBindOrChangeBindSms.captcha = captcha;
        reqSendBindOrChangeBindSms.random = random;
        reqSendBindOrChangeBindSms.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendBindOrChangeBindSms(reqSendBindOrChangeBindSms).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Shows the same SMS-sent toast as unbindPhoneCode, so the text alone does not
                // tell the two requests apart.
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

    /**
     * Parameters come code first, then phone, the reverse of BindPhonePresenter.bindPhone; swapped
     * arguments still compile because both are strings.
     */
    public void unbindPhone(String smsCode, String phone, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqUnbindPhone reqUnbindPhone = new ReqUnbindPhone();
        reqUnbindPhone.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqUnbindPhone.token= UserManager.getInstance().getToken(getView().getContext());
        reqUnbindPhone.code = smsCode;
        reqUnbindPhone.phone = phone;
        // Reads whatever Constants.CHECK_TOKEN holds at call time; in this file only a successful
        // checkUnbindPhoneCode sets it, so calling unbindPhone first sends a value this flow did
        // not produce.
        reqUnbindPhone.checkToken = Constants.CHECK_TOKEN;
        reqUnbindPhone.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().unbindPhone(reqUnbindPhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Success shows a fixed change-of-binding toast before loading is hidden and the
                // callback runs, as in the other methods.
                getView().showToast("换绑成功");
                getView().hideLoading();
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(true);
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                // The callback gets only false on failure, so the server's message reaches the
                // user through the toast alone.
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(false);
                }
            }
        });
    }

    /**
     * Unlike sendSms, this sends the username and shows the loading indicator, and it takes no
     * phone: the request holds only the account, the captcha answer and its token.
     */
    public void unbindPhoneCode(String captcha, String random, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqUnbindPhoneCode reqUnbindPhoneCode = new ReqUnbindPhoneCode();
        reqUnbindPhoneCode.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqUnbindPhoneCode.token= UserManager.getInstance().getToken(getView().getContext());
        reqUnbindPhoneCode.captcha = captcha;
        reqUnbindPhoneCode.random = random;
        reqUnbindPhoneCode.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().unbindPhoneCode(reqUnbindPhoneCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                // Nothing is read from the reply body; success is signalled only by the toast and
                // the callback's true.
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

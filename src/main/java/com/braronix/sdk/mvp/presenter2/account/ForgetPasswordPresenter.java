/*
 * Runs the two server steps of password recovery. sendSms asks for an SMS code to a phone number
 * behind an image captcha, and checkCode verifies a received code. sendSms passes the returned
 * user list to UserManager. checkCode stores the returned check token in the static
 * Constants.CHECK_TOKEN, where code outside this class can read it. Both calls attach the device
 * id and channel id, run on an IO thread, and report on the main thread through view toasts and an
 * optional boolean callback.
 */
package com.braronix.sdk.mvp.presenter2.account;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.CheckForgetPasswordEntity;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqCheckForgetPasswordCode;
import com.braronix.sdk.service.net.req.ReqSendForgetPasswordSms;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordPresenter extends BasePresenter {

    public void checkCode(String phone, String code,String userId, OnInterfaceCalled callback) {
        getView().showLoading();
        ReqCheckForgetPasswordCode req = new ReqCheckForgetPasswordCode();
        req.phone = phone;
        req.code = code;
        // This Util comes from the utils package, not the util package used elsewhere for the same
        // call name.
        req.imeil = Util.getUniquePsuedoID();
        req.userId = userId;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().checkForgetPasswordCode(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckForgetPasswordEntity>>() {

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (callback != null) {
                            callback.onCall(false);
                        }
                    }


                    @Override
                    public void onSuccess(BaseResponse<CheckForgetPasswordEntity> result) {
                        // The token is stored globally before the loader is hidden and the
                        // callback gets true, so the callback can read Constants.CHECK_TOKEN at
                        // once.
                        Constants.CHECK_TOKEN = result.data.checkToken;
                        getView().hideLoading();
                        if (callback != null) {
                            callback.onCall(true);
                        }
                    }
                });

    }

    /**
     * Unlike checkCode, no loader is shown here. The failure branch still calls hideLoading, while
     * the success branch does not touch the loader.
     */
    public void sendSms(String phone, String imageCode, String imageCodeKey, OnInterfaceCalled callback) {
        ReqSendForgetPasswordSms req = new ReqSendForgetPasswordSms();
        req.phone = phone;
        req.imeil = Util.getUniquePsuedoID();
        // The typed image code is sent as captcha, and the key of the image it belongs to is sent
        // as random.
        req.captcha = imageCode;
        req.random = imageCodeKey;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().sendForgetPasswordSms(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserListEntity>>() {

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (callback != null) {
                            callback.onCall(false);
                        }
                    }


                    @Override
                    public void onSuccess(BaseResponse<UserListEntity> result) {

                        // The returned user list is handed to UserManager before the toast and
                        // callback, so a listener reacting to true can already query it.
                        UserManager.getInstance().setUserList(result.data);
                        getView().showToast("短信已发送");
                        if (callback != null) {
                            callback.onCall(true);
                        }
                    }
                });

    }

}

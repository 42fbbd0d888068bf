/*
 * Submits a password reset on the io scheduler and handles the reply on the main thread. The
 * request carries both entered passwords, the constant Constants.CHECK_TOKEN, a device id from
 * Util.getUniquePsuedoID and the channel id. Loading is shown first and hidden in both outcomes.
 */
package com.braronix.sdk.mvp.presenter2.account;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqReSettingPassword;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingNewPasswordPresenter extends BasePresenter {

    /**
     * Performs no local validation: password and rePassword go into the request as given. The
     * optional callback, which may be null, receives true on success and false on failure, each
     * after the toast and after loading is hidden.
     */
    public void reSettingPassword(String password, String rePassword, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqReSettingPassword reqReSettingPassword = new ReqReSettingPassword();
        reqReSettingPassword.password = password;
        reqReSettingPassword.rePassword = rePassword;
        reqReSettingPassword.checkToken = Constants.CHECK_TOKEN;
        reqReSettingPassword.imeil = Util.getUniquePsuedoID();
        reqReSettingPassword.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().resettingPassword(reqReSettingPassword)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (onInterfaceCalled != null) {
                            onInterfaceCalled.onCall(false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("设置完成");
                        getView().hideLoading();
                        if (onInterfaceCalled != null) {
                            onInterfaceCalled.onCall(true);
                        }
                    }
                });
    }

}

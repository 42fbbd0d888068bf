/*
 * Sends a password change request made of the old password, the new password, the repeated new
 * password, and the stored username, token and channel id. A loading indicator is shown first.
 * Either outcome shows a toast, hides the loading indicator and reports a boolean to the optional
 * callback. On failure the toast carries the server message; on success it is a fixed text.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqUpdatePassword;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePasswordPresenter extends BasePresenter {

    /**
     * The three password strings are forwarded unchanged. This method does not compare newPwd with
     * newPwd2 or check them for empty values.
     */
    public void updatePassword(final String oldPwd, final String newPwd, final String newPwd2, final OnInterfaceCalled callback) {
        getView().showLoading();
        ReqUpdatePassword req = new ReqUpdatePassword();
        req.oldPassword = oldPwd;
        req.newPassword = newPwd;
        req.rePassword = newPwd2;
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().updatePassword(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {

                    @Override
                    public void onFail(final String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        // The callback may be null; when given, it receives false on failure and
                        // true on success.
                        if (callback != null) callback.onCall(false);
                    }

                    @Override
                    public void onSuccess(final BaseResponse<Object> response) {
                        getView().showToast("密码修改完成");
                        getView().hideLoading();
                        if (callback != null) callback.onCall(true);
                    }
                });
    }
}

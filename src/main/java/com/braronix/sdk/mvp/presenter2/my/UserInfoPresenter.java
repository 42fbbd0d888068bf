/*
 * Fetches the current user's profile with the stored username, token and channel id. On success it
 * saves the result in the UserManager singleton and then reports a boolean to the optional
 * callback. No loading indicator is shown here. Both callbacks check getView() for null, so a
 * result that arrives when no view is attached only skips the UI calls. Building the request still
 * reads getView().getContext(), so a view must be attached when the method is called.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter {

    public void getUserInfo(final OnInterfaceCalled callback) {
        ReqUserInfo req = new ReqUserInfo();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().userInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {

                    @Override
                    public void onFail(final String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            // This hides any loading indicator shown by the caller, because this
                            // method never shows one itself.
                            getView().hideLoading();
                        }
                        if (callback != null) callback.onCall(false);
                    }

                    @Override
                    public void onSuccess(final BaseResponse<UserInfoBean> response) {
                        // The data is stored before the view check, so the cached user info is
                        // updated even when no view is attached.
                        UserManager.getInstance().setUserInfo(response.data);
                        if (getView() != null) getView().hideLoading();
                        // The callback fires only after setUserInfo, so its receiver can read the
                        // new data from UserManager.
                        if (callback != null) callback.onCall(true);
                    }
                });
    }
}

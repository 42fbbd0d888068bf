/*
 * Submits a user's real name and ID card number for real-name certification and reports the
 * outcome through the view and an optional callback. The request is built on the calling thread
 * from the view's context and stored user data. It is sent on an IO thread, and the result is
 * handled on the main thread. Both outcome branches call into the view, so the view must still be
 * attached when the response arrives.
 */
package com.braronix.sdk.mvp.presenter2;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.req.ReqCertification;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CertificationPresenter extends BasePresenter {


    public void certification(String realName, String idcard, OnInterfaceCalled callback) {
        // The loader is shown before the request is built, and both observer branches hide it
        // again, so a finished request never leaves it on screen.
        getView().showLoading();
        ReqCertification req = new ReqCertification();
        req.realname = realName;
        req.idcard = idcard;
        // The username, token and channel id all come from the view's context; getUsername is
        // called with false as its second argument.
        req.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().certification(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (callback != null) {
                            callback.onCall(false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        // The success toast, hiding the loader and closing the view all happen
                        // before the callback gets true, so the callback runs after the screen has
                        // been asked to close.
                        getView().showToast("认证成功");
                        getView().hideLoading();
                        getView().close();
                        if (callback != null) {
                            callback.onCall(true);
                        }
                    }
                });

    }
}

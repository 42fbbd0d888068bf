/*
 * Fetches the privacy policy for the current channel and hands it to an optional callback while
 * the view shows a loader. The request carries only the channel id, and the result is delivered on
 * the main thread. On failure the message is shown as a toast, and the callback receives false
 * with that message. On success it receives true with the policy bean.
 */
package com.braronix.sdk.mvp.presenter2;

import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PrivacyPolicyBean;
import com.braronix.sdk.entity.BaseRequset;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacyPolicyPresenter extends BasePresenter {

    public void privacyPolicy(OnInterfaceCalledData callback) {
        getView().showLoading();
        // DeviceManager.getInstance is called with the view's context and its result is discarded,
        // so only whatever obtaining the instance does matters here.
        DeviceManager.getInstance(getView().getContext());
        BaseRequset req = new BaseRequset();
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().privacyPolicy(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PrivacyPolicyBean>>() {

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (callback != null) {
                            callback.onCall(false, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<PrivacyPolicyBean> result) {
                        // No toast is shown on success, and result.data is passed to the callback
                        // unchanged.
                        getView().hideLoading();
                        if (callback != null) {
                            callback.onCall(true, result.data);
                        }
                    }
                });

    }
}

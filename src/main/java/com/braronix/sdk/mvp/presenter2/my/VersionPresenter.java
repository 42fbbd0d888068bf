/*
 * Runs three version-related requests: fetching a ChannelBean, checking for a new package, and
 * fetching a VersionBean. Each takes a showProgress flag that controls both showing and hiding the
 * loading indicator, so the two stay paired. Every success hands its result to the view cast to
 * IViewContract.IVersionView, which the view must implement. Every failure shows the server
 * message as a toast, whatever the value of showProgress. The package and version requests also
 * send the current SDK version as num.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.my.ChannelBean;
import com.braronix.sdk.bean.my.VersionBean;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.service.net.req.ReqVersionInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionPresenter extends BasePresenter {

    public int pageNumber = 1;

    /**
     * The ChannelBean from the response data is passed to the view's getChannelBean.
     */
    public void get176ChannelUrl(final boolean showProgress) {
        if (showProgress) getView().showLoading();
        ReqVersionInfo req = new ReqVersionInfo();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().get176Channel(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ChannelBean>>() {

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        // The toast is always shown; only the hide call depends on showProgress.
                        if (showProgress) getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ChannelBean> baseResponse) {
                        ((IViewContract.IVersionView) getView())
                                .getChannelBean(baseResponse.data);

                        if (showProgress) getView().hideLoading();
                    }
                });
    }

    /**
     * Asks whether a newer package exists for the SDK version sent as num.
     */
    public void getNewPackage(final boolean showProgress) {
        if (showProgress) getView().showLoading();
        ReqVersionInfo req = new ReqVersionInfo();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        // Concatenating with an empty string turns SDK_VERSION into the string field num.
        req.num = "" + UpdateSDKPresenter.SDK_VERSION;
        ServiceApi2.getInstance().getNewPackage(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        if (showProgress) getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {

                        // The response is reduced to a boolean and its message: code 1 gives true,
                        // and any other code gives false. A null response skips the view call, but
                        // hideLoading still runs.
                        if (baseResponse != null)
                            ((IViewContract.IVersionView) getView())
                                    .getNewPackage(baseResponse.code == 1, baseResponse.msg);

                        if (showProgress) getView().hideLoading();
                    }
                });
    }

    /**
     * Fetches the VersionBean for the SDK version sent as num and passes its data to the view's
     * getVersionInfo.
     */
    public void getVersionInfo(final boolean showProgress) {
        if (showProgress) getView().showLoading();
        ReqVersionInfo req = new ReqVersionInfo();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        req.num = "" + UpdateSDKPresenter.SDK_VERSION;
        ServiceApi2.getInstance().getVersionInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VersionBean>>() {

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        if (showProgress) getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<VersionBean> versionBean) {
                        // On success the view calls are skipped when no view is attached; the
                        // failure path here has no such check.
                        if (getView() != null)
                            ((IViewContract.IVersionView) getView())
                                    .getVersionInfo(versionBean.data);

                        // The hide call is only made when showProgress was set and a view is still
                        // attached.
                        if (showProgress && getView() != null) getView().hideLoading();
                    }
                });
    }

}

/*
 * Sends the wallet requests for the signed-in user: placing a top-up, listing top-up methods,
 * reading the platform balance, and loading the top-up history page by page. Each method builds
 * its request from values read through the view's context, runs the call on the RxJava IO
 * scheduler and handles the reply on the Android main thread. The first three methods report to an
 * OnInterfaceCalledData callback, with false and null on failure. The history loader instead
 * pushes a growing list into the view, keeping page and items between calls. Every failure shows
 * the server message as a toast and hides the loading indicator.
 */
package com.braronix.sdk.mvp.presenter2.pay;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.pay.PayBean;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.bean.pay.PlatformBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqPlatformMoney;
import com.braronix.sdk.service.net.req.ReqPlatformPayDetails;
import com.braronix.sdk.service.net.req.ReqPlatformPayType;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlatformMoneyPresenter extends BasePresenter {

    /**
     * Next 1-based history page to request. It is set only after a successful load, to the page
     * after the one loaded, so a failed load or refresh retries the same page.
     */
    private int page = 1;

    /**
     * 充值
     */
    public void pay(String payType, String amount, String accountType, String username, OnInterfaceCalledData onInterfaceCalledData) {
        // The loading indicator shown here is hidden in both observer callbacks. Unlike the other
        // methods, the username comes from the caller rather than from UserManager.
        getView().showLoading();
        ReqPlatformMoney request = new ReqPlatformMoney();
        request.username = username;
        request.token = UserManager.getInstance().getToken(getView().getContext());
        request.payType = payType;
        request.amount = amount;
        request.accountType = accountType;
        // The channel id is read again from the context on every call rather than cached in the
        // presenter.
        request.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it, so the view methods they call run on the main thread.
        ServiceApi2.getInstance()
                .platformMoney(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PayBean>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        // The callback may be null; the toast and hideLoading above still run
                        // without it.
                        if (onInterfaceCalledData != null) {
                            onInterfaceCalledData.onCall(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<PayBean> payBeanBaseResponse) {
                        getView().hideLoading();
                        if (onInterfaceCalledData != null) {
                            // The reply's data field is handed to the callback as it came, without
                            // any check.
                            onInterfaceCalledData.onCall(true, payBeanBaseResponse.data);
                        }
                    }
                });
    }

    /**
     * 充值方式
     */
    public void payTypeList(OnInterfaceCalledData onInterfaceCalledData) {
        ReqPlatformPayType request = new ReqPlatformPayType();
        request.username = UserManager.getInstance().getUsername(getView().getContext());
        request.token = UserManager.getInstance().getToken(getView().getContext());
        request.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance()
                .platformPayType(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<PayTypeBean>>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (onInterfaceCalledData != null) {
                            onInterfaceCalledData.onCall(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<PayTypeBean>> payTypeResponse) {
                        getView().hideLoading();
                        // String concatenation turns a null list into the text "null", so this log
                        // line cannot throw on a missing list.
                        MgLog.msg("" + payTypeResponse.data);
                        // A null list is reported as false with null, the same signal as a failed
                        // call but with no toast. A non-null list, even an empty one, takes the
                        // success branch.
                        if (payTypeResponse.data == null || "".equals(payTypeResponse.data)) {
                            if (onInterfaceCalledData != null) {
                                onInterfaceCalledData.onCall(false, null);
                            }
                        } else {
                            List<PayTypeBean> payTypeBeanList = payTypeResponse.data;
                            if (onInterfaceCalledData != null) {
                                onInterfaceCalledData.onCall(true, payTypeBeanList);
                            }
                        }
                    }
                });
    }

    /**
     * The balance request carries only the token and the channel id, with no username.
     */
    public void platformMoney(final OnInterfaceCalledData onInterfaceCalledData) {
        ReqToken request = new ReqToken();
        request.token = UserManager.getInstance().getToken(getView().getContext());
        request.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance()
                .getPlatformCurrency(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PlatformBean>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (onInterfaceCalledData != null) {
                            onInterfaceCalledData.onCall(false, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<PlatformBean> balanceResponse) {
                        getView().hideLoading();
                        if (onInterfaceCalledData != null) {
                            onInterfaceCalledData.onCall(true, balanceResponse.data);
                        }
                    }
                });
    }

    /**
     * Holds the history rows from every page loaded since the last successful refresh. The same
     * list object is passed to the view each time, so the view sees it grow.
     */
    private final List<PayDetailsItem> items = new ArrayList<>();

    /**
     * With isRefresh page 1 is sent. Otherwise the next page is requested and appended. Page size
     * is fixed at 10. page only moves when a response arrives, so a second call made before then
     * asks for the same page again.
     */
    public void platformPayDetails(final boolean isRefresh, String month, String type) {
        ReqPlatformPayDetails req = new ReqPlatformPayDetails();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // requestPage is final so that the observer reads the page this request asked for, not the
        // page field, which another call may change before the reply arrives.
        final int requestPage = isRefresh ? 1 : page;
        req.page = String.valueOf(requestPage);
        req.pageSize = "10";
        req.month=month;
        req.type=type;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().platformPayDetails(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<PayDetailsItem>>>() {
                    @Override
                    public void onFail(String msg) {
                        // A failure leaves items and page untouched, so the list on screen stays
                        // as it was.
                        getView().showToast(msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<PageBean<PayDetailsItem>> data) {
                        getView().hideLoading();
                        // The check uses the page this reply is for. With lastPage 3, loading page 3
                        // turns "no more" on and page becomes 4. The view must implement
                        // IRefreshView and IPlatformPayView, or these casts throw.
                        int lastPage = data.data.lastPage;
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == requestPage);
                        page = requestPage + 1;
                        final List<PayDetailsItem> payDetailsItems = data.data.data;
                        // The empty-state flag is only set on a refresh; appending a later page
                        // never changes it.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notDate(payDetailsItems.size() == 0);
                            items.clear();
                        }
                        // Rows are added as they come. If the same page is loaded twice before a
                        // refresh, its rows appear twice.
                        items.addAll(payDetailsItems);
                        ((IViewContract.IPlatformPayView) getView()).platformPayList(items);
                    }
                });
    }
}

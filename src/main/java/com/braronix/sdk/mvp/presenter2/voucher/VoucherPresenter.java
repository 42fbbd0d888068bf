/*
 * Loads the vouchers the user can claim, ten per page, and claims one by id. voucher keeps page
 * and items between calls: a refresh resets page to 1 and replaces the list, while other calls
 * append the next page. The full list goes to the view through IVoucherView. voucherReceive
 * reports only success or failure to an OnInterfaceCalled callback. Requests carry the username,
 * token and channel id, run on the IO scheduler, and are handled on the main thread.
 */
package com.braronix.sdk.mvp.presenter2.voucher;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqVoucherReceive;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VoucherPresenter extends BasePresenter {

    /**
     * This is the next 1-based page to request. It resets to 1 when a refresh starts and moves up
     * by one after each successful reply.
     */
    private int page = 1;

    /**
     * Holds the rows from every page loaded since the last successful refresh. The view receives
     * this same list object each time.
     */
    private final List<VoucherItem> items = new ArrayList<>();

    /**
     * 领取代金券页面
     *
     * @param isRefresh boolean
     */
    public void voucher(final boolean isRefresh) {
        // The request uses the generic list type, with only paging, identity and channel fields
        // and no filter.
        ReqListBase req = new ReqListBase();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // page is reset before sending, so a failed refresh leaves it at 1 for the next call.
        if (isRefresh) {
            page = 1;
        }
        req.page = String.valueOf(page);
        req.pageSize = "10";
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().voucher(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<VoucherItem>>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<PageBean<VoucherItem>> data) {
                        getView().hideLoading();
                        // The check uses the current field value. With lastPage 1, the first reply
                        // turns "no more" on and page becomes 2. The view must implement
                        // IRefreshView and IVoucherView for these casts to succeed.
                        int lastPage = data.data.lastPage;
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == page);
                        page++;
                        final List<VoucherItem> voucherItems = data.data.data;
                        // Only a refresh sets the empty-state flag and clears the old rows. A
                        // load-more just appends its rows.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notDate(voucherItems.size() == 0);
                            items.clear();
                        }
                        items.addAll(voucherItems);
                        ((IViewContract.IVoucherView) getView()).voucherList(items);
                    }
                });
    }

    /**
     * 领取代金券
     *
     * @param id                代金券ID
     * @param onInterfaceCalled 数据结果处理
     */
    public void voucherReceive(String id, OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqVoucherReceive req = new ReqVoucherReceive();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // The voucher id is sent as the caller gave it. The reply body is ignored and only true or
        // false reaches the callback.
        req.id = id;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().voucherReceive(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onSuccess(BaseResponse<Object> data) {
                        getView().hideLoading();
                        if (onInterfaceCalled != null) {
                            onInterfaceCalled.onCall(true);
                        }
                    }
                });
    }
}

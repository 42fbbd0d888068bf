/*
 * Loads the user's own vouchers ten at a time, filtered by typeId, and redeems a voucher code.
 * myVoucher keeps page and items between calls: a refresh starts again at page 1 and replaces the
 * list, while other calls append the next page. The whole list goes to the view through
 * IMyVoucherView. voucherConvert reports only success or failure to an OnInterfaceCalled callback.
 * Both calls run on the IO scheduler, deliver results on the main thread, and show a toast on
 * failure.
 */
package com.braronix.sdk.mvp.presenter2.voucher;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqMyVoucher;
import com.braronix.sdk.service.net.req.ReqVoucherConvert;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherPresenter extends BasePresenter {

    /**
     * This is the next 1-based page to send. A refresh resets it to 1, and each successful reply
     * moves it up by one.
     */
    private int page = 1;

    /**
     * Holds the rows from every page loaded since the last successful refresh. This same list
     * object is handed to the view.
     */
    private final List<MyVoucherItem> items = new ArrayList<>();

    public void myVoucher(final boolean isRefresh, String typeId) {
        getView().showLoading();
        ReqMyVoucher req = new ReqMyVoucher();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        // The reset happens before the request is sent. If a refresh fails, page stays at 1 and
        // the next load-more asks for page 1 again.
        if (isRefresh) {
            page = 1;
        }
        req.page = String.valueOf(page);
        req.pageSize = "10";
        req.typeId = typeId;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().myVoucher(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<MyVoucherItem>>>() {
                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse<PageBean<MyVoucherItem>> data) {
                        getView().hideLoading();
                        // This compares against the field, not a copy taken at send time. With
                        // lastPage 2, a reply for page 2 turns "no more" on and page becomes 3.
                        // The view must implement IRefreshView and IMyVoucherView, or these casts
                        // throw.
                        int lastPage = data.data.lastPage;
                        ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == page);
                        page++;
                        final List<MyVoucherItem> myVoucherItems = data.data.data;
                        // The old rows are cleared only once the refresh reply arrives, so they
                        // stay on screen while it loads.
                        if (isRefresh) {
                            ((IViewContract.IRefreshView) getView()).notDate(myVoucherItems.size() == 0);
                            items.clear();
                        }
                        items.addAll(myVoucherItems);
                        ((IViewContract.IMyVoucherView) getView()).myVoucherList(items);
                    }
                });
    }

    /**
     * 兑换代金券
     *
     * @param code             兑换码
     * @param onInterfaceCalled 数据结果处理
     */
    public void voucherConvert(String code, OnInterfaceCalled onInterfaceCalled) {
        // The reply body is ignored; the callback receives only true or false.
        getView().showLoading();
        ReqVoucherConvert req = new ReqVoucherConvert();
        req.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.code = code;
        req.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().voucherConvert(req)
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

/*
 * Loads a paged list of orders, fetches one order's details and cancels an order for the logged-in
 * user. Each call fills a request with the user's name, token and third-party channel id and sends
 * it through ServiceApi2 on the io scheduler. Results are delivered on the Android main thread and
 * handed to the attached view, which must also implement the view interface that each method casts
 * to. The fields page and orders carry paging state across calls to order(), so a refresh should
 * come first for the list to start at page one.
 */
package com.braronix.sdk.mvp.presenter2.water;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqOrder;
import com.braronix.sdk.service.net.req.ReqOrderInfo;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter {
    /**
     * Next page to request. It starts at 1, is reset by a refresh and moves forward after each
     * successful page.
     */
    public int page = 1;
    /**
     * Holds every order loaded since the last refresh, in arrival order. The same list instance is
     * passed to the view each time.
     */
    public final List<OrderItem> orders = new ArrayList<>();


    /**
     * Shows the loading indicator before the request and hides it on either outcome. The optional
     * callback receives true on success and false on failure.
     */
    public void cancelOrder(String type, String orderId, OnInterfaceCalled callback) {
        getView().showLoading();
        ReqOrderInfo reqBody = new ReqOrderInfo();
        reqBody.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqBody.token = UserManager.getInstance().getToken(getView().getContext());
        reqBody.type = type;
        reqBody.orderId = orderId;
        reqBody.channel_id = CheckUtils.getThirdChannelId(getView().getContext());

        ServiceApi2.getInstance().cancelOrder(reqBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                if (callback != null) callback.onCall(false);
            }

            @Override
            public void onSuccess(BaseResponse<Object> result) {
                getView().hideLoading();
                if (callback != null) callback.onCall(true);
            }
        });
    }

    public void order(boolean refresh, String month, String type) {
        ReqOrder reqBody = new ReqOrder();
        reqBody.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqBody.token = UserManager.getInstance().getToken(getView().getContext());
        // A refresh restarts at page 1, and otherwise the page after the last loaded one is
        // requested, ten items at a time.
        if (refresh) page = 1;
        reqBody.page = String.valueOf(page);
        reqBody.pageSize = "10";
        reqBody.type = type;
        reqBody.month = month;
        reqBody.channel_id = CheckUtils.getThirdChannelId(getView().getContext());

        ServiceApi2.getInstance().order(reqBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<PageBean<OrderItem>>>() {
            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BaseResponse<PageBean<OrderItem>> result) {
                getView().hideLoading();
                // The comparison uses page before it is incremented: with lastPage 3, loading page
                // 3 turns on the no-more state and leaves page at 4. The view must implement
                // IRefreshView or the cast throws ClassCastException.
                int lastPage = result.data.lastPage;
                ((IViewContract.IRefreshView) getView()).enableNoMore(lastPage == page);
                page++;
                List<OrderItem> orderItems = result.data.data;
                // A refresh drops the earlier pages and tells the view whether the first page came
                // back empty. A load-more appends to what is already there.
                if (refresh) {
                    ((IViewContract.IRefreshView) getView()).notDate(orderItems.size() == 0);
                    orders.clear();
                }
                orders.addAll(orderItems);
                ((IViewContract.IOrderView) getView()).orderList(orders);
            }
        });
    }

    /**
     * Needs a view that implements IWaterDetailsView, because the success path casts to it and
     * passes the returned detail bean straight through.
     */
    public void orderInfo(String type, String orderId) {
        ReqOrderInfo reqBody = new ReqOrderInfo();
        reqBody.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqBody.token = UserManager.getInstance().getToken(getView().getContext());
        reqBody.type = type;
        reqBody.orderId = orderId;
        reqBody.channel_id = CheckUtils.getThirdChannelId(getView().getContext());

        ServiceApi2.getInstance().orderInfo(reqBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BaseResponse<OrderInfoBean> result) {
                ((IViewContract.IWaterDetailsView) getView()).waterDetails(result.data);
                getView().hideLoading();
            }
        });
    }
}

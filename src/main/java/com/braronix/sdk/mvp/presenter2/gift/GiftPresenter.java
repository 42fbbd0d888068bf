/*
 * Fetches a paged gift list for the current user and sends a request to receive one gift, running
 * each network call on the RxJava IO scheduler and delivering results on the Android main thread.
 * Every request carries the username and token from UserManager plus the channel id from
 * CheckUtils. gift keeps the page counter and the accumulated list between calls, so refreshes and
 * load-more calls replace or extend the same list handed to the view. giftReceive keeps no state
 * and reports only through its optional callback.
 */
package com.braronix.sdk.mvp.presenter2.gift;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.bean.gift.GiftReceiveBean;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqGift;
import com.braronix.sdk.service.net.req.ReqGiftReceive;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GiftPresenter extends BasePresenter {
    /**
     * Next page a load-more asks for; only a successful response moves it, to one past the page
     * that came back.
     */
    private int page = 1;
    /**
     * Items loaded since the last successful refresh; the view is handed this same list object on
     * every success.
     */
    private final List<GiftItem> gifts = new ArrayList<>();

    public void gift(boolean isRefresh) {
        ReqGift reqGift = new ReqGift();
        reqGift.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqGift.token= UserManager.getInstance().getToken(getView().getContext());
        // A refresh asks for page 1. Old items and the page counter change only when that page
        // arrives, so a failed refresh keeps the list and the next page as they were.
        final int requestPage = isRefresh ? 1 : page;
        reqGift.page= String.valueOf(requestPage);
        reqGift.pageSize="10";
        reqGift.channel_id = CheckUtils.getThirdChannelId(getView().getContext());

        ServiceApi2.getInstance().gift(reqGift).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<PageBean<GiftItem>>>() {
            @Override
            public void onSuccess(BaseResponse<PageBean<GiftItem>> data) {
                // getView() must also implement IRefreshView and IGiftView, or the casts below
                // throw ClassCastException.
                getView().hideLoading();
                ((IViewContract.IRefreshView) getView()).enableNoMore(data.data.lastPage == requestPage);
                // With lastPage 3, loading page 3 turns on no-more and page becomes 4.
                page = requestPage + 1;
                List<GiftItem> giftItems = data.data.data;
                // Only a refresh clears the list and reports an empty first page through notDate;
                // an empty load-more page just adds nothing.
                if (isRefresh) {
                    ((IViewContract.IRefreshView) getView()).notDate(giftItems.size() == 0);
                    gifts.clear();
                }
                gifts.addAll(giftItems);
                ((IViewContract.IGiftView) getView()).giftList(gifts);
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
            }
        });
    }

    public void giftReceive(String id, OnInterfaceCalledData onInterfaceCalledData) {
        getView().showLoading();
        ReqGiftReceive reqGiftReceive = new ReqGiftReceive();
        reqGiftReceive.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqGiftReceive.token= UserManager.getInstance().getToken(getView().getContext());
        reqGiftReceive.id = id;
        reqGiftReceive.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().giftReceive(reqGiftReceive).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<GiftReceiveBean>>() {
            @Override
            public void onSuccess(BaseResponse<GiftReceiveBean> data) {
                getView().hideLoading();
                // The callback is optional; success passes true with the code field of the reply's
                // data, and failure passes false with null.
                if (onInterfaceCalledData != null) {
                    onInterfaceCalledData.onCall(true, data.data.code);
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                if (onInterfaceCalledData != null) {
                    onInterfaceCalledData.onCall(false, null);
                }
            }
        });
    }
}

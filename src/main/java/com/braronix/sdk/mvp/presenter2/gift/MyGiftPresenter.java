/*
 * Fetches a paged list of the user's own gifts, filtered by the caller's type string, and hands
 * the accumulated list to the view. The page counter and list persist between calls: a refresh
 * replaces the list and a load-more appends to it. The call runs on the IO scheduler and its
 * result arrives on the main thread, where the view must implement IRefreshView and IMyGiftView.
 */
package com.braronix.sdk.mvp.presenter2.gift;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqMyGift;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyGiftPresenter extends BasePresenter {
    private int page = 1;
    private final List<MyGiftItem> myGifts = new ArrayList<>();

    public void myGift(boolean isRefresh, String type) {
        getView().showLoading();
        ReqMyGift reqMyGift = new ReqMyGift();
        reqMyGift.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqMyGift.token= UserManager.getInstance().getToken(getView().getContext());
        // Unlike GiftPresenter, the counter resets before the request is sent, so after a failed
        // refresh the next call asks for page 1.
        if (isRefresh) {
            page = 1;
        }
        reqMyGift.page= String.valueOf(page);
        reqMyGift.pageSize="10";
        reqMyGift.type = type;
        reqMyGift.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().myGift(reqMyGift).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<PageBean<MyGiftItem>>>() {
            @Override
            public void onSuccess(BaseResponse<PageBean<MyGiftItem>> data) {
                getView().hideLoading();
                List<MyGiftItem> myGiftItems = data.data.data;
                ((IViewContract.IRefreshView) getView()).enableNoMore(data.data.lastPage == page);
                // lastPage is compared with the page just requested before this increment: with
                // lastPage 2, loading page 2 turns on no-more and leaves page at 3.
                page++;
                if (isRefresh) {
                    ((IViewContract.IRefreshView) getView()).notDate(myGiftItems.size() == 0);
                    myGifts.clear();
                }
                myGifts.addAll(myGiftItems);
                ((IViewContract.IMyGiftView) getView()).myGiftList(myGifts);
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
            }
        });
    }
}

/*
 * Drives the message screens with three requests: a paged message list, the details of one
 * message, and mark-all-read. message keeps a page counter and the accumulated list between calls,
 * pairing refreshes with load-more calls the way the gift lists do. The other two methods keep no
 * state. Each request runs on the IO scheduler and its result reaches the view on the main thread,
 * where getView() is cast to the interface that method needs.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqAllRead;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.req.ReqMessageDetails;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter {
    /**
     * Page the next message call asks for; a refresh sets it to 1 before sending, and each
     * successful page moves it on by one.
     */
    private int page = 1;
    /**
     * Messages loaded since the last successful refresh; the view receives this same list object
     * each time.
     */
    private final List<MessageItem> messages = new ArrayList<>();

    public void allRead(OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqAllRead reqAllRead = new ReqAllRead();
        // Only the token and channel id are sent; unlike the other requests here, no username goes
        // with it.
        reqAllRead.token= UserManager.getInstance().getToken(getView().getContext());
        reqAllRead.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().allRead(reqAllRead).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                getView().hideLoading();
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(true);
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
                if (onInterfaceCalled != null) {
                    onInterfaceCalled.onCall(false);
                }
            }
        });
    }

    public void message(boolean isRefresh) {
        getView().showLoading();
        ReqListBase reqListBase = new ReqListBase();
        reqListBase.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqListBase.token= UserManager.getInstance().getToken(getView().getContext());
        // The reset happens before the request, so a refresh that fails still leaves page at 1
        // while messages keeps its old items.
        if (isRefresh) {
            page = 1;
        }
        reqListBase.page= String.valueOf(page);
        reqListBase.pageSize="10";
        reqListBase.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().message(reqListBase).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<PageBean<MessageItem>>>() {
            @Override
            public void onSuccess(BaseResponse<PageBean<MessageItem>> data) {
                getView().hideLoading();
                ((IViewContract.IRefreshView) getView()).enableNoMore(data.data.lastPage == page);
                // With lastPage 4 and page 4, the check above turns on no-more and page becomes 5;
                // a reply whose lastPage never equals the requested page leaves no-more off.
                page++;
                List<MessageItem> messageItems = data.data.data;
                // notDate fires only on a refresh, with true when the first page is empty; on
                // load-more an empty page adds nothing and the list stays as is.
                if (isRefresh) {
                    ((IViewContract.IRefreshView) getView()).notDate(messageItems.size() == 0);
                    messages.clear();
                }
                messages.addAll(messageItems);
                ((IViewContract.IMessageView) getView()).message(messages);
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
            }
        });
    }

    public void messageDetails(String id) {
        getView().showLoading();
        ReqMessageDetails reqMessageDetails = new ReqMessageDetails();
        reqMessageDetails.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqMessageDetails.token= UserManager.getInstance().getToken(getView().getContext());
        reqMessageDetails.id= id;
        reqMessageDetails.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance().messageDetails(reqMessageDetails).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<MessageDetailsBean>>() {
            @Override
            public void onSuccess(BaseResponse<MessageDetailsBean> data) {
                ((IViewContract.IMessageDetailsView) getView()).messageDetails(data.data);
                // Loading is hidden only after the view has received the details, and that needs
                // the view to implement IMessageDetailsView or the cast throws.
                getView().hideLoading();
            }

            @Override
            public void onFail(String msg) {
                getView().showToast(msg);
                getView().hideLoading();
            }
        });
    }
}

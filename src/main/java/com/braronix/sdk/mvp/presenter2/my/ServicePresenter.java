/*
 * Loads a paged list of IssueItem records and keeps every page loaded so far in issueItems. Each
 * request carries the stored username, token and third-party channel id, asks for 10 items, and
 * reports back on the Android main thread. The attached view must implement both
 * IViewContract.IRefreshView and IViewContract.IServiceView, because the success path casts it to
 * each. A refresh asks for page 1 and replaces the list, while a normal call asks for pageNumber
 * and appends; the list and the page counter only change when a request succeeds.
 */
package com.braronix.sdk.mvp.presenter2.my;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.PageBean;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.service.net.req.ReqListBase;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ServicePresenter extends BasePresenter {

    /**
     * Next page a non-refresh call will ask for. It starts at 1 and is written only in onSuccess.
     */
    public int pageNumber = 1;
    /**
     * The same list instance is handed to the view on every success. It is cleared only when a
     * refresh succeeds.
     */
    public final List<IssueItem> issueItems = new ArrayList<>();

    public void service(final boolean refresh) {
        getView().showLoading();
        ReqListBase base = new ReqListBase();
        base.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        base.token = UserManager.getInstance().getToken(getView().getContext());
        // The requested page is captured as final so the callback uses the page actually asked
        // for. Example: with pageNumber 3 and refresh true, page 1 is requested and pageNumber
        // becomes 2 on success.
        final int requestPage = refresh ? 1 : pageNumber;
        base.page = String.valueOf(requestPage);
        base.pageSize = "10";
        base.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        // The network call runs on the io scheduler, and both callbacks run on the main thread,
        // where the view methods are called.
        ServiceApi2.getInstance().service(base)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PageBean<IssueItem>>>() {

                    @Override
                    public void onFail(final String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(final BaseResponse<PageBean<IssueItem>> response) {
                        getView().hideLoading();
                        // "No more" is enabled when the server's lastPage equals the page just
                        // fetched. Example: lastPage 3 and requestPage 3 gives true.
                        int lastPage = response.data.lastPage;
                        ((IViewContract.IRefreshView) getView())
                                .enableNoMore(lastPage == requestPage);
                        // The page only moves on success, so a failed load (or refresh) asks for
                        // the same page again.
                        pageNumber = requestPage + 1;
                        List<IssueItem> data = response.data.data;
                        // On a refresh the list is cleared here, after the new page has arrived,
                        // so a failed refresh leaves the old items shown. notDate receives true
                        // when page 1 came back empty.
                        if (refresh) {
                            ((IViewContract.IRefreshView) getView())
                                    .notDate(data.size() == 0);
                            issueItems.clear();
                        }
                        // The view always gets the whole accumulated list, not just the new page.
                        issueItems.addAll(data);
                        ((IViewContract.IServiceView) getView()).service(issueItems);
                    }
                });
    }
}

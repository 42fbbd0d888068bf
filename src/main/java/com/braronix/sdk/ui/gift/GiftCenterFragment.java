/*
 * Gift-center screen that joins a GiftAdapter list, a header with an optional channel link, and a
 * SmartRefreshLayout for pull-to-refresh and load-more. initFragment builds the views before
 * creating the presenter, so the adapter and refresh layout exist when the presenter's first
 * gift(true) result comes back through giftList. Claiming a gift calls presenter.giftReceive; on
 * success the item is marked status "2", the list is rebound, and a CopyDialog shows the returned
 * code. The presenter is attached in initData and detached in onDestroy.
 */
package com.braronix.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.dialog.CopyDialog;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.gift.GiftPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.my.MyCenterFragment;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class GiftCenterFragment extends BaseFirstFragment implements IViewContract.IGiftView {

    private SmartRefreshLayout refreshLayout;
    /**
     * Shared by reference with the adapter; giftList replaces its contents in place, so the
     * adapter sees them after a notify.
     */
    public List<GiftItem> list = new ArrayList<>();
    private GiftPresenter presenter;
    private GiftAdapter giftAdapter;

    @Override
    public void initFragment() {
        // Order matters: initView creates refreshLayout and giftAdapter, which giftList uses once
        // initData's request answers.
        initView();
        initListener();
        initData();
    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_gift_center"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    private void initData() {
        presenter = new GiftPresenter();
        presenter.attachView(this);
        // true is the same argument refresh() passes; load-more passes false.
        presenter.gift(true);
    }


    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        TextView giftHeard = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_gift"));
        // The cast needs mContext to be a FloatActivity; otherwise the tap throws
        // ClassCastException.
        giftHeard.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGiftFragment myGiftFragment = new MyGiftFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(myGiftFragment);
            }
        }));
        //列表样式
        RecyclerView.ItemDecoration itemDecoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)                                 // divider orientation
                .drawTopEdgeDivider(true)                                              // whether the first row draws the top edge divider
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();

        //样式
        View headerView = getLayoutInflater().inflate(MResource.getIdByName(mContentView.getContext(), "layout", "braronix_layout_fragment_voucher_header"), null);
        TextView gift_tv_content = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tv_content"));
        TextView tvRight = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_right_view"));
        View reLayout = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_re_layout"));
        // The link section stays hidden unless the static channel info exists and has a non-empty
        // url.
        reLayout.setVisibility(View.GONE);
        if (MyCenterFragment.mChannelInfoBean != null && !TextUtils.isEmpty(MyCenterFragment.mChannelInfoBean.url)) {
            gift_tv_content.setText("领取游戏大礼包");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at tap time because the static field is read then, not when
                    // the header was built.
                    if (MyCenterFragment.mChannelInfoBean!=null) {
                        Intent intent = new Intent();
                        Uri uri =Uri.parse(MyCenterFragment.mChannelInfoBean.url);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        // Opens the url through ACTION_VIEW in whichever app handles it;
                        // startActivity throws ActivityNotFoundException if none can.
                        mContext.startActivity(intent);
                    }
                }
            });
            reLayout.setVisibility(View.VISIBLE);
        }
        giftAdapter = new GiftAdapter(list, headerView, new GiftAdapter.Callback() {
            @Override
            public void callback(GiftItem giftItem, int pos) {
                presenter.giftReceive(String.valueOf(giftItem.id), new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean success, Object obj) {
                        if (success) {
                            if (giftItem != null) {
                                // Marking the item claimed locally lets the rebind show the
                                // claimed label without reloading the list.
                                giftItem.status = "2";
                            }
                            if (giftAdapter != null) {
                                giftAdapter.notifyDataSetChanged();
                            }
                            // The cast expects the success result to be the activation code as a
                            // String.
                            String content = (String) obj;
                            new CopyDialog(mContext, "礼包领取成功", "礼包激活码：", content, "复制", new CopyDialog.Callback() {
                                @Override
                                public void confirm() {
                                    showToast("复制成功");
                                }
                            }).show();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(giftAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(itemDecoration);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down reloads with gift(true), while load-more below asks with gift(false).
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.gift(false);
            }
        });
    }

    private void initListener() {

    }

    private void refresh() {
        presenter.gift(true);
    }

    @Override
    public void giftList(List<GiftItem> list) {
        // Ends whichever indicator is running; when refresh is not running, such as after the
        // first load, finishLoadMore is called.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Replaces the whole list with the delivered results, for both refresh and load-more.
        this.list.clear();
        this.list.addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // The base loading indicator shows only when neither the refresh nor the load-more
        // animation is already visible.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void enableNoMore(boolean showNoMoreData) {
        // When the presenter reports no more data, load-more is switched off; false switches it
        // back on.
        refreshLayout.setEnableLoadMore(!showNoMoreData);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void onDestroy() {
        // The presenter can be null if initData never ran; detaching comes before the base
        // teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

}

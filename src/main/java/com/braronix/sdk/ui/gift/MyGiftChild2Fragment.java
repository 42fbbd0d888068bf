/*
 * Shows the second gift tab, loading type "2" through MyGiftPresenter into a MyGiftAdapter list
 * with pull-to-refresh and load-more. Its flow matches MyGiftChild1Fragment: the views and adapter
 * are built, then the presenter is attached and the first load is requested. Refresh passes true
 * and load-more passes false to myGift, and results arrive in myGiftList and enableNoMore. Apart
 * from the type, it differs only in using 10dp side spacing instead of 14dp. Because the adapter
 * enables copying only for type "1", the copy buttons in this tab are disabled and the cards get
 * the gray outline.
 */
package com.braronix.sdk.ui.gift;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.gift.MyGiftPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyGiftChild2Fragment extends BaseFirstFragment implements IViewContract.IMyGiftView {

    private SmartRefreshLayout refreshLayout;
    private final String type = "2";
    /**
     * Shared with the adapter; this class only clears and refills it, so the adapter's reference
     * stays valid.
     */
    public List<MyGiftItem> list = new ArrayList<>();
    private MyGiftAdapter giftAdapter;
    private MyGiftPresenter presenter;

    @Override
    public void initFragment() {
        // initView runs before initData because the presenter's callbacks use refreshLayout and
        // giftAdapter.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        presenter = new MyGiftPresenter();
        presenter.attachView(this);
        presenter.myGift(true, type);
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        //绘制分割线
        GridLayoutDivider decoration = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)
                //在规定的条件下绘制顶部条目的分割线
                .drawTopEdgeDivider(true)
                //在规定的条件下绘制底部条目的分割线
                .drawBottomEdgeDivider(true)
                //在规定的条件下绘制左右边缘的分割线
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 10))
                .build();

        // Passing "2" makes the adapter disable copying and use the gray outline for every card.
        giftAdapter = new MyGiftAdapter(list, type);
        recyclerView.setAdapter(giftAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The transparent dividers give 12dp gaps between items and 10dp side margins.
        recyclerView.addItemDecoration(decoration);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.myGift(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.myGift(false, type);
            }
        });
    }

    private void initListener() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),
                "layout", "braronix_layout_fragment_my_gift_child"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void myGiftList(List<MyGiftItem> list) {
        // Both finishers run because this callback cannot tell whether a refresh or a load-more
        // started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The whole list is replaced by what the presenter delivers, and then the adapter is told
        // to redraw everything.
        this.list.clear();
        this.list.addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean flag) {
        // Passing true, meaning no more data, disables load-more.
        refreshLayout.setEnableLoadMore(!flag);
    }

    @Override
    public void showLoading() {
        // Suppresses the base loading indicator while a refresh or load-more animation is already
        // visible.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}

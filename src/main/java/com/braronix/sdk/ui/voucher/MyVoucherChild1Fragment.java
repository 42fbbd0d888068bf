/*
 * Shows the type "1" vouchers in a pull-to-refresh list. The presenter is asked for vouchers of
 * that type and returns them through myVoucherList, which replaces the contents of the list the
 * adapter reads. The view is built first, then the presenter is attached and a refresh is
 * requested, so the callbacks find refreshLayout and the adapter ready. Pulling down requests with
 * true and pulling up with false. enableNoMore turns load-more off, and showLoading skips the base
 * indicator while the header or footer is already animating.
 */
package com.braronix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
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

public class MyVoucherChild1Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {
    private MyVoucherAdapter adapter;
    private MyVoucherPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same instance is passed to the adapter; it is only changed in place and never
     * reassigned, so the adapter always sees the current data.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    /**
     * Sent with every presenter request and passed to the adapter, where "1" selects the expiry
     * caption and the exist backgrounds.
     */
    private final String type = "1";

    @Override
    public View getContentView() {
        // Kept in mContentView because initView finds its children there; all three voucher
        // fragments inflate this same layout.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // Order matters: initView creates refreshLayout and the adapter before initData sends the
        // first request, and that request's callback uses both.
        initView();
        initListener();
        initData();
    }

    /**
     * Left empty; the first request is sent from initData during initFragment.
     */
    @Override
    public void firstLoadData() {

    }

    private void initData() {
        // Each fragment creates its own presenter and attaches it to itself, so results come back
        // through myVoucherList and enableNoMore.
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void initListener() {

    }

    private void initView() {

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        // Transparent dividers act only as spacing, 12dp between cards and 14dp along the edges,
        // converted to pixels with this fragment's context.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)      //取向布局方向
                .drawTopEdgeDivider(true)                   //头部起始分割线
                .drawBottomEdgeDivider(true)                //尾部结束分割线
                .drawLREdgesDivider(true)                   //左边和右边分割线
                .setDividerColor(Color.TRANSPARENT)         //中间分割线颜色
                .setSideDividerColor(Color.TRANSPARENT)    //左右或上下分割线颜色
                .setDividerThickness(DisplayUtil.dp2px(mContext,12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,14))
                .build();

        adapter = new MyVoucherAdapter(list, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));//下拉刷新
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));//上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true requests a fresh first page; presenter is read only when the gesture fires,
                // and by then initData has assigned it.
                presenter.myVoucher(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false requests the next batch for the same type.
                presenter.myVoucher(false, type);
            }
        });
    }

    @Override
    public void myVoucherList(List<MyVoucherItem> mList) {
        // Stops whichever animation is running; the first call, started by refresh() with neither
        // gesture active, falls through to finishLoadMore.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The received list replaces the contents rather than being appended, so after load-more
        // the screen shows exactly what mList holds.
        list.clear();
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean b) {
        // true means there is no more data, so the footer's load-more is switched off; false
        // switches it back on.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before initFragment runs;
        // detachView undoes the attachView made in initData.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void refresh() {
        // Sends the same request as a pull-down, but the header is not put into a refreshing
        // state.
        presenter.myVoucher(true, type);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void showLoading() {
        // While the refresh header or load-more footer is animating, the base loading indicator is
        // skipped so two progress displays do not appear at once.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
            //Nothing
        } else {
            super.showLoading();
        }
    }
}

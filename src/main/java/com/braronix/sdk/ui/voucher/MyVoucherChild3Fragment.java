/*
 * Shows the type "3" vouchers in a pull-to-refresh list. The presenter is queried with that type
 * and answers through myVoucherList, which replaces the contents of the list the adapter holds.
 * initFragment builds the views first, then attaches the presenter and sends a refresh, so
 * callbacks find refreshLayout and the adapter ready. Pulling down requests with true and pulling
 * up with false. enableNoMore turns load-more off, and showLoading skips the base indicator during
 * gesture animations.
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

public class MyVoucherChild3Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {
    private MyVoucherAdapter adapter;
    private MyVoucherPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * This instance is shared with the adapter and only changed in place, never reassigned, so the
     * adapter keeps reading the current data.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    /**
     * Sent with each presenter request and given to the adapter, where "3" selects the lapse
     * caption built from the end time and the not_exist backgrounds.
     */
    private final String type = "3";

    @Override
    public View getContentView() {
        // Kept in mContentView so initView can find its children; all three voucher fragments
        // inflate this same layout.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView runs first because the first request's callback, sent from initData, uses
        // refreshLayout and the adapter.
        initView();
        initListener();
        initData();
    }

    /**
     * Left empty; the first load is started from initData.
     */
    @Override
    public void firstLoadData() {

    }

    private void initData() {
        // This fragment's own presenter, attached to it so myVoucherList and enableNoMore receive
        // the results.
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void initListener() {

    }

    private void initView() {

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        // Transparent dividers give plain spacing, 12dp between cards and 14dp around the edges,
        // converted to pixels for this context.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(RecyclerView.VERTICAL)      //取向布局方向
                .drawTopEdgeDivider(true)                   //头部起始分割线
                .drawBottomEdgeDivider(true)                //尾部结束分割线
                .drawLREdgesDivider(true)                   //左边和右边分割线
                .setDividerColor(Color.TRANSPARENT)         //中间分割线颜色
                .setSideDividerColor(Color.TRANSPARENT)    //左右或上下分割线颜色
                .setDividerThickness(DisplayUtil.dp2px(mContext,12))//中间分割线厚度
                .setSideDividerThickness(DisplayUtil.dp2px(mContext,14))//左右或上下分割线厚度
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
                // true asks for the list from the start; presenter is read only when the gesture
                // fires, after initData has created it.
                presenter.myVoucher(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false asks for the next batch for the same type.
                presenter.myVoucher(false, type);
            }
        });

    }

    @Override
    public void myVoucherList(List<MyVoucherItem> mList) {
        // Stops whichever animation is active; when the call comes from refresh(), neither is
        // active and finishLoadMore is called.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // The shown list is swapped for mList rather than extended, so after load-more the rows
        // match exactly what the presenter passed.
        list.clear();
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean b) {
        // true, meaning no further data, disables the load-more footer; false enables it again.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if the fragment is destroyed before initFragment; detachView
        // undoes the attachView made in initData.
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
        // The base loading indicator is skipped while the header or footer is already animating,
        // so two progress displays never overlap.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
            //Nothing
        } else {
            super.showLoading();
        }
    }
}

/*
 * Shows the type "2" vouchers in a pull-to-refresh list. The presenter is asked for vouchers of
 * that type and returns them through myVoucherList, which replaces the contents of the list shared
 * with the adapter. initFragment builds the views before it attaches the presenter and sends the
 * first request, so callbacks can use refreshLayout and the adapter. Pulling down requests with
 * true and pulling up with false. enableNoMore turns load-more off, and showLoading holds back the
 * base indicator while a gesture animation runs.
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

public class MyVoucherChild2Fragment extends BaseFirstFragment implements IViewContract.IMyVoucherView {
    private MyVoucherAdapter adapter;
    private MyVoucherPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Passed as-is to the adapter and only changed in place, never reassigned, so the adapter
     * reads the current contents on every bind.
     */
    public List<MyVoucherItem> list = new ArrayList<>();
    /**
     * Used in every presenter request and given to the adapter, where "2" selects the use-time
     * caption with the exist backgrounds.
     */
    private final String type = "2";

    @Override
    public View getContentView() {
        // Stored in mContentView because initView finds the refresh layout and the list there; all
        // three voucher fragments inflate this same layout.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_my_voucher_child"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run before initData, because the first request's callback finishes
        // refreshLayout and notifies the adapter.
        initView();
        initListener();
        initData();
    }

    /**
     * Left empty; loading starts in initData instead.
     */
    @Override
    public void firstLoadData() {

    }

    private void initData() {
        // A new presenter for this fragment, attached to it so results come back through
        // myVoucherList and enableNoMore.
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void initListener() {

    }

    private void initView() {

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));
        // Transparent dividers serve only as gaps, 12dp between cards and 14dp at the outer edges,
        // converted from dp to pixels.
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
                // true requests the list from the start; presenter is read only when the gesture
                // fires, after initData has set it.
                presenter.myVoucher(true, type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false requests the following batch for the same type.
                presenter.myVoucher(false, type);
            }
        });

    }

    @Override
    public void myVoucherList(List<MyVoucherItem> mList) {
        // Ends the animation that is running; the first callback, from refresh(), arrives with
        // neither gesture active and so calls finishLoadMore.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // The contents are replaced, not appended, so after a load-more the rows are exactly the
        // items of mList.
        list.clear();
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enableNoMore(boolean b) {
        // A true argument means nothing more to load, so the footer is disabled; false enables it
        // again.
        refreshLayout.setEnableLoadMore(!b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if the fragment is destroyed before initFragment; detachView undoes
        // the attachView made in initData.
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
        // While the header or footer is already animating, the base loading indicator is skipped
        // so only one progress display shows.
        if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
            //Nothing
        } else {
            super.showLoading();
        }
    }
}

/*
 * Voucher center page: a pull-to-refresh list of claimable vouchers under a header that can
 * advertise a channel offer, plus a link to the user's own vouchers. The VoucherPresenter answers
 * through voucherList and enableNoMore. Refresh calls voucher(true) and load-more calls
 * voucher(false). Claims go from the adapter's Callback to voucherReceive, and a successful claim
 * triggers a refresh. initView runs before initData, so refreshLayout and the adapter exist before
 * the first load is requested.
 */
package com.braronix.sdk.ui.voucher;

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
import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.voucher.VoucherPresenter;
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

/**
 * 代金券中心
 */
public class VoucherCenterFragment extends BaseFirstFragment implements IViewContract.IVoucherView {

    private VoucherPresenter presenter;
    private SmartRefreshLayout refreshLayout;

    /**
     * The same object is handed to the adapter, so it is only ever changed in place.
     */
    public List<VoucherItem> list = new ArrayList<>();
    private VoucherAdapter adapter;

    @Override
    public View getContentView() {
        return LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_voucher_center"), null);
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_recyclerView"));

        // Opens MyVoucherFragment as a forward child page of the hosting FloatActivity; mContext
        // must be that activity for the cast to work.
        mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_my_voucher")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*我的代金券*/
                MyVoucherFragment fragment = new MyVoucherFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        }));

        // Both colours are transparent, so the divider only adds space: 12dp between rows and 14dp
        // on the side edges.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayoutManager.VERTICAL)//设置分割线方向
                .drawTopEdgeDivider(true)//绘制顶部边缘分割线
                .drawBottomEdgeDivider(true)//绘制底部边缘分割线
                .drawLREdgesDivider(true)//绘制左右边缘分割线
                .setDividerColor(Color.TRANSPARENT)//设置分割线颜色
                .setSideDividerColor(Color.TRANSPARENT)//设置侧边缘分割线颜色
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))//设置分割线厚度
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))//设置侧边缘分割线厚度
                .build();

        View headerView = getLayoutInflater().inflate(MResource.getIdByName(mContentView.getContext(), "layout", "braronix_layout_fragment_voucher_header"), null);
        TextView tvContent = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_tv_content"));
        TextView rightView = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_right_view"));
        View reLayout = headerView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_re_layout"));

        // The offer row is hidden by default. It is shown only when channel info exists with a
        // non-empty url; for example, getNumber() of 10 gives 立领10元代金券.
        reLayout.setVisibility(View.GONE);
        if (MyCenterFragment.mChannelInfoBean != null && !TextUtils.isEmpty(MyCenterFragment.mChannelInfoBean.url)) {
            tvContent.setText("立领" + MyCenterFragment.mChannelInfoBean.getNumber() + "元代金券");
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static field is checked again at click time, because it is read again
                    // here rather than captured when the header was built.
                    if (MyCenterFragment.mChannelInfoBean != null) {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse(MyCenterFragment.mChannelInfoBean.url);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }
                }
            });
            reLayout.setVisibility(View.VISIBLE);
        }
        // A claim sends the item's id as a string. On failure nothing changes and the list stays
        // as it was.
        adapter = new VoucherAdapter(list, headerView, new VoucherAdapter.Callback() {
            @Override
            public void callback(final VoucherItem item) {
                presenter.voucherReceive(String.valueOf(item.id), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            showToast("领取成功");
                            // Reloads from the first request, so the claimed voucher shows its new
                            // state.
                            refresh();
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes false, whereas refresh passes true; that flag is the only difference
                // between the two requests.
                presenter.voucher(false);
            }
        });
    }

    private void initListener() {

    }

    private void initData() {
        presenter = new VoucherPresenter();
        presenter.attachView(this);
        refresh();
    }

    private void refresh() {
        presenter.voucher(true);
    }

    @Override
    public void showLoading() {
        // Skips the full-page loading indicator while the pull header or the load-more footer
        // already shows progress, so two indicators never show at once.
        if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            super.showLoading();
        }
    }

    @Override
    public void voucherList(List<VoucherItem> list) {
        // Closes whichever indicator is running: the refresh header if refreshing, otherwise the
        // load-more footer.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Replaces the shown rows with the delivered list, after both a refresh and a load-more.
        // Clearing and refilling the same object the adapter holds keeps the two in step;
        // assigning a new list would leave the adapter showing the old one.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void enableNoMore(boolean showNoMore) {
        // showNoMore true turns load-more off, and false turns it back on.
        refreshLayout.setEnableLoadMore(!showNoMore);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initData never ran. The presenter is detached
        // before the base class is torn down.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}

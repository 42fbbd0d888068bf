/*
 * Shows the help question list with pull-to-refresh and load-more. initFragment builds the views
 * first and then creates the presenter, which the refresh and load-more listeners call: refresh
 * sends service(true) and load-more sends service(false). Results come back through service(),
 * which replaces the contents of the list shared with the adapter, redraws it, and ends whichever
 * animation is running. enableNoMore switches load-more off, and the presenter is detached in
 * onDestroy.
 */
package com.braronix.sdk.ui.my.service;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.my.ServicePresenter;
import com.braronix.sdk.ui.FloatActivity;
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
 * FragmentService
 */
public class ServiceFragment extends BaseFirstFragment implements IViewContract.IServiceView{

    private ServiceAdapter adapter;
    /**
     * The adapter shares this list by reference, so service() edits it in place instead of
     * assigning a new list, and the adapter keeps seeing the current data.
     */
    public List<IssueItem> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ServicePresenter presenter;

    @Override
    public void initFragment() {
        // Order matters: initView creates refreshLayout and the adapter, which showLoading and
        // service() use once initData starts the first request.
        initView();
        initData();
    }

    private void initData() {

        presenter = new ServicePresenter();
        // The view is attached before refresh() so the first result has somewhere to go.
        presenter.attachView(this);

        refresh();

    }

    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id","braronix_service_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        refreshLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id","braronix_refresh_layout"));
        RecyclerView recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id","braronix_recyclerView"));
        // Every line is transparent and 0 dp thick, so this decoration adds no visible divider or
        // gap.
        GridLayoutDivider itemDecoration = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 0))
                .build();

        adapter = new ServiceAdapter(list);
        LinearLayoutManager layoutManager =new LinearLayoutManager(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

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
                // Passes false instead of refresh's true; the result still arrives through
                // service(), which ends the footer animation.
                presenter.service(false);
            }
        });
    }

    private void refresh() {
        presenter.service(true);
    }

    @Override
    public View getContentView() {
        // initView reads mContentView for every lookup, so this must have run before initView
        // does.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_service"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        // Skips the base loading indicator while the refresh header or footer is already
        // animating, so only one progress display shows at a time.
        if(!refreshLayout.isRefreshing() && !refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void service(List<IssueItem> issueItems) {
        // Clears and refills rather than appending, so even after a load-more the rows are exactly
        // the items the presenter passed in.
        list.clear();
        list.addAll(issueItems);
        adapter.notifyDataSetChanged();

        // Both are called because nothing records whether a refresh or a load-more started the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void enableNoMore(boolean enable) {
        // The flag means there is no more data, so it is inverted: true turns load-more off.
        refreshLayout.setEnableLoadMore(!enable);
    }

    @Override
    public void closePageFragment() {

    }


}

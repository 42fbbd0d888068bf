/*
 * Lists the user's messages with pull-to-refresh and load-more through SmartRefreshLayout. Data
 * flows from MessagePresenter into message(), which refills the list shared with MessageAdapter.
 * Tapping a row opens MessageDetailsFragment for that item. "All read" asks the presenter to mark
 * every message and then reloads the first page. The back icon returns to the previous child
 * fragment and sends the "com.action.my.refresh" broadcast.
 */
package com.braronix.sdk.ui.my.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.my.MessagePresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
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

public class MessageFragment extends BaseFirstFragment implements IViewContract.IMessageView {
    private MessagePresenter presenter;

    private MessageAdapter adapter;
    /**
     * The adapter keeps this same list object, so its contents are replaced in place rather than
     * assigning a new list.
     */
    public List<MessageItem> list=new ArrayList<>();

    private SmartRefreshLayout refreshLayout;



    @SuppressLint("InflateParams")
    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_message"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {
    }


    @Override
    public void initFragment() {
        initView();
        initData();
    }

    private void initData() {
        presenter = new MessagePresenter();
        presenter.attachView(this);
        // Loads the first page as soon as the presenter is attached.
        refresh();
    }


    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_message_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
                // Any receiver registered for this action is told to update after the user leaves
                // the message list.
                mContext.sendBroadcast(new Intent("com.action.my.refresh"));

            }
        }));

        TextView allReadView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_all_read"));
        allReadView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.allRead(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean b) {
                        if(b){
                            // Reloads from the first page after a successful all-read, so the
                            // unread dots come from fresh data.
                            refresh();
                        }
                    }
                });
            }
        }));


        refreshLayout=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id","braronix_refresh_layout"));
        RecyclerView recyclerView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id","braronix_recyclerView"));
        // The dividers are transparent, so they only add spacing.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .build();
        adapter=new MessageAdapter(list, new MessageAdapter.Callback() {
            @Override
            public void callback(MessageItem item) {
                // The item's id is turned into a String for the details constructor; for example,
                // id 42 becomes "42".
                MessageDetailsFragment messageDetailsFragment=new MessageDetailsFragment(item.id+"");
                ((FloatActivity) mContext).goChildFragmentForWord(messageDetailsFragment);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(divider);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing false asks the presenter for more results rather than a reload.
                presenter.message(false);
            }
        });
    }

    private void refresh() {
        // Passing true asks the presenter for the first page; initData, pull-to-refresh and
        // all-read all go through here.
        presenter.message(true);
    }


    @Override
    public void closePageFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
    @Override
    public void showLoading(){
        // The refresh header or footer already shows progress during a pull or load-more, so the
        // base loading indicator is shown only when neither is active.
        if(!refreshLayout.isRefreshing()&&!refreshLayout.isLoading()){
            super.showLoading();
        }
    }

    @Override
    public void enableNoMore(boolean b) {
        // A true value means there are no more results, so load-more is switched off. A false
        // value, as after a reload, switches it back on.
        refreshLayout.setEnableLoadMore(!b);

    }



    @Override
    public void message(List<MessageItem> list) {
        // Clearing and refilling keeps the list object the adapter holds. Each delivery replaces
        // all rows, so after a load-more the list passed in must hold every row to be shown, not
        // just the new page.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        // Both gestures are finished on each delivery, so whichever one started the request stops
        // its animation.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }
}

/*
 * Shows a single message. The fragment is built with the message id and asks MessagePresenter for
 * that message's details when it is initialised. The presenter returns the result through
 * messageDetails, which fills the title, time and content views. The back icon returns to
 * FloatActivity's previous child fragment, and onDestroy detaches the presenter.
 */
package com.braronix.sdk.ui.my.message;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.my.MessagePresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class MessageDetailsFragment extends BaseFirstFragment implements IViewContract.IMessageDetailsView {
    private MessagePresenter presenter;
    private String id;

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    /**
     * The id arrives as a String; MessageFragment builds it from MessageItem.id.
     */
    public MessageDetailsFragment(String id) {
        super();
        this.id=id;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_message_details"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {
    }


    @Override
    public void initFragment() {
        // The views are found before the request is made, so the text view fields are set before
        // messageDetails can be called back.
        initView();
        initData();
    }

    private void initData() {
        presenter = new MessagePresenter();
        presenter.attachView(this);

        // The details are requested once for each initFragment call.
        presenter.messageDetails(id);
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_message_details_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((FloatActivity) mContext).goChildFragmentBack();

            }
        }));

        titleView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_title"));
        timeView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_time"));
        contentView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_content"));


    }



    @Override
    public void closePageFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView made in initData.
        presenter.detachView();
    }


    @Override
    public void messageDetails(MessageDetailsBean bean) {
        // The bean's fields are written straight into the views, with no check on the bean itself.
        titleView.setText(bean.title);
        timeView.setText(bean.createTime);
        contentView.setText(bean.content);
    }
}

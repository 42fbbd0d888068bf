/*
 * Shows the details of one order. The two-argument constructor stores the order type and id in the
 * arguments Bundle, and initFragment reads them back, binds the views and asks an OrderPresenter
 * for the order. The presenter answers through waterDetails, which hands the OrderInfoBean to
 * setupData. setupData fills the text views, loads the logo with Glide and colours the status
 * texts by bean.status. onDestroy detaches the presenter, so initFragment must have run before the
 * fragment is destroyed.
 */
package com.braronix.sdk.ui.water;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.water.OrderPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class WaterDetailsFragment extends BaseFirstFragment implements IViewContract.IWaterDetailsView {

    private String type;
    private String orderId;
    private OrderPresenter presenter;

    private ImageView logoView;
    private TextView gameNameView;
    private TextView moneyView;
    private TextView payTypeView;
    private TextView payStatusView;
    private TextView shipmentsStatusView;
    private TextView orderTimeView;
    private TextView orderCodeView;

    /**
     * The system re-creates the fragment through this one, with the arguments it was given.
     */
    public WaterDetailsFragment() {
    }

    /**
     * The values go into the arguments Bundle rather than straight into fields, so a fragment
     * re-created through the no-argument constructor still has them; initFragment reads them back
     * under the same keys.
     */
    public WaterDetailsFragment(String orderType, String orderId) {
        Bundle args = new Bundle();
        args.putString("type", orderType);
        args.putString("orderId", orderId);
        setArguments(args);
    }

    @Override
    public void initFragment() {
        // Requires arguments to have been set, because getArguments() returns null on a fragment
        // that was never given any. The keys must match those written in the two-argument
        // constructor.
        type = getArguments().getString("type");
        orderId = getArguments().getString("orderId");
        // The order matters: the views must be bound before initData starts the request, because
        // the answer is written into them by setupData.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Ids are looked up by resource name at run time through MResource. The back action casts
        // mContext to FloatActivity, so this fragment must be hosted by that activity or the click
        // throws ClassCastException.
        mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_water_back")).setOnClickListener(
                OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((FloatActivity) mContext).goChildFragmentBack();
                    }
                })
        );

        logoView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_logo"));
        gameNameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_game_name"));
        moneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_money"));
        payTypeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_type"));
        payStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_status"));
        shipmentsStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_shipments_status"));
        orderTimeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_order_time"));
        orderCodeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_order_code"));
    }

    private void initListener() {

    }

    private void initData() {
        // presenter is assigned only here, and it is attached before the request is made;
        // onDestroy later detaches this same instance.
        presenter = new OrderPresenter();
        presenter.attachView(this);
        // The result does not come back from this call; it arrives later through waterDetails.
        presenter.orderInfo(type, orderId);
    }

    private void setupData(OrderInfoBean bean) {

        gameNameView.setText(bean.gameName);
        // The amount is joined to the yuan sign by string concatenation, so an amount of 6 shows
        // as "6元".
        moneyView.setText(bean.amount + "元");
        payTypeView.setText(bean.payTypeStr);
        payStatusView.setText(bean.statusStr);
        shipmentsStatusView.setText(bean.cpStatusStr);
        orderTimeView.setText(bean.createTime);
        orderCodeView.setText(bean.orderId);

        // The same default drawable is used while the logo loads and when loading fails, so a
        // missing or broken logo URL still shows an image.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(mContentView.getContext(), "drawable", "braronix_ic_defaule_head"))
                .error(MResource.getIdByName(mContentView.getContext(), "drawable", "braronix_ic_defaule_head"));

        // The circle crop is kept in its own options object and applied after the placeholder
        // options, and Glide merges the two.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();

        Glide.with(mContext)
                .asBitmap()
                .load(bean.logo)
                .apply(options)
                .apply(requestOptions)
                .into(logoView);

        // Only statuses 0 and 1 change colour: 0 turns both the payment and shipment texts
        // #F15847, and 1 turns them #333333. Any other value keeps the layout's colour. The
        // shipment text follows bean.status, not its own status field.
        switch (bean.status) {
            case 0:
                payStatusView.setTextColor(Color.parseColor("#F15847"));
                shipmentsStatusView.setTextColor(Color.parseColor("#F15847"));
                break;
            case 1:
                payStatusView.setTextColor(Color.parseColor("#333333"));
                shipmentsStatusView.setTextColor(Color.parseColor("#333333"));
                break;
        }

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {
    }

    @Override
    public View getContentView() {
        // The view is inflated with no parent and kept in mContentView, which initView and
        // setupData later use both for view lookups and for their Context.
        mContentView = LayoutInflater.from(this.getActivity()).inflate(MResource.getIdByName(this.getActivity(), "layout", "braronix_layout_fragment_water_details"), null);
        return mContentView;
    }

    @Override
    public void waterDetails(OrderInfoBean bean) {
        // This is the view callback that delivers the presenter's answer; it only forwards the
        // bean to setupData.
        setupData(bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from holding this fragment once it is destroyed.
        presenter.detachView();
    }

}

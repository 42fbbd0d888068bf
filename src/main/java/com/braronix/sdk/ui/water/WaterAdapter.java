/*
 * Binds a list of order items into RecyclerView rows. onCreateViewHolder inflates a row layout
 * looked up by name, the ViewHolder resolves its child views once, and onBindViewHolder fills in
 * the text, the status colour, a circle-cropped logo and the click handlers. Row taps and cancel
 * taps go back to the owner through Callback, which receives the whole item or just its order id.
 */
package com.braronix.sdk.ui.water;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> {

  /**
   * The caller keeps a reference to this same list and changes it in place. getItemCount reads its
   * size on every call, so a change shows up only after the caller calls notifyDataSetChanged.
   */
  public List<OrderItem> list;
  private final Callback callback;

  @Override public int getItemCount() {
    return list.size();
  }

  public WaterAdapter(List<OrderItem> list, Callback callback) {
    this.list = list;
    this.callback = callback;
  }

  /**
   * Runs again each time a recycled holder is reused, so every listener, text, colour and
   * visibility is set here for the item at this position.
   */
  @Override public void onBindViewHolder(ViewHolder holder,final int position) {
    final OrderItem item = list.get(position);
    // The item is captured as a final local, so a tap reports the item that was bound, not
    // whatever sits at the position later.
    holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v) {
        callback.callback(item);
      }
    }));
    holder.gameNameView.setText(item.gameName);
    holder.payStatusView.setText(item.statusStr);
    holder.payTypeView.setText(item.payTypeStr);
    holder.timeView.setText(item.createTime);
    // Appends the character 元 directly after the amount, with no spacing or formatting of the
    // number.
    holder.moneyView.setText(item.amount + "元");
    // Status 0 is the only case that shows the cancel button. Statuses 1 and 2 hide it and give
    // the status text its own colour.
    switch (item.status) {
      case 0:
        holder.payStatusView.setTextColor(Color.parseColor("#F15847"));
        holder.cancelPayView.setVisibility(View.VISIBLE);
        break;
      case 1:
        holder.payStatusView.setTextColor(Color.parseColor("#3ED694"));
        holder.cancelPayView.setVisibility(View.GONE);
        break;
      case 2:
        holder.payStatusView.setTextColor(Color.parseColor("#999999"));
        holder.cancelPayView.setVisibility(View.GONE);
        break;
    }
    RequestOptions requestOptions =
        new RequestOptions().placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_defaule_head"))
            .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_defaule_head"));
    // The default head shows while the logo loads or fails; the logo is cropped to a circle.
    RequestOptions options = RequestOptions.circleCropTransform();
    Glide.with(holder.logoView.getContext())
        .asBitmap()
        .load(item.logo)
            .apply(requestOptions)
            .apply(options)
            .into(holder.logoView);
    // Only the order id is passed on, and only the owner's callback decides what cancelling does.
    holder.cancelPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v) {
        callback.cancelOrder(item.orderId);
      }
    }));
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with a null parent means the row root's layout_ attributes are not applied against
    // the RecyclerView.
    View view = LayoutInflater.from(parent.getContext()).inflate(
        MResource.getIdByName(parent.getContext(),  "layout","braronix_layout_item_order") ,null);
    return new ViewHolder(view);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView timeView;
    TextView gameNameView;
    ImageView logoView;
    TextView cancelPayView;
    TextView moneyView;
    TextView payStatusView;
    TextView payTypeView;

    /**
     * Child ids are looked up by resource name through MResource. This happens once per holder
     * rather than on every bind.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_game_name"));
      logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_logo"));
      payTypeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_pay_type"));
      payStatusView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_pay_status"));
      moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_money"));
      timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_time"));
      cancelPayView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id",  "braronix_cancel_pay"));
    }
  }

  /**
   * Package-private, so only classes in this package, such as WaterCenterFragment, can implement
   * it.
   */
  interface Callback{
    void callback(OrderItem item);

    void cancelOrder(String orderId);
  }
}

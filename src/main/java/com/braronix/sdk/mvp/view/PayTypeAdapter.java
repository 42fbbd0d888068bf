/*
 * Lists payment methods as selectable rows, one per entry of the list given to the constructor,
 * and tracks a single highlighted row in selectedPosition. Tapping a row makes it the selected
 * one, rebinds every row so the highlight moves, and passes that row's entity to the Callback.
 * Each row's icon comes from the entity's payType code, and its label is the payName.
 */
package com.braronix.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    /**
     * The list is held without copying, so later changes to it show up only after the adapter is
     * notified.
     */
    public final List<PayTypeEntity> payTypes;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    public int selectedPosition = 0;
    public final Callback callback;

    public PayTypeAdapter(List<PayTypeEntity> payTypes, Callback callback) {
        this.payTypes = payTypes;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayTypeEntity entity = payTypes.get(position);

        // The listener captures the position and entity from this bind. For example, tapping row 2
        // while row 0 is selected sets selectedPosition to 2, and notifyDataSetChanged() rebinds
        // every row. Row 0 then gets the _other drawable and row 2 gets the highlight.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                callback.callback(entity);
            }
        }));

        // Several pay-type codes share one icon. An unlisted code clears the icon, and a null
        // payType throws NullPointerException on the switch.
        switch (entity.payType) {
            case "wx-wap":
            case "kdh5":
            case "wxpay-h5":
            case "xty_wx_h5":
            case "qzl_wx_h5":
            case "ybzf_wxmp_h5":
            case "yyyb_wx_h5":
            case "kjzf_wxmp_h5":
            case "qmf_wxmp_h5":
            case "ldys_wx_h5":
                holder.icon.setBackgroundResource(MResource.getIdByName(holder.icon.getContext(), "drawable", "braronix_ic_wechat"));
                break;
            case "zfb":
            case "xty_ali_h5":
            case "old-zfb-wap":
            case "xzzfbzf":
            case "yyyb_ali_h5":
            case "ldys_zfb_h5":
                holder.icon.setBackgroundResource(MResource.getIdByName(holder.icon.getContext(), "drawable", "braronix_ic_alipay"));
                break;
            case "kdsm":
            case "wxsmzf":
                holder.icon.setBackgroundResource(MResource.getIdByName(holder.icon.getContext(), "drawable", "braronix_ic_wechat_qrcode"));
                break;
            case "zfbsmzf":
                holder.icon.setBackgroundResource(MResource.getIdByName(holder.icon.getContext(), "drawable", "braronix_ic_alipay_qrcode"));
                break;
            default:
                holder.icon.setBackgroundResource(0);
        }
        holder.name.setText(entity.payName);
        // The selected row uses braronix_drawable_account_pay, and every other row uses the _other
        // variant.
        holder.root.setBackgroundResource(MResource.getIdByName(holder.root.getContext(), "drawable",
                position == selectedPosition ? "braronix_drawable_account_pay" : "braronix_drawable_account_pay_other"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_game_pay_type"), null);
        return new ViewHolder(view);
    }

    /**
     * Looks up the icon, label and background views once per row by resource name, so the layout
     * must define braronix_pay_type_icon, braronix_pay_type and braronix_root.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public View root;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type_icon"));
            name = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type"));
            root = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }

    /**
     * Receives the entity of the row just tapped, after the highlight has already been updated.
     */
    public interface Callback {
        void callback(PayTypeEntity entity);
    }
}

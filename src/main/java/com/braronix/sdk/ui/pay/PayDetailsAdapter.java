/*
 * Binds a list of payment-record items to rows that show game name, time, amount, order id, type
 * text and a circular logo. The list is held by reference, so its current size is the item count.
 * Each bind reads one item by position and colors the amount by its sign.
 */
package com.braronix.sdk.ui.pay;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.util.MResource;

import java.util.List;

public class PayDetailsAdapter extends RecyclerView.Adapter<PayDetailsAdapter.ViewHolder> {
    private final List<PayDetailsItem> list;

    public PayDetailsAdapter(List<PayDetailsItem> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayDetailsItem itemBean = this.list.get(position);
        holder.gameNameView.setText(itemBean.gameName);
        holder.timeView.setText(itemBean.createTime);
        holder.moneyView.setText(itemBean.amount);
        holder.orderCodeView.setText(itemBean.orderId);
        holder.typeView.setText(itemBean.typeStr);
        // Any amount containing a minus sign is drawn dark grey, and all others orange; for
        // example, "-6.00" is grey and "6.00" is orange.
        if (itemBean.amount.contains("-")) {
            holder.moneyView.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.moneyView.setTextColor(Color.parseColor("#FFAC6D"));
        }
        //加载图片
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(),"drawable","braronix_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(),"drawable","braronix_ic_defaule_head"));
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(itemBean.logo)
                .apply(options)
                .apply(requestOptions)
                .into(holder.logoView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is resolved by name at runtime through MResource.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),"layout","braronix_layout_item_pay_details"), null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameView;
        ImageView logoView;
        TextView moneyView;
        TextView timeView;
        TextView orderCodeView;
        TextView typeView;

        /**
         * Looks up each child view once, so binding only has to set values.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_logo"));
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_money"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_time"));
            orderCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_order_code"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_type"));
        }
    }
}

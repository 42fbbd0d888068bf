/*
 * Binds a list of MyVoucherItem records to RecyclerView rows. Each row shows face value, spending
 * threshold, code, game name, validity window and instructions. The date caption and the left and
 * right background drawables depend on the type string fixed at construction. Every view, layout
 * and drawable id is looked up by name through MResource rather than through generated constants.
 * The list is held by reference, so the owner mutates it and then calls a notify method to update
 * rows. Each row has a detail section that its arrow opens and closes, and every bind starts that
 * section collapsed.
 */
package com.braronix.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

public class MyVoucherAdapter extends RecyclerView.Adapter<MyVoucherAdapter.ViewHolder> {
    /**
     * Shared with the owning fragment, which clears and refills this same instance; getItemCount
     * and onBindViewHolder read it directly at call time, so it must not be null.
     */
    public List<MyVoucherItem> list;
    /**
     * Compared against "1", "2" and "3" in onBindViewHolder; for any other value the bind sets
     * neither the date caption nor the two backgrounds.
     */
    private final String type;

    public MyVoucherAdapter(List<MyVoucherItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so binding a recycled
     * row does no further view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;
        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;
        TextView voucherCodeView;
        TextView voucherType;
        TextView voucherGameType;
        TextView voucherUseTimeView;
        TextView voucherExpireTimeView;
        TextView remainingQuantityView;
        TextView voucherInstructionsView;
        TextView voucherReceiveView;
        ImageView voucherArrowView;
        ImageView strokeView;
        LinearLayout expandView;

        public ViewHolder(View itemView) {
            super(itemView);
            //左侧背景
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_left_bg"));
            //右侧背景
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_right_bg"));
            //面额
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_money"));
            //使用限制
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_condition"));
            //名称
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_name"));
            //劵编号
            voucherCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_code"));
            //所属游戏
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_game_type"));
            //所属游戏
            voucherType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_type"));
            //使用期限
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_use_time"));
            //到期时间
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_expire_time"));
            //剩余数量
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_remaining_quantity"));
            //使用说明
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_instructions"));
            //领取
            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_receive"));
            //箭头
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_arrow"));
            //分割线
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_stroke"));
            //分割布局
            expandView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_ll"));
        }
    }

    interface Callback {
        void callback(MyVoucherItem item);
    }

    //Item 总数
    @Override
    public int getItemCount() {
        // Counted at call time from the shared list, which is why the owner's in-place clear and
        // addAll show up after notifyDataSetChanged.
        return list.size();
    }

    //每个 Item 内件的显示
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        // String concatenation hands setText a CharSequence; a bare int would select the overload
        // that treats its argument as a resource id.
        holder.voucherMoneyView.setText(item.money + "");
        // A zero minimum shows the no-threshold label; otherwise the minimum is formatted into the
        // label, so a minMoney of 50 gives 满50元可用 in the default locale.
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }
        holder.voucherCodeView.setText("劵编号：" + item.code);
        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);
        // Shows start~end only when both strings are longer than three characters; if either has
        // three characters or fewer, the placeholder 暂无 is shown instead.
        if (item.startTime.length() > 3 && item.endTime.length() > 3) {
            holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
        } else {
            holder.voucherUseTimeView.setText("暂无");
        }
        holder.voucherInstructionsView.setText(item.content);
        // Type 1 shows the end time as an expiry caption with the exist backgrounds. Type 2 shows
        // the use time with the same backgrounds. Type 3 shows the end time as a lapse caption
        // with the not_exist backgrounds.
        switch (type) {
            case "1":
                holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_exist"));
                // Both drawables are resolved through the left view's context; both views sit in
                // the same inflated row, so they share that context.
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_exist"));
                break;
            case "2":
                holder.voucherExpireTimeView.setText(String.format("%s使用", item.useTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_exist"));
                break;
            case "3":
                holder.voucherExpireTimeView.setText(String.format("%s失效", item.endTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_not_exist"));
                break;
        }
        // Reset to the collapsed state on every bind, because a recycled holder may still show an
        // expanded section left from another item.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.expandView.getContext(), "drawable", "braronix_ic_arrow_down"));
        holder.expandView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener change a flag captured from this method.
        // The flag belongs only to this bind, so a row that is bound again starts collapsed.
        boolean[] isSpread = {false};
        // Each bind replaces the arrow's previous listener, so a tap toggles only the flag of the
        // item bound most recently.
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets the flag and expands the row, showing the up arrow, the
                // detail section and the divider; a second tap reverses all three.
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_up"));
                    holder.expandView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                } else {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                    holder.expandView.setVisibility(View.GONE);
                    holder.strokeView.setVisibility(View.GONE);
                }
            }
        });
    }

    //加载Item布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name; with a null parent the row is inflated unattached, so
        // the layout params declared on the XML root are not applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_my_voucher"), null);
        return new ViewHolder(view);
    }
}

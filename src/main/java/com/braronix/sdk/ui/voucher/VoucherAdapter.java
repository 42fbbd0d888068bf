/*
 * Adapter for a list of claimable vouchers with one fixed header view at position 0, so adapter
 * position p shows list item p-1. Each bound row fills its texts and picks its button and
 * background styles from percentage and receive. A claim tap is passed to the Callback given by
 * the owner. Rows start collapsed on every bind, and the arrow toggles the detail area with a flag
 * created per bind. The owner keeps the same list object, changes it in place and then notifies.
 */
package com.braronix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;
import java.util.Locale;

public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type depends only on the position: 0 is the header and every other position is a
     * voucher row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private View headerView; // 头部view
    /**
     * Shared by reference with the owning fragment, which clears and refills it instead of
     * replacing it.
     */
    public List<VoucherItem> list;
    private Callback callback;

    public VoucherAdapter(List<VoucherItem> list, View headerView, Callback callback) {
        this.list = list;
        this.headerView = headerView;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the header, so 5 vouchers give 6 rows. A null list gives 0,
        // so not even the header shows then.
        return list != null ? list.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 判断当前item的类型
        if (position == 0) {
            // With an empty but non-null list the count is 1, so only the header row appears.
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        // Header holders skip binding, because the owner builds and fills the header view itself.
        if (baseHolder instanceof ViewHolder) {
            // Subtracts one to skip the header, so position 1 shows list.get(0).
            final VoucherItem item = list.get(position - 1);
            final ViewHolder holder = (ViewHolder) baseHolder;
            holder.voucherNameView.setText(item.name);
            holder.voucherMoneyView.setText(item.money+"");
            // A minMoney of 0 shows 无门槛. Any other value is shown as a threshold: 50 gives 满50元可用.
            holder.voucherConditionView.setText(item.minMoney == 0 ? "无门槛" : String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
            // The code line is hidden when code is null.
            holder.voucherCodeView.setVisibility((null == item.code) ? View.GONE : View.VISIBLE);
            holder.voucherCodeView.setText("劵编号：" + item.code);
            holder.voucherGameType.setText("所属游戏：" + item.gameName);
            holder.voucherType.setText("所属游戏：" + item.gameName);//所属游戏
            // typeId 1 shows a fixed validity window. Any other typeId shows a validity counted
            // from claiming: a day value of 7 gives 使用规则：领取后7天内有效.
            holder.voucherRuleView.setText(item.typeId == 1 ? "使用规则：有效时间内" : String.format("使用规则：领取后%d天内有效", item.day));
            holder.voucherExpireTimeView.setText(item.typeId == 1 ? String.format("使用规则：%s前到期", item.endTime) : String.format("使用规则：领取后%d天内有效", item.day));
            // The start~end row shows only when both strings are longer than 3 characters; shorter
            // values hide it. Both values must be non-null here, because length() is called on
            // them.
            if (item.startTime.length() > 3 && item.endTime.length() > 3) {
                holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));//使用起始时间
                holder.voucherUseTimeLl.setVisibility(View.VISIBLE);
            } else {
                holder.voucherUseTimeLl.setVisibility(View.GONE);
            }
            // percentage drives both the text and the progress bar: 40 gives 剩余数量：40% and progress
            // 40.
            holder.remainingQuantityView.setText("剩余数量：" + item.percentage + "%");
            holder.progressbar.setProgress(item.percentage);
            holder.voucherInstructionsView.setText(item.content);

            // A percentage of 0 is treated as sold out: the button is disabled and reads 已领完, and
            // both halves switch to the not_exist backgrounds. Every branch sets the backgrounds,
            // so a reused holder never keeps the previous row's look.
            if (item.percentage == 0) {
                holder.voucherReceiveView.setText("已领完");
                holder.voucherReceiveView.setTextColor(Color.parseColor("#F4F4F4"));
                holder.voucherReceiveView.setEnabled(false);
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_not_exist"));
            } else {
                // receive 1 shows an enabled 领取 button. Any other receive value shows the 已领取
                // style. setEnabled(true) here undoes the disabled state that a reused holder may
                // carry from a sold-out row.
                if (item.receive == 1) {
                    holder.voucherReceiveView.setEnabled(true);
                    holder.voucherReceiveView.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                    holder.voucherReceiveView.setText("领取");
                } else {
                    holder.voucherReceiveView.setText("已领取");
                    holder.voucherReceiveView.setTextColor(Color.parseColor("#FFAC6D"));
                    holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke_r14"));
                }
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_exist"));
            }
            // A new listener is set on each bind and captures this row's item, so a reused holder
            // never claims the previous row's voucher.
            holder.voucherReceiveView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A claim is refused when receive is 2 or when the button already reads 已领取.
                    // The text check also covers other values: receive 3 is labelled 已領取 by the
                    // bind above, so tapping it only shows the toast.
                    if (item.receive == 2 || holder.voucherReceiveView.getText().equals("已领取")) {
                        Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                    } else {
                        callback.callback(item);
                    }
                }
            }));

            // Resets to the collapsed state on every bind, because holders are reused; otherwise
            // an earlier row's expanded state would show on this row.
            holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.expandView.getContext(), "drawable", "braronix_ic_arrow_down"));
            holder.expandView.setVisibility(View.GONE);
            holder.strokeView.setVisibility(View.GONE);
            // A one-element array lets the anonymous listener flip a value captured from this
            // bind. It starts false and is made anew on each bind, so a row's expand state is not
            // kept once it scrolls away and is rebound.
            final boolean[] isSpread = {false};
            holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same headerView instance is returned each time; only position 0 asks for this
            // type.
            return new HeaderViewHolder(headerView);
        } else {
            // Voucher rows are inflated with no parent.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_voucher"), null);
            return new VoucherAdapter.ViewHolder(itemView);
        }
    }

    static public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView;//左侧背景
        ImageView voucherRightBgView;//右侧背景
        TextView voucherMoneyView;//券面值
        TextView voucherConditionView;//券门槛
        TextView voucherNameView;//券名称
        TextView voucherCodeView;//券编号
        TextView voucherGameType;//所属游戏
        TextView voucherType;//所属游戏
        TextView voucherRuleView;//使用规则
        TextView voucherUseTimeView;//使用起始时间
        TextView voucherExpireTimeView;//使用有效截止时间
        TextView remainingQuantityView;//剩余数量
        private final ProgressBar progressbar;//进度条
        TextView voucherInstructionsView;//提示说明文字
        TextView voucherReceiveView;//领取按钮
        ImageView voucherArrowView;//箭头
        ImageView strokeView;//描边
        LinearLayout expandView;//展开区域
        LinearLayout voucherUseTimeLl;//使用起始时间

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_name"));
            voucherCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_code"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_game_type"));
            voucherType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_type"));
            voucherRuleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_rule"));
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_instructions"));
            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_receive"));
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_arrow"));
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_stroke"));
            expandView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_ll"));
            voucherUseTimeLl = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_use_time_ll"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_progressbar"));
        }
    }

    /**
     * Package-private hook that the owner implements to claim a tapped item. It is called only
     * when the tap check above lets the claim through.
     */
    interface Callback {
        void callback(VoucherItem item);
    }

}

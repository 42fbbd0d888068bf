/*
 * Binds PayVoucherItem rows into voucher layouts looked up by resource name, and decides for each
 * row from orderMoney whether it can be picked. The selection lives only in checkedPosition. Taps
 * do not change it; they go to the owner's Callback, which updates it and rebinds.
 */
package com.braronix.sdk.mvp.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.pay.PayVoucherItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;
import java.util.Locale;

/**
 * Single-choice voucher list of the pay screen. A voucher whose minMoney the order does not meet
 * is shown dimmed and cannot be picked. Tapping a row reports it with unchecked true when it was
 * the checked row; the owner then calls setCheckedPosition and notifyDataSetChanged.
 */
public class PayVoucherAdapter extends RecyclerView.Adapter<PayVoucherAdapter.ViewHolder> {
    public final List<PayVoucherItem> vouchers;
    public final double orderMoney;
    public final Callback callback;
    /**
     * Row 0 starts checked when the order meets its minimum, as PayPresenter preselects it; -1
     * means none.
     */
    public int checkedPosition;

    public PayVoucherAdapter(List<PayVoucherItem> vouchers, double orderMoney, Callback callback) {
        this.vouchers = vouchers;
        this.orderMoney = orderMoney;
        this.callback = callback;
        // Only row 0 can be preselected. With orderMoney 30.0 and a first voucher needing 50 the
        // list starts at -1, and a later usable row is never picked here.
        checkedPosition = (vouchers.size() > 0 && orderMoney >= vouchers.get(0).minMoney) ? 0 : -1;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PayVoucherItem item = vouchers.get(position);
        // A row is usable when the order reaches its minimum, inclusive: a 50 minimum accepts 50.0
        // and rejects 49.99.
        final boolean usable = orderMoney >= item.minMoney;

        // Adding an empty string makes the amount text, so setText always gets a string whatever
        // the numeric type of money.
        holder.money.setText(item.money + "");
        holder.name.setText(item.name);
        // A zero minimum reads 无门槛; otherwise %d prints the minimum, so 50 gives 满50元可用.
        holder.condition.setText(item.minMoney == 0 ? "无门槛" : String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        // TextUtils.isEmpty covers both null and an empty endTime, and both hide the expiry line.
        if (TextUtils.isEmpty(item.endTime)) {
            holder.expireTime.setVisibility(View.GONE);
        } else {
            holder.expireTime.setVisibility(View.VISIBLE);
            holder.expireTime.setText(String.format("%s前到期", item.endTime));
        }
        // Every bind resets the check, enabled state and alpha, so a recycled view keeps nothing
        // from its last row.
        holder.checkBox.setChecked(position == checkedPosition);
        holder.checkBox.setEnabled(usable);
        holder.itemView.setAlpha(usable ? 1f : 0.5f);

        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dimmed row ignores taps entirely, so the owner never hears of it.
                if (!usable) {
                    return;
                }
                // The position and the checked test are captured at bind time. The third argument
                // is true when the tapped row was already checked.
                callback.callback(item, position, position == checkedPosition);
            }
        }));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_pay_voucher"), parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView money;
        public TextView condition;
        public TextView name;
        public TextView expireTime;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_money"));
            condition = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_condition"));
            name = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_name"));
            expireTime = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_expire_time"));
            checkBox = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_checkbox"));
        }
    }

    public interface Callback {
        void callback(PayVoucherItem item, int pos, boolean unchecked);
    }
}

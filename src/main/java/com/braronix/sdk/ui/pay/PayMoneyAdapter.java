/*
 * Shows a list of amount strings as selectable rows and reports the tapped amount to a Callback.
 * One row at a time is highlighted, tracked by selectPosition, which starts at the first row. A
 * tap moves the highlight and rebinds every row, while clearSelection sets a position no row has.
 * Layouts, views and drawables are looked up by name through MResource at runtime.
 */
package com.braronix.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PayMoneyAdapter extends RecyclerView.Adapter<PayMoneyAdapter.ViewHolder> {

    private final List<String> list;
    private final Callback callback;
    /**
     * Index of the highlighted row: 0 highlights the first row before any tap, and -1 matches no
     * row.
     */
    private int selectPosition = 0;

    public PayMoneyAdapter(List<String> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String money = list.get(position);

        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store the position first, then rebind all rows so the old highlight is cleared
                // and the new one drawn, and only then report the amount.
                selectPosition = position;
                notifyDataSetChanged();
                PayMoneyAdapter.this.callback.callback(money);
            }
        }));

        holder.moneyView.setText(money);
        // The second label adds the yuan sign, so "30" shows as "￥30".
        holder.money2View.setText(String.format("￥%s", money));

        if (selectPosition == position) {
            holder.rootView.setBackgroundResource(
                    MResource.getIdByName(holder.rootView.getContext(), "drawable", "braronix_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(
                    MResource.getIdByName(holder.rootView.getContext(), "drawable", "braronix_drawable_account_pay_other"));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_money"),
                null);
        return new ViewHolder(view);
    }


    interface Callback {
        void callback(String money);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView moneyView;
        TextView money2View;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_money"));
            money2View = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_money2"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }

    /**
     * No row matches -1, but rows show this only once they are bound again.
     */
    public void clearSelection() {

        selectPosition = -1;

    }
}

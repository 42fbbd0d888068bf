/*
 * Shows the available pay types as selectable rows, each with an icon chosen by its payType code
 * and its payName as text, and reports the tapped PayTypeBean to a Callback. Selection works as in
 * the amount list: selectPosition starts at the first row, and a tap stores the row, rebinds all
 * rows to move the highlight, then calls back. Resource ids for the layout, views and drawables
 * are looked up by name through MResource.
 */
package com.braronix.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    private final List<PayTypeBean> list;
    private final Callback callback;
    /**
     * Index of the highlighted row; it starts at 0, so the first type looks chosen before any tap.
     */
    private int selectPosition = 0;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PayTypeBean payTypeBean = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                selectPosition = position;
                notifyDataSetChanged();
                PayTypeAdapter.this.callback.callback(payTypeBean);
            }
        }));

        // Alipay codes get the Alipay icon, WeChat codes the WeChat icon and scan codes the QR
        // variants; a code not listed, such as "yyyb_ali_h5", leaves the icon background as it
        // was.
        switch (payTypeBean.payType) {
            case "zfb":
                holder.typeIconView.setBackgroundResource(
                        MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay"));
                break;
            // zfbsmzf is the only Alipay code that gets the QR icon.
            case   "zfbsmzf":
                holder.typeIconView.setBackgroundResource(
                        MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay_qrcode"));
                break;

            case   "old-zfb-wap":
            case   "xzzfbzf":
            case   "xty_ali_h5":
            case   "ldys_zfb_h5":
                holder.typeIconView.setBackgroundResource(
                        MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay"));
                break;
            case   "wx-wap":
            case   "wxpay-h5":
            // kdh5 shares the WeChat icon with the WeChat H5 codes.
            case   "kdh5":
            case   "qzl_wx_h5":
            case   "yyyb_wx_h5":
            case   "qmf_wxmp_h5":
            case   "ybzf_wxmp_h5":
            case   "kjzf_wxmp_h5":
            case   "xty_wx_h5":
            case   "ldys_wx_h5":
                holder.typeIconView.setBackgroundResource(
                        MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat"));
                break;
            case   "wxsmzf":
                holder.typeIconView.setBackgroundResource(
                        MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat_qrcode"));
                break;
            // kdsm gets the same QR icon as wxsmzf.
            case "kdsm":
                holder.typeIconView.setBackgroundResource(
                        MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat_qrcode"));
                break;
        }
        holder.typeView.setText(payTypeBean.payName);
        // The selected row uses the account_pay drawable, and every other row uses the _other
        // variant.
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

        // Inflated without a parent; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_pay_type"),
                null);
        return new ViewHolder(view);
    }

    interface Callback {
        void callback(PayTypeBean payType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }
}

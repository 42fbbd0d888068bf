/*
 * Shows a gift list in a RecyclerView as one caller-supplied header at position 0 followed by one
 * row per GiftItem, so every adapter position is one more than its list index. Binding a row fills
 * its texts, sets the progress bar from the percent string, then picks the claim button's label,
 * colors, enabled state and backgrounds from eligibility, status and percent, with each later
 * check overriding the earlier ones. Tapping the button hands the item and its adapter position to
 * the Callback unless the row is already claimed. Tapping the arrow expands or collapses the
 * method text.
 */
package com.braronix.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the reference it was given, so the owner changes this list in place and
     * then calls a notify method.
     */
    public List<GiftItem> list;
    /**
     * A single header view made by the caller; only position 0 ever uses it.
     */
    private View headerView;
    private final Callback callback;
    private static final int TYPE_HEADER = 0;  //头
    private static final int TYPE_ITEM = 1;  //item

    public GiftAdapter(List<GiftItem> list, View headView, Callback callback) {
        this.list = list;
        headerView = headView;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still gives a count of 1 and shows the
        // header alone.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder giftHolder = (ViewHolder) holder;
            // Undo the header offset, for example adapter position 3 reads list index 2.
            GiftItem item = list.get(position - 1);
            giftHolder.giftNameView.setText(item.title);
            giftHolder.giftContentView.setText(item.content);
            giftHolder.giftMethodView.setText(item.description);
            giftHolder.receivingConditionsView.setText("领取条件：" + item.consumeStr);
            giftHolder.giftTimeView.setText("有效期至：" + item.endTime);
            // Percent is parsed as a double and truncated toward zero, so "37.8" becomes 37. A
            // non-numeric string makes parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(item.percent)) {
                giftHolder.progressbar.setProgress((int) Double.parseDouble(item.percent));
            }
            // Only an eligibility of exactly 1 enables claiming; any other value takes the
            // disabled, not-eligible branch.
            if (item.eligibility == 1) {
                giftHolder.receiveGiftView.setText("领取");
                giftHolder.receiveGiftView.setEnabled(true);
                giftHolder.topBgView.setBackgroundResource(MResource.getIdByName(giftHolder.topBgView.getContext(), "drawable", "braronix_bg_collected"));
                giftHolder.itemView.setBackgroundResource(MResource.getIdByName(giftHolder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke"));
            } else {
                giftHolder.receiveGiftView.setText("无资格");
                giftHolder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
                giftHolder.receiveGiftView.setBackgroundResource(MResource.getIdByName(giftHolder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                giftHolder.receiveGiftView.setEnabled(false);
                giftHolder.topBgView.setBackgroundResource(MResource.getIdByName(giftHolder.topBgView.getContext(), "drawable", "braronix_bg_not_collected"));
                giftHolder.itemView.setBackgroundResource(MResource.getIdByName(giftHolder.receiveGiftView.getContext(), "drawable", "braronix_drawable_gray_d4_stroke"));
            }
            // Status "2" relabels the button as already claimed but keeps the enabled state chosen
            // by the eligibility branch.
            if ("2".equals(item.status)) {
                giftHolder.receiveGiftView.setText("已领取");
                giftHolder.receiveGiftView.setTextColor(Color.parseColor("#FFAC6D"));
                giftHolder.receiveGiftView.setBackgroundResource(MResource.getIdByName(giftHolder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke_r14"));

            }
            // Runs last so it wins over both checks above: "0.6" truncates to 0, so the row shows
            // as all claimed and disabled even when status is "2".
            if (!TextUtils.isEmpty(item.percent) && (int) Double.parseDouble(item.percent) == 0) {
                giftHolder.receiveGiftView.setText("已领完");
                giftHolder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
                giftHolder.receiveGiftView.setBackgroundResource(MResource.getIdByName(giftHolder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                giftHolder.receiveGiftView.setEnabled(false);
                giftHolder.topBgView.setBackgroundResource(MResource.getIdByName(giftHolder.topBgView.getContext(), "drawable", "braronix_bg_not_collected"));
                giftHolder.itemView.setBackgroundResource(MResource.getIdByName(giftHolder.receiveGiftView.getContext(), "drawable", "braronix_drawable_gray_d4_stroke"));
            }

            // The listener is passed through OnClick.setOnClickListener before being attached.
            giftHolder.receiveGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A claimed row only shows a toast. Disabled buttons get no clicks, so this
                    // path is reached only by enabled rows.
                    if ("2".equals(item.status) || "已领取".equals(giftHolder.receiveGiftView.getText())) {
                        Toast.makeText(view.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The position handed on is the adapter position, which includes the header
                    // offset, not the list index.
                    callback.callback(item, position);
                }
            }));

            // Every bind starts collapsed because holders are reused; without this reset a
            // recycled row could keep a previous item's expanded state.
            giftHolder.giftArrowView.setImageResource(MResource.getIdByName(giftHolder.giftArrowView.getContext(), "drawable", "braronix_ic_arrow_down"));
            giftHolder.giftMethodView.setVisibility(View.GONE);
            giftHolder.giftMethodHintView.setVisibility(View.GONE);
            // A one-element array lets the anonymous listener flip the flag. A new array is made
            // on each bind, so rebinding always resets the row to collapsed.
            final boolean[] isSpread = {false};
            giftHolder.giftArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSpread[0] = !isSpread[0];
                    if (isSpread[0]) {
                        giftHolder.giftArrowView.setImageResource(MResource.getIdByName(view.getContext(), "drawable", "braronix_ic_arrow_up"));
                        giftHolder.giftMethodView.setVisibility(View.VISIBLE);
                        giftHolder.giftMethodHintView.setVisibility(View.VISIBLE);
                    } else {
                        giftHolder.giftArrowView.setImageResource(MResource.getIdByName(view.getContext(), "drawable", "braronix_ic_arrow_down"));
                        giftHolder.giftMethodView.setVisibility(View.GONE);
                        giftHolder.giftMethodHintView.setVisibility(View.GONE);
                    }
                }
            });
            //异步加载礼包图标
            RequestOptions options = new RequestOptions()
                    .placeholder(MResource.getIdByName(giftHolder.logoView.getContext(), "drawable", "braronix_ic_gift_head")) // 设置默认图片
                    .error(MResource.getIdByName(giftHolder.logoView.getContext(), "drawable", "braronix_ic_gift_head")); //设置错误图片
            // The 10dp corner radius is converted to pixels for the current screen density.
            RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(giftHolder.logoView.getContext(), 10.0F)));
            // Loads the icon URL as a bitmap with rounded corners into the logo view.
            Glide.with(giftHolder.logoView.getContext())
                    .asBitmap()
                    .load(item.iconUrl)
                    .apply(cornerOptions)
                    .into(giftHolder.logoView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header holders all wrap the same shared headerView.
            return new HeaderViewHolder(headerView);
        }

        // The row layout is inflated without attaching it to the parent; RecyclerView adds it
        // itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_gift"), null);
        return new ViewHolder(inflate);
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the row's child views, each looked up once when the holder is created and reused
     * across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView giftNameView;
        ImageView topBgView;
        TextView receivingConditionsView;
        TextView giftTimeView;
        TextView receiveGiftView;
        ProgressBar giftProgressView;
        ImageView giftArrowView;
        TextView giftContentView, giftMethodHintView, giftMethodView;
        ProgressBar progressbar;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_name"));
            topBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_item_top_bg"));
            receivingConditionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_receiving_conditions"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_time"));
            receiveGiftView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_receive_gift"));
            giftProgressView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_progress"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_arrow"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content"));
            giftMethodHintView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_method_hint"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_method"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_progressbar"));
        }
    }

    /**
     * Implemented by the owning screen, and called only when an unclaimed row's button is tapped.
     */
    interface Callback {
        void callback(GiftItem giftItem, int pos);
    }

}

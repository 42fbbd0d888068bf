/*
 * Binds a list of gift items into expandable cards for a RecyclerView. Each card shows a title,
 * content, usage description, expiry, activation code and receive time, plus a logo loaded with
 * Glide. The list is held by reference, so the owning fragment edits it in place and then calls
 * notifyDataSetChanged. The type string picks the card style: "1" gives an enabled copy button and
 * an orange outline, and any other value gives a disabled button and a gray outline. Each card
 * starts collapsed, tapping its arrow toggles the detail section, and the copy button puts the
 * shown activation code on the clipboard.
 */
package com.braronix.sdk.ui.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {

    /**
     * The same list instance the fragment passed in, never copied; it is read on every bind and
     * count, so in-place changes by the owner appear after a notify call.
     */
    public List<MyGiftItem> list;
    /**
     * Compared against "1" in onBindViewHolder, so it must not be null.
     */
    public String type;

    public MyGiftAdapter(List<MyGiftItem> list, String type) {
        this.list = list;
        this.type = type;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyGiftItem item = list.get(position);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        // The expiry label reads "Valid until:" followed by the raw endTime string.
        holder.giftTimeView.setText("有效期至：" + item.endTime);
        holder.activationCodeView.setText(item.code);
        holder.receiveTimeView.setText(item.updateTime);
        holder.copyView.setText("复制");
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager manager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the code from the view at click time rather than capturing the item, so a
                // recycled holder copies the code it currently shows.
                ClipData clipData = ClipData.newPlainText("copy gift code", holder.activationCodeView.getText().toString());
                // If the clipboard service is unavailable the copy is skipped, yet the "Copied"
                // toast below is still shown.
                if (manager != null) {
                    manager.setPrimaryClip(clipData);
                }
                Toast.makeText(v.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            }
        });
        // Only the exact string "1" enables copying; for example "2" disables the button and draws
        // the gray outline.
        if (type.equals("1")) {
            holder.copyView.setEnabled(true);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke"));
        } else {
            holder.copyView.setEnabled(false);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "braronix_drawable_gray_d4_stroke"));
        }
        // Holders are recycled, so the arrow and detail visibility are reset here; otherwise a
        // card expanded at one position could appear expanded at another.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "braronix_ic_arrow_down"));
        holder.contentLinearLayout.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener flip the flag; it is created anew on
        // every bind, so each rebind starts collapsed to match the reset above.
        final boolean[] isSpread = {false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_up"));
                    holder.contentLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                    holder.contentLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        //请求参数
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_gift_head")) //图片加载出来前，显示的图片
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_gift_head"));  //图片加载失败后，显示的图片

        // Corners with a 10dp radius, converted to pixels for this display (about 30px at a
        // density of 3), are applied as a bitmap transform on top of the placeholder and error
        // options.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10)));
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.iconUrl)
                .apply(options)
                .apply(requestOptions)
                .into(holder.logoView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is resolved by name at runtime through MResource and inflated without a
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),
                "layout", "braronix_layout_item_my_gift"), null);
        return new ViewHolder(view);
    }

    /**
     * Caches the card's child views, found by resource id names, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        View rootView;
        TextView giftNameView;
        TextView giftTimeView;
        TextView copyView;
        ImageView giftArrowView;
        TextView activationCodeView;
        TextView giftContentView;
        TextView giftMethodView;
        TextView receiveTimeView;
        LinearLayout contentLinearLayout;

        public ViewHolder(View inflate) {
            super(inflate);
            logoView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_gift_head"));
            giftNameView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_gift_name"));
            giftTimeView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_gift_time"));
            copyView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_copy"));
            giftArrowView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_gift_arrow"));
            activationCodeView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_activation_code"));
            giftContentView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_content"));
            giftMethodView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_method"));
            receiveTimeView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_receive_time"));
            contentLinearLayout = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_content_ll"));
            rootView = inflate.findViewById(MResource.getIdByName(inflate.getContext(), "id", "braronix_root"));
        }
    }

    interface Callback {
        void callback(MyGiftItem item);
    }
}

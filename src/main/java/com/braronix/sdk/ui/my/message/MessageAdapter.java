/*
 * Binds a list of MessageItem to rows showing title, content, time and an unread dot. A row tap is
 * reported through Callback. The adapter keeps the caller's list object rather than a copy, so the
 * owner changes that list and then calls notifyDataSetChanged.
 */
package com.braronix.sdk.ui.my.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private final List<MessageItem> list;
    private final Callback callback;

    /**
     * Package-private, so only code in this package, such as MessageFragment, can supply the tap
     * handler.
     */
    interface Callback {
        void callback(MessageItem item);
    }

    public MessageAdapter(List<MessageItem> list, Callback callback) {
        this.list = list;
        this.callback=callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_* attributes on the row's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_message"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the item bound at this position.
        final MessageItem item = list.get(position);
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.content);
        holder.timeView.setText(item.createTime);

        //是否显示未读红点（1显示，0不显示）
        holder.redDotView.setVisibility(item.isShow==1?View.VISIBLE:View.INVISIBLE);

        // A new listener is set on each bind, replacing the previous one, so a recycled holder
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
                // Hides the dot on this row's view immediately, without changing item.isShow.
                holder.redDotView.setVisibility(View.INVISIBLE);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView contentView;
        TextView timeView;
        /**
         * Typed as a plain View because only its visibility is changed.
         */
        View redDotView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_title"));
            redDotView=itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_red_dot"));
            contentView=itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content"));
            timeView=itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_time"));
        }
    }
}

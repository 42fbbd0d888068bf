/*
 * Renders question-and-answer items as collapsible rows. Each row shows a numbered title and, when
 * expanded, the answer converted from HTML to text. Expanded state is kept by item id in
 * openIdList, which every row shares, so it survives view recycling. onBindViewHolder restores
 * that state, and each row's click listener updates both the list and the row's views. The list
 * given to the constructor is kept by reference, so the owner edits it and then calls a notify
 * method.
 */
package com.braronix.sdk.ui.my.service;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    /**
     * This is the caller's list object, not a copy, so the caller's clear and addAll calls show up
     * here after notifyDataSetChanged.
     */
    private final List<IssueItem> list;

    public ServiceAdapter(List<IssueItem> list) {
        this.list = list;
    }

    /**
     * Holds the ids of expanded items. It is keyed by id rather than position, so the state
     * follows an item when the list is refilled in a different order.
     */
    List<Integer> openIdList =new ArrayList<>();

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        IssueItem item = list.get(position);
        // One-element array so the click listener can flip it; each bind starts from whether the
        // item's id is in the open list.
        final boolean[] isOpen = {openIdList.contains(item.id)};
        // Numbering starts at 1, so position 0 with the title "Login" shows "1、Login".
        holder.titleView.setText((position+1) +"、" +item.title);

        // Removes the carriage return in front of each break tag, then parses the HTML and keeps
        // only the plain text.
        String  answer= Html.fromHtml(item.answer.replace("\r<br />","<br />")).toString();
        // Drops the last two characters (the paragraph's line breaks); a shorter answer shows empty.
        holder.contentView.setText(answer.substring(0,Math.max(answer.length() -2, 0)));

        holder.contentView.setClickable(true);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Visibility and the arrow icon are set on every bind because a recycled holder may still
        // show another item's state.
        holder.contentView.setVisibility(isOpen[0] ? View.VISIBLE : View.GONE);
        holder.arrowView.setBackgroundResource(MResource.getIdByName(holder.arrowView.getContext(),"drawable",isOpen[0] ? "braronix_ic_arrow_down" : "braronix_ic_join"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared array element, so later clicks during this bind see the new
                // state.
                isOpen[0] = !isOpen[0];
                if (isOpen[0]) {
                    openIdList.add(item.id);
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(),"drawable","braronix_ic_arrow_down"));
                } else {
                    // Matches with equals because the list holds boxed Integers, and removes by
                    // index.
                    for (int i = 0; i < openIdList.size(); i++) {
                        if(openIdList.get(i).equals(item.id)){
                            openIdList.remove(i);
                        }
                    }
                    holder.contentView.setVisibility(View.GONE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(),"drawable","braronix_ic_join"));
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the layout's root is not attached and its XML layout
        // params are not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),"layout","braronix_layout_item_issue"), null);
        return new ViewHolder(view);
    }


    /**
     * Looks up the three views by resource name once per created row, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_title_view"));
            contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_content_view"));
            arrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","braronix_arrow_icon_view"));
        }

    }

}

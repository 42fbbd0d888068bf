/*
 * Keeps rows in a list for an Android list adapter and calls notifyDataSetChanged after each
 * change so the bound view redraws. Subclasses supply getView and read rows through getItems or
 * getItem.
 */
package com.braronix.sdk.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 基础的数据适配器
 * @param <T>
 */
public abstract class SimpleDataAdapter<T> extends BaseAdapter {

    public List<T> items = new ArrayList<T>();

    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void append(List<T> append) {
        if (append != null && !append.isEmpty()) {
            items.addAll(append);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..size-1, and returns null only
        // if the public items field was set to null directly.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        if (object != null) {
            items.remove(object);
            notifyDataSetChanged();
        }
    }

    /***
     * 设置数据
     * @param items
     */
    public void setData(List<T> items) {
        if (items != null) {
            // Keeps the caller's list itself rather than a copy, so later add or remove calls
            // change that list too; a null argument leaves the current rows in place.
            this.items = items;
            notifyDataSetChanged();
        }
    }

}

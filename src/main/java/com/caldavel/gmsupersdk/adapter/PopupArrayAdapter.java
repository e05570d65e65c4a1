/*
 * Backs a popup list with one inflated row per list item. getView looks up the row layout and its
 * two text views and indicator image by name through MResource, then keeps them in a ViewHolder
 * stored as the row's tag, so recycled rows skip those lookups. Every row, new or recycled, is
 * then passed to refreshView with the item at its position, and subclasses override refreshView to
 * fill the row. The count and the items come straight from the list passed in, and each position
 * doubles as the item id.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.gmsupersdk.constant.FunctionType;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.List;

/**
 * Popup list adapter: one gm_store_popup_list_item row per item. Subclasses fill the row in
 * refreshView.
 */
public class PopupArrayAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    protected FunctionType functionType;

    public PopupArrayAdapter(Context context, List<T> list, FunctionType functionType) {
        this.context = context;
        this.list = list;
        this.functionType = functionType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView is inflated, so every row this adapter returns carries a
        // ViewHolder tag for the cast below.
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; passing parent still
            // gives the root LayoutParams that suit the list.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_store_popup_list_item"), parent, false);
            holder = new ViewHolder();
            holder.textview = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "textview"));
            holder.textview_ = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "textview_"));
            holder.isOpen = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "isOpen"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This also runs for recycled rows, which still show their previous item, so refreshView
        // must set every part of the row it changes.
        refreshView(holder, getItem(position));
        return convertView;
    }

    /**
     * Fills one row; the base only shows the isOpen indicator.
     */
    protected void refreshView(ViewHolder holder, T item) {
        holder.isOpen.setVisibility(View.VISIBLE);
    }

    protected static class ViewHolder {
        public TextView textview;
        public TextView textview_;
        public ImageView isOpen;
    }
}

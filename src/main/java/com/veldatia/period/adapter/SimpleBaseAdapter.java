/*
 * Base for list adapters where a subclass supplies the row layout and the binding. getView
 * inflates a row only when no recycled view is given, tags it with a ViewHolder, and passes both
 * to getItemView. The holder finds each child view by id on first request and caches it.
 */
package com.veldatia.period.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局和绑定方法，条目里的控件通过 ViewHolder 缓存查找。
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty, so the list shows nothing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Subclasses always get a tagged view, because getView has just inflated it or taken it
        // from the recycle path.
        return getItemView(position, convertView, holder);
    }

    /**
     * 条目布局
     */
    public abstract int getItemResource();

    /**
     * Binds the item at position into convertView, whose views come from holder; returns the view
     * to show.
     */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    /**
     * Finds an item's views once and keeps them, so a recycled row is not searched again.
     */
    public static class ViewHolder {
        /**
         * Maps view ids to views already found in this row.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int resId) {
            View v = views.get(resId);
            if (v == null) {
                // A miss searches the row once; a found view is then served from the cache for
                // every later bind of this row.
                v = convertView.findViewById(resId);
                views.put(resId, v);
            }
            // The caller chooses the type; asking for the wrong type throws ClassCastException at
            // the call site.
            return (V) v;
        }
    }
}

// Stand-in for kale.adapter.CommonAdapter of the kale CommonAdapter library (not served on Maven
// Central): a BaseAdapter over a list whose rows are AdapterItems made by createItem.
package kale.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

/**
 * Keeps a reference to the caller's list, so changing that list and calling
 * notifyDataSetChanged shows the change. All rows share one view type. A new row inflates the
 * item's layout, then calls bindViews and setViews once; a recycled row keeps its item and only
 * gets handleData again.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> mData;

    /**
     * viewTypeCount is the library's; this stand-in has one view type, so it is not used.
     */
    public CommonAdapter(List<T> data, int viewTypeCount) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Makes a row item; type is always -1, the library's type for adapters of one type.
     */
    @NonNull
    public abstract AdapterItem createItem(Object type);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null) {
            item = createItem(-1);
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            convertView.setTag(item);
            item.bindViews(convertView);
            item.setViews();
        } else {
            item = (AdapterItem<T>) convertView.getTag();
        }
        item.handleData(mData.get(position), position);
        return convertView;
    }
}

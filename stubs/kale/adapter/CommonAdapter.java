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
 * notifyDataSetChanged shows the change. A new row inflates the item's layout, then calls
 * bindViews and setViews once; a recycled row keeps its item and only gets handleData again.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> mData;
    private final int mViewTypeCount;
    private final List<Object> mTypes = new ArrayList<>();

    public CommonAdapter(List<T> data, int viewTypeCount) {
        mData = data == null ? new ArrayList<T>() : data;
        mViewTypeCount = Math.max(1, viewTypeCount);
    }

    /**
     * Makes the row item for a view type (the value getItemType returned).
     */
    @NonNull
    public abstract AdapterItem createItem(Object type);

    /**
     * The view type of an item; all items share one type unless overridden.
     */
    public Object getItemType(T t) {
        return -1;
    }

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
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(mData.get(position));
        int index = mTypes.indexOf(type);
        if (index == -1) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        if (index >= mViewTypeCount) {
            throw new IllegalStateException("More item types than the viewTypeCount " + mViewTypeCount);
        }
        return index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null || !(convertView.getTag() instanceof AdapterItem)) {
            item = createItem(getItemType(mData.get(position)));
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

/*
 * Feeds a horizontal RecyclerView with one icon-and-name cell per note item. The list is held by
 * reference, so the owner changes it in place and then notifies this adapter. Each bind loads the
 * icon found by the item's image name through ImageLoader and shows its Chinese name.
 */
package com.veldatia.period.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.util.ImageLoader;
import com.veldatia.period.util.ViewUtils;

import java.util.List;

/**
 * 日历页选中那天的记录标签，横向排列，每项是图标和中文名。
 * 列表由 CalendarFragment 持有并原地刷新；emoji.json 里找不到的编号是 null，显示为空白。
 */
public class NoteItemsAdapter extends RecyclerView.Adapter<NoteItemsAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Held by reference and not copied, so an update to the owner's list shows here after a notify
     * call.
     */
    private List<NoteItem> mNoteItems;

    public NoteItemsAdapter(Context context, List<NoteItem> noteItems) {
        mInflater = LayoutInflater.from(context);
        mNoteItems = noteItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_note_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoteItem noteItem = mNoteItems.get(position);
        // Holders are reused, so a null item must clear both the image and the text left from an
        // earlier item.
        if (noteItem == null) {
            holder.mIvAvatar.setImageDrawable(null);
            holder.mTvName.setText("");
            return;
        }
        ImageLoader.loadAvatar(ViewUtils.getDrawableIdByName(noteItem.image), holder.mIvAvatar);
        holder.mTvName.setText(noteItem.name_cn);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing when the view asks for a size.
        return mNoteItems == null ? 0 : mNoteItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvAvatar;
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Supplies the icons for CompareItem's note grids, one icon per item, using the same compare
 * layout as NoteAdapter but through SimpleBaseAdapter instead of AdapterItem.
 */
package com.veldatia.period.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.period.R;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.util.ImageLoader;
import com.veldatia.period.util.ViewUtils;

import java.util.List;

public class NoteItemAdapter extends SimpleBaseAdapter<NoteItem> {

    private Activity mActivity;

    public NoteItemAdapter(Activity activity, List<NoteItem> notes) {
        super(activity, notes);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_emoji_list_compare;
    }

    @Override
    public View getItemView(int position, View convertView,
            ViewHolder holder) {

        final NoteItem noteItem = getItem(position);

        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        // No name or click handling is set here; in CompareItem, taps are handled by the touch
        // listener on the grid that holds this adapter.
        ImageLoader.loadAvatar(ViewUtils.getDrawableIdByName(noteItem.image), iv_avatar);

        return convertView;
    }
}

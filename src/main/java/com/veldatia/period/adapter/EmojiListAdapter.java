/*
 * Shows each note item as an icon plus its name_cn text, with no click handling of its own.
 */
package com.veldatia.period.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.util.ImageLoader;
import com.veldatia.period.util.ViewUtils;

import java.util.List;

public class EmojiListAdapter extends SimpleBaseAdapter<NoteItem> {

    private Activity mActivity;

    public EmojiListAdapter(Activity activity, List<NoteItem> data) {
        super(activity, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_emoji_list;
    }

    @Override
    public View getItemView(int position, View convertView,
            ViewHolder holder) {

        final NoteItem noteItem = getItem(position);

        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        // ViewUtils resolves the item's image string to a drawable resource id, then ImageLoader
        // loads that id into the avatar view.
        ImageLoader.loadAvatar(ViewUtils.getDrawableIdByName(noteItem.image), iv_avatar);
        tv_name.setText(noteItem.name_cn);

        return convertView;
    }
}

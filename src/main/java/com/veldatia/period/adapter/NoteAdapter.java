/*
 * Binds one note item as an icon-only cell for the kale AdapterItem list framework: bindViews
 * finds the avatar view once, and handleData loads the icon for each item bound.
 */
package com.veldatia.period.adapter;

import android.view.View;
import android.widget.ImageView;

import com.veldatia.period.R;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.util.ImageLoader;
import com.veldatia.period.util.ViewUtils;

import kale.adapter.item.AdapterItem;

public class NoteAdapter implements AdapterItem<NoteItem> {

    ImageView iv_avatar;

    @Override
    public int getLayoutResId() {
        return R.layout.item_emoji_list_compare;
    }

    @Override
    public void bindViews(View root) {
        iv_avatar = root.findViewById(R.id.iv_avatar);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(NoteItem noteItem, int position) {
        // Only the item's image name decides what is shown.
        ImageLoader.loadAvatar(ViewUtils.getDrawableIdByName(noteItem.image), iv_avatar);
    }
}

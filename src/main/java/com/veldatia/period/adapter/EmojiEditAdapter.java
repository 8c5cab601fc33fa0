/*
 * Lists note items, each with an icon, a name and a delete button. The delete button does not
 * touch this adapter's list; it posts a NoteDeleteEvent carrying the item on the default EventBus
 * and records an analytics event.
 */
package com.veldatia.period.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.event.NoteDeleteEvent;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.util.ImageLoader;
import com.veldatia.period.util.UmEvent;
import com.veldatia.period.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmojiEditAdapter extends SimpleBaseAdapter<NoteItem> {

    private Activity mActivity;

    public EmojiEditAdapter(Activity activity, List<NoteItem> notes) {
        super(activity, notes);
        mActivity = activity;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_emoji_edit;
    }

    @Override
    public View getItemView(int position, View convertView,
            ViewHolder holder) {

        final NoteItem noteItem = getItem(position);

        TextView tv_name = holder.getView(R.id.tv_name);
        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        ImageView iv_delete = holder.getView(R.id.iv_delete);
        // The icon is found by turning the item's image name into a drawable resource id.
        ImageLoader.loadAvatar(ViewUtils.getDrawableIdByName(noteItem.image), iv_avatar);
        tv_name.setText(noteItem.name_cn);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the tapped item, captured as final for this row.
                EventBus.getDefault().post(new NoteDeleteEvent().setNoteItem(noteItem));
                MobclickAgent.onEvent(mActivity, UmEvent.NOTE_REMOVE_BUTTON);
            }
        });

        return convertView;
    }
}

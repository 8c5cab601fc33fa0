/*
 * Shows one page of note items in a grid and turns a tap into an EventBus post of the tapped item
 * plus an analytics event. The grid is filled in load. That happens right away in onCreateView
 * when the page was created with isLoad true, or later when a caller invokes load after checking
 * isFirstLoad. The items, and whether the page had loaded, are kept across re-creation through the
 * saved bundle.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.R;
import com.veldatia.period.adapter.EmojiListAdapter;
import com.veldatia.period.model.NoteItem;
import com.umeng.analytics.MobclickAgent;
import com.veldatia.period.util.UmEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmojiListFragment extends BaseFragment {
    @Bind(R.id.gv_emoji)
    GridView mGvEmoji;

    List<NoteItem> mNoteItems;

    /**
     * Turns false once load runs; callers read it through isFirstLoad to avoid repeat loads.
     */
    private boolean mIsFirstLoad = true;
    private boolean mIsLoad = false;

    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    public static EmojiListFragment newInstance(List<NoteItem> noteItems, boolean isLoad) {
        EmojiListFragment fragment = new EmojiListFragment();
        fragment.mNoteItems = noteItems;
        fragment.mIsLoad = isLoad;
        return fragment;
    }

    /**
     * A page that the system re-creates gets its items and load flag back; a page that had loaded
     * loads again with its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mNoteItems = savedInstanceState.getParcelableArrayList("note_items");
            mIsLoad = savedInstanceState.getBoolean("is_load");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("note_items", new ArrayList<>(mNoteItems));
        // Saving true after load means any page that was shown fills its grid again with the
        // re-created view, not only the page first created with isLoad.
        outState.putBoolean("is_load", mIsLoad || !mIsFirstLoad);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        ButterKnife.bind(this, view);
        // Loading after binding is what lets load use mGvEmoji, which it dereferences without a
        // null check.
        if (mIsLoad) {
            load();
        }
        return view;
    }

    public void load() {
        mIsFirstLoad = false;
        // A null or empty list leaves the grid without an adapter, so it shows nothing and no
        // click can index mNoteItems.
        if (mNoteItems != null && mNoteItems.size() > 0) {
            mGvEmoji.setAdapter(new EmojiListAdapter(getActivity(), mNoteItems));
        }
        mGvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mNoteItems directly, matching the adapter's order.
                // Posts the NoteItem itself, so subscribers must take a NoteItem parameter.
                EventBus.getDefault()
                        .post(mNoteItems.get(position));
                // Records the tap with the analytics SDK under the NOTE_ADD_BUTTON key, after the
                // post.
                MobclickAgent.onEvent(getActivity(), UmEvent.NOTE_ADD_BUTTON);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mGvEmoji is null until a new view is bound, so load must wait for
        // onCreateView.
        ButterKnife.unbind(this);
    }
}

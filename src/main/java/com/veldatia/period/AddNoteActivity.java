/*
 * Lets the user pick emoji items for one day and saves them as a Realm Note. The launch extras
 * give the date, the list position and a starting selection, and a stored Note for that date is
 * looked up. emoji.json is parsed into categories that become pager tabs. NoteItem and
 * NoteDeleteEvent objects posted on the EventBus are merged into mNoteItems, and the grid is
 * redrawn through refreshEditList after each change. Saving creates, updates or deletes the Note
 * in one transaction, posts a DefaultSelectEvent and finishes.
 */
package com.veldatia.period;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.adapter.BaseFragmentPagerAdapter;
import com.veldatia.period.adapter.EmojiEditAdapter;
import com.veldatia.period.event.DefaultSelectEvent;
import com.veldatia.period.event.NoteDeleteEvent;
import com.veldatia.period.fragment.EmojiCategoryFragment;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.NoteCategory;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.util.AssetUtils;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.GsonUtils;
import com.veldatia.period.util.LogUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.SyncHelper;
import com.veldatia.period.util.ToastUtils;
import com.veldatia.period.util.UmEvent;
import com.veldatia.period.util.ViewUtils;
import com.veldatia.period.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddNoteActivity extends ToolbarActivity {
    public static final String                EXTRA_DATE         = "EXTRA_DATE";
    public static final String                EXTRA_POSITION     = "EXTRA_POSITION";
    public static final String                EXTRA_NOTE_LIST    = "EXTRA_NOTE_LIST";
    public static final String                EXTRA_IS_IN_PEROID = "EXTRA_IS_IN_PEROID";
    @Bind(R.id.gridView)
    GridView                         mGridView;
    @Bind(R.id.vs_note_none)
    View                             mVsNoteNone;
    @Bind(R.id.viewpager)
    ViewPager                        mViewpager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip             mTabs;
    private List<NoteCategory>       mNoteCategories    = new ArrayList<>();
    private List<NoteItem>           mNoteItems         = new ArrayList<>();
    private BaseFragmentPagerAdapter mBaseFragmentPagerAdapter;
    /**
     * initFragments fills this with every parsed category keyed by its number, including the first
     * category, which gets no tab of its own. onEvent reads select_type from it.
     */
    private Map<String, NoteCategory> mCategoryMap      = new HashMap<>();
    private EmojiEditAdapter          mEmojiEditAdapter;
    private String                    dateString;
    private Date                     mCurrentDate;
    /**
     * Null when no note is stored for the date; this decides between the create branch and the
     * update or delete branches on save.
     */
    private Note                     mNote;
    /**
     * Holds -1 when the screen is started through the overload without a position. It is passed
     * back unchanged in DefaultSelectEvent.
     */
    private int                      mPosition;
    private boolean                  mIsInPeroid;

    /**
     * Opens the editor for result with request code 1 and no position extra, so mPosition becomes
     * -1.
     */
    public static void start(Activity context, String date, boolean isPeriod, ArrayList<NoteItem> noteItems) {
        MobclickAgent.onEvent(context, UmEvent.NOTE_PAGE);
        Intent starter = new Intent(context, AddNoteActivity.class);
        starter.putExtra(EXTRA_DATE, date);
        starter.putExtra(EXTRA_IS_IN_PEROID, isPeriod);
        starter.putParcelableArrayListExtra(EXTRA_NOTE_LIST, noteItems);
        context.startActivityForResult(starter, 1);
    }

    /**
     * Same as the other overload, but it forwards the caller's list position, which the save path
     * echoes in its DefaultSelectEvent.
     */
    public static void start(Activity context, String date, int position, boolean isPeroid,
            ArrayList<NoteItem> noteItems) {
        MobclickAgent.onEvent(context, UmEvent.NOTE_PAGE);
        Intent starter = new Intent(context, AddNoteActivity.class);
        starter.putExtra(EXTRA_DATE, date);
        starter.putExtra(EXTRA_POSITION, position);
        starter.putExtra(EXTRA_IS_IN_PEROID, isPeroid);
        starter.putParcelableArrayListExtra(EXTRA_NOTE_LIST, noteItems);
        context.startActivityForResult(starter, 1);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_note;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initEdit, because refreshEditList changes the visibility of
        // mGridView and mVsNoteNone.
        ButterKnife.bind(this);
        // Registered before any selection can arrive and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        handleIntent();
        initEdit();
        String json = AssetUtils.readStringFromFile(mActivity, "emoji.json");
        // If the parsed list is empty, no tabs are built and mCategoryMap stays empty.
        mNoteCategories = GsonUtils.parseList(json, NoteCategory.class);
        if (!DataUtils.isEmpty(mNoteCategories)) {
            initFragments(mNoteCategories);
        }
        SyncHelper.syncData(getActivity(), false);
    }

    private void initEdit() {
        mEmojiEditAdapter = new EmojiEditAdapter(mActivity, mNoteItems);
        // The adapter is attached after a 100 ms delay on this thread's looper, while the
        // visibility switch in refreshEditList runs at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridView.setAdapter(mEmojiEditAdapter);
            }
        }, 100);
        refreshEditList();
    }

    /**
     * Copies the starting selection into mNoteItems before initEdit creates the adapter over that
     * list. With no date extra, mCurrentDate and mNote stay null.
     */
    private void handleIntent() {
        dateString = getIntent().getStringExtra(EXTRA_DATE);
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, -1);
        mIsInPeroid = getIntent().getBooleanExtra(EXTRA_IS_IN_PEROID, false);
        ArrayList<NoteItem> noteItems = getIntent().<NoteItem>getParcelableArrayListExtra(EXTRA_NOTE_LIST);
        if (!DataUtils.isEmpty(noteItems)) {
            mNoteItems.addAll(noteItems);
        }
        if (!TextUtils.isEmpty(dateString)) {
            mCurrentDate = DateFormatUtils.string2date(dateString);
            setTitle(DateFormatUtils.getAddNoteDateString(mCurrentDate));
            // A non-null result sends save down the update or delete branch.
            mNote = PeriodUtils.getNoteByDate(mCurrentDate);
            if (mNote != null) {
                LogUtils.d(mNote.toString());
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(NoteItem noteItem) {
        if (noteItem != null) {
            // The category comes from the map built in initFragments and picks the merge rule.
            NoteCategory category = mCategoryMap.get(noteItem.category_number);
            // When select_type is true, many items of one category may be picked. Picking a number
            // that is already listed only shows the tip.
            if (category.select_type) {
                if (hasItem(mNoteItems, noteItem)) {
                    ToastUtils.showShort(getString(R.string.note_add_tip));
                } else {
                    mNoteItems.add(noteItem);
                }
            } else {
                // Otherwise a category keeps one item: the first entry with the same
                // category_number is replaced in place, so its grid position is kept. Example:
                // with [A (cat 01), C (cat 04)], picking B of cat 01 gives [B, C], while picking A
                // again only shows the tip.
                if (!DataUtils.isEmpty(mNoteItems)) {
                    int index = getItemIndex(noteItem, mNoteItems);
                    // No entry of this category yet, so the item is appended.
                    if (index == -1) {
                        mNoteItems.add(noteItem);
                    } else {
                        if (hasItem(mNoteItems, noteItem)) {
                            ToastUtils.showShort(getString(R.string.note_add_tip));
                        } else {
                            mNoteItems.remove(index);
                            mNoteItems.add(index, noteItem);
                        }
                    }
                } else {
                    mNoteItems.add(noteItem);
                }
            }
            refreshEditList();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventDelete(final NoteDeleteEvent event) {
        if (event != null) {
            for (int i = 0; i < mNoteItems.size(); i++) {
                if (TextUtils.equals(event.getNoteItem().number, mNoteItems.get(i).number)) {
                    mNoteItems.remove(i);
                    refreshEditList();
                    break;
                }
            }
        }
    }

    /**
     * Shows the empty-state view instead of the grid when nothing is selected. The adapter is
     * notified only when the list has items.
     */
    private void refreshEditList() {
        if (DataUtils.isEmpty(mNoteItems)) {
            mGridView.setVisibility(View.GONE);
            mVsNoteNone.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mVsNoteNone.setVisibility(View.GONE);
            mEmojiEditAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Duplicate check by item number across all categories, not only the item's own category.
     */
    private boolean hasItem(List<NoteItem> noteItems, NoteItem item) {
        for (NoteItem n : noteItems) {
            if (TextUtils.equals(n.number, item.number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first entry in the same category, or -1. onEvent uses it to keep
     * one entry per single-choice category.
     */
    private int getItemIndex(NoteItem item, List<NoteItem> noteItems) {
        for (int i = 0; i < noteItems.size(); i++) {
            if (TextUtils.equals(item.category_number, noteItems.get(i).category_number)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            MobclickAgent.onEvent(mActivity, UmEvent.NOTE_SAVE_BUTTON);
            // No stored note and nothing selected means there is nothing to write, so the screen
            // just closes.
            if (mNote == null) {
                if (DataUtils.isEmpty(mNoteItems)) {
                    finish();
                } else {
                    getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The new note's primary key is mCurrentDate's time in milliseconds.
                            Note note = realm.createObject(Note.class, mCurrentDate.getTime());
                            addValueToNote(note, mNoteItems);
                            note.setRecord_on(mCurrentDate);
                            LogUtils.d(note.toString());
                            // The event and finish run inside the transaction body, after the
                            // note's fields are set.
                            EventBus.getDefault().post(new DefaultSelectEvent().setPosition(mPosition));
                            finish();
                        }
                    });
                }
            } else {
                if (!DataUtils.isEmpty(mNoteItems)) {
                    getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Writes the stored note back by its primary key, then overwrites its
                            // fields from the current selection.
                            Note note = realm.copyToRealmOrUpdate(mNote);
                            addValueToNote(note, mNoteItems);
                            LogUtils.d(note.toString());
                            EventBus.getDefault().post(new DefaultSelectEvent().setPosition(mPosition));
                            finish();
                        }
                    });
                } else {
                    // All items were cleared on an existing note. A RemoveNote with a random UUID
                    // records the day's record_on, and then the note itself is deleted.
                    getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Note note = realm.copyToRealm(mNote);
                            RemoveNote removeNote = getRealm().createObject(RemoveNote.class, UUID.randomUUID().toString());
                            removeNote.realmSet$record_on(note.getRecord_on());
                            note.deleteFromRealm();
                            EventBus.getDefault().post(new DefaultSelectEvent().setPosition(mPosition));
                            finish();
                        }
                    });
                }
            }
            // The save action is consumed in every branch.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears all five fields first so that items removed since the last save do not survive. Then
     * each item is written by category number: 01 flow, 02 painful and 03 sex keep the last item
     * seen, while 04 mood and 05 symptom join all numbers with commas, so mood items x then y give
     * "x,y". Other category numbers are ignored, and an empty list leaves the note untouched.
     */
    private void addValueToNote(Note note, List<NoteItem> noteItems) {
        if (!DataUtils.isEmpty(noteItems)) {
            note.setFlow("");
            note.setPainful("");
            note.setSex("");
            note.setMood("");
            note.setSymptom("");
            for (int i = 0; i < noteItems.size(); i++) {
                NoteItem noteItem = noteItems.get(i);
                if (TextUtils.equals(noteItem.category_number, "01")) {
                    note.setFlow(noteItem.number);
                } else if (TextUtils.equals(noteItem.category_number, "02")) {
                    note.setPainful(noteItem.number);
                } else if (TextUtils.equals(noteItem.category_number, "03")) {
                    note.setSex(noteItem.number);
                } else if (TextUtils.equals(noteItem.category_number, "04")) {
                    note.setMood(TextUtils.isEmpty(note.getMood()) ? noteItem.number : note.getMood() + "," +
                            noteItem.number);
                } else if (TextUtils.equals(noteItem.category_number, "05")) {
                    note.setSymptom(TextUtils.isEmpty(note.getSymptom()) ? noteItem
                            .number : note.getSymptom() + "," + noteItem.number);
                }
            }
        }
    }

    /**
     * Maps every category by number, but the first one gets no tab of its own. Its items are
     * merged ahead of the second category's items into one tab with the fixed title, created with
     * true. A tab is added only when its category is not in_peroid or the day is inside a period.
     * For the merged tab, the second category's flag decides.
     */
    private void initFragments(List<NoteCategory> noteCategories) {
        mBaseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < noteCategories.size(); i++) {
            NoteCategory noteCategory = noteCategories.get(i);
            mCategoryMap.put(noteCategory.number, noteCategory);
            if (i == 0) {
                continue;
            }
            if (i == 1) {
                List<NoteItem> noteItems = new ArrayList<>();
                noteItems.addAll(noteCategories.get(i - 1).datas);
                noteItems.addAll(noteCategories.get(i).datas);
                if (!noteCategory.in_peroid || (mIsInPeroid && noteCategory.in_peroid))
                    mBaseFragmentPagerAdapter.addFragment(EmojiCategoryFragment.newInstance(noteItems, true), "经期");
            } else {
                if (!noteCategory.in_peroid || (mIsInPeroid && noteCategory.in_peroid))
                    mBaseFragmentPagerAdapter.addFragment(EmojiCategoryFragment.newInstance(
                            noteCategory.datas, false), noteCategory.name_cn);
            }
        }
        ((EmojiCategoryFragment) mBaseFragmentPagerAdapter.getItem(0)).setLoad(true);
        // Page 0 was marked loaded above; the other pages load when they are first selected,
        // through the listener below.
        mViewpager.setAdapter(mBaseFragmentPagerAdapter);
        // Sets the offscreen limit to the page count, so no page is torn down while swiping.
        mViewpager.setOffscreenPageLimit(mBaseFragmentPagerAdapter.getCount());
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                EmojiCategoryFragment fragment = (EmojiCategoryFragment) mBaseFragmentPagerAdapter.getItem(position);
                // isFirstLoad keeps a page from loading twice when it is selected again.
                if (fragment.isFirstLoad()) {
                    fragment.load();
                }
            }
        });
        mTabs.setTextSize(ViewUtils.dip2px(mActivity, 15));
        mTabs.setTextColorResource(R.color.tab_main_home_selector);
        mTabs.setViewPager(mViewpager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from reaching the destroyed activity; then both lists
        // are emptied.
        EventBus.getDefault().unregister(this);
        if (!DataUtils.isEmpty(mNoteCategories)) {
            mNoteCategories.clear();
        }
        if (!DataUtils.isEmpty(mNoteItems)) {
            mNoteItems.clear();
        }
    }
}

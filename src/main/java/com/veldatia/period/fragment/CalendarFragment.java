/*
 * Shows a month-paged period calendar with a panel for the selected day, and changes period
 * records stored in Realm from that panel's action button. The month buttons stop at pages 0 and
 * 49, and page 25 is the month of today. OnViewPageChangeListener sets the title and pager height
 * on each page change and, 300 ms later, selects mSelectedDate in that page's MonthFragment. A
 * NoteEvent sets mSelectedDate and mCard and refills the panel and the shared mItemList through
 * mNoteItemMap, which initNoteData fills from assets beforehand. btn_action reads mCard.actionType
 * to delete, shorten, extend, move the start of or add a period, adjusts neighbouring cycle
 * lengths and predictions where needed, then rebuilds the pager and posts HomeCalendarRefreshEvent
 * and LogRefreshEvent.
 */
package com.veldatia.period.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.AddNoteActivity;
import com.veldatia.period.R;
import com.veldatia.period.adapter.MonthPagerAdapter;
import com.veldatia.period.adapter.NoteItemsAdapter;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.DefaultSelectEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.event.NoteClickEvent;
import com.veldatia.period.event.NoteEvent;
import com.veldatia.period.model.CalCard;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.NoteCategory;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemoveNote;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.util.AssetUtils;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.GsonUtils;
import com.veldatia.period.util.LogUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.UmEvent;
import com.veldatia.period.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These eleven views are set by ButterKnife.bind in onCreateView and nulled by
     * ButterKnife.unbind in onDestroyView; code running outside that span sees null.
     */
    @Bind(R.id.tv_edit)
    TextView mTvEdit;
    @Bind(R.id.tv_note_title)
    TextView mTvNoteTitle;
    @Bind(R.id.rl_record)
    RelativeLayout mRlRecord;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.tv_note_none)
    TextView mTvNoteNone;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tv_month)
    TextView mTvMonth;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_cycle)
    TextView mTvCycle;
    @Bind(R.id.btn_action)
    Button mBtnAction;
    @Bind(R.id.ll_after_today)
    LinearLayout mLlAfterToday;

    /**
     * Shared by reference with NoteItemsAdapter and passed to AddNoteActivity, so getNoteItemList
     * refills it in place instead of replacing it. It can hold null for a note code not found in
     * mNoteItemMap.
     */
    private ArrayList<NoteItem> mItemList = new ArrayList<>();
    /**
     * Maps a note code (NoteItem.number) to its item. It is filled once by initNoteData and read
     * by getNoteItemList.
     */
    private Map<String, NoteItem> mNoteItemMap = new HashMap<String, NoteItem>();

    /**
     * Pager page. Page 25 is the month of today and each step of one is one month, as
     * getCurrentMonth and setCurrentItem compute it, so page 27 is two months ahead.
     */
    private int mCurrentPosition = 25;
    /**
     * Set once when the fragment is created and never refreshed, so every "today" check uses that
     * moment.
     */
    private Date mToday = new Date();
    /**
     * Starts as the same Date object as mToday. A NoteEvent replaces it, and the today buttons and
     * setCurrentItem reset it to mToday.
     */
    private Date mSelectedDate = mToday;
    /**
     * Card of the last day shown by a NoteEvent that was not in the future. It is null until then,
     * which btn_action and the note buttons check.
     */
    private CalCard mCard;
    private OnViewPageChangeListener mPageChangeListener;
    NoteItemsAdapter mNoteItemsAdapter;
    MonthPagerAdapter mMonthPagerAdapter;
    private MonthFragment mCurrentMonthFragment;
    /**
     * start and end keep the acted-on record's range across the Realm writes in the REMOVE and
     * REDUCE branches, so notes in that range can be cleared after the record is gone or changed.
     */
    private Date start;
    private Date end;
    /**
     * Confirmed records. The code treats them as ordered oldest first, so last() is the latest
     * period and index - 1 is the one before a given record.
     */
    private RealmResults<PeriodRecord> mPassedPeriods;
    /**
     * Every stored record, confirmed or not. REMOVE and ADD delete the entries that follow the
     * latest confirmed record's position in this list.
     */
    private RealmResults<PeriodRecord> mAllPeriods;
    /**
     * Kept in a field because the dialog's listener reads it after onClick has already returned.
     */
    private boolean mIsLast = false;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * All seven bound views share this handler. The switch picks the action by view id, and the
     * btn_action branch returns from each action type it handles.
     */
    @OnClick({R.id.rl_note, R.id.tv_edit, R.id.rl_left, R.id.rl_right, R.id.fl_today, R.id.btn_back_today, R.id.btn_action})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both today buttons jump back to page 25 with mToday selected. setDefaultSelect then
            // reruns the page logic, so the day is highlighted even when page 25 was already
            // showing.
            case R.id.btn_back_today:
            case R.id.fl_today:
                MobclickAgent.onEvent(getActivity(), UmEvent.HOME_SMALL_CALENDAR_BUTTON);
                mSelectedDate = mToday;
                mCurrentPosition = 25;
                mViewpager.setCurrentItem(mCurrentPosition, true);
                setDefaultSelect();
                break;
            case R.id.btn_action:
                //按钮防抖
                if (ViewUtils.isFastDoubleClick()) return;

                // No NoteEvent has set a card yet, so there is no action to run.
                if (mCard == null) return;

                MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PERIOD_BUTTON);
                //删除
                if (mCard.actionType == CalCard.ACTION_TYPE_REMOVE) {
                    MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PERIOD_BUTTON_DELETE);
                    // The range is captured first because both branches below delete the record it
                    // comes from.
                    start = mCard.periodRecord.getStart_on();
                    end = mCard.periodRecord.getEnd_on();
                    // The card's record is compared by id with the latest confirmed one to choose
                    // between the two deletion paths.
                    PeriodRecord last = mPassedPeriods.last();

                    //删除已有最后一项或删除的是唯一一项
                    if (TextUtils.equals(mCard.periodRecord.getId(), last.getId())) {
                        getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Sole confirmed record: its id and server_id are kept as a
                                // RemovePeroid, then every record in mAllPeriods is deleted.
                                if (mPassedPeriods.size() == 1) {
                                    RemovePeroid removePeroid = realm.createObject(RemovePeroid.class, mPassedPeriods.get(0).getId());
                                    removePeroid.server_id = mPassedPeriods.get(0).getServer_id();
                                    mAllPeriods.deleteAllFromRealm();
                                    mPassedPeriods = null;
                                } else {
                                    // Deletes the last confirmed record and every entry after its
                                    // position in mAllPeriods.
                                    int index = getDeleteIndex(last);
                                    // Only the deleted confirmed record gets a RemovePeroid; the
                                    // entries after it are deleted without one.
                                    RemovePeroid removePeroid = realm.createObject(RemovePeroid.class, mAllPeriods.get(index).getId());
                                    removePeroid.server_id = mAllPeriods.get(index).getServer_id();
                                    // Backwards, so live results shrinking under a delete skip
                                    // no entry.
                                    for (int i = mAllPeriods.size() - 1; i >= 0; i--) {
                                        if (i >= index) mAllPeriods.get(i).deleteFromRealm();
                                    }
                                    mPassedPeriods = null;
                                }

                            }
                        });
                        // Both paths above null mPassedPeriods, so the lists are rebuilt. When no
                        // records remain, mPassedPeriods stays null and the prediction block is
                        // skipped.
                        mAllPeriods = PeriodUtils.getAllPeroid();
                        if (!DataUtils.isEmpty(mAllPeriods))
                            mPassedPeriods = PeriodUtils.getConfirmPeroidFromAll(mAllPeriods);

                        // TODO: 整合重复代码
                        if (!DataUtils.isEmpty(mPassedPeriods)) {
                            // The new latest confirmed record has no successor, so predictions
                            // restart from it and its cycle falls back to the preferred cycle
                            // length.
                            PeriodUtils.predictPeriod(mPassedPeriods.get(mPassedPeriods.size() - 1));
                            int size = mPassedPeriods.size();
                            getRealm().beginTransaction();
                            PeriodRecord lastRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(size - 1));
                            lastRecord.setCycle(PrefUtils.getCycle());
                            getRealm().commitTransaction();
                        }

                        // Notes in the deleted record's range lose their flow and pain entries.
                        if (start != null && end != null)
                            clearFlowAndPain(start, end);

                        initViewPager();
                        EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                        EventBus.getDefault().post(new LogRefreshEvent());
                        return;
                        //删除中间项
                    } else {
                        // Middle record: its index is taken in the list before the deletion. After
                        // the reload, that index points at the record that followed it, so the
                        // predecessor's cycle becomes the gap from its own start to that record's
                        // start. For example, with records 0, 1 and 2 and record 1 deleted, record
                        // 0's cycle runs to record 2's start.
                        int index = getIndexFrom(mPassedPeriods, mCard.periodRecord);
                        getRealm().beginTransaction();
                        RemovePeroid removePeroid = getRealm().createObject(RemovePeroid.class, mCard.periodRecord.getId());
                        removePeroid.server_id = mCard.periodRecord.getServer_id();
                        getRealm().copyToRealm(mCard.periodRecord).deleteFromRealm();
                        getRealm().commitTransaction();
                        if (start != null && end != null)
                            clearFlowAndPain(start, end);

                        mPassedPeriods = PeriodUtils.getConfirmPeroid();
                        // The first record has no predecessor to adjust.
                        if (index > 0) {
                            getRealm().beginTransaction();
                            PeriodRecord preRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                            preRecord.setCycle(DateFormatUtils.differentDays(preRecord.getStart_on(), mPassedPeriods.get(index).getStart_on()));
                            getRealm().commitTransaction();
                        }
                        initViewPager();
                        EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                        EventBus.getDefault().post(new LogRefreshEvent());
                        return;
                    }
                }
                //todo 更新已有id, 切割清空数据
                if (mCard.actionType == CalCard.ACTION_TYPE_REDUCE) {
                    MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PERIOD_BUTTON_REDUCE);
                    // The old end is saved before the record's end moves back, for the note query
                    // below.
                    end = mCard.periodRecord.getEnd_on();
                    start = mCard.periodRecord.getStart_on();

                    // Selecting the day that is already the last day changes nothing.
                    if (!DateFormatUtils.isSameDay(mSelectedDate, end)) {
                        //缩短, 更新已有id，清空flow与Painful指定数据
                        getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                PeriodRecord record = realm.copyToRealmOrUpdate(mCard.periodRecord);
                                record.setEnd_on(mSelectedDate);
                                // Duration counts both the start and the end day, hence the + 1.
                                record.setDuration(DateFormatUtils.differentDays(record.getStart_on(), record.getEnd_on()) + 1);

                                initViewPager();
                                EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                                EventBus.getDefault().post(new LogRefreshEvent());
                            }
                        });

                        // Selects notes after the new end up to the old end. greaterThan excludes
                        // the selected day, which stays in the period. For a period ending on the
                        // 5th shortened to the 3rd, the notes of the 4th and 5th lose flow and
                        // pain.
                        RealmResults<Note> notes = getRealm().where(Note.class).greaterThan("record_on", mSelectedDate).lessThanOrEqualTo("record_on", end).findAll();
                        if (notes.isValid()) {
                            for (Note n : notes) {
                                // Each note is changed in its own transaction. A note left with
                                // nothing recorded, as isNone() reports, is deleted and its day
                                // kept as a RemoveNote.
                                getRealm().beginTransaction();
                                Note note = getRealm().copyToRealmOrUpdate(n);
                                note.setFlow("");
                                note.setPainful("");
                                if (note.isNone()) {
                                    RemoveNote removeNote = getRealm().createObject(RemoveNote.class, UUID.randomUUID().toString());
                                    removeNote.record_on = note.getRecord_on();
                                    note.deleteFromRealm();
                                }
                                getRealm().commitTransaction();
                            }
                        }
                    }

                    // Returns whether or not the selected day was already the end.
                    return;
                }
                // Moves the record's end to the selected day and recomputes its inclusive
                // duration; the cycles of neighbouring records are not touched.
                if (mCard.actionType == CalCard.ACTION_TYPE_EXTEND) {
                    MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PERIOD_BUTTON);
                    //延长
                    getRealm().beginTransaction();
                    PeriodRecord record = getRealm().copyToRealmOrUpdate(mCard.periodRecord);
                    record.setEnd_on(mSelectedDate);
                    record.setDuration(DateFormatUtils.differentDays(record.getStart_on(), record.getEnd_on()) + 1);
                    getRealm().commitTransaction();
                    initViewPager();
                    EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                    EventBus.getDefault().post(new LogRefreshEvent());
                    return;
                }
                //更新已有id，更新开始日
                if (mCard.actionType == CalCard.ACTION_TYPE_ADD_FORWARD) {
                    MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PERIOD_BUTTON_FORWARD);
                    // mPassedPeriods.last() is read before the dialog opens, and mIsLast picks the
                    // branch run on confirmation. The dialog shows the old and new start days, and
                    // choosing no changes nothing.
                    PeriodRecord last = mPassedPeriods.last();
                    mIsLast = TextUtils.equals(mCard.periodRecord.getId(), last.getId());
                    new AlertDialog.Builder(getActivity())
                            .setMessage(String.format(getString(R.string.period_add_forward), DateFormatUtils.date2string(mCard.periodRecord.getStart_on(), DateFormatUtils.M_D_CN), DateFormatUtils.date2string(mSelectedDate, DateFormatUtils.M_D_CN)))
                            .setPositiveButton(getString(R.string.action_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    //向前延长 //如果是最后一项，更新开始时间，月经周期，更新预测；不是，计算月经周期，同时更新上一项
                                    if (mIsLast) {
                                        // Latest record: its start moves to the selected day and
                                        // its cycle reverts to the preferred length, since nothing
                                        // follows it. Stored predictions are deleted in the same
                                        // transaction, before predictPeriod runs on it.
                                        getRealm().beginTransaction();
                                        PeriodRecord record = getRealm().copyToRealmOrUpdate(mCard.periodRecord);
                                        record.setStart_on(mSelectedDate);
                                        record.setConfirm(true);
                                        record.setDuration(DateFormatUtils.differentDays(record.getStart_on(), record.getEnd_on()) + 1);
                                        record.setCycle(PrefUtils.getCycle());
                                        PeriodUtils.getPredictPeroid().deleteAllFromRealm();
                                        getRealm().commitTransaction();
                                        PeriodUtils.predictPeriod(record);

                                        // With more than one confirmed record, the second latest
                                        // gets as its cycle the gap from its start to the latest
                                        // record's start.
                                        if (!DataUtils.isEmpty(mPassedPeriods) && mPassedPeriods.size() > 1) {
                                            int size = mPassedPeriods.size();
                                            getRealm().beginTransaction();
                                            PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(size - 2));
                                            periodRecord.setCycle(DateFormatUtils.differentDays(mPassedPeriods.get(size - 2).getStart_on(), mPassedPeriods.get(size - 1).getStart_on()));
                                            getRealm().commitTransaction();
                                        }

                                        initViewPager();
                                        EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                                        EventBus.getDefault().post(new LogRefreshEvent());
                                    } else {
                                        // A record that is not the latest always has a successor
                                        // at index + 1, whose start gives the moved record's new
                                        // cycle. The predecessor, if any, gets the gap up to the
                                        // new start.
                                        int index = getIndexFrom(mPassedPeriods, mCard.periodRecord);
                                        getRealm().beginTransaction();
                                        PeriodRecord record = getRealm().copyToRealmOrUpdate(mCard.periodRecord);
                                        record.setStart_on(mSelectedDate);
                                        record.setConfirm(true);
                                        record.setDuration(DateFormatUtils.differentDays(record.getStart_on(), record.getEnd_on()) + 1);
                                        record.setCycle(DateFormatUtils.differentDays(mSelectedDate, mPassedPeriods.get(index + 1).getStart_on()));
                                        if (index > 0) {
                                            PeriodRecord preRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                                            preRecord.setCycle(DateFormatUtils.differentDays(preRecord.getStart_on(), mSelectedDate));
                                        }
                                        getRealm().commitTransaction();
                                        initViewPager();
                                        EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                                        EventBus.getDefault().post(new LogRefreshEvent());
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.action_no), null)
                            .show();
                    return;
                }

                // Only tells the user the day can't be added; nothing is stored.
                if (mCard.actionType == CalCard.ACTION_TYPE_ADD_ERROR) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.period_add_error))
                            .setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .show();
                    return;
                }

                if (mCard.actionType == CalCard.ACTION_TYPE_ADD) {
                    MobclickAgent.onEvent(getActivity(), UmEvent.CALENDAR_PERIOD_BUTTON_ADD);
                    // The latest confirmed record before the insert, or null when there is none.
                    PeriodRecord last = null;
                    if (!DataUtils.isEmpty(mPassedPeriods))
                        last = mPassedPeriods.last();

                    getRealm().beginTransaction();
                    // The new record gets a random id, the preferred cycle and duration, and an
                    // end duration - 1 days after its start, so that start and end both count
                    // toward the duration.
                    PeriodRecord periodRecord = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
                    periodRecord.setStart_on(mSelectedDate);
                    periodRecord.setConfirm(true);
                    periodRecord.setEnd_on(DateFormatUtils.getDay(mSelectedDate, PrefUtils.getDuration() - 1));
                    periodRecord.setCycle(PrefUtils.getCycle());
                    periodRecord.setDuration(PrefUtils.getDuration());
                    getRealm().commitTransaction();

                    // A new period after the previous latest one has ended. Entries positioned
                    // after that record in mAllPeriods are deleted, one transaction each, then the
                    // lists are reloaded and predictions rebuilt from the latest confirmed record.
                    if (last != null && mSelectedDate.after(last.getEnd_on())) {
                        int index = getDeleteIndex(last);
                        // Backwards, so live results shrinking under a delete skip no entry.
                        for (int i = mAllPeriods.size() - 1; i >= 0; i--) {
                            if (i > index) {
                                getRealm().beginTransaction();
                                mAllPeriods.get(i).deleteFromRealm();
                                getRealm().commitTransaction();
                            }
                        }
                        mAllPeriods = PeriodUtils.getAllPeroid();
                        if (!DataUtils.isEmpty(mAllPeriods))
                            mPassedPeriods = PeriodUtils.getConfirmPeroidFromAll(mAllPeriods);
                        PeriodUtils.predictPeriod(mPassedPeriods.get(mPassedPeriods.size() - 1));
                    }

                    // Reloaded so the new record can be found by id; its position decides which
                    // cycles change.
                    mPassedPeriods = PeriodUtils.getConfirmPeroid();
                    if (mPassedPeriods.size() > 1) {
                        int index = getIndexFrom(mPassedPeriods, periodRecord);
                        getRealm().beginTransaction();
                        PeriodRecord pr = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index));
                        // First record: its own cycle runs to the next record's start.
                        if (index == 0) {
                            pr.setCycle(DateFormatUtils.differentDays(pr.getStart_on(), mPassedPeriods.get(index + 1).getStart_on()));
                        } else if (index == mPassedPeriods.size() - 1) {
                            // Latest record: only the predecessor's cycle changes, and the new
                            // record keeps the preferred cycle set at creation.
                            PeriodRecord preRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                            preRecord.setCycle(DateFormatUtils.differentDays(preRecord.getStart_on(), pr.getStart_on()));
                        } else {
                            // Middle record: the predecessor's cycle runs to the new start, and
                            // the new record's cycle runs to the next record's start.
                            PeriodRecord preRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index - 1));
                            PeriodRecord currentRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index));
                            PeriodRecord nextRecord = getRealm().copyToRealmOrUpdate(mPassedPeriods.get(index + 1));

                            preRecord.setCycle(DateFormatUtils.differentDays(preRecord.getStart_on(), pr.getStart_on()));
                            currentRecord.setCycle(DateFormatUtils.differentDays(pr.getStart_on(), nextRecord.getStart_on()));
                        }
                        getRealm().commitTransaction();
                    } else {
                        // A single confirmed record has no neighbours, so only the prediction is
                        // rebuilt from it.
                        PeriodUtils.predictPeriod(mPassedPeriods.get(mPassedPeriods.size() - 1));
                    }
                    initViewPager();
                    EventBus.getDefault().post(new HomeCalendarRefreshEvent());
                    EventBus.getDefault().post(new LogRefreshEvent());
                    return;
                }

                // An action type none of the branches above handles does nothing.
                break;
            case R.id.rl_note:
            case R.id.tv_edit:
                // As for btn_action: no day has been shown yet.
                if (mCard == null) return;
                // The editor receives the selected day as a string, the current page, whether the
                // day is in a period, and the shared mItemList.
                AddNoteActivity.start(getActivity(), DateFormatUtils.date2string(mSelectedDate), mCurrentPosition, mCard.isInPeroid, mItemList);
                break;
            case R.id.rl_left:
                MobclickAgent.onEvent(getActivity(), UmEvent.PREVIOUS_MONTH_BUTTON);
                // Positions 0 and 49 are the ends the month buttons stop at.
                if (mCurrentPosition != 0) {
                    mViewpager.setCurrentItem(mCurrentPosition - 1, true);
                }
                break;
            case R.id.rl_right:
                MobclickAgent.onEvent(getActivity(), UmEvent.NEXT_MONTH_BUTTON);
                if (mCurrentPosition != 49) {
                    mViewpager.setCurrentItem(mCurrentPosition + 1, true);
                }
                break;
        }
    }

    /**
     * Both ends are inclusive, unlike the query in the REDUCE branch. Each note gets its own
     * transaction, and a note with nothing left after flow and pain are cleared is deleted and
     * recorded as a RemoveNote.
     */
    private void clearFlowAndPain(Date start, Date end) {
        RealmResults<Note> notes = getRealm().where(Note.class).greaterThanOrEqualTo("record_on", start).lessThanOrEqualTo("record_on", end).findAll();
        if (notes.isValid()) {
            for (Note n : notes) {
                getRealm().beginTransaction();
                Note note = getRealm().copyToRealmOrUpdate(n);
                note.setFlow("");
                note.setPainful("");
                if (note.isNone()) {
                    RemoveNote removeNote = getRealm().createObject(RemoveNote.class, UUID.randomUUID().toString());
                    removeNote.record_on = note.getRecord_on();
                    note.deleteFromRealm();
                }
                getRealm().commitTransaction();
            }
        }
    }


    /**
     * Returns the position of last's id in mAllPeriods, or -1 if it is absent. The loop runs to
     * the end, so a repeated id gives its last match.
     */
    private int getDeleteIndex(PeriodRecord last) {
        int index = -1;
        for (int i = 0; i < mAllPeriods.size(); i++) {
            PeriodRecord record = mAllPeriods.get(i);
            if (TextUtils.equals(record.getId(), last.getId()))
                index = i;
        }
        return index;
    }

    /**
     * Returns the position of the first record with currentPr's id, or -1. Callers use the result
     * for index - 1 and index + 1 lookups.
     */
    private int getIndexFrom(List<PeriodRecord> periodRecords, PeriodRecord currentPr) {
        for (int i = 0; i < periodRecords.size(); i++) {
            PeriodRecord pr = periodRecords.get(i);
            if (TextUtils.equals(currentPr.getId(), pr.getId())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding happens here, before onViewCreated, whose init needs mViewpager and the other
        // views.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * initNoteData runs first so that mNoteItemMap is ready before any NoteEvent is turned into
     * items.
     */
    public void init() {
        initNoteData();
        initViewPager();
    }

    /**
     * dateString is parsed with the YYYY_MM pattern, and its month offset from mToday is added to
     * page 25, so a date two months ahead gives page 27. An empty string goes to page 25, and the
     * selection resets to today.
     */
    public void setCurrentItem(String dateString) {
        mCurrentPosition = 25;
        if (!TextUtils.isEmpty(dateString)) {
            Date date = DateFormatUtils.string2date(dateString, DateFormatUtils.YYYY_MM);
            int monthOffset = DateFormatUtils.getMonthOffset(mToday, date);
            mCurrentPosition += monthOffset;
        }
        mSelectedDate = mToday;
        mViewpager.setCurrentItem(mCurrentPosition, true);
        setDefaultSelect();
    }

    private void initTitle(int position) {
        String month = getCurrentMonth(position);
        LogUtils.d("当前月份是：" + month);
        mTvMonth.setText(TextUtils.isEmpty(month) ? "" : month);
    }

    /**
     * Page 25 maps to the current month; other pages shift the current date by position - 25
     * months, so page 23 gives two months back.
     */
    private String getCurrentMonth(int position) {
        int offset = position - 25;
        Date date = new Date();
        if (offset != 0)
            date = DateFormatUtils.getMonth(date, offset);
        return DateFormatUtils.date2string(date, DateFormatUtils.YYYY_M_CN);
    }

    private void initViewPager() {
        // showLoading is matched by dismissLoading in the page listener's delayed task.
        showLoading();

        mAllPeriods = PeriodUtils.getAllPeroid();
        // mPassedPeriods is recomputed only when records exist; otherwise it keeps its earlier
        // value.
        if (!DataUtils.isEmpty(mAllPeriods))
            mPassedPeriods = PeriodUtils.getConfirmPeroidFromAll(mAllPeriods);

        // The adapter is created only once and set on each new view's pager with a listener;
        // later calls only notify the adapter.
        if (mViewpager.getAdapter() == null) {
            if (mMonthPagerAdapter == null)
                mMonthPagerAdapter = new MonthPagerAdapter(getChildFragmentManager());
            mViewpager.setAdapter(mMonthPagerAdapter);
            mPageChangeListener = new OnViewPageChangeListener();
            mViewpager.addOnPageChangeListener(mPageChangeListener);
        } else {
            mMonthPagerAdapter.notifyDataSetChanged();
        }
        // setDefaultSelect follows because setting the page already shown does not call
        // onPageSelected, and the selection must still be refreshed.
        mViewpager.setCurrentItem(mCurrentPosition, true);
        setDefaultSelect();

        //note item
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNoteItemsAdapter = new NoteItemsAdapter(getContext(), mItemList);
        mRecyclerview.setAdapter(mNoteItemsAdapter);
        mRecyclerview.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setDefaultSelect() {
        // Waits 50 ms, then calls the listener directly with the current page. mPageChangeListener
        // exists only after the first initViewPager call.
        mViewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageChangeListener.onPageSelected(mViewpager.getCurrentItem());
            }
        }, 50);
    }

    @Subscribe
    public void onCalendarRefreshEvent(CalendarRefreshEvent event) {
        // Without a view there is nothing to refresh; onViewCreated fills a new one.
        if (event != null && mViewpager != null) {
            initViewPager();
        }
    }

    @Subscribe
    public void onEvent(DefaultSelectEvent event) {
        // Reruns the selection logic for the page being shown.
        if (event != null)
            setDefaultSelect();
    }

    @Subscribe
    public void onNoteEvent(NoteEvent event) {
        // Updates the day panel for the day the event carries.
        if (event != null)
            initNoteView(event);
    }

    @Subscribe
    public void onNoteClickEvent(NoteClickEvent event) {
        // Opens the note editor for the selected day, as the note buttons do.
        if (event != null)
            AddNoteActivity.start(getActivity(), DateFormatUtils.date2string(mSelectedDate), mCurrentPosition, mCard.isInPeroid, mItemList);
    }

    /**
     * Time of the last ACTION_DOWN on the note list, used to tell a tap from a scroll.
     */
    private long mPreTime = 0;

    private void initNoteView(NoteEvent event) {
        // The date is stored first, so a future day also becomes mSelectedDate; mCard is replaced
        // only for today or earlier.
        mSelectedDate = event.getDate();
        //超过当天
        if (mSelectedDate.after(mToday)) {
            // Future days hide the record panel and leave the action button and the card as they
            // were.
            mLlAfterToday.setVisibility(View.VISIBLE);
            mRlRecord.setVisibility(View.GONE);
        } else {
            mTvDate.setText(DateFormatUtils.getDateString(mSelectedDate));
            int dayOfCycle = PeriodUtils.getDayOfCycle(mSelectedDate);
            // dayOfCycle is zero-based, so dayOfCycle 0 is shown as day 1. A negative dayOfCycle
            // hides the cycle label.
            if (dayOfCycle >= 0) {
                mTvCycle.setText(String.format(getResources().getString(R.string.calendar_cycle_day), dayOfCycle + 1));
                mTvCycle.setVisibility(View.VISIBLE);
            } else {
                mTvCycle.setVisibility(View.GONE);
            }
            mCard = event.getCardModel();
            if (mCard.actionType == CalCard.ACTION_TYPE_REMOVE) {
                mBtnAction.setText(getResources().getText(R.string.action_remove));
            } else if (mCard.actionType == CalCard.ACTION_TYPE_REDUCE) {
                mBtnAction.setText(getResources().getText(R.string.action_reduce));
            } else if (mCard.actionType == CalCard.ACTION_TYPE_EXTEND) {
                mBtnAction.setText(getResources().getText(R.string.action_extend));
            } else if (mCard.actionType == CalCard.ACTION_TYPE_ADD || mCard.actionType == CalCard.ACTION_TYPE_ADD_FORWARD || mCard.actionType == CalCard.ACTION_TYPE_ADD_ERROR) {
                mBtnAction.setText(getResources().getText(R.string.action_add));
            }
            // ACTION_TYPE_OTHER and -1 hide the button. A type not matched above keeps the
            // button's previous text.
            if (mCard.actionType == CalCard.ACTION_TYPE_OTHER || mCard.actionType == -1)
                mBtnAction.setVisibility(View.GONE);
            else
                mBtnAction.setVisibility(View.VISIBLE);
            mRlRecord.setVisibility(View.VISIBLE);
            mLlAfterToday.setVisibility(View.GONE);
            if (event.getNote() != null) {
                LogUtils.d(event.getNote().toString());
                // Refills the shared mItemList; the notifyDataSetChanged call below makes the
                // adapter show the new items.
                getNoteItemList(event.getNote(), mItemList);

                if (!DataUtils.isEmpty(mItemList)) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    mTvNoteNone.setVisibility(View.GONE);
                    mTvNoteTitle.setText(String.format(getString(R.string.calendar_note_title_s), mItemList.size()));
                    mTvEdit.setText(getString(R.string.calendar_edit_note));
                    mNoteItemsAdapter.notifyDataSetChanged();
                    // Set again for each note shown, replacing the previous listener. A touch
                    // whose down and up are under 500 ms apart counts as a tap and opens the
                    // editor, so 300 ms opens it and 600 ms does not. Returning false leaves
                    // scrolling to the RecyclerView.
                    mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    mPreTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if ((System.currentTimeMillis() - mPreTime) < 500) {
                                        AddNoteActivity.start(getActivity(), DateFormatUtils.date2string(mSelectedDate), mCurrentPosition, mCard.isInPeroid, mItemList);
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                } else {
                    mRecyclerview.setVisibility(View.GONE);
                    mTvNoteNone.setVisibility(View.VISIBLE);
                    mTvEdit.setText(getString(R.string.calendar_add_note));
                    mTvNoteTitle.setText(getString(R.string.calendar_note_title));
                }
            } else {
                // No note for the day, so the shared list is emptied and the empty text shown.
                mItemList.clear();
                mTvEdit.setText(getString(R.string.calendar_add_note));
                mTvNoteTitle.setText(getString(R.string.calendar_note_title));
                mRecyclerview.setVisibility(View.GONE);
                mTvNoteNone.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * The list is cleared in place, because mItemList is shared with the adapter and with
     * AddNoteActivity. Codes are added in this order: flow, pain, sex, moods, symptoms. A code
     * missing from mNoteItemMap adds null.
     */
    private List<NoteItem> getNoteItemList(Note note, List<NoteItem> list) {
        if (list == null)
            list = new ArrayList<>();
        else
            list.clear();

        String flow = note.getFlow();
        if (!TextUtils.isEmpty(flow))
            list.add(mNoteItemMap.get(flow));

        String painful = note.getPainful();
        if (!TextUtils.isEmpty(painful))
            list.add(mNoteItemMap.get(painful));

        String sex = note.getSex();
        if (!TextUtils.isEmpty(sex))
            list.add(mNoteItemMap.get(sex));

        String mood = note.getMood();
        if (!TextUtils.isEmpty(mood)) {
            // Moods and symptoms may hold several codes joined by commas; for example, "a,b" adds
            // the items for a and b in that order.
            if (mood.contains(",")) {
                String[] moods = mood.split(",");
                for (String s : moods)
                    list.add(mNoteItemMap.get(s));
            } else {
                list.add(mNoteItemMap.get(mood));
            }
        }

        String symptom = note.getSymptom();
        if (!TextUtils.isEmpty(symptom)) {
            if (symptom.contains(",")) {
                String[] symptoms = symptom.split(",");
                for (String s : symptoms)
                    list.add(mNoteItemMap.get(s));
            } else {
                list.add(mNoteItemMap.get(symptom));
            }
        }

        return list;
    }



    /**
     * Fills mNoteItemMap, keyed by NoteItem.number, from emoji.json. A later duplicate number
     * overwrites an earlier one.
     */
    private void initNoteData() {
        String json = AssetUtils.readStringFromFile(getActivity(), "emoji.json");
        List<NoteCategory> noteCategories = GsonUtils.parseList(json, NoteCategory.class);

        if (!DataUtils.isEmpty(noteCategories))
            for (NoteCategory category : noteCategories)
                if (!DataUtils.isEmpty(category.datas))
                    for (NoteItem n : category.datas) {
                        mNoteItemMap.put(n.number, n);
                    }
    }

    /**
     * Handles every page change, and setDefaultSelect also calls it directly.
     */
    class OnViewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            // The title and pager height change at once, while the day selection waits 300 ms.
            mCurrentPosition = position;
            initTitle(position);
            mCurrentMonthFragment = mMonthPagerAdapter.getFragment(position);
            if (mCurrentMonthFragment != null && mCurrentMonthFragment.getAdapter() != null) {
                // A month adapter with at most 35 cells gets a 222 dp pager, and one with more
                // cells gets a 266 dp pager.
                if (mCurrentMonthFragment.getAdapter().getCount() <= 35)
                    mViewpager.getLayoutParams().height = ViewUtils.dip2px(getActivity(), 222);
                else
                    mViewpager.getLayoutParams().height = ViewUtils.dip2px(getActivity(), 266);
            }
            // After 300 ms the loading view is dismissed and every month fragment's selection is
            // reset. mSelectedDate is then selected in this page's fragment, which is fetched and
            // null-checked again after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    dismissLoading();

                    if (mMonthPagerAdapter != null) {
                        mMonthPagerAdapter.resetFragmentSelectState();
                        mCurrentMonthFragment = mMonthPagerAdapter.getFragment(position);
                        if (mCurrentMonthFragment != null && mCurrentMonthFragment.getAdapter() != null) {
                            mCurrentMonthFragment.getAdapter().setDefaultSelectDate(mSelectedDate);
                            mCurrentMonthFragment.setSelectPosition(mCurrentMonthFragment.getAdapter().getCurrentSelected());
                            mCurrentMonthFragment.initData();
                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration spans onCreate to onDestroy, longer than the views exist, so a
        // handler can run while the bound views are null; onCalendarRefreshEvent checks mViewpager
        // for that case.
        EventBus.getDefault().register(this);
    }

}

/*
 * Shows the previous and the current cycle side by side, one day per row, each time the screen
 * resumes. Each cycle becomes a list of PeriodCompare entries, holding a date, a period type and
 * that day's note. The shorter list is padded with empty entries so the two line up in pairs. The
 * adapter is built on the first resume that has data, and later resumes refill the same list and
 * notify it. A scroll listener saves the list position whenever scrolling stops, and onStart
 * restores it when the user returns to this screen.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.adapter.CompareItem;
import com.veldatia.period.model.CompareData;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.NoteItem;
import com.veldatia.period.model.PeriodCompare;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.NoteUtils;
import com.veldatia.period.util.PeriodUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldatia.period.util.UmEvent;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

public class CompareActivity extends ToolbarActivity {

    /**
     * Captured once when the activity object is created, so every resume caps day lists and
     * classifies days against this same moment.
     */
    private Date mNow = new Date();

    @Bind(R.id.lv)
    ListView mLv;

    /**
     * Shared with the adapter: it is cleared and refilled in place on each resume, so the adapter
     * built with it sees the new rows.
     */
    private List<CompareData> mCompareDatas = new ArrayList<>();

    private CommonAdapter mCommonAdapter;
    /**
     * Saved by the scroll listener when scrolling stops and read back in onStart; mOffsetTop is
     * the first visible row's top in pixels.
     */
    private int mFirstVisiblePosition;
    private int mOffsetTop;

    public static void start(Context context) {

        // The analytics event is logged before the activity is launched.
        MobclickAgent.onEvent(context, UmEvent.COMPARE_BUTTON);
        Intent starter = new Intent(context, CompareActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_compare;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps rows from an earlier resume from being appended again.
        mCompareDatas.clear();
        // Index 0 of these results is used as the current cycle and index 1 as the previous one.
        RealmResults<PeriodRecord> periodRecords = PeriodUtils.getDecConfirmPeroid();
        PeriodRecord predictRecord = null;
        RealmResults<PeriodRecord> predictRecords = PeriodUtils.getPredictPeroid();
        if (!DataUtils.isEmpty(predictRecords)) {
            predictRecord = predictRecords.first();
        }

        // The factory below captures the map from the first resume that creates the adapter; later
        // resumes build a new map, but the adapter keeps the old one.
        final Map<String, NoteItem> map = NoteUtils.initNoteData(getActivity());
        // The screen needs two confirmed cycles and a predicted one; otherwise nothing is added
        // and the list stays empty.
        if (!DataUtils.isEmpty(periodRecords) && periodRecords.size() >= 2
                && predictRecord != null) {

            PeriodRecord pre = periodRecords.get(1);
            PeriodRecord current = periodRecords.get(0);

            // The previous cycle is classified against the current cycle's start, and the current
            // cycle against the predicted start.
            List<PeriodCompare> preCompares = getPeriodCompare(pre, current.getStart_on());
            List<PeriodCompare> currentCompares = getPeriodCompare(current, predictRecord.getStart_on());

            int preSize = preCompares.size();
            int currentSize = currentCompares.size();

            // For example, with 30 current days and 28 previous days, rows 28 and 29 pair an empty
            // entry with the current day. When the sizes are equal, the else branch runs and no
            // padding is needed.
            if (currentSize > preSize) {// 本次比上次长,则按照上次的补足数据

                for (int i = 0; i < currentSize; i++) {

                    mCompareDatas.add(new CompareData(i >= preSize ? new PeriodCompare() : preCompares.get(i), currentCompares.get(i)));
                }

            } else {// 上次比本次长,则按照本次长度补足数据
                for (int i = 0; i < preSize; i++) {
                    mCompareDatas.add(new CompareData(preCompares.get(i), i >= currentSize ? new PeriodCompare() : currentCompares.get(i)));
                }
            }

            if (mCommonAdapter == null) {

                // The second argument is 1, so only one view type is used and every row is a
                // CompareItem.
                mCommonAdapter = new CommonAdapter(mCompareDatas, 1) {

                    @Override
                    @NonNull
                    public AdapterItem createItem(Object type) {

                        return new CompareItem(getActivity(), map);
                    }
                };


                mLv.setAdapter(mCommonAdapter);

                mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 停止滚动时记录第一个可见项的位置和偏移,供 onStart() 中还原
                        if (scrollState == SCROLL_STATE_IDLE) {
                            mFirstVisiblePosition = mLv.getFirstVisiblePosition();
                            View v = mLv.getChildAt(0);
                            // getChildAt(0) is the first visible row; when it is partly scrolled
                            // off, its top is negative. With no child the offset falls back to 0.
                            mOffsetTop = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            } else {
                // The adapter already holds mCompareDatas, so a notify is enough to show the
                // refilled rows.
                mCommonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one entry per day from the record's start up to the earlier of its cycle's last day
     * and mNow, keeping at most 90 entries. For example, a cycle of 28 that has fully passed gives
     * 28 entries.
     */
    private List<PeriodCompare> getPeriodCompare(PeriodRecord periodRecord, Date predictStart) {
        Date start = periodRecord.getStart_on();
        Date end = periodRecord.getEnd_on();
        // The last day is derived from the start date and cycle − 1, so the range includes both
        // the start day and the last day.
        Date last = DateFormatUtils.getDay(start, (periodRecord.getCycle() - 1));


        // Days after the present are not listed; an unfinished cycle ends today.
        if (mNow.before(last)) {
            last = mNow;
        }

        RealmResults<Note> notes = PeriodUtils.getNoteList(start, last);
        // Notes are keyed by their formatted day so each day is a map lookup; if two notes fall on
        // the same day, the later one in the results wins.
        Map<String, Note> notesByDay = new HashMap<>();
        if (!DataUtils.isEmpty(notes)) {
            for (Note n : notes) {
                notesByDay.put(DateFormatUtils.date2string(n.getRecord_on()), n);
            }
        }

        List<PeriodCompare> periodDatas = new ArrayList<>();
        List<Date> dateList = DateFormatUtils.getDatesBetweenTwoDate(start, last);

        for (int i = 0; i < dateList.size(); i++) {

            // Days past the 90th are skipped, but the loop still walks the whole range.
            if (i < 90) {
                Date current = dateList.get(i);

                PeriodCompare compare = new PeriodCompare();
                compare.date = current;
                // compare is also passed in, so this call can set more of the entry's fields
                // besides the returned type.
                compare.periodType = PeriodUtils.isPeriod(start, end, predictStart, current, mNow, compare);
                // This is null on days that have no note.
                compare.note = notesByDay.get(DateFormatUtils.date2string(current));

                periodDatas.add(compare);

            }
        }
        return periodDatas;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 跳转回来时还原到原位
        if (mOffsetTop != 0) {
            // Posting delays the call until the list handles its queued work, so the position is
            // applied after layout.
            mLv.post(new Runnable() {
                @Override
                public void run() {
                    mLv.setSelectionFromTop(mFirstVisiblePosition, mOffsetTop);
                }
            });
        }
    }
}

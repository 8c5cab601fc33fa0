/*
 * Shows one page of a month calendar. The page position picks a month relative to the current one,
 * and a CalendarAdapter shows that month's notes, period records and confirmed records on a grid.
 * initDate runs from onActivityCreated; it computes the month and creates or redraws the adapter.
 * initData then refills the three lists from PeriodUtils queries and calls refresh on the adapter,
 * so it needs initDate to have run first. Tapping a day selects it, and tapping the selected day
 * again posts a NoteClickEvent.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatia.period.R;
import com.veldatia.period.adapter.CalendarAdapter;
import com.veldatia.period.event.NoteClickEvent;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DataUtils;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.widget.CalendarGridView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MonthFragment extends BaseFragment {

    /**
     * There are NUM_PAGER pages in all, with the current month on the middle page, position 25.
     */
    public static final int NUM_PAGER = 50;
    private static final String ARG_POSITION = "position";
    private int mPosition;
    @Bind(R.id.calendar)
    CalendarGridView mCalendar;
    private Date mCurrentDate;
    private CalendarAdapter mCalendarAdapter;
    private List<Note> mNotes = new ArrayList<>();
    private List<PeriodRecord> mPeriodRecords = new ArrayList<>();
    private List<PeriodRecord> mConfirmRecords = new ArrayList<>();
    /**
     * The value -1 means no day is selected yet. Each tapped position is compared with this field
     * to tell a first tap from a repeat.
     */
    private int mSelectPosition = -1;
    private Date mToday = new Date();

    public static MonthFragment newInstance(int position) {
        MonthFragment fragment = new MonthFragment();
        fragment.mPosition = position;
        // Also kept in the arguments, so a page that the system re-creates keeps its month.
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDate();
    }

    public void initDate() {
        // This is the offset from the middle page in months. For example, position 23 gives 23 -
        // 25 = -2, two months before the current one.
        int monthOffset = mPosition - (NUM_PAGER / 2);
        mCurrentDate = mToday;
        if (monthOffset != 0) {
            mCurrentDate = DateFormatUtils.getMonth(mCurrentDate, monthOffset);
        }
        // The adapter is created only once. Later calls, each for a new view, redraw it with the
        // current lists and set it on that view's grid.
        if (mCalendarAdapter == null) {
            // The three list fields are handed to the adapter here, and initData later clears and
            // refills these same list objects rather than replacing them.
            mCalendarAdapter = new CalendarAdapter(getActivity(), mCurrentDate, mNotes, mPeriodRecords,
                    mConfirmRecords);
            mCalendarAdapter.setOnCalendarItemSelected(new CalendarAdapter.OnCalendarItemSelectedListener() {

                // A second tap on the selected day posts NoteClickEvent, but only for today or
                // earlier. A tap on any other day moves the selection and redraws the grid.
                @Override public void onCalendarItemSelected(final Date date, final int position) {
                    if (mSelectPosition == position) {
                        if (!date.after(mToday)) {
                            EventBus.getDefault().post(new NoteClickEvent());
                        }
                    } else {
                        mCalendarAdapter.setCurrentSelected(position);
                        mCalendarAdapter.notifyDataSetChanged();
                        mSelectPosition = position;
                    }
                }
            });
            setAdapter();
        } else {
            mCalendarAdapter.notifyDataSetChanged();
            setAdapter();
        }
    }

    public void setAdapter() {
        // The adapter is set after a 50 ms delay on a Handler. By then the view may have been
        // destroyed and unbind may have nulled mCalendar, so both fields are checked.
        new Handler().postDelayed(new Runnable() {

            @Override public void run() {
                if (mCalendar != null && mCalendarAdapter != null) {
                    mCalendar.setAdapter(mCalendarAdapter);
                }
            }
        }, 50);
    }

    /**
     * The lists are cleared first so that a repeated call replaces the data rather than appending
     * to it. The queries use mCurrentDate, which initDate sets.
     */
    public void initData() {
        mNotes.clear();
        mPeriodRecords.clear();
        mConfirmRecords.clear();
        RealmResults<Note> noteRealmResults = PeriodUtils.getNoteList(mCurrentDate);
        RealmResults<PeriodRecord> periodRecords = PeriodUtils.getPeriodList(mCurrentDate);
        RealmResults<PeriodRecord> confirmRecords = PeriodUtils.getConfirmPeroidFromAll(periodRecords);
        if (!DataUtils.isEmpty(noteRealmResults)) {
            mNotes.addAll(noteRealmResults);
        }
        if (!DataUtils.isEmpty(periodRecords)) {
            mPeriodRecords.addAll(periodRecords);
        }
        if (!DataUtils.isEmpty(confirmRecords)) {
            mConfirmRecords.addAll(confirmRecords);
        }
        mCalendarAdapter.refresh();
    }

    public CalendarAdapter getAdapter() {
        return mCalendarAdapter;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(final int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The lists are cleared together with the view; initData fills them again for the next
        // one.
        mNotes.clear();
        mPeriodRecords.clear();
        mConfirmRecords.clear();
    }
}

/*
 * Lets the user pick the start of a last period on three wheels (month, day and year) and checks
 * that the picked date falls within the three months up to today. onViewCreated fills the wheels
 * for today's date. After that, every wheel selection updates the positions, rebuilds the day list
 * when the month or year changes, and recomputes the date string and the validity flag. The flag
 * is pushed to an OnStateListener each time it is recomputed and again from refreshState. Callers
 * read the result through getDateString and isEnable.
 */
package com.veldatia.period.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LastPeriodFragment extends BaseFragment implements WheelPicker.OnItemSelectedListener {

    @Bind(R.id.wheel_month)
    WheelPicker mWheelMonth;
    @Bind(R.id.wheel_day)
    WheelPicker mWheelDay;
    @Bind(R.id.wheel_year)
    WheelPicker mWheelYear;

    private List<String> mMonthList = new ArrayList<>();
    private List<String> mDayList = new ArrayList<>();
    private List<String> mYearList = new ArrayList<>();
    private int mMonthPosition;
    private int mYearPosition;
    private int mDayPosition;
    private String mCurrentMonth;
    private String mCurrentYear;
    private String mCurrentDay;
    private Date mToday = new Date();
    /**
     * This is the lower bound for an accepted date: three months before the fragment was created,
     * from DateFormatUtils.getMonth with a negative offset.
     */
    private Date mPre3MonthDate = DateFormatUtils.getMonth(mToday, -3);
    private Date mCurrentDate = mToday;
    @Bind(R.id.tv_error)
    TextView mTvError;
    private boolean isEnable = true;
    /**
     * These hold the positions for which the day list was last built. onItemSelected compares
     * against them so that a selection that leaves month or year unchanged does not rebuild the
     * days.
     */
    int lastMonthPosition;
    int lastYearPosition;
    private String dateString;
    private OnStateListener mOnStateListener;

    public static LastPeriodFragment newInstance() {
        return new LastPeriodFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_period, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because initView reads the lists and positions that it sets.
        init(mToday);
        initView();
        refreshState();
    }

    private void init(Date currentDate) {
        mMonthList.clear();
        mYearList.clear();
        mDayList.clear();
        int month = DateFormatUtils.getMonth(currentDate);
        int year = DateFormatUtils.getYear(currentDate);
        int dayOfMonth = DateFormatUtils.getDay(currentDate);
        // The year list holds exactly two entries, Y-1 then Y for the current year Y, so a pick
        // can reach back into the previous year.
        mMonthList.addAll(Arrays.asList(getResources().getStringArray(R.array.array_month)));
        mYearList.add(year - 1 + "");
        mYearList.add(year + "");
        // Days are listed for today's month, for example 29 entries for February of a leap year.
        int daysInMonth = DateFormatUtils.getDaysByYearMonth(year, month);
        for (int i = 1; i <= daysInMonth; i++) {
            mDayList.add(i + "");
        }
        mWheelMonth.setData(mMonthList);
        mWheelYear.setData(mYearList);
        mWheelDay.setData(mDayList);
        // Positions are zero-based while month and day are one-based, hence the minus one. Year
        // position 1 is the current year, the second entry.
        mMonthPosition = month - 1;
        mDayPosition = dayOfMonth - 1;
        mYearPosition = 1;
        lastMonthPosition = mMonthPosition;
        lastYearPosition = mYearPosition;
        mWheelMonth.setSelectedItemPosition(mMonthPosition);
        mWheelYear.setSelectedItemPosition(mYearPosition);
        mWheelDay.setSelectedItemPosition(mDayPosition);


        mWheelMonth.setOnItemSelectedListener(this);
        mWheelYear.setOnItemSelectedListener(this);
        mWheelDay.setOnItemSelectedListener(this);

    }

    private void initDays(int year, int month) {
        mDayList.clear();
        int daysInMonth = DateFormatUtils.getDaysByYearMonth(year, month);
        for (int i = 1; i <= daysInMonth; i++) {
            mDayList.add(i + "");
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The three wheels share this listener and are told apart by view id. Every branch ends in
     * initView, so the date string and validity are recomputed after any selection, including a
     * day change.
     */
    @Override public void onItemSelected(final WheelPicker picker, final Object data, final int position) {
        switch (picker.getId()) {
            case R.id.wheel_year:
                mYearPosition = position;
                // 当日期变化的时候需要重新设置天的展示
                if (lastYearPosition != mYearPosition) {
                    lastYearPosition = mYearPosition;
                    // The month comes from mCurrentMonth, which initView set from the previous
                    // selection. The day list is rebuilt for the newly chosen year, so February
                    // gets 28 or 29 days.
                    initDays(Integer.parseInt(mYearList.get(mYearPosition)), Integer.parseInt(mCurrentMonth));
                    mWheelDay.setData(mDayList);
                    // Keeps the selected day if it still exists, otherwise falls back to the first
                    // day. For example, day position 30 (the 31st) in a 30-day month gives 30 >
                    // 29, so day 1 is selected.
                    mDayPosition = mDayPosition <= (mDayList.size() - 1) ? mDayPosition : 0;
                    mWheelDay.setSelectedItemPosition(mDayPosition);
                }
                break;
            case R.id.wheel_month:
                mMonthPosition = position;
                if (lastMonthPosition != mMonthPosition) {
                    lastMonthPosition = mMonthPosition;
                    // The month position is zero-based, so position 1 builds the days of month 2.
                    initDays(Integer.parseInt(mCurrentYear), lastMonthPosition + 1);
                    mWheelDay.setData(mDayList);
                    mDayPosition = mDayPosition <= (mDayList.size() - 1) ? mDayPosition : 0;
                    mWheelDay.setSelectedItemPosition(mDayPosition);
                }
                break;
            case R.id.wheel_day:
                mDayPosition = position;
                break;
        }
        initView();
    }

    private void initView() {
        mCurrentYear = mYearList.get(mYearPosition);
        mCurrentMonth = (mMonthPosition + 1) + "";
        mCurrentDay = mDayList.get(mDayPosition);
        // Month and day are zero-padded into a year-MM-dd string, so month 3 and day 7 give
        // "-03-07" after the year. getDateString returns this string, and it is parsed back into
        // mCurrentDate.
        dateString = mCurrentYear + "-" + String.format("%02d", Integer.parseInt(mCurrentMonth)) + "-"
                + String.format("%02d", Integer.parseInt(mCurrentDay));
        LogUtils.d(dateString);
        mCurrentDate = DateFormatUtils.string2date(getDateString());

        // The pick is accepted when it is the same day as today, or lies after the
        // three-months-back date and before now. A failed check shows the error text and sets
        // isEnable to false.
        if (DateFormatUtils.isSameDay(mCurrentDate, mToday) || (mCurrentDate.before(mToday) && mCurrentDate.after
                (mPre3MonthDate)) || DateFormatUtils.isSameDay(mPre3MonthDate, mToday)) {
            mTvError.setVisibility(View.INVISIBLE);
            isEnable = true;
        } else {
            mTvError.setVisibility(View.VISIBLE);
            isEnable = false;
        }

        if (mOnStateListener != null) {
            mOnStateListener.onState(isEnable);
        }
    }

    public String getDateString() {
        return dateString;
    }

    public void setOnStateListener(final OnStateListener onStateListener) {
        mOnStateListener = onStateListener;
    }

    /**
     * Re-sends the current flag without recomputing it, for a listener that was set after the last
     * initView ran.
     */
    public void refreshState() {
        if (mOnStateListener != null) {
            mOnStateListener.onState(isEnable);
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * The lists are emptied only when the fragment itself is destroyed; init clears and refills
     * them for each new view.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        mMonthList.clear();
        mDayList.clear();
        mYearList.clear();
    }

    public interface OnStateListener {
        void onState(boolean enable);
    }

}

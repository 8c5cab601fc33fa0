/*
 * Builds the cells of one month grid and works out each day's display state and allowed action
 * from the note and period lists it was given. The constructor lays out the dates once (initDays),
 * then computeCards fills parallel lists: mDates, mCards and mDayNotes, which share an index.
 * Callers refresh the lists in place and call refresh(), which recomputes, redraws and reposts the
 * selected day as a NoteEvent. Clicks go to the listener; only setCurrentSelected changes the
 * selection.
 */
package com.veldatia.period.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.event.NoteEvent;
import com.veldatia.period.model.CalCard;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodCompare;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 一个月的日历格子。每周从周日开始，前后用相邻月份的日子补满整周（这些格子不是本月，不能选）。
 * 传入的三个列表由 MonthFragment 原地刷新，之后调用 refresh() 重新计算每一天的状态。
 * <p>
 * 每一天的状态：
 * - periodType：落在已记录的经期里为月经期（今天以后的几天按预测显示），落在预测经期里为前经期，
 * 否则按下次经期的开始日由 PeriodUtils.isFertile 判断是否易孕期；
 * - stateType：经期的开始日 / 结束日；
 * - actionType：见 CalCard，今天以后的日子不可操作。
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * 与首页一致：经期结束后 5 天内还可以把结束日延后；经期开始前 5 天内可以把开始日提前；
     * 新的一次经期结束后也要与下一次经期隔开 5 天以上。
     */
    private static final int NEAR_DAYS = 5;

    private Context mContext;
    private LayoutInflater mInflater;
    private Date mMonth;                       // 本月第一天 0 点
    private List<Note> mNotes;                 // 本月（及前一天）的日记
    private List<PeriodRecord> mPeriodRecords; // 本月附近的全部经期，含预测
    private List<PeriodRecord> mConfirmRecords; // 其中已确认的经期

    /**
     * Created once by initDays and reused on every computeCards pass, so each pass must reset
     * every card field it derives.
     */
    private List<CalCard> mCards = new ArrayList<>();
    private List<Date> mDates = new ArrayList<>(); // 与 mCards 一一对应，都是 0 点
    private List<Note> mDayNotes = new ArrayList<>(); // 与 mCards 一一对应，没有日记为 null
    /**
     * Index into mCards, or -1 for no selection; kept only when it points at a day of this month.
     */
    private int mCurrentSelected = -1;
    private OnCalendarItemSelectedListener mOnCalendarItemSelectedListener;

    public interface OnCalendarItemSelectedListener {
        void onCalendarItemSelected(Date date, int position);
    }

    public CalendarAdapter(Context context, Date month, List<Note> notes, List<PeriodRecord> periodRecords,
                           List<PeriodRecord> confirmRecords) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMonth = DateFormatUtils.date2date(DateFormatUtils.getFirstDayOfMonth(month), DateFormatUtils.YYYY_MM_DD);
        mNotes = notes != null ? notes : new ArrayList<Note>();
        mPeriodRecords = periodRecords != null ? periodRecords : new ArrayList<PeriodRecord>();
        mConfirmRecords = confirmRecords != null ? confirmRecords : new ArrayList<PeriodRecord>();
        // initDays must run first, because computeCards walks the cards and dates it creates.
        initDays();
        computeCards();
    }

    public void setOnCalendarItemSelected(OnCalendarItemSelectedListener listener) {
        mOnCalendarItemSelectedListener = listener;
    }

    /**
     * 格子数是整周：本月 1 号之前补上周日起的几天，月底之后补到周六。例如 2016 年 1 月 1 号是周五，
     * 前面补 5 天，31 天加 5 天共 36 格，补满为 42 格。
     */
    private void initDays() {
        mDates.clear();
        mCards.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mMonth);
        // Number of days before the 1st back to the previous Sunday; a month starting on Sunday
        // gives 0.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks: a 28-day month starting on Sunday gives (0 + 28 + 6) / 7 * 7 =
        // 28, four rows with no padding.
        int count = (leading + days + 6) / 7 * 7;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < count; i++) {
            Date date = calendar.getTime();
            mDates.add(date);
            // Packs the day as digits, so month 3, day 5 of year Y gives Y * 10000 + 305; getView
            // shows card.date % 100 = 5.
            int dateDigits = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                    + calendar.get(Calendar.DAY_OF_MONTH);
            mCards.add(new CalCard(dateDigits));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * 按当前的列表重新计算，刷新显示，并把选中的那天重新发出去（NoteEvent）。
     */
    public void refresh() {
        computeCards();
        notifyDataSetChanged();
        // Posting after computeCards means the event carries the recomputed card and that day's
        // note.
        postSelected();
    }

    /**
     * 选中本月里与 date 同一天的格子；date 不在本月时选中今天（今天在本月时），否则选中本月 1 号。
     * 这里只记下位置，随后的 refresh() 会发出 NoteEvent。
     */
    public void setDefaultSelectDate(Date date) {
        // The fallback order is the given date, then today, then the 1st; the 1st is always a day
        // of this month, so a valid index is always found.
        int index = date == null ? -1 : indexOfDay(date);
        if (index == -1) {
            index = indexOfDay(new Date());
        }
        if (index == -1) {
            index = indexOfDay(mMonth);
        }
        mCurrentSelected = index;
    }

    public int getCurrentSelected() {
        return mCurrentSelected;
    }

    /**
     * 选中某一格并发出 NoteEvent（日期、格子、当天的日记）；-1 或无效的位置只清除选中。
     */
    public void setCurrentSelected(int position) {
        // A position that cannot be selected becomes -1, and postSelected then sends nothing, so
        // clearing the selection posts no event.
        mCurrentSelected = isSelectable(position) ? position : -1;
        postSelected();
    }

    private void postSelected() {
        if (isSelectable(mCurrentSelected)) {
            EventBus.getDefault().post(new NoteEvent()
                    .setPosition(mCurrentSelected)
                    .setDate(mDates.get(mCurrentSelected))
                    .setCardModel(mCards.get(mCurrentSelected))
                    .setNote(mDayNotes.get(mCurrentSelected)));
        }
    }

    private boolean isSelectable(int position) {
        // isCurrentMonth is the flag passed through setValue in computeCards, so padding cells
        // from adjacent months are never selectable.
        return position >= 0 && position < mCards.size() && mCards.get(position).isCurrentMonth;
    }

    /**
     * 本月中与 date 同一天的位置，没有则为 -1。
     */
    private int indexOfDay(Date date) {
        for (int i = 0; i < mDates.size(); i++) {
            if (mCards.get(i).isCurrentMonth && DateFormatUtils.isSameDay(mDates.get(i), date)) {
                return i;
            }
        }
        return -1;
    }

    private void computeCards() {
        Date now = new Date();
        Date today = dayOf(now);
        mDayNotes.clear();
        for (int i = 0; i < mCards.size(); i++) {
            Date date = mDates.get(i);
            CalCard card = mCards.get(i);
            // Only the month number is compared; the padding days always fall in the month before
            // or after.
            boolean isCurrentMonth = DateFormatUtils.getMonth(date) == DateFormatUtils.getMonth(mMonth);
            boolean isToday = date.getTime() == today.getTime();

            // The cards are reused across refreshes, so these flags are cleared before a day can
            // inherit the previous pass's state.
            card.isFertile = false;
            card.isInPeroid = false;
            card.periodRecord = null;

            // A confirmed period wins over a predicted one covering the same day; predicted
            // periods are searched only when no confirmed one matches.
            PeriodRecord confirm = findContaining(mConfirmRecords, date, true);
            PeriodRecord record = confirm != null ? confirm : findContaining(mPeriodRecords, date, false);
            int periodType = CalCard.PERIOD_TYPE_OTHER;
            int stateType = CalCard.STATE_TYPE_OTHER;
            PeriodCompare compare = new PeriodCompare();
            if (record != null) {
                Date start = dayOf(record.getStart_on());
                Date end = dayOf(record.getEnd_on());
                if (confirm != null) {
                    // 已记录的经期：今天及以前为月经期，今天以后为预测
                    periodType = PeriodUtils.isPeriod(start, end, start, date, now, compare);
                    card.isInPeroid = true;
                    card.periodRecord = confirm;
                } else {
                    periodType = CalCard.PERIOD_TYPE_PRE_PERIOD;
                }
                // A one-day period has start equal to end and is marked only as the start.
                if (date.getTime() == start.getTime()) {
                    stateType = CalCard.STATE_TYPE_START;
                } else if (date.getTime() == end.getTime()) {
                    stateType = CalCard.STATE_TYPE_END;
                }
            } else {
                // Fertility is only checked for days outside any period, measured against the
                // nearest later start, whether confirmed or predicted.
                Date nextStart = findNextStart(mPeriodRecords, date);
                if (nextStart != null && PeriodUtils.isFertile(nextStart, date, compare)) {
                    periodType = CalCard.PERIOD_TYPE_FERTILE;
                    card.isFertile = true;
                }
            }
            card.setValue(periodType, stateType, isToday, isCurrentMonth);
            // Days after today get no action whatever their period state, so a future cell can
            // never edit a record.
            card.actionType = date.after(today) ? CalCard.ACTION_TYPE_OTHER : getActionType(card, date, confirm);
            // Appended in loop order, which keeps mDayNotes aligned with mCards by index.
            mDayNotes.add(findNote(date));
        }
    }

    /**
     * 今天及以前的日子能做的操作，与 CalendarFragment.onClick 对应：
     * 1 经期开始日，删除这次经期；2 经期中其它日子，缩短到这一天；
     * 3 经期结束后 5 天内，延长到这一天；5 下次经期开始前 5 天内，开始日提前到这一天；
     * 6 新经期放不下（与下次经期相隔不足 5 天），拒绝；4 其它日子，从这一天开始新的一次经期。
     * 3 和 5 要改的经期记在 card.periodRecord。
     */
    private int getActionType(CalCard card, Date date, PeriodRecord confirm) {
        // Inside a confirmed period, tapping the first day removes it; any later day trims the
        // period to end there.
        if (confirm != null) {
            return date.getTime() == dayOf(confirm.getStart_on()).getTime()
                    ? CalCard.ACTION_TYPE_REMOVE : CalCard.ACTION_TYPE_REDUCE;
        }
        PeriodRecord prev = null;
        PeriodRecord next = null;
        // The search keeps the confirmed period that ends latest before date and the one that
        // starts soonest after it; periods containing date were already handled above.
        for (PeriodRecord r : mConfirmRecords) {
            if (!isValid(r)) continue;
            Date start = dayOf(r.getStart_on());
            Date end = dayOf(r.getEnd_on());
            if (end.before(date) && (prev == null || end.after(dayOf(prev.getEnd_on())))) {
                prev = r;
            }
            if (start.after(date) && (next == null || start.before(dayOf(next.getStart_on())))) {
                next = r;
            }
        }
        // Checked before the next-period case, so a day within 5 days of both periods extends the
        // earlier one. With prev ending on day 10, days 11 to 15 give EXTEND.
        if (prev != null && !date.after(DateFormatUtils.getDay(dayOf(prev.getEnd_on()), NEAR_DAYS))) {
            card.periodRecord = prev;
            return CalCard.ACTION_TYPE_EXTEND;
        }
        if (next != null) {
            Date nextStart = dayOf(next.getStart_on());
            // With the next period starting on day 20, days 15 to 19 give ADD_FORWARD.
            if (!date.before(DateFormatUtils.getDay(nextStart, -NEAR_DAYS))) {
                card.periodRecord = next;
                return CalCard.ACTION_TYPE_ADD_FORWARD;
            }
            // 新经期按默认时长结束，结束后 5 天内不能是下次经期的开始
            Date newEnd = DateFormatUtils.getDay(date, PrefUtils.getDuration() - 1);
            // A new period started on day 12 with duration 5 ends on day 16, and 16 + 5 = 21 is
            // not before 20, so it is refused. A start on day 8 ends on day 12, 17 is before 20,
            // so it is allowed.
            if (!DateFormatUtils.getDay(newEnd, NEAR_DAYS).before(nextStart)) {
                return CalCard.ACTION_TYPE_ADD_ERROR;
            }
        }
        // With no later confirmed period there is no gap to respect, so any free day may start
        // one.
        return CalCard.ACTION_TYPE_ADD;
    }

    /**
     * 包含 date 的经期（两端都算），includeConfirmed 为 false 时跳过已确认的经期，只找预测的经期。
     */
    private PeriodRecord findContaining(List<PeriodRecord> records, Date date, boolean includeConfirmed) {
        // Returns the first match in list order; overlapping records are not ranked.
        for (PeriodRecord r : records) {
            if (!isValid(r)) continue;
            if (!includeConfirmed && r.isConfirm()) continue;
            if (!date.before(dayOf(r.getStart_on())) && !date.after(dayOf(r.getEnd_on()))) {
                return r;
            }
        }
        return null;
    }

    /**
     * date 之后最近的一次经期（已确认或预测）的开始日。
     */
    private Date findNextStart(List<PeriodRecord> records, Date date) {
        Date next = null;
        for (PeriodRecord r : records) {
            if (!isValid(r)) continue;
            Date start = dayOf(r.getStart_on());
            // Strictly after date, so a period starting on date itself is not counted as the next
            // one.
            if (start.after(date) && (next == null || start.before(next))) {
                next = start;
            }
        }
        return next;
    }

    private Note findNote(Date date) {
        for (Note note : mNotes) {
            if (note != null && note.isValid() && note.getRecord_on() != null
                    && DateFormatUtils.isSameDay(note.getRecord_on(), date) && !note.isNone()) {
                return note;
            }
        }
        return null;
    }

    private static boolean isValid(PeriodRecord r) {
        // Records lacking either end are skipped by every search, so they affect neither display
        // nor actions.
        return r != null && r.isValid() && r.getStart_on() != null && r.getEnd_on() != null;
    }

    private static Date dayOf(Date date) {
        // Reduces a time to its day at 0:00, so day comparisons by getTime() match the 0:00 dates
        // in mDates.
        return DateFormatUtils.date2date(date, DateFormatUtils.YYYY_MM_DD);
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public CalCard getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_calendar_day, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CalCard card = mCards.get(position);
        holder.tvDay.setText(String.valueOf(card.date % 100));

        // Recycled views may come from a current-month cell, so background, colour, typeface, the
        // note dot and the click listener are all reset here.
        if (!card.isCurrentMonth) {
            // 相邻月份的日子只显示浅色的日期
            holder.tvDay.setBackgroundResource(0);
            holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_light));
            holder.tvDay.setTypeface(Typeface.DEFAULT);
            holder.flSelect.setBackgroundResource(0);
            holder.vNote.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }

        switch (card.periodType) {
            case CalCard.PERIOD_TYPE_PERIOD:
                holder.tvDay.setBackgroundResource(R.drawable.calendar_day_period);
                holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                break;
            case CalCard.PERIOD_TYPE_PRE_PERIOD:
                holder.tvDay.setBackgroundResource(R.drawable.calendar_day_pre_period);
                holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_period));
                break;
            case CalCard.PERIOD_TYPE_FERTILE:
                holder.tvDay.setBackgroundResource(R.drawable.calendar_day_fertile);
                holder.tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_fertile));
                break;
            default:
                holder.tvDay.setBackgroundResource(0);
                holder.tvDay.setTextColor(ContextCompat.getColor(mContext,
                        card.isToday ? R.color.calendar_today : R.color.color_text));
                break;
        }
        // 今天加粗，不在经期等状态里时为蓝色
        holder.tvDay.setTypeface(card.isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The highlight comes only from mCurrentSelected, so a listener that wants the cell
        // highlighted must call setCurrentSelected.
        holder.flSelect.setBackgroundResource(position == mCurrentSelected ? R.drawable.calendar_day_selected : 0);
        holder.vNote.setVisibility(mDayNotes.get(position) != null ? View.VISIBLE : View.INVISIBLE);
        // Only reports the tap; the selection and the NoteEvent are left to the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCalendarItemSelectedListener != null) {
                    mOnCalendarItemSelectedListener.onCalendarItemSelected(mDates.get(position), position);
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up a cell's three views once per inflated view and keeps them on its tag.
     */
    static class ViewHolder {
        View flSelect;
        TextView tvDay;
        View vNote;

        ViewHolder(View view) {
            flSelect = view.findViewById(R.id.fl_select);
            tvDay = view.findViewById(R.id.tv_day);
            vNote = view.findViewById(R.id.v_note);
        }
    }
}

/*
 * Drives the calendar tab of MainActivity through its month grids and checks each day's CalCard,
 * the action button and the stored periods after each action. open stores confirmed periods and a
 * prediction, then selects the tab. cell pages with the arrows from the shown month to the target
 * month and searches every CalendarGridView for the day. select, act and confirm tap through the
 * screen, idling the main looper after each step. periods turns the stored state into one string,
 * so each action is checked with a single comparison.
 */
package com.veldatia.period.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.period.AboutActivity;
import com.veldatia.period.MainActivity;
import com.veldatia.period.R;
import com.veldatia.period.TestSupport;
import com.veldatia.period.adapter.CalendarAdapter;
import com.veldatia.period.model.CalCard;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.widget.CalendarGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The calendar tab of the real main screen, on records stored relative to today (day 0); days are
 * written as offsets from today. Periods: A -70..-66, B -40..-36, C -12..-8, cycle 28, duration 5.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Set by open; all lookups and clicks go through it.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Default cycle and duration as preferences; periods stored by open carry cycle 28 as
        // well.
        PrefUtils.setCycle(28);
        PrefUtils.setDuration(5);
    }

    private static Date day(int offset) {
        // The string round trip drops the time of day, so offsets count from today's midnight.
        return DateFormatUtils.getDay(DateFormatUtils.string2date(DateFormatUtils.date2string(new Date())), offset);
    }

    private static int offset(Date date) {
        // Earlier days give negative offsets, for example -12 for twelve days ago.
        return DateFormatUtils.differentDays(day(0), date);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Stores confirmed periods (from, to pairs), predicts from the last and opens the calendar tab. */
    private void open(int... ranges) {
        // Pairs are read in order and the last one drives the prediction, so ranges must be given
        // oldest first.
        PeriodRecord last = null;
        for (int i = 0; i < ranges.length; i += 2) {
            // The record is saved as daysAgo = -from with duration to - from + 1; (-12, -8) gives
            // 12 days ago and 5 days.
            last = TestSupport.period(-ranges[i], 28, ranges[i + 1] - ranges[i] + 1);
        }
        PeriodUtils.predictPeriod(last);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) mMain.findViewById(R.id.view_tabs)).getTabAt(1).select();
        idle(1000);
    }

    private void click(int id) {
        mMain.findViewById(id).performClick();
        idle(1000);
    }

    /** Pages with the arrows from the shown month to the day's month; the grid cell of the day. */
    private View cell(int offset) {
        Date date = day(offset);
        // The month title is parsed to find which month is shown.
        Date shown = DateFormatUtils.string2date(text(R.id.tv_month), "yyyy年M月");
        // Month distance, for example shown 2019-03 and target 2019-01 gives -2, so two taps on
        // the left arrow.
        int months = (DateFormatUtils.getYear(date) - DateFormatUtils.getYear(shown)) * 12
                + DateFormatUtils.getMonth(date) - DateFormatUtils.getMonth(shown);
        for (int i = 0; i < Math.abs(months); i++) {
            click(months < 0 ? R.id.rl_left : R.id.rl_right);
        }
        // Days are compared as yyyyMMdd integers, for example 20190307.
        int key = Integer.parseInt(DateFormatUtils.date2string(date, "yyyyMMdd"));
        List<View> grids = new ArrayList<>();
        find(mMain.getWindow().getDecorView(), grids);
        // Several grids can be attached at once, so every one found is searched.
        for (View g : grids) {
            CalendarAdapter adapter = (CalendarAdapter) ((CalendarGridView) g).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // isCurrentMonth skips the days of neighbouring months that a grid also shows,
                // which would otherwise match the same date.
                if (adapter.getItem(i).isCurrentMonth && adapter.getItem(i).date == key) {
                    // Relies on the grid's children matching adapter positions one to one.
                    return ((ViewGroup) g).getChildAt(i);
                }
            }
        }
        throw new AssertionError("no cell for day " + offset);
    }

    private static void find(View view, List<View> out) {
        if (view instanceof CalendarGridView) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), out);
    }

    private CalCard card(int offset) {
        View cell = cell(offset);
        CalendarGridView grid = (CalendarGridView) cell.getParent();
        // The cell's child index is used as the adapter position.
        return ((CalendarAdapter) grid.getAdapter()).getItem(grid.indexOfChild(cell));
    }

    /** Selects the day (a tap unless already selected) and returns the action button's text. */
    private String select(int offset) {
        View cell = cell(offset);
        CalendarGridView grid = (CalendarGridView) cell.getParent();
        // The tap is skipped when the day is already selected.
        if (((CalendarAdapter) grid.getAdapter()).getCurrentSelected() != grid.indexOfChild(cell)) {
            cell.performClick();
            idle(500);
        }
        View button = mMain.findViewById(R.id.btn_action);
        // An empty string stands for a hidden button.
        return button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : "";
    }

    private String act(int offset) {
        // The label is read before the click, because the action changes it.
        String label = select(offset);
        click(R.id.btn_action);
        return label;
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /** Confirmed periods as "from..to/cycle", then the first predicted start. */
    private static String periods() {
        StringBuilder sb = new StringBuilder();
        for (PeriodRecord r : PeriodUtils.getConfirmPeroid())
            sb.append(offset(r.getStart_on())).append("..").append(offset(r.getEnd_on())).append('/').append(r.getCycle()).append(' ');
        List<PeriodRecord> predicted = PeriodUtils.getPredictPeroid();
        return sb.append(predicted.isEmpty() ? "-" : "p" + offset(predicted.get(0).getStart_on())).toString();
    }

    @Test
    public void monthPagesShowPeriodPredictedFertileDaysAndTheSelectedDay() {
        // A note for the day before today.
        TestSupport.note(1, "0103", "0401");
        open(-2, 2);                        // predictions from 26, fertile window 7..16
        int[][] expected = {{-2, CalCard.PERIOD_TYPE_PERIOD}, {0, CalCard.PERIOD_TYPE_PERIOD},
                {1, CalCard.PERIOD_TYPE_PRE_PERIOD}, {26, CalCard.PERIOD_TYPE_PRE_PERIOD}, {25, CalCard.PERIOD_TYPE_OTHER},
                {6, CalCard.PERIOD_TYPE_OTHER}, {7, CalCard.PERIOD_TYPE_FERTILE}, {16, CalCard.PERIOD_TYPE_FERTILE},
                {17, CalCard.PERIOD_TYPE_OTHER}};
        for (int[] e : expected) assertEquals("day " + e[0], e[1], card(e[0]).periodType);
        assertEquals(CalCard.STATE_TYPE_START, card(-2).stateType);
        assertEquals(CalCard.STATE_TYPE_END, card(2).stateType);

        assertEquals("姨妈走了", select(-1));
        // Day -1 is day 2 of a cycle that starts on day -2.
        assertEquals("周期第2天", text(R.id.tv_cycle));
        assertEquals(mMain.getString(R.string.calendar_note_title_s, 2), text(R.id.tv_note_title));
        // The note dot shows on the day that has a note.
        assertEquals(View.VISIBLE, cell(-1).findViewById(R.id.v_note).getVisibility());
        assertEquals("姨妈没来", select(-2));
        assertEquals(mMain.getString(R.string.calendar_note_title), text(R.id.tv_note_title));
        select(1);
        // A day after today shows the after-today section.
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.ll_after_today).getVisibility());
    }

    @Test
    public void actionTypesFollowTheFiveDayRules() {
        open(-70, -66, -40, -36, -12, -8);
        // only the edges of the windows; the action tests below cover the other cases
        int[][] expected = {{-8, CalCard.ACTION_TYPE_REDUCE}, {-3, CalCard.ACTION_TYPE_EXTEND},
                {-17, CalCard.ACTION_TYPE_ADD_FORWARD}, {-18, CalCard.ACTION_TYPE_ADD_ERROR}, {1, CalCard.ACTION_TYPE_OTHER}};
        for (int[] e : expected) assertEquals("day " + e[0], e[1], card(e[0]).actionType);
    }

    @Test
    public void removeMiddleThenLastThenOnlyPeriod() {
        // A note on day -11, inside period C.
        TestSupport.note(11, "0103", "");
        open(-70, -66, -40, -36, -12, -8);
        assertEquals("姨妈没来", act(-40));
        // Removing B makes A's cycle run to C's start: -12 - (-70) = 58.
        assertEquals("-70..-66/58 -12..-8/28 p16", periods());
        act(-12);
        // With C gone, A is the last period: its cycle falls back to 28 and the prediction moves
        // to -70 + 28 = -42.
        assertEquals("-70..-66/28 p-42", periods());
        // The note inside the removed period is deleted and its removal recorded.
        assertNull(PeriodUtils.getNoteByDate(day(-11)));
        assertEquals(1, PeriodUtils.getAllRemoveNote().size());
        act(-70);
        assertEquals("-", periods());
        // Each of the three removed periods is recorded for removal.
        assertEquals(3, PeriodUtils.getAllRemovePeroid().size());
    }

    @Test
    public void shortenExtendAndMoveStartsEarlier() {
        // A note on day -9, which ending the period at -10 leaves outside it.
        TestSupport.note(9, "0103", "");
        open(-70, -66, -40, -36, -12, -8);
        assertEquals("姨妈走了", act(-10));
        // C now ends on the selected day.
        assertEquals("-70..-66/28 -40..-36/28 -12..-10/28 p16", periods());
        assertNull(PeriodUtils.getNoteByDate(day(-9)));
        assertEquals("姨妈还在", act(-5));
        // Extending to day -5 gives -12..-5, eight days.
        assertEquals(8, PeriodUtils.getConfirmPeroid().last().getDuration());
        assertEquals("姨妈来了", act(-16));
        confirm(mMain.getString(R.string.period_add_forward,
                DateFormatUtils.date2string(day(-12), "M月d日"), DateFormatUtils.date2string(day(-16), "M月d日")));
        // C now starts at -16; B's cycle is -16 - (-40) = 24 and the prediction is -16 + 28 = 12.
        assertEquals("-70..-66/28 -40..-36/24 -16..-5/28 p12", periods());
        act(-43);
        confirm(null);
        // Moving B's start to -43 gives A a cycle of -43 - (-70) = 27 and B one of -16 - (-43) =
        // 27.
        assertEquals("-70..-66/27 -43..-36/27 -16..-5/28 p12", periods());
    }

    @Test
    public void addBetweenOrAfterPeriodsAndRefuseTooCloseToTheNext() {
        open(-70, -66, -40, -36, -12, -8);
        assertEquals("姨妈来了", act(-20));
        // Day -20 is only eight days before C, so the add is refused with this message.
        confirm(mMain.getString(R.string.period_add_error));
        // Confirming the refusal leaves every period as it was.
        assertEquals("-70..-66/28 -40..-36/28 -12..-8/28 p16", periods());
        act(-25);
        // The new period takes the default duration; B's cycle becomes -25 - (-40) = 15 and the
        // new one's -12 - (-25) = 13.
        assertEquals("-70..-66/28 -40..-36/15 -25..-21/13 -12..-8/28 p16", periods());
        act(-2);
        // Adding after C gives C a cycle of -2 - (-12) = 10 and moves the prediction to -2 + 28 =
        // 26.
        assertEquals("-70..-66/28 -40..-36/15 -25..-21/13 -12..-8/10 -2..2/28 p26", periods());
    }

    @Test
    public void aMonthPageTheSystemRecreatesKeepsItsMonth() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        about.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MonthFragment.newInstance(24), "month").commitNow();
        // After recreate the page is looked up by its tag; it must come back with the same
        // position.
        MonthFragment month = (MonthFragment) about.recreate().get().getSupportFragmentManager().findFragmentByTag("month");
        assertEquals(24, month.getPosition());
    }

    /** Checks the shown dialog's message (unless null) and presses its positive button. */
    private void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null skips the message check when only the button matters.
        if (message != null) assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
    }
}

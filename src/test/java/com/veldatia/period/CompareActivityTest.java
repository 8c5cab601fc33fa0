/*
 * Seeds period records with TestSupport.period, whose first argument is days before today as in
 * day(), and notes with note. It then re-runs the prediction and opens CompareActivity. Rows are
 * built straight from the list adapter with getView, so no layout pass is needed. Each row pairs
 * one day of the previous cycle (the pre views) with the same day of the latest cycle (the current
 * views). The tests check dates, background colours, note counts, padding and the 90-row cap, and
 * confirm that a resume rebuilds the rows.
 */
package com.veldatia.period;

import static com.veldatia.period.TestSupport.day;
import static com.veldatia.period.TestSupport.note;
import static com.veldatia.period.TestSupport.period;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** CompareActivity, opened from the log tab's compare entry (see LogFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class CompareActivityTest {

    /**
     * Set by open(); the row helpers read it, so each test must call open first.
     */
    private ListView mLv;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Fixed lengths of 28 and 5 keep the predictions, and so the ovulation row, the same on
        // every run.
        PrefUtils.setCycle(28);
        PrefUtils.setDuration(5);
    }

    private ActivityController<CompareActivity> open() {
        // Predictions must be rebuilt from the seeded periods before the screen reads them; open
        // returns the controller so a test can drive later lifecycle steps.
        PeriodUtils.rePredict();
        ActivityController<CompareActivity> controller = Robolectric.buildActivity(CompareActivity.class).setup();
        mLv = controller.get().findViewById(R.id.lv);
        return controller;
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row, so each call reflects the
        // adapter's data at that moment.
        return mLv.getAdapter().getView(position, null, mLv);
    }

    private static String date(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int notes(View row, int id) {
        GridView grid = row.findViewById(id);
        // A hidden grid counts as zero notes, whatever its adapter holds.
        return grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getCount() : 0;
    }

    private static void assertColour(int colorRes, View row, int id) {
        // The cast assumes a plain colour background; the resolved resource colour is compared
        // with the drawable's colour.
        assertEquals(ContextCompat.getColor(row.getContext(), colorRes),
                ((ColorDrawable) row.findViewById(id).getBackground()).getColor());
    }

    @Test
    public void listsTheLastTwoCyclesDayByDayWithTheirNotes() {
        // Periods start 60, 30 and 2 days ago; the last two are the compared cycles, 30 to 2 days
        // ago being 28 days.
        period(60, 30, 6);
        period(30, 28, 5);
        period(2, 28, 4);
        // Day 29 is row 1 of the previous cycle (30 − 1) and day 1 is row 1 of the latest (2 − 1),
        // which gives the counts 1 and 3 asserted below.
        note(29, "0103", null);
        // This note has one category plus two comma-separated ids, three notes in all, as the grid
        // and the editor's list both show.
        note(1, "0102", "0401,0402");
        // the platform's onStart runs, so the app hears that the screen started
        List<Activity> started = new ArrayList<>();
        // A dynamic proxy implements the callback interface; every method returns null, which
        // suits its void methods, and only onActivityStarted is recorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("onActivityStarted")) started.add((Activity) args[0]);
                            return null;
                        }));
        CompareActivity activity = open().get();
        // Exactly one start is heard, and it is for this activity.
        assertEquals(Collections.singletonList(activity), started);

        // the previous cycle has 28 days; the latest one has run 3 days, so it is padded
        assertEquals(28, mLv.getAdapter().getCount());
        View first = row(0);
        // Row 0 pairs the two period starts, 30 and 2 days ago, and both cells use the period
        // colour.
        assertEquals(DateFormatUtils.date2string(day(30)), date(first, R.id.tv_date_pre));
        assertEquals(DateFormatUtils.date2string(day(2)), date(first, R.id.tv_date_current));
        assertColour(R.color.color_compare_period, first, R.id.rl_pre);
        assertColour(R.color.color_compare_period, first, R.id.rl_current);
        View second = row(1);
        assertEquals(1, notes(second, R.id.gv_note_pre));
        assertEquals(3, notes(second, R.id.gv_note_current));
        // a day opens the note editor with that day's notes
        second.findViewById(R.id.rl_current).performClick();
        // The tap starts AddNoteActivity, carrying that day's date and its note list as extras.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(DateFormatUtils.date2string(day(1)), editor.getStringExtra(AddNoteActivity.EXTRA_DATE));
        assertEquals(3, editor.getParcelableArrayListExtra(AddNoteActivity.EXTRA_NOTE_LIST).size());
        // The latest cycle began 2 days ago, so row 2 is today and row 3 is tomorrow: no date and
        // a transparent background.
        View padded = row(3);
        assertEquals("", date(padded, R.id.tv_date_current));
        assertColour(R.color.color_transparent, padded, R.id.rl_current);
        // ovulation 14 days before the next start, inside the fertile window
        View ovulation = row(14);
        assertEquals(View.VISIBLE, ovulation.findViewById(R.id.iv_ovulation_pre).getVisibility());
        assertColour(R.color.color_compare_ovulation, ovulation, R.id.rl_pre);
        // The last row, 27, is day 3, the day before the latest start, so the previous cycle fills
        // exactly 28 rows.
        assertEquals(DateFormatUtils.date2string(day(3)), date(row(27), R.id.tv_date_pre));
    }

    @Test
    public void aLongerLatestCyclePadsThePreviousOneAndDaysStopAtNinety() {
        // The starts lie 150 days apart, so the previous cycle runs 150 days, but the list stops
        // at 90 rows.
        period(200, 150, 5);
        period(50, 28, 5);
        ActivityController<CompareActivity> controller = open();
        assertEquals(90, mLv.getAdapter().getCount());

        // on resume the rows are rebuilt from the stored periods, not added again
        PeriodUtils.deleteAll();
        // Here the previous cycle lasts 15 days (40 to 25), shorter than the latest.
        period(40, 15, 5);
        period(25, 28, 5);
        // The stored periods change without open(), so predictions are rebuilt by hand before the
        // resume.
        PeriodUtils.rePredict();
        controller.pause().resume();
        // The latest cycle runs from 25 days ago through today, 26 days, so the list holds 26
        // rows, not 90 plus new ones.
        assertEquals(26, mLv.getAdapter().getCount());
        // Row 20 is past the previous cycle's 15 days, so its pre side is blank, while the current
        // side shows day 25 − 20 = 5.
        View padded = row(20);
        assertEquals("", date(padded, R.id.tv_date_pre));
        assertEquals(DateFormatUtils.date2string(day(5)), date(padded, R.id.tv_date_current));
    }
}

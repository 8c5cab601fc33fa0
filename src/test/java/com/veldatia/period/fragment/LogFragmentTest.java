/*
 * Robolectric tests of MainActivity's third tab: periods are seeded with TestSupport.period,
 * predictions rebuilt, then the activity is built and the tab selected. Results are read from the
 * row list in ll_content, the two average texts and the ColumnChartView's columns, viewport and
 * drawing calls. Posting LogRefreshEvent checks that the tab rebuilds from stored data, and
 * setUp's cycle 28 and duration 5 are the averages shown when no past period exists.
 */
package com.veldatia.period.fragment;

import static com.veldatia.period.TestSupport.day;
import static com.veldatia.period.TestSupport.period;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.period.CompareActivity;
import com.veldatia.period.MainActivity;
import com.veldatia.period.R;
import com.veldatia.period.TestSupport;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

/** The log tab of MainActivity (LogFragment, ChartHelper, the column chart). */
@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    /**
     * Set by openLogTab(); text() and rows() read from it.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        PrefUtils.setCycle(28);
        PrefUtils.setDuration(5);
    }

    private void openLogTab() {
        // Periods must be seeded before this call, since predictions and the first layout see only
        // what is stored at this point.
        PeriodUtils.rePredict();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) mMain.findViewById(R.id.view_tabs)).getTabAt(2).select();
        // Lets the tab switch and the fragment it shows finish before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /** Each listed row as "start|cycle|duration", top first. */
    private List<String> rows() {
        LinearLayout content = mMain.findViewById(R.id.ll_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // Every child of ll_content must hold tv_start, tv_cycle and tv_duration, or this
            // throws a NullPointerException.
            rows.add(((TextView) row.findViewById(R.id.tv_start)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_cycle)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_duration)).getText());
        }
        return rows;
    }

    private static String start(int daysAgo) {
        return DateFormatUtils.date2string(day(daysAgo));
    }

    @Test
    public void threePeriodsListNewestFirstAverageThePastOnesAndChartOneColumnEach() {
        // period(daysAgo, cycle, duration): starts 60, 30 and 2 days ago.
        period(60, 30, 6);
        period(30, 28, 5);
        period(2, 28, 4);
        openLogTab();

        // The running period shows a fixed text in place of its cycle.
        assertEquals(List.of(start(2) + "|进行中|4", start(30) + "|28|5", start(60) + "|30|6"), rows());
        // the current period is left out: (28+30)/2 and (5+6)/2 = 5.5, rounded half up
        assertEquals("29", text(R.id.tv_ave_cycle));
        assertEquals("6", text(R.id.tv_ave_duration));

        ColumnChartView chart = mMain.findViewById(R.id.column_chart_view);
        List<Column> columns = chart.getColumnChartData().getColumns();
        // One column per period, oldest first: column 0 holds the cycle 30 of the period 60 days
        // ago.
        assertEquals(3, columns.size());
        assertEquals(30f, columns.get(0).getValues().get(0).getValue(), 0f);
        assertFalse("the running cycle is drawn as unconfirmed", columns.get(2).getValues().get(0).isConfirm());
        // the view draws a column, a value label and a date per period, and the target line
        final List<String> texts = new ArrayList<>();
        // A one-element array, so the anonymous Canvas below can increment it.
        final int[] paths = new int[1];
        // The Canvas records drawn text and counts paths instead of drawing, so the view's own
        // draw code can be checked.
        chart.draw(new Canvas() {
            @Override
            public void drawText(char[] t, int index, int count, float x, float y, Paint paint) {
                texts.add(new String(t, index, count));
            }

            @Override
            public void drawText(String t, float x, float y, Paint paint) {
                texts.add(t);
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                paths[0]++;
            }
        });
        assertEquals(3, paths[0]);
        Date d = day(60);
        // Expects the cycle labels, the oldest period's month/day and its year; the list is the
        // failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("30", "28",
                DateFormatUtils.getMonth(d) + "/" + DateFormatUtils.getDay(d), String.valueOf(DateFormatUtils.getYear(d)))));

        mMain.findViewById(R.id.fl_compare).performClick();
        assertEquals(CompareActivity.class.getName(), TestSupport.nextStarted(mMain));

        // a refresh rebuilds everything: four rows, not seven, averages over three past periods
        period(90, 30, 5);
        EventBus.getDefault().post(new LogRefreshEvent());
        // Rows for 90, 60, 30 and 2 days ago; the past cycles 30, 30, 28 average 29.3 and give
        // "29", the durations 5, 6, 5 average 5.3 and give "5".
        assertEquals(4, rows().size());
        assertEquals("29", text(R.id.tv_ave_cycle));
        assertEquals("5", text(R.id.tv_ave_duration));
        assertEquals(4, chart.getColumnChartData().getColumns().size());
    }

    @Test
    public void manyPeriodsAverageOnlySixPastOnesAndShowTheLastEightColumns() {
        for (int i = 0; i < 10; i++) {
            // past cycles 20..28 from newest to oldest; the current one is started today
            period(i * 30, 19 + i, i < 7 ? 4 : 10);
        }
        openLogTab();
        // Every period is listed; only the averages are capped.
        assertEquals(10, rows().size());
        // (20+21+...+25)/6 = 22.5 -> 23; durations of the three oldest (10) are not counted
        assertEquals("23", text(R.id.tv_ave_cycle));
        assertEquals("4", text(R.id.tv_ave_duration));
        ColumnChartView chart = mMain.findViewById(R.id.column_chart_view);
        // Ten columns with the viewport from 2 to 10 show the last eight, indices 2 to 9.
        assertEquals(2f, chart.getCurrentViewport().left, 0f);
        assertEquals(10f, chart.getCurrentViewport().right, 0f);
    }

    @Test
    public void withoutTwoPeriodsSettingsGiveTheAveragesAndCompareIsHidden() {
        openLogTab();
        // Nothing stored: no rows, averages from the settings and the chart hidden.
        assertEquals(0, rows().size());
        assertEquals("28", text(R.id.tv_ave_cycle));
        assertEquals("5", text(R.id.tv_ave_duration));
        assertEquals(View.GONE, mMain.findViewById(R.id.ll_chart).getVisibility());

        // One period 3 days ago with cycle 40 and duration 7 is still running, so it adds no past
        // cycle and the averages stay at the settings.
        period(3, 40, 7);
        EventBus.getDefault().post(new LogRefreshEvent());
        assertEquals(List.of(start(3) + "|进行中|7"), rows());
        assertEquals("28", text(R.id.tv_ave_cycle));
        assertEquals("5", text(R.id.tv_ave_duration));
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.ll_chart).getVisibility());
        assertEquals(View.GONE, mMain.findViewById(R.id.fl_compare).getVisibility());
    }
}

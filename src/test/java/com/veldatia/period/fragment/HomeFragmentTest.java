/*
 * Robolectric tests that drive the home screen's start/end button from a real MainActivity: each
 * test seeds periods, builds the activity, finds its HomeFragment and reads results from the
 * button text, the WebView's "Period" JavaScript object and the stored PeriodRecord queries. A day
 * is chosen by tapping the button, clicking a row of the DateSelectFragment dialog tagged "d" and
 * confirming, with the main looper idled after the tap and after the confirm.
 */
package com.veldatia.period.fragment;

import static com.veldatia.period.TestSupport.day;
import static com.veldatia.period.TestSupport.period;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.period.MainActivity;
import com.veldatia.period.R;
import com.veldatia.period.TestSupport;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/** The home button's branches, run from the real MainActivity, seen through the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set only by start(); button(), page() and pick() dereference it, so each must come after
     * start().
     */
    private HomeFragment mHome;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        PrefUtils.setToken("token");
        PrefUtils.setIsEvaluate(true);
    }

    /** Stored five-day periods, oldest first, and predictions from the last. */
    private static void store(int... startsDaysAgo) {
        // Each argument makes one period with cycle 28 and duration 5; only the last record made
        // is handed to predictPeriod, so pass the oldest (largest days-ago) first.
        PeriodRecord record = null;
        for (int days : startsDaysAgo) {
            record = period(days, 28, 5);
        }
        PeriodUtils.predictPeriod(record);
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // already attached when the loop below looks for HomeFragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                mHome = (HomeFragment) f;
            }
        }
        return activity;
    }

    private String button() {
        return ((TextView) mHome.getView().findViewById(R.id.tv_start)).getText().toString();
    }

    private HomeFragment.Period page() {
        // The object registered on mWebview under the name "Period", the same one the page calls;
        // its getters are what the page would read.
        return (HomeFragment.Period) shadowOf(mHome.mWebview).getJavascriptInterface("Period");
    }

    /** Taps the button, picks the day so many days ago in the dialog and confirms. */
    private void pick(int daysAgo) {
        mHome.getView().findViewById(R.id.tv_start).performClick();
        // Lets the dialog's pending fragment transaction run, so findFragmentByTag("d") finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DateSelectFragment dialog = (DateSelectFragment) mHome.getChildFragmentManager().findFragmentByTag("d");
        ListView list = dialog.getView().findViewById(R.id.lv_date);
        // The last row counts as today, so a row's index is count - 1 - daysAgo: with 60 rows,
        // pick(2) clicks row 57. The row view is made fresh and clicked directly, so only a
        // listener the adapter sets on the row reacts, not an item-click listener on the ListView.
        list.getAdapter().getView(list.getCount() - 1 - daysAgo, null, list).performClick();
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PeriodRecord last() {
        // The tests read this as the latest confirmed period.
        return PeriodUtils.getConfirmPeroid().last();
    }

    private static void assertDay(Date expected, Date actual) {
        assertTrue(DateFormatUtils.isSameDay(expected, actual));
    }

    @Test
    public void firstPeriodFromTheButton() {
        // No stored periods, so the page starts with an empty period string.
        MainActivity activity = start();
        // The loading dialog stays until the page has loaded.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        // Only a progress of 100 makes the loading dialog go; the idle lets its dismissal run.
        shadowOf(mHome.mWebview).getWebChromeClient().onProgressChanged(mHome.mWebview, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        assertEquals("", page().getPeriods());
        assertEquals(PeriodUtils.getDistance(0, true), page().getDistance());
        assertEquals("file:///android_asset/src/index.html", shadowOf(mHome.mWebview).getLastLoadedUrl());

        pick(2);
        assertEquals(1, PeriodUtils.getConfirmPeroid().size());
        RealmResults<PeriodRecord> predictions = PeriodUtils.getPredictPeroid();
        // Three predictions, the first 28 days after the picked start.
        assertEquals(3, predictions.size());
        assertDay(day(2), last().getStart_on());
        assertDay(DateFormatUtils.getDay(day(2), 28), predictions.first().getStart_on());
        assertEquals(mHome.getString(R.string.period_end), button());
        // Started two days ago, so today is day 3 of the period.
        assertEquals(PeriodUtils.getDistanceIn(3), page().getDistance());
        assertTrue(page().getPeriods().contains(DateFormatUtils.date2string(day(2))));
    }

    @Test
    public void endPickedAfterThePeriodLengthensIt() {
        // A five-day period that began 7 days ago still shows the end button.
        store(7);
        start();
        assertEquals(mHome.getString(R.string.period_end), button());
        // 28 - 7 = 21 days to the next predicted start.
        assertEquals(PeriodUtils.getDistance(21, true), page().getDistance());
        pick(0);
        // From 7 days ago through today inclusive is 8 days.
        assertEquals(8, last().getDuration());
        assertDay(new Date(), last().getEnd_on());
    }

    @Test
    public void startOnTheStartDayMovesItEarlierAndRepredicts() {
        store(30, 0);
        start();
        // The second period started today, day 1.
        assertEquals(PeriodUtils.getDistanceIn(1), page().getDistance());
        pick(3);
        RealmResults<PeriodRecord> confirmed = PeriodUtils.getConfirmPeroid();
        assertEquals(2, confirmed.size());
        // Moving the start 3 days earlier shortens the previous cycle: 30 - 3 = 27.
        assertEquals(27, confirmed.first().getCycle());
        assertDay(day(3), last().getStart_on());
        // The end stays 4 days ahead, so 3 days back to 4 ahead is 8 days.
        assertEquals(8, last().getDuration());
        assertDay(day(3 - 28), PeriodUtils.getPredictPeroid().first().getStart_on());
    }

    @Test
    public void aRefreshOnALaterDayFollowsThatDay() throws Exception {
        store(1);
        start();
        // as if the screen had last refreshed yesterday, the period's first day
        java.lang.reflect.Field today = HomeFragment.class.getDeclaredField("mCurrentDate");
        today.setAccessible(true);
        today.set(mHome, day(1));
        // The assertion follows the post with no looper idle, so it relies on the subscriber
        // running during post.
        EventBus.getDefault().post(new HomeCalendarRefreshEvent());
        assertEquals(mHome.getString(R.string.period_end), button());
    }

    @Test
    public void laterStartAddsAPeriodAndSetsThePreviousCycle() {
        store(40);
        start();
        assertEquals(mHome.getString(R.string.period_start), button());
        // A 5-day period 40 days ago with cycle 28 had its next start predicted 40 - 28 = 12 days
        // ago, hence the start button.
        assertEquals(PeriodUtils.getDistance(12, false), page().getDistance());
        pick(0);
        RealmResults<PeriodRecord> confirmed = PeriodUtils.getConfirmPeroid();
        assertEquals(2, confirmed.size());
        // A new start today makes the previous cycle 40 days long, and the next prediction falls
        // 28 days ahead.
        assertEquals(40, confirmed.first().getCycle());
        assertDay(day(-28), PeriodUtils.getPredictPeroid().first().getStart_on());
        assertEquals(PeriodUtils.getDistanceIn(1), page().getDistance());
    }
}

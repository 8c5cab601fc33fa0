/*
 * Drives EvaluateActivity's three pager pages, cycle, duration and last period date, with wheel
 * pickers and the start button while logged in. It then checks the screen that opens next, the
 * preferences and what the server stored. The cycle wheel's index is the cycle minus 15 and the
 * duration wheel's is the duration minus 2. next() waits out the button's double-tap guard and
 * drains the main looper, so each page change lands before the next wheel is turned.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonElement;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.time.Duration;
import java.time.LocalDate;

/** The three set-up steps posting cycle, duration and last period start. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    // the evaluation changes this account's server profile; the other one stays without a profile
    private static final String LOGIN = "xiaoyu@example.com";

    /**
     * Read back after the steps to check the profile and records stored for LOGIN.
     */
    private BackendServer mServer;
    private EvaluateActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
        // A server-issued token ties the posted profile and records to this account.
        PrefUtils.setToken(mServer.issueToken(LOGIN));
        mActivity = Robolectric.buildActivity(EvaluateActivity.class).setup().get();
    }

    private void wheel(int id, int position) {
        ((WheelPicker) mActivity.findViewById(id)).selectItem(position);
    }

    /** Taps the button after the double-tap guard's half second. */
    private void next() {
        // 600 ms is past the half-second guard; without the wait, a tap that follows another tap
        // could be ignored and the page would not advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        mActivity.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the three date wheels to the day. */
    private void pickDate(LocalDate day) {
        // The current year is index 1 and any other year maps to index 0.
        wheel(R.id.wheel_year, day.getYear() == LocalDate.now().getYear() ? 1 : 0);
        // The month and day wheels are zero-based: the 15th of March selects month 2 and day 14.
        wheel(R.id.wheel_month, day.getMonthValue() - 1);
        wheel(R.id.wheel_day, day.getDayOfMonth() - 1);
    }

    private int page() {
        return ((ViewPager) mActivity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void threeStepsPostTheProfileAndOpenDownload() throws Exception {
        // Index 17 is a 32-day cycle, read back below as 32 both locally and on the server.
        wheel(R.id.wheel_cycle, 32 - 15);
        next();
        wheel(R.id.wheel_duration, 4 - 2);
        next();
        // Two taps leave the pager on its third page, index 2.
        assertEquals(2, page());
        LocalDate last = LocalDate.now().minusDays(10);
        pickDate(last);
        next();
        // The profile post is asynchronous, so the test waits until a started activity is
        // recorded.
        TestSupport.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);

        assertEquals(SyncActivity.class.getName(), TestSupport.nextStarted(mActivity));
        assertTrue(mActivity.isFinishing());
        assertTrue(PrefUtils.isEvaluate());
        assertEquals(32, PrefUtils.getCycle());
        assertEquals(4, PrefUtils.getDuration());
        assertEquals(32, mServer.getProfile(LOGIN).get("cycle").getAsInt());
        assertEquals(4, mServer.getProfile(LOGIN).get("duration").getAsInt());
        // The server may hold other records, so all of them are scanned for one whose start_on
        // equals the picked date in ISO form.
        boolean found = false;
        for (JsonElement r : mServer.getRecords(LOGIN)) {
            found |= last.toString().equals(r.getAsJsonObject().get("start_on").getAsString());
        }
        assertTrue("last period start reached the server", found);
    }

    @Test
    public void dateOlderThanThreeMonthsDisablesFinishAndBackStepsPages() {
        // Two taps with the default wheels reach the date page.
        next();
        next();
        // One day past three months back shows the error and disables finishing; one day inside
        // that limit enables the button again.
        pickDate(LocalDate.now().minusMonths(3).minusDays(1));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_error).getVisibility());
        assertFalse(mActivity.findViewById(R.id.btn_start).isEnabled());
        pickDate(LocalDate.now().minusMonths(3).plusDays(1));
        assertTrue(mActivity.findViewById(R.id.btn_start).isEnabled());

        // On the date page, back returns to the duration page instead of finishing.
        mActivity.onBackPressed();
        assertEquals(1, page());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void refusedPostKeepsUserOnSetUp() throws Exception {
        // The server did not issue this token, so the post is refused.
        PrefUtils.setToken("expired");
        next();
        next();
        // The third tap sends the default values.
        next();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The loader is dismissed after the failure is handled, so the looper is drained before
        // the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the loader goes away after the failure", mActivity.getSupportFragmentManager().findFragmentByTag("loading"));
        assertFalse(PrefUtils.isEvaluate());
        // No next screen starts and the evaluated flag stays off, so the user remains on set-up.
        assertNull(TestSupport.nextStarted(mActivity));
    }
}

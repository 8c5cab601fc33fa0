/*
 * Sets up an evaluated, logged-in user with one confirmed five-day period that started 10 days ago
 * and has not been uploaded, computes its predictions, then builds MainActivity. shown() finds the
 * visible page fragment, because tabs switch by hiding fragments rather than removing them. The
 * tests cover the home page on open, the four reminders built from the prediction and the record's
 * upload. They also cover a month link that moves to the calendar tab, recreation without
 * duplicate pages and with the old Realm closed, and refresh events reaching pages whose views are
 * detached.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.veldatia.period.adapter.MonthPagerAdapter;
import com.veldatia.period.event.CalendarRefreshEvent;
import com.veldatia.period.event.HomeCalendarRefreshEvent;
import com.veldatia.period.event.LogRefreshEvent;
import com.veldatia.period.event.RemindAllEvent;
import com.veldatia.period.fragment.BaseFragment;

import com.veldatia.period.fragment.CalendarFragment;
import com.veldatia.period.fragment.HomeFragment;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.Remind;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.greenrobot.eventbus.EventBus;

import backend.BackendServer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LOGIN = "xiaoman@example.com";
    /**
     * Holds the server from reset; used to issue the token and read back uploaded records.
     */
    private BackendServer mServer;
    private Date mStart;
    private MainActivity mActivity;
    /**
     * Kept so a test can recreate the activity through its lifecycle.
     */
    private ActivityController<MainActivity> mController;

    /** An evaluated user with a period recorded 10 days ago, not yet uploaded, and its predictions. */
    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
        PrefUtils.setToken(mServer.issueToken(LOGIN));
        PrefUtils.setIsEvaluate(true);
        // The start is 10 days ago and the end 4 days after it, a five-day period counting both
        // ends.
        mStart = DateFormatUtils.getDay(new Date(), -10);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PeriodRecord record = realm.createObject(PeriodRecord.class, "r1");
        record.setConfirm(true);
        record.setStart_on(mStart);
        record.setEnd_on(DateFormatUtils.getDay(mStart, 4));
        record.setDuration(5);
        record.setCycle(28);
        realm.commitTransaction();
        // Predictions are built from the record before the activity starts, so the home page and
        // the reminders have data to show.
        PeriodUtils.predictPeriod(record);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Returns the first fragment of the type that is added and not hidden, or null when none is,
     * since pages are hidden rather than removed.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void opensHomeMakesTheFourRemindersAndUploads() throws Exception {
        assertEquals(4, ((TabLayout) mActivity.findViewById(R.id.view_tabs)).getTabCount());
        assertNotNull(shown(HomeFragment.class));
        assertNull(shown(CalendarFragment.class));

        // With predicted start P, the first two reminders fall on P − 2 and P + 2.
        Date predicted = PeriodUtils.getPredictPeroid().first().getStart_on();
        RealmResults<Remind> reminds = PeriodUtils.getAllRemind();
        assertEquals(4, reminds.size());
        assertTrue(DateFormatUtils.isSameDay(DateFormatUtils.getDay(predicted, -2), reminds.get(0).start_on));
        assertTrue(DateFormatUtils.isSameDay(DateFormatUtils.getDay(predicted, 2), reminds.get(1).start_on));

        // The record starts out not uploaded; the wait ends once upload empties that query, then
        // the server's records must contain its start date.
        TestSupport.waitFor(() -> PeriodUtils.getUnUploadPeroid().isEmpty());
        assertTrue(mServer.getRecords(LOGIN).toString().contains(DateFormatUtils.date2string(mStart)));
    }

    @Test
    public void monthLinkOpensThatMonthInTheCalendarTabAndHomeTabComesBack() {
        WebView webView = shown(HomeFragment.class).getView().findViewById(R.id.webview);
        // Twelve months ahead, so the link always falls in another year.
        String month = DateFormatUtils.date2string(DateFormatUtils.getMonth(new Date(), 12), DateFormatUtils.YYYY_MM);
        // Returning true shows the app handles the date link itself instead of loading it in the
        // web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "moon://date/" + month));
        // The tab switch is posted, so the looper runs half a second before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TabLayout tabs = mActivity.findViewById(R.id.view_tabs);
        assertEquals(MainActivity.Tabs.CALENDAR.ordinal(), tabs.getSelectedTabPosition());
        assertNull(shown(HomeFragment.class));
        ViewPager pager = shown(CalendarFragment.class).getView().findViewById(R.id.viewpager);
        // The current month sits at pager index 25, so twelve months ahead lands on 37.
        assertEquals(25 + 12, pager.getCurrentItem());

        tabs.getTabAt(MainActivity.Tabs.HOME.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(HomeFragment.class));
        assertNull(shown(CalendarFragment.class));
    }

    @Test
    public void aRecreatedScreenShowsOneHomeAndTheOldOneClosesItsRealm() {
        MainActivity old = mActivity;
        // Recreation destroys the old activity and builds a new one from its saved state.
        mActivity = mController.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            // Counting every visible page shows that restored fragments were not shown again
            // beside freshly made ones.
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
        assertNotNull(shown(HomeFragment.class));
        // The destroyed activity's Realm is closed, and PeriodUtils hands out the same Realm on
        // repeated calls.
        assertTrue(old.getRealm().isClosed());
        assertSame(PeriodUtils.getRealm(), PeriodUtils.getRealm());
    }

    @Test
    public void tabsWithoutViewsSkipRefreshesAndTheCalendarComesBackWhole() {
        TabLayout tabs = mActivity.findViewById(R.id.view_tabs);
        // Selecting every tab from last to first creates all four pages before they are detached.
        for (int i = 3; i >= 0; i--) tabs.getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        FragmentManager fm = mActivity.getSupportFragmentManager();
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : fm.getFragments()) if (f instanceof BaseFragment) pages.add(f);
        assertEquals(4, pages.size());
        FragmentTransaction detach = fm.beginTransaction();
        // Detaching removes the page views but keeps the fragments in the manager, which is the
        // state the events must handle.
        for (Fragment f : pages) detach.detach(f);
        detach.commitNow();

        // Each refresh event is posted while the views are gone, and the list of subscriber
        // failures must come back empty.
        assertEquals(new ArrayList<Throwable>(), TestSupport.subscriberFailures(() -> {
            for (Object event : new Object[]{new HomeCalendarRefreshEvent(), new LogRefreshEvent(),
                    new RemindAllEvent(), new CalendarRefreshEvent()}) {
                EventBus.getDefault().post(event);
            }
        }));

        Fragment calendar = null;
        for (Fragment f : pages) if (f instanceof CalendarFragment) calendar = f;
        // Reattaching the calendar and selecting its tab must rebuild the pager and the current
        // month's grid with their adapters.
        fm.beginTransaction().attach(calendar).commitNow();
        tabs.getTabAt(MainActivity.Tabs.CALENDAR.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ViewPager pager = calendar.getView().findViewById(R.id.viewpager);
        assertNotNull(pager.getAdapter());
        View month = ((MonthPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        assertNotNull(((GridView) month.findViewById(R.id.calendar)).getAdapter());
    }
}

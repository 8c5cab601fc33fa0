/*
 * Checks URL scheme handling through Scheme, the hidden switches that five quick taps unlock on
 * the login and about screens, the share callback activities and the looper watchdog installed at
 * app start. Each test starts from TestSupport.reset, which clears stored state and rearms the
 * static click guards. tap clicks a view back to back without running the main looper between
 * taps. The watchdog test reads state set while Robolectric created the application, so it builds
 * no activity.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.Scheme;
import com.veldatia.period.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;

/** Scheme links, the five-tap switches, the share callbacks and the watchdog. */
@RunWith(RobolectricTestRunner.class)
public class SchemeAndBlackTechTest {

    @Before
    public void setUp() throws Exception {
        // Without the rearmed guards, ButterKnife's debouncer or the last tap time kept by
        // ViewUtils could swallow taps.
        TestSupport.reset();
    }

    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    @Test
    public void schemeOpensStoreForAppraiseAndWarnsOnUnknownBusiness() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // handleUrl returns the business taken from the link and, for appraise, starts a store
        // intent.
        assertEquals("appraise", Scheme.handleUrl(activity, null, "moon://appraise"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store link names the app's own package id.
        assertEquals("market://details?id=com.veldatia.period", store.getDataString());

        // The path holds an encoded slash; the business is still read as vip, which this version
        // does not handle, so a toast is shown.
        assertEquals("vip", Scheme.handlePushUrl(activity, "moon://vip/a%2Fb"));
        assertEquals("为了更好的使用该功能，请升级到最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveQuickTapsOnEnvironmentLabelShowItAndClearData() {
        // A token and one stored record are seeded so that clearing them can be observed.
        PrefUtils.setToken("token");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(PeriodRecord.class, "r1");
        realm.commitTransaction();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.tv_environment);

        tap(label, 4);
        // Four taps are not enough: the token is still there.
        assertTrue(PrefUtils.hasToken());
        tap(label, 1);
        String text = activity.getString(R.string.login_environment, "PRO");
        assertEquals(text, label.getText().toString());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // The fifth tap both reveals the environment and clears the token and every stored period.
        assertTrue(!PrefUtils.hasToken() && PeriodUtils.getAllPeroid().isEmpty());
    }

    @Test
    public void fiveQuickTapsOnAboutToolbarShowChannel() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View toolbar = activity.findViewById(R.id.toolbar);
        tap(toolbar, 4);
        // No toast after four taps on the toolbar.
        assertNull(ShadowToast.getLatestToast());
        tap(toolbar, 1);
        assertEquals("official", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCallbacksAreRegisteredAndClose() throws Exception {
        for (Class<? extends Activity> type : new Class[]{WXEntryActivity.class, WBShareActivity.class}) {
            // Only create is run; each activity is expected to finish inside it.
            Activity activity = Robolectric.buildActivity(type).create().get();
            // throws when the manifest lacks the activity
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, type), 0);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void appStartInstallsWatchdogWithAppThreshold() {
        // Looper.setMessageLogging stores its printer in mLogging, so a non-null field means a
        // watchdog printer is attached to the main looper.
        assertNotNull(ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging"));
        // The expected log text is built from the app's own threshold, so a changed threshold
        // still matches.
        String threshold = "threshold " + new AppBlockCanaryContext().getConfigBlockThreshold() + " ms";
        assertTrue(ShadowLog.getLogsForTag("BlockCanary").stream().anyMatch(l -> l.msg.contains(threshold)));
    }
}

/*
 * Tests MainActivity's update check against the BackendServer that TestSupport.reset() returns:
 * setLatestVersion sets the /app_update answer, the activity is started, and the test waits for
 * the request in the server's log before idling the main looper for the reply. A dialog is
 * expected only when the server's version code exceeds the app's.
 */
package com.veldatia.period.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.veldatia.period.MainActivity;
import com.veldatia.period.TestSupport;
import com.veldatia.period.util.AppUtils;
import com.veldatia.period.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** MainActivity asks for an update on start; only a newer server version brings the dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {

    private static final String URL = "https://example.com/period.apk";
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
        PrefUtils.setToken("token");
        PrefUtils.setIsEvaluate(true);
    }

    @After
    public void tearDown() {
        // Version 0 makes has_update false for any non-negative version code, so no update is
        // offered after this test.
        mServer.setLatestVersion(0, null, null, null);
    }

    /** Starts the main screen and runs the main looper until the update answer has come back. */
    private MainActivity startAndAnswer() throws Exception {
        // The log keeps every request, so earlier update checks are counted first; the wait below
        // then needs one more.
        long asked = mServer.getRequestLog().stream().filter(r -> r.startsWith("GET /app_update")).count();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> mServer.getRequestLog().stream()
                .filter(r -> r.startsWith("GET /app_update")).count() > asked);
        // The server logs a request before it answers, so after the wait the reply may still be on
        // its way; about a second of idles lets the posted result reach the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void dialogOnlyWhenTheServerHasANewerVersion() throws Exception {
        int current = AppUtils.getVersionCode();
        // The same version code as the app gives has_update false and no dialog.
        mServer.setLatestVersion(current, AppUtils.getVersionName(), URL, null);
        startAndAnswer();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One code higher gives has_update true, and the dialog shows this description.
        mServer.setLatestVersion(current + 1, "9.9.9", URL, "修复了一些问题");
        MainActivity activity = startAndAnswer();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        // Confirming opens the download URL with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(URL, intent.getDataString());
    }
}

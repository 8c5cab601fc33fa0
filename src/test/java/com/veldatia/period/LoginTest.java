/*
 * Covers login from the landing screen and the account form against the backend returned by reset.
 * login() fills in the form, taps login, and waits for either outcome: a started screen on success
 * or a toast on refusal. An account with no server profile goes to EvaluateActivity, while one
 * with a profile goes to SyncActivity with its lengths copied locally. Blank input is refused
 * before any request is sent.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The landing screen, the account form and the signed login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Used to read profiles and the request log, to compare with local state.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
    }

    /** Types into the form, taps login and runs the looper until a screen opens or a toast shows. */
    private LoginAccountActivity login(String account, String password) throws Exception {
        // Each call builds a new activity, so a second login in one test starts from an empty
        // form.
        LoginAccountActivity activity = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        // Success opens a screen and refusal shows a toast, so waiting for either one covers both
        // paths.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void newAccountLogsInFromLandingAndGoesToEvaluation() throws Exception {
        LoginActivity landing = Robolectric.buildActivity(LoginActivity.class).setup().get();
        landing.findViewById(R.id.bt_login_account).performClick();
        // The landing button only opens the account form; the login itself happens in that form.
        assertEquals(LoginAccountActivity.class.getName(), TestSupport.nextStarted(landing));

        // Spaces around the account do not stop the login.
        LoginAccountActivity activity = login(" xiaoman@example.com ", "flower88");
        assertEquals(EvaluateActivity.class.getName(), TestSupport.nextStarted(activity));
        assertTrue(activity.isFinishing());
        // The token is stored but the evaluated flag stays off until the set-up steps post a
        // profile.
        assertTrue(PrefUtils.hasToken());
        assertFalse(PrefUtils.isEvaluate());
        Profile profile = PeriodUtils.getProfile();
        assertEquals("小满", profile.realmGet$username());
        // The local profile takes the server's username and provider 3 for this account.
        assertEquals(3, profile.realmGet$provider());
    }

    @Test
    public void accountWithServerProfileGoesToDownloadWithItsLengths() throws Exception {
        LoginAccountActivity activity = login("xiaoyu@example.com", "moon2024");
        assertEquals(SyncActivity.class.getName(), TestSupport.nextStarted(activity));
        // The expected lengths come from the server's profile, so the test holds for whatever
        // values that profile has.
        int cycle = mServer.getProfile("xiaoyu@example.com").get("cycle").getAsInt();
        int duration = mServer.getProfile("xiaoyu@example.com").get("duration").getAsInt();
        assertTrue(PrefUtils.isEvaluate());
        assertEquals(cycle, PrefUtils.getCycle());
        assertEquals(duration, PrefUtils.getDuration());
        assertEquals(cycle, PeriodUtils.getProfile().realmGet$cycle());
        assertEquals(duration, PeriodUtils.getProfile().realmGet$duration());
    }

    @Test
    public void blankFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // The log size is taken before the attempts; the same size at the end shows neither blank
        // case sent a request.
        int requests = mServer.getRequestLog().size();
        login("", "flower88");
        assertEquals(App.getInstance().getString(R.string.username_cannot_blank), ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next assertion reads the second refusal, not the first.
        ShadowToast.reset();
        // A password of spaces only counts as blank.
        login("xiaoman@example.com", "   ");
        assertEquals(App.getInstance().getString(R.string.password_cannot_blank), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, mServer.getRequestLog().size());
    }

    @Test
    public void refusedLoginShowsServerMessageAndKeepsNoToken() throws Exception {
        LoginAccountActivity activity = login("xiaoman@example.com", "wrong");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A refused login stores no token, keeps the form open and starts no screen.
        assertFalse(PrefUtils.hasToken());
        assertFalse(activity.isFinishing());
        assertNull(TestSupport.nextStarted(activity));
    }
}

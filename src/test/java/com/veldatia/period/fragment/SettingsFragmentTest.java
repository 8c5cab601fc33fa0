/*
 * Robolectric tests of MainActivity's fourth tab. setUp stores a token that the server from
 * TestSupport.reset() issued for LOGIN, writes to Realm two confirmed, flagged five-day periods 28
 * days apart (the later one started ten days ago) and a flagged Profile, then builds the activity
 * and selects the tab. Tests click rows and read texts, the popup window, alert dialogs and
 * started intents.
 */
package com.veldatia.period.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.AboutActivity;
import com.veldatia.period.LoginActivity;
import com.veldatia.period.MainActivity;
import com.veldatia.period.R;
import com.veldatia.period.RemindActivity;
import com.veldatia.period.TestSupport;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.body.Profile;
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
import org.robolectric.shadows.ShadowAlertDialog;

import io.realm.Realm;

import java.util.Date;

/** The settings tab inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Must match an account the server knows by login, email, cellphone or provider id; issueToken
     * throws IllegalArgumentException otherwise.
     */
    private static final String LOGIN = "xiaoyu@example.com";

    /**
     * Kept so the logout test can hand the exit intent back through newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Ten days before today; the expected predictions are counted from it.
     */
    private Date lastStart;

    @Before
    public void setUp() throws Exception {
        PrefUtils.setToken(TestSupport.reset().issueToken(LOGIN));
        PrefUtils.setIsEvaluate(true);
        lastStart = DateFormatUtils.getDay(DateFormatUtils.date2string(new Date()), -10);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PeriodRecord older = realm.createObject(PeriodRecord.class, "r0");
        older.setStart_on(DateFormatUtils.getDay(lastStart, -28));
        // Start -28 and end -24 relative to lastStart: five days inclusive.
        older.setEnd_on(DateFormatUtils.getDay(lastStart, -24));
        older.setConfirm(true);
        // With flag true on both records nothing waits for upload; the logout test clears it on
        // one to get a count of 1.
        older.setFlag(true);
        PeriodRecord last = realm.createObject(PeriodRecord.class, "r1");
        last.setStart_on(lastStart);
        last.setEnd_on(DateFormatUtils.getDay(lastStart, 4));
        last.setConfirm(true);
        last.setFlag(true);
        Profile profile = realm.createObject(Profile.class, "u1");
        profile.realmSet$username("小雨");
        // 3 is the provider number the server treats as a plain account login.
        profile.realmSet$provider(3);
        profile.realmSet$flag(true);
        realm.commitTransaction();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(3).select();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void cycleWheelRePredictsFromLastConfirmedPeriod() {
        click(R.id.rl_cycle_length);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelPicker) pop.getContentView().findViewById(R.id.wheelpicker)).selectItem(35 - 15);
        // Clicking the mask closes the popup and applies the chosen cycle.
        pop.getContentView().findViewById(R.id.mask).performClick();
        idle();

        assertEquals("35天", text(R.id.tv_cycle_length));
        assertEquals(3, PeriodUtils.getPredictPeroid().size());
        // The first prediction is 35 days after the last confirmed start.
        assertTrue(DateFormatUtils.isSameDay(DateFormatUtils.getDay(lastStart, 35),
                PeriodUtils.getPredictPeroid().first().getStart_on()));
        Profile profile = PeriodUtils.getProfile();
        assertEquals(35, profile.realmGet$cycle());
        // The changed profile has flag false, which counts it as pending upload.
        assertFalse(profile.realmGet$flag());
        // the last period took the new cycle: it and the profile wait for upload
        assertEquals(2, PeriodUtils.unUploadCount());
    }

    @Test
    public void logOutAsksToSyncPendingDataThenClearsAndReturnsToLogin() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clears the flag on one record, so one item waits for upload.
        PeriodUtils.getAllPeroid().last().setFlag(false);
        realm.commitTransaction();

        click(R.id.rl_login_out);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With a pending item the first dialog offers a sync, its text formatted with the count 1.
        assertEquals(main.getString(R.string.sync_sure, 1), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload ends off the main thread, so the test polls until nothing is pending.
        TestSupport.waitFor(() -> PeriodUtils.unUploadCount() == 0);
        // Confirming the sync keeps the token; the user is still logged in.
        assertTrue(PrefUtils.hasToken());

        click(R.id.rl_login_out);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is pending now, so the dialog asks to log out.
        assertEquals(main.getString(R.string.login_out), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PrefUtils.hasToken());
        // Logging out removes the token and every stored period.
        assertEquals(0, PeriodUtils.getAllPeroid().size());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra(MainActivity.EXTRA_ISEXIT, false));
        // MainActivity gets an intent carrying EXTRA_ISEXIT true; handing it back through
        // newIntent makes it start LoginActivity.
        controller.newIntent(exit);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main));
    }

    @Test
    public void rowsShowAccountAndOpenTheirScreens() {
        assertEquals("小雨", text(R.id.tv_account));
        // The about row shows the version name with a "v" in front.
        assertEquals("v1.0.0", text(R.id.tv_about));

        click(R.id.rl_remind);
        assertEquals(RemindActivity.class.getName(), TestSupport.nextStarted(main));
        // Opening reminders also turns the remind preference on.
        assertTrue(PrefUtils.isRemind());
        click(R.id.rl_review);
        // The review row opens the store's details page for this package.
        assertEquals("market://details?id=com.veldatia.period",
                shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.rl_bug);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        click(R.id.rl_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        // The about intent is fed into a new AboutActivity to check the version text it shows.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(activity.getString(R.string.about_version, "1.0.0"),
                ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}

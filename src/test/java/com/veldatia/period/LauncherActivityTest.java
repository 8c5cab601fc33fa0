/*
 * Builds LauncherActivity over preference and Realm state prepared by each test. It runs the main
 * looper for two seconds so the launcher's delayed routing fires, then returns the class name of
 * the next started activity. Without a token it routes to login; with a token, the evaluated flag
 * and a confirmed period record it routes to main.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private String routeAfterTwoSeconds() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Two seconds of looper time lets the delayed route run; before that, no activity has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return TestSupport.nextStarted(controller.get());
    }

    @Test
    public void withoutTokenOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterTwoSeconds());
    }

    @Test
    public void evaluatedUserWithRecordOpensMain() {
        PrefUtils.setToken("token");
        PrefUtils.setIsEvaluate(true);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The record is committed before the launcher is built, so its check finds a confirmed
        // period.
        PeriodRecord record = realm.createObject(PeriodRecord.class, "r1");
        record.setStart_on(new Date());
        record.setEnd_on(new Date());
        record.setConfirm(true);
        realm.commitTransaction();
        assertEquals(MainActivity.class.getName(), routeAfterTwoSeconds());
    }
}

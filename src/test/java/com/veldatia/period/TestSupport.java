package com.veldatia.period;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.veldatia.period.http.RetrofitClient;
import com.veldatia.period.model.Note;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.PrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import backend.BackendServer;
import io.realm.Realm;

/**
 * Shared by the tests: one stand-in server for the whole run, a clean app state per test, and a
 * wait that runs the main looper while Rx io threads do their work.
 */
public final class TestSupport {

    private static BackendServer sServer;

    private TestSupport() {
    }

    /** Starts the stand-in server once, points the app's hosts at it, and clears stored state. */
    public static BackendServer reset() throws Exception {
        if (sServer == null) {
            sServer = new BackendServer();
            System.setProperty(RetrofitClient.HOST_PROPERTY, sServer.start());
        }
        PrefUtils.clearAll();
        PeriodUtils.deleteAll();
        rearmClickGuards();
        return sServer;
    }

    /**
     * The click guards are static and outlive a test in the shared sandbox: ButterKnife's debouncer
     * stays off when its re-enable post was dropped with the last test's looper, and ViewUtils may
     * hold a tap time that this test's clock has not passed.
     */
    private static void rearmClickGuards() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        java.lang.reflect.Field last = com.veldatia.period.util.ViewUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Midnight of the day daysAgo days before today. */
    public static Date day(int daysAgo) {
        return DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getDay(new Date(), -daysAgo)));
    }

    /** Saves a confirmed period that started daysAgo days ago. */
    public static PeriodRecord period(int daysAgo, int cycle, int duration) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PeriodRecord r = realm.createObject(PeriodRecord.class, "r" + daysAgo);
        r.setStart_on(day(daysAgo));
        r.setEnd_on(DateFormatUtils.getDay(day(daysAgo), duration - 1));
        r.setCycle(cycle);
        r.setDuration(duration);
        r.setConfirm(true);
        realm.commitTransaction();
        return r;
    }

    /** Saves the note of the day daysAgo days ago. */
    public static void note(int daysAgo, String flow, String mood) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Note n = realm.createObject(Note.class, day(daysAgo).getTime());
        n.setRecord_on(day(daysAgo));
        n.setFlow(flow);
        n.setMood(mood);
        realm.commitTransaction();
    }

    /** What the bus's subscribers threw (the bus only logs it) while the action ran. */
    public static List<Throwable> subscriberFailures(Runnable action) {
        FailureWatcher watcher = new FailureWatcher();
        EventBus.getDefault().register(watcher);
        try {
            action.run();
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
        return watcher.failures;
    }

    /** Public, so that the bus may call it. */
    public static final class FailureWatcher {
        final List<Throwable> failures = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            failures.add(event.throwable);
        }
    }

    /** The class name of the next activity that the given one started, or null. */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}

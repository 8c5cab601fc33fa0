/*
 * Drives the reminder list and detail screens under Robolectric and checks the alarms they
 * schedule and the notifications those alarms end in. setUp stores one confirmed period that began
 * two days ago, predicts from it, creates reminders from the first prediction and schedules them
 * with RemindHelper.openRemind. It keeps the predicted start so that expected trigger times can be
 * built from it, and each test compares them with the live AlarmManager shadow. The tests toggle
 * and retime reminder 1 through the screens, or open every reminder and fire all the alarms to
 * read the posted notifications.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.Remind;
import com.veldatia.period.util.DateFormatUtils;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.util.RemindHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** The reminder screens, their alarms and the notification they end in. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    private Application app;
    /**
     * Shadow of the app's AlarmManager; each getScheduledAlarms call reads the schedule as it
     * stands at that moment.
     */
    private ShadowAlarmManager alarms;
    /**
     * Start of the first stored prediction; every expected trigger time is an offset from it, so
     * the assertions hold whatever today is.
     */
    private Date predictedStart;

    @Before
    public void setUp() throws Exception {
        // Must run first: it clears stored records and preferences, so periods left by an earlier
        // test cannot shift the prediction.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PeriodRecord last = realm.createObject(PeriodRecord.class, "r1");
        // The period begins two days before today and ends four days after its start.
        last.setStart_on(DateFormatUtils.getDay(DateFormatUtils.date2string(new Date()), -2));
        last.setEnd_on(DateFormatUtils.getDay(last.getStart_on(), 4));
        last.setConfirm(true);
        realm.commitTransaction();
        // Stores the predicted periods; the reminders below take their dates from the first of
        // them.
        PeriodUtils.predictPeriod(last);
        predictedStart = PeriodUtils.getPredictPeroid().first().getStart_on();
        // as MainActivity.initReminds does on first start
        PeriodUtils.createReminds(app, PeriodUtils.getPredictPeroid().first());
        // Schedules alarms for the open reminders; the tests expect reminder 1 at 09:00 two days
        // before the predicted start right after this.
        RemindHelper.openRemind(app);
    }

    /** Trigger time of the alarm scheduled for the reminder id, or -1 when none. */
    private long alarmAt(int id) {
        // Alarms are matched by the request code of their PendingIntent, which carries the
        // reminder id; the first match wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                return alarm.triggerAtTime;
            }
        }
        return -1;
    }

    /**
     * For example, at(-3, 20, 30) is 20:30 three days before the predicted start; only hour and
     * minute are set here.
     */
    private long at(int daysFromPredicted, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateFormatUtils.getDay(predictedStart, daysFromPredicted));
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal.getTimeInMillis();
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted, such as showing or dismissing a popup, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailSwitchDaysAndTimeRescheduleTheAlarm() {
        ActivityController<RemindActivity> list = Robolectric.buildActivity(RemindActivity.class).setup();
        TextView state = list.get().findViewById(R.id.tv_remind_period_start);
        // Reminder 1 was opened in setUp, so the list shows it as on.
        assertEquals(app.getString(R.string.remind_on), state.getText().toString());
        click(list.get().findViewById(R.id.rl_remind_period_start));
        // The detail screen is built from the intent the list started, so it receives the same
        // extras as in the app.
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<RemindDetailActivity> detail =
                Robolectric.buildActivity(RemindDetailActivity.class, open).setup();
        RemindDetailActivity screen = detail.get();
        assertEquals(at(-2, 9, 0), alarmAt(1));

        // The first tap on the switch cancels the alarm (-1) and the second schedules it again at
        // the same time.
        click(screen.findViewById(R.id.rl_remind_setting));
        assertEquals(-1, alarmAt(1));
        click(screen.findViewById(R.id.rl_remind_setting));
        assertEquals(at(-2, 9, 0), alarmAt(1));

        click(screen.findViewById(R.id.rl_remind_me));
        // The wheel choice only takes effect when the popup is closed by tapping its mask; index 3
        // gives the three-days-ahead label checked below.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelPicker) pop.findViewById(R.id.wheelpicker)).selectItem(3);
        click(pop.findViewById(R.id.mask));
        click(screen.findViewById(R.id.rl_remind_time));
        pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelPicker) pop.findViewById(R.id.wheelpicker_hour)).selectItem(20);
        ((WheelPicker) pop.findViewById(R.id.wheelpicker_minute)).selectItem(30);
        click(pop.findViewById(R.id.mask));
        assertEquals("提前3天", ((TextView) screen.findViewById(R.id.tv_remind_me)).getText().toString());
        assertEquals("20:30", ((TextView) screen.findViewById(R.id.tv_remind_time)).getText().toString());
        // Both choices move the alarm: three days before the predicted start at 20:30.
        assertEquals(at(-3, 20, 30), alarmAt(1));

        click(screen.findViewById(R.id.rl_remind_setting));
        detail.pause().stop().destroy();
        // The label read from the still-open list screen changes only once the detail screen has
        // been destroyed.
        assertEquals(app.getString(R.string.remind_off), state.getText().toString());
    }

    @Test
    public void detailWithoutARemindShowsThePickedTimeAndSavesNothing() {
        // The list screen is set up first so it is alive when the detail screen closes.
        Robolectric.buildActivity(RemindActivity.class).setup();
        // Built without an intent, the detail screen has no reminder to edit.
        ActivityController<RemindDetailActivity> detail = Robolectric.buildActivity(RemindDetailActivity.class).setup();
        RemindDetailActivity screen = detail.get();
        click(screen.findViewById(R.id.rl_remind_time));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelPicker) pop.findViewById(R.id.wheelpicker_hour)).selectItem(7);
        click(pop.findViewById(R.id.mask));
        // Minute stays at its first item, so only the hour changes the shown time.
        assertEquals("07:00", ((TextView) screen.findViewById(R.id.tv_remind_time)).getText().toString());
        // Alarm 1 is untouched, which shows the pick was not saved.
        assertEquals(at(-2, 9, 0), alarmAt(1));
        // closing it posts no remind, and the open list screen passes over that
        assertEquals(new ArrayList<Throwable>(), TestSupport.subscriberFailures(() -> detail.pause().stop().destroy()));
    }

    @Test
    public void firedAlarmsPostTheTextOfEachReminder() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Opens all reminders and sets the third one's day to 0 inside one transaction.
        for (Remind remind : PeriodUtils.getAllRemind()) {
            remind.realmSet$is_open(true);
        }
        PeriodUtils.getAllRemind().get(2).realmSet$day(0);
        realm.commitTransaction();
        // Reminder dates are recomputed from the prediction before they are scheduled again.
        PeriodUtils.updateRemindByPrePeriod(PeriodUtils.getPredictPeroid().first());
        RemindHelper.openRemind(app);
        // One alarm per open reminder.
        assertEquals(4, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Lets the posted work of the fired alarms run so the notifications exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] texts = {"姨妈预计2天后来访，记得备好卫生巾哦", "姨妈已经推迟2天了，来了记得记录一下哦",
                "今天进入易孕期，注意安排哦", "明天是排卵日，注意安排哦"};
        for (int id = 1; id <= 4; id++) {
            // The notification id equals the reminder id; texts are indexed from 0, hence id - 1.
            Notification n = shadowOf(nm).getNotification(id);
            assertEquals(app.getString(R.string.remind), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(texts[id - 1], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }
}

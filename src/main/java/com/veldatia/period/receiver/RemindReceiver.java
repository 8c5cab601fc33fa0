/*
 * Turns a reminder broadcast into a status-bar notification. onReceive unpacks the Remind stored
 * in the Intent under Constants.EXTRA_REMIND, builds the message from its id and day, and posts a
 * notification that opens MainActivity. The Remind id serves as both the PendingIntent request
 * code and the notification id. A new alarm of one kind therefore replaces that kind's earlier
 * notification, while different kinds show side by side.
 */
package com.veldatia.period.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.veldatia.period.MainActivity;
import com.veldatia.period.R;
import com.veldatia.period.model.Remind;
import com.veldatia.period.util.Constants;
import com.veldatia.period.util.LogUtils;

/**
 * 闹钟提醒
 */
public class RemindReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast and used only inside that call.
     */
    private Remind mRemind;

    @Override
    public void onReceive(Context context, Intent intent) {
        mRemind = intent.getParcelableExtra(Constants.EXTRA_REMIND);
        // Without the extra, no notification is shown.
        if (mRemind != null) {
            // The stored name stays as the message for any id outside the four kinds.
            String msg = mRemind.realmGet$name();
            LogUtils.d("收到提醒:" + mRemind.toString());
            // The start and fertility kinds pass day through getDaysLaterText: day 0 fills the
            // template with the today string, and day 3 fills it with remind_day_after formatted
            // with 3. The delay kind inserts the raw day number.
            if (mRemind.realmGet$id() == Remind.REMIND_PERIOD_START) {
                //姨妈提醒
                msg = String.format(context.getString(R.string.remind_period_start_notify), getDaysLaterText(context, mRemind
                        .realmGet$day()));
            } else if (mRemind.realmGet$id() == Remind.REMIND_PERIOD_DELAY) {
                //延迟提醒
                msg = String.format(context.getString(R.string.remind_period_delay_notify), mRemind.realmGet$day());
            } else if (mRemind.realmGet$id() == Remind.REMIND_FERTILITY_START) {
                //排卵期
                msg = String.format(context.getString(R.string.remind_fertility_start_notify), getDaysLaterText(context,
                        mRemind.realmGet$day()));
            } else if (mRemind.realmGet$id() == Remind.REMIND_OVULATION) {
                // Goes through getNearDayText, so only 0, 1 or 2 days produce a word.
                msg = String.format(context.getString(R.string.remind_ovulation_notify), getNearDayText(context, mRemind
                        .realmGet$day()));
            }

            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and clears the activities
            // above it, instead of stacking a new copy.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_CANCEL_CURRENT drops an older PendingIntent with the same request code, so the
            // new one replaces it.
            PendingIntent pi = PendingIntent.getActivity(context, mRemind.realmGet$id(), mainIntent, PendingIntent
                    .FLAG_CANCEL_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pi);
            // The vibration pattern alternates off and on: wait 300 ms, vibrate 100, wait 300,
            // vibrate 100. Auto-cancel removes the notification once it is tapped.
            Notification notification = builder
                    .setContentTitle(context.getString(R.string.remind))
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setColor(ContextCompat.getColor(context, R.color.color_period))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setVibrate(new long[]{300, 100, 300, 100})
                    .build();
            notificationManager.notify(mRemind.realmGet$id(), notification);
        }
    }

    /**
     * Zero gives the today string; any other value, negative included, is formatted into
     * remind_day_after.
     */
    private String getDaysLaterText(Context context, int day) {
        String msg;
        if (day == 0) {
            msg = context.getString(R.string.today);
        } else {
            msg = String.format(context.getString(R.string.remind_day_after), day);
        }
        return msg;
    }

    /**
     * Any day outside 0 to 2 returns an empty string, which leaves that part of the message blank.
     */
    private String getNearDayText(Context context, int day) {
        String msg = "";
        if (day == 0) {
            msg = context.getString(R.string.today);
        } else if (day == 1) {
            msg = context.getString(R.string.tomorrow);
        } else if (day == 2) {
            msg = context.getString(R.string.the_day_ofter_tomorrow);
        }
        return msg;
    }


}

/*
 * Schedules or cancels one alarm per reminder. start turns a Remind into a broadcast PendingIntent
 * aimed at RemindReceiver. It then sets an exact wake-up alarm when the reminder is open and its
 * time is still ahead, and cancels the alarm otherwise. openRemind runs start for every stored
 * reminder.
 */
package com.veldatia.period.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veldatia.period.model.Remind;
import com.veldatia.period.receiver.RemindReceiver;

import io.realm.RealmResults;

import java.util.Calendar;

public class RemindHelper {

    public static void start(Context context, Remind remind) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 任务通过RemindReceiver启动
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.putExtra(Constants.EXTRA_REMIND, remind);
        // The reminder id is the request code, and FLAG_UPDATE_CURRENT keeps one PendingIntent per
        // id. A later call for the same reminder therefore replaces or cancels the earlier alarm
        // and refreshes its extra.
        PendingIntent pending = PendingIntent.getBroadcast(context, remind.realmGet$id(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (remind.realmGet$is_open()) {

            // 开启意味着提醒我
            Calendar calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();
            // The trigger is the start_on day at the stored hour and minute, with seconds zeroed.
            // For example, 08:30 on today's date when it is now 09:00 counts as past, so the alarm
            // is cancelled instead of set.
            calSet.setTime(remind.realmGet$start_on());
            calSet.set(Calendar.HOUR_OF_DAY, remind.realmGet$hour());// 小时
            calSet.set(Calendar.MINUTE, remind.realmGet$minute());// 分钟
            calSet.set(Calendar.SECOND, 0);// 秒
            calSet.set(Calendar.MILLISECOND, 0);// 毫秒
            boolean isPast = calSet.getTime().before(calNow.getTime()); // 当前时间如果超过了提醒时间则取消

            if (isPast) {// 已过期日期直接取消提醒
                LogUtils.d("提醒日期已过：" + remind.toString());
                am.cancel(pending);
            } else {
                LogUtils.d("开启提醒：" + remind.toString());
                // From KitKat on, set() may be batched and delayed, so setExact is used to keep
                // the trigger on time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pending);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pending);
                }
            }
        } else {// 取消警报，以删除未来的计划任务
            am.cancel(pending);
            LogUtils.d("关闭提醒：" + remind.toString());
        }
    }

    public static void openRemind(Context context) {
        RealmResults<Remind> reminds = PeriodUtils.getAllRemind();
        // With no stored reminders nothing is scheduled or cancelled.
        if (!DataUtils.isEmpty(reminds)) {
            for (Remind remind : reminds) {
                start(context, remind);
            }
        }
    }
}

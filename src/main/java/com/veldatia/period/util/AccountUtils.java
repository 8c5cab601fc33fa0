/*
 * Logs out by clearing preferences, starting MainActivity's exit path, finishing the calling
 * activity, then deleting all period records.
 */
package com.veldatia.period.util;

import android.app.Activity;

import com.veldatia.period.MainActivity;

public class AccountUtils {
    public static void logout(Activity context) {
        PrefUtils.clearAll();
        MainActivity.startExit(context);
        context.finish();
        PeriodUtils.deleteAll();
    }
}

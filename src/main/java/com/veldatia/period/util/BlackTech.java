/*
 * Adds hidden tap gestures to a toolbar or a text view, where five quick taps either show the
 * channel name or switch the API environment label and wipe local data. Both listeners share the
 * static tap time and count, so taps on either view feed one streak.
 */
package com.veldatia.period.util;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.period.R;

public class BlackTech {

    /**
     * Time in milliseconds of the latest tap, shared by both listeners.
     */
    public static long sLastTapTime = 0;

    /**
     * Length of the current streak of taps, each within 500 ms of the one before.
     */
    public static int sTapCount = 0;

    public static final String API_ENV_QA = "QA";

    public static final String API_ENV_PRO = "PRO";

    public static void setApiEnvironment(String apiEnvironment) {
        PrefUtils.setApiEnvironment(API_ENV_PRO);
    }

    public static String getApiEnvironment() {
        return API_ENV_PRO;
    }

    /**
     * 是否为生产环境
     *
     * @return 返回 true 为 生产环境
     */
    public static Boolean isApiProduction() {
        return getApiEnvironment().equals(API_ENV_PRO);
    }

    public static void exit(Toolbar toolbar, final Activity activity) {
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap within 500 ms of the last one extends the streak, and a slower tap starts
                // a new streak at 1. Five taps 300 ms apart reach 5 on the fifth tap.
                if (System.currentTimeMillis() - sLastTapTime < 500) {
                    sTapCount++;
                } else {
                    sTapCount = 1;
                }
                sLastTapTime = System.currentTimeMillis();
                if (sTapCount >= 5) {
                    // Resetting to 0 means a sixth quick tap counts from 1 again instead of firing
                    // once more.
                    sTapCount = 0;
                    String channelName = AppUtils.getChannel();
                    ToastUtils.showShort(channelName);
                }
            }
        });
    }


    public static void exit(final TextView textView, final Activity activity) {
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - sLastTapTime < 500) {
                    sTapCount++;
                } else {
                    sTapCount = 1;
                }
                sLastTapTime = System.currentTimeMillis();
                if (sTapCount >= 5) {
                    sTapCount = 0;
                    if (TextUtils.equals(BlackTech.getApiEnvironment(), API_ENV_PRO)) {
                        BlackTech.setApiEnvironment(API_ENV_QA);
                    } else if (TextUtils.equals(BlackTech.getApiEnvironment(), API_ENV_QA)) {
                        BlackTech.setApiEnvironment(API_ENV_PRO);
                    }
                    String string = String.format(activity.getResources().getString(R.string.login_environment),
                            BlackTech.getApiEnvironment());
                    textView.setText(string);
                    ToastUtils.showShort(string);
                    // Preferences and period records are cleared after the switch, so nothing
                    // stored before it remains.
                    PrefUtils.clearAll();
                    PeriodUtils.deleteAll();
                }
            }
        });
    }

}

/*
 * Static helpers that read the installed package's version, keep a channel name in preferences,
 * and open the store page or an email draft. Version lookups go through getPackageInfo, which
 * returns null on failure; callers then fall back to an empty name or to code 0. scoreUs and
 * feedback each build an intent and hand it to start. start adds NEW_TASK for a non-activity
 * context and turns a missing handler into a toast.
 */
package com.veldatia.period.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.veldatia.period.App;
import com.veldatia.period.R;

public class AppUtils {

    /**
     * 偏好里没有存渠道名时用的渠道。
     */
    public static final String DEFAULT_CHANNEL = "official";

    private static PackageInfo getPackageInfo() {
        Context context = App.getInstance();
        try {
            // Flags 0 requests no extra data; versionName and versionCode are filled regardless.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 版本名，例如 1.0.0；取不到时为空字符串。
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号；取不到时为 0。
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 渠道名：先读偏好里存过的，没有就用 DEFAULT_CHANNEL 并存下来。
     */
    public static String getChannel() {
        String channel = PrefUtils.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
            // Storing the default means later calls read it straight from preferences.
            PrefUtils.setChannel(channel);
        }
        return channel;
    }

    /**
     * 打开应用市场里本应用的页面去评分。
     */
    public static void scoreUs(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        start(context, intent, R.string.no_app_market);
    }

    /**
     * 写邮件反馈，主题带上应用名和版本。
     */
    public static void feedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        // The subject is formatted with the app name and version; when the version can't be read,
        // an empty string takes its place.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject,
                context.getString(R.string.app_name), getVersionName()));
        start(context, intent, R.string.no_email_app);
    }

    /**
     * Starts the intent; when no app can take it, shows the given toast instead.
     */
    private static void start(Context context, Intent intent, int noAppRes) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity, such as the application, needs NEW_TASK to start
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(noAppRes);
        }
    }
}

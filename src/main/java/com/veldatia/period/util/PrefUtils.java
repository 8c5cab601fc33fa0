/*
 * Stores app settings in the default SharedPreferences through static getters and setters keyed by
 * the PREF_ constants. Every setter stages its value on one shared Editor and calls commit(),
 * which writes synchronously and returns whether the write succeeded. Every getter reads straight
 * from the same preferences and falls back to a fixed default when the key is absent. Both objects
 * are built when the class first loads, so App.getInstance() must already return a context by the
 * time any member is first touched.
 */
package com.veldatia.period.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.veldatia.period.App;

public class PrefUtils {

    public static final String PREFS_API_ENVIRONMENT = "prefs_api_environment";//请求环境



    public static final String PREF_TOKEN = "pref_token";
    public static final String PREF_USER = "pref_user";
    public static final String PREF_CYCLE = "pref_cycle";
    public static final String PREF_DURATION = "pref_duration";
    public static final String PREF_IS_EVALUATE = "pref_is_evaluate";
    public static final String PREF_VERSION_CODE = "pref_version_code";
    public static final String PREF_CHANNEL = "pref_channel";
    public static final String PREF_IS_REMIND = "pref_is_remind";
    public static final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    /**
     * One editor serves every setter, remove() and clearAll(), so anything staged on it is written
     * by whichever commit() runs next.
     */
    public static final SharedPreferences.Editor editor = sp.edit();

    public static String getChannel() {
        return sp.getString(PREF_CHANNEL, "");
    }

    public static boolean setChannel(String channel) {
        return editor.putString(PREF_CHANNEL, channel).commit();
    }


    public static int getVersionCode() {
        // -1 is what callers get before any version code has been committed.
        return sp.getInt(PREF_VERSION_CODE, -1);
    }

    public static boolean setVersionCode(int versionCode) {
        return editor.putInt(PREF_VERSION_CODE, versionCode).commit();
    }

    /**
     * 判断Preference是否存了Token
     */
    public static boolean hasToken() {
        // An absent token and a saved empty string both count as having no token.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 获取用户的Token
     */
    public static String getToken() {
        return sp.getString(PREF_TOKEN, "");
    }

    /**
     * 设置用户的Token
     */
    public static boolean setToken(String token) {
        return editor.putString(PREF_TOKEN, token).commit();
    }


    /**
     * 获取请求环境
     *
     * @return 默认为QA
     */
    public static String getApiEnvironment() {
        return sp.getString(PREFS_API_ENVIRONMENT, BlackTech.API_ENV_QA);
    }

    /**
     * 设置请求环境
     */
    public static boolean setApiEnvironment(String env) {
        return editor.putString(PREFS_API_ENVIRONMENT, env).commit();
    }


    public static boolean setCycle(int cycle) {
        return editor.putInt(PREF_CYCLE, cycle).commit();
    }

    public static boolean setDuration(int duration) {
        return editor.putInt(PREF_DURATION, duration).commit();
    }


    public static int getCycle() {
        // Defaults of 28 for the cycle and 5 for the duration apply until setCycle or setDuration
        // commits a value.
        return sp.getInt(PREF_CYCLE, 28);
    }

    public static int getDuration() {
        return sp.getInt(PREF_DURATION, 5);
    }


    public static boolean isEvaluate() {
        return sp.getBoolean(PREF_IS_EVALUATE, false);
    }

    public static boolean setIsEvaluate(boolean isEvaluate) {
        return editor.putBoolean(PREF_IS_EVALUATE, isEvaluate).commit();

    }

    public static boolean isRemind() {
        return sp.getBoolean(PREF_IS_REMIND, false);
    }

    public static boolean setIsRemind(boolean isRemind) {
        return editor.putBoolean(PREF_IS_REMIND, isRemind).commit();

    }


    /**
     * 移除一条SharedPreference数据
     *
     * @param key
     */
    public static void remove(String key) {
        editor.remove(key).commit();
    }

    /**
     * 清除所有SharedPreference数据
     */
    public static void clearAll() {
        // Removes the eight listed keys in a single commit. PREFS_API_ENVIRONMENT is not among
        // them, so getApiEnvironment still returns the saved choice after this call.
        editor.remove(PREF_TOKEN);
        editor.remove(PREF_USER);
        editor.remove(PREF_CYCLE);
        editor.remove(PREF_DURATION);
        editor.remove(PREF_IS_EVALUATE);
        editor.remove(PREF_VERSION_CODE);
        editor.remove(PREF_CHANNEL);
        editor.remove(PREF_IS_REMIND);
        editor.commit();
    }
}

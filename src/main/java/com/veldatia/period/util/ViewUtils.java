package com.veldatia.period.util;

import android.content.Context;
import android.os.SystemClock;

import com.veldatia.period.App;

public class ViewUtils {

    /**
     * Taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Time of the last accepted tap; -1 until the first.
     */
    private static long sLastClickTime = -1;

    /**
     * 防止快速连点：距上一次被接受的点击不足 500 毫秒时返回 true，这次点击应当忽略。
     * Uses the time since boot, which a change of the wall clock cannot move; a clock found behind
     * the last tap counts as a new tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - sLastClickTime;
        if (sLastClickTime >= 0 && delta >= 0 && delta < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * The id of the app drawable with this name (for example an emoji's image), or 0 if there is
     * none.
     */
    public static int getDrawableIdByName(String name) {
        if (name == null) {
            return 0;
        }
        Context context = App.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

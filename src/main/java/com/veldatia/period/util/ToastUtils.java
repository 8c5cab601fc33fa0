/*
 * Shows short or long toasts from either a string or a string resource id. The application
 * instance is always the context, so callers need no Context of their own.
 */
package com.veldatia.period.util;

import android.widget.Toast;

import com.veldatia.period.App;

public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int res) {
        Toast.makeText(App.getInstance(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int res) {
        Toast.makeText(App.getInstance(), res, Toast.LENGTH_LONG).show();
    }
}

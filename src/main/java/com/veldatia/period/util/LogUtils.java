/*
 * Logging entry points with empty bodies: every call, json variants included, returns without
 * using its arguments, and DEBUG is a compile-time false constant.
 */
package com.veldatia.period.util;

public class LogUtils {

    public static final boolean DEBUG = false;

    public static void e(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void w(final String msg) {
    }

    public static void i(final String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String msg) {
    }

    public static void json(String jsonStr) {
    }

    public static void json(String tag, String jsonStr) {
    }
}

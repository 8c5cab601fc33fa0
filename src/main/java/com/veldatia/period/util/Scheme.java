package com.veldatia.period.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

public class Scheme {

    public static final String DATE = "date";
    public static final String APPRAISE = "appraise";
    public static final String SCHEME = "moon://";

    public static String handleUrl(final Context context, WebView webView, String url) {
        String business = "";
        String[] params = getParams(webView, url);
        if (params != null && params.length >= 1) {
            business = params[0];
            LogUtils.e(business);
            String p1 = null;
            // A second part exists only when the url has a "/" after the scheme. Otherwise p1
            // stays null.
            if (params.length > 1) {
                p1 = UrlUtils.replaceAndDecode(params[1]);
                LogUtils.e(p1);
            }
            start(context, business, p1, false);
        }
        return business;
    }


    public static String handlePushUrl(final Context context, String url) {
        String business = "";
        String[] params = getPushParams(context, url);
        if (params != null && params.length >= 1) {
            business = params[0];
            LogUtils.e(business);
            String p1 = null;
            if (params.length > 1) {
                p1 = UrlUtils.replaceAndDecode(params[1]);
                LogUtils.e(p1);
            }
            // The isPush flag is passed on, but start() does not use it.
            start(context, business, p1, true);
        }
        return business;
    }


    private static void start(Context context, String business, String p1, boolean isPush) {
        if (DATE.equalsIgnoreCase(business)) {
        } else if (APPRAISE.equalsIgnoreCase(business)) {
            // Business names match without regard to case, so "APPRAISE" works too.
            AppUtils.scoreUs(context);
        } else {
            // Any unknown business name lands here.
            ToastUtils.showShort("为了更好的使用该功能，请升级到最新版本");
        }
    }

    public static String[] getPushParams(final Context context, String url) {
        String[] strings = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(SCHEME)) {
                strings = parseSchemeUrl(url);
            } else if (url.startsWith("http://")) {
            } else if (url.contains("https://")) {
                if (context != null) {
                }
            }
        }
        return strings;
    }


    public static String[] getParams(WebView webView, String url) {
        String[] strings = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(SCHEME)) {
                strings = parseSchemeUrl(url);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }

        return strings;
    }


    public static String[] parseSchemeUrl(String url) {
        String[] strings;
        String str = url.substring(SCHEME.length());

        if (str.contains("/")) {
            strings = new String[]{str.substring(0, str.indexOf("/")),
                    str.substring(str.indexOf("/") + 1, str.length())};
        } else {
            strings = new String[]{str};
        }

        return strings;
    }

}

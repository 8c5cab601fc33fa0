/*
 * URL-decodes a string as UTF-8 while keeping literal plus signs. Null or empty input, and any
 * string whose decoding throws, comes back unchanged.
 */
package com.veldatia.period.util;

import android.text.TextUtils;

import java.net.URLDecoder;

public class UrlUtils {

    /**
     * 先把 "+" 换成 "%2B" 再做 URL 解码，这样参数里的加号不会被解成空格。
     * 解码失败时原样返回。
     */
    public static String replaceAndDecode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return URLDecoder.decode(str.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
}

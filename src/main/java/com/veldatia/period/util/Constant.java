package com.veldatia.period.util;

public class Constant {

    /**
     * OK equals the HTTP 200 success status.
     */
    public static final int OK = 200;
    public static final int PROVIDER_WECHAT = 1;
    public static final int PROVIDER_WEIBO = 2;
    public static final int PROVIDER_BOOHEE = 3;
}

/*
 * Shared constants: numeric login provider codes, the success code 200, and string keys for
 * reminder and pre-period extras.
 */
package com.veldatia.period.util;

/**
 * TIPS: 常量类
 */
public class Constants {

    /**
     * 微信
     */
    public static final int PROVIDER_WECHAT = 1;
    /**
     * 微博
     */
    public static final int PROVIDER_WEIBO = 2;

    /**
     * 薄荷
     */
    public static final int PROVIDER_BOOHEE = 3;

    /**
     * 操作结果，请求成功
     */
    public static final int OK = 200;

    public static final String EXTRA_REMIND = "extra_remind";

    public static final String EXTRA_PRE_PERIOD = "extra_pre_period";

}

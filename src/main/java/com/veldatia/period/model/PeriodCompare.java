package com.veldatia.period.model;

import java.util.Date;

/**
 * 日记对比数据
 */
public class PeriodCompare {
    /**
     * These values match CalCard's PERIOD_TYPE_* constants, so change both classes together.
     */
    public static final int PERIOD_TYPE_OTHER = 0; // 其它
    public static final int PERIOD_TYPE_PERIOD = 1; // 月经期
    public static final int PERIOD_TYPE_PRE_PERIOD = 2; // 前经期
    public static final int PERIOD_TYPE_FERTILE = 3; // 易孕期

    public int periodType; //见上
    public Date date; // 日期
    public boolean isOvulation; // 排卵期
    public Note note; // 记录
}

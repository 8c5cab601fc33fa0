/*
 * Holds the state of one day cell in a period calendar: its phase, whether it starts or ends a
 * period, display flags, the linked period record and which edit the day allows.
 */
package com.veldatia.period.model;

/**
 * 日历的每一天实体类
 */
public class CalCard {
    /**
     * Same values as the phase constants in PeriodCompare.
     */
    public static final int PERIOD_TYPE_OTHER = 0; // 其它
    public static final int PERIOD_TYPE_PERIOD = 1; // 月经期
    public static final int PERIOD_TYPE_PRE_PERIOD = 2; // 前经期
    public static final int PERIOD_TYPE_FERTILE = 3; // 易孕期

    public static final int STATE_TYPE_OTHER = 0; // 无效 日期无效或者在下次月经期之后
    public static final int STATE_TYPE_START = 1; // 经期起始日
    public static final int STATE_TYPE_END = 2; // 经期结束日

    public static final int ACTION_TYPE_OTHER = 0; // 今天以后的日子，不可操作
    public static final int ACTION_TYPE_REMOVE = 1; // 经期开始日，删除这次经期
    public static final int ACTION_TYPE_REDUCE = 2; // 缩短月经期，可选择缩短到某天
    public static final int ACTION_TYPE_EXTEND = 3; // 延长月经期，可选择延长到某天
    public static final int ACTION_TYPE_ADD = 4; // 其它日子，从这一天开始新的一次经期
    public static final int ACTION_TYPE_ADD_FORWARD = 5; // 下次经期开始前 5 天内，开始日提前到这一天
    public static final int ACTION_TYPE_ADD_ERROR = 6; // 新经期与下次经期相隔不足 5 天，放不下，拒绝

    public int periodType; //见上
    public int stateType; //经期状态
    public boolean isCurrentMonth; //是否当前显示的月份 显示的时候如果不是当前月份 就使用提示色
    public boolean isToday; //是否今天 默认蓝色状态
    public boolean isFertile; // 是否易育期
    public boolean isInPeroid; // 是否在经期中

    public int date; // 20160101 原始数据
    public PeriodRecord periodRecord; // 经期记录
    /**
     * Starts at -1, which matches no ACTION_TYPE value, so an unset action stays distinct from
     * ACTION_TYPE_OTHER.
     */
    public int actionType = -1; // 操作状态

    public CalCard(int date) {
        this.date = date;
    }

    /**
     * Sets only the phase, the state and two display flags. isFertile, isInPeroid, periodRecord
     * and actionType are left unchanged.
     */
    public void setValue(int periodType, int stateType, boolean isToday, boolean isCurrentMonth) {
        this.periodType = periodType;
        this.stateType = stateType;
        this.isToday = isToday;
        this.isCurrentMonth = isCurrentMonth;
    }


}

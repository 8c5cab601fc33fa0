package com.veldatia.period.event;

/**
 * 刷新日历
 */
public class CalendarRefreshEvent {
}

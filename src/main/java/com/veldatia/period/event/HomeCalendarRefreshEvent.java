package com.veldatia.period.event;

/**
 * 刷新首页日历
 */
public class HomeCalendarRefreshEvent {

}

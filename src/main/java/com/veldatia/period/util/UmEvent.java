/*
 * Holds string constants that name pages and button events, grouped under page, note, home,
 * calendar and setting headings. Each value is the lowercase form of its own constant name, so a
 * new entry should keep that match. The values are plain strings with no behaviour attached here.
 */
package com.veldatia.period.util;

public class UmEvent {
    /**
     * *****************************************page*********
     * **********************************
     */


    public static final String NOTE_PAGE = "note_page";
    /**
     * Page names share the _page suffix, which keeps them apart from the button events below.
     */
    public static final String HOME_PAGE = "home_page";
    public static final String LOG_PAGE = "log_page";
    public static final String CALENDAR_PAGE = "calendar_page";
    public static final String SETTING_PAGE = "setting_page";
    /**
     * *******************************************note**********
     * *********************************
     */
    public static final String NOTE_SAVE_BUTTON = "note_save_button";
    public static final String NOTE_REMOVE_BUTTON = "note_remove_button";
    public static final String NOTE_ADD_BUTTON = "note_add_button";
    /**
     * *******************************************home**********
     * *********************************
     */
    public static final String HOME_SMALL_CALENDAR_BUTTON = "home_small_calendar_button";
    public static final String HOME_PERIOD_BUTTON = "home_period_button";
    public static final String HOME_PERIOD_BUTTON_ADD = "home_period_button_add";
    public static final String HOME_PERIOD_BUTTON_REDUCE = "home_period_button_reduce";
    public static final String HOME_PERIOD_BUTTON_FORWARD = "home_period_button_forward";
    /**
     * COMPARE_BUTTON sits in the home group but has no home_ prefix, unlike its neighbours.
     */
    public static final String COMPARE_BUTTON = "compare_button";

    /**
     * *******************************************calendar**********
     * *********************************
     */
    public static final String NEXT_MONTH_BUTTON = "next_month_button";
    /**
     * The calendar period actions mirror the home ones (add, forward, reduce) under a calendar_
     * prefix, with delete added.
     */
    public static final String PREVIOUS_MONTH_BUTTON = "previous_month_button";
    public static final String CALENDAR_PERIOD_BUTTON = "calendar_period_button";
    public static final String CALENDAR_PERIOD_BUTTON_ADD = "calendar_period_button_add";
    public static final String CALENDAR_PERIOD_BUTTON_FORWARD = "calendar_period_button_forward";
    public static final String CALENDAR_PERIOD_BUTTON_REDUCE = "calendar_period_button_reduce";
    public static final String CALENDAR_PERIOD_BUTTON_DELETE = "calendar_period_button_delete";
    /**
     * *******************************************setting**********
     * *********************************
     */
    public static final String SETTING_PERIOD_LENGTH = "setting_period_length";// 经期长度
    /**
     * Setting keys carry no _button suffix, unlike the other groups.
     */
    public static final String SETTING_CYCLE_LENGTH = "setting_cycle_length";// 经期周期
    public static final String SETTING_REMIND = "setting_remind";// 提醒

}

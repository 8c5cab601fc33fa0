/*
 * Formats, parses and does arithmetic on dates. Most methods use the shared yyyy-MM-dd format
 * DEFAULT_FORMAT and one shared CALENDAR, setting its time before each read, so each call that
 * uses CALENDAR overwrites the state left by the previous one. A Calendar returned by
 * string2Calendar changes whenever another such method runs. Day names and relative labels are
 * built in Chinese, and 0-based Calendar months are shifted to 1-based where shown.
 */
package com.veldatia.period.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
@SuppressWarnings("all")
public class DateFormatUtils {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM = "yyyy-MM";
    public static final String YYYYMM = "yyyyMM";
    public static final String YYYY = "yyyy";
    public static final String MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String MM_DD = "MM-dd";
    public static final String MM = "MM";
    public static final String DD = "dd";

    public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";

    public static final String M_D_CN = "M月d日";
    public static final String YYYY_M_CN = "yyyy年M月";
    public static final String YYYY_M_D_CN = "yyyy年M月d日";

    public static final String M_D_SLASH = "M/d";
    public static final String M_D = "M-d";

    /**
     * Default format used by the one-argument parse and format methods and by isToday, isYesterday
     * and isSameDay.
     */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat(YYYY_MM_DD,
            Locale.getDefault());

    /**
     * Shared calendar reused by most helpers here; its state lasts only until the next call that
     * sets it.
     */
    public static final Calendar CALENDAR = Calendar.getInstance();

    public static Date date2date(Date d, String format) {
        Date date = null;

        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so 14:30 on a day
        // becomes 00:00 of that day. A parse failure returns null.
        String str = DEFAULT_FORMAT.format(d);

        try {
            date = DEFAULT_FORMAT.parse(str);
        } catch (Exception ex) {
        }
        return date;
    }

    public static String date2string(Date d) {
        return DEFAULT_FORMAT.format(d);
    }

    /**
     * 日期格式化
     *
     * @param format YYYY_MM_DD
     * @return
     */
    public static String date2string(Date d, String format) {
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(d);
    }

    public static Date string2date(String d) {
        Date parsed = null;
        try {
            // Returns null when the text does not match yyyy-MM-dd.
            parsed = DEFAULT_FORMAT.parse(d);
        } catch (ParseException e) {
        }
        return parsed;
    }

    public static Date string2date(String d, String format) {
        Date parsed = null;
        try {
            DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
            parsed = df.parse(d);
        } catch (ParseException e) {
        }
        return parsed;
    }

    /**
     * 把String类型转换成日历型时间
     */
    public static Calendar string2Calendar(String date) {
        try {
            // If parsing fails, the calendar keeps whatever time the previous call left in it.
            CALENDAR.setTime(DEFAULT_FORMAT.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return CALENDAR;
    }

    public static String string2String(String date) {
        return date2string(string2date(date));
    }

    /**
     * 判断是否是今天
     *
     * @param day
     * @return
     */
    public static boolean isToday(String day) {
        // day must be in yyyy-MM-dd form, because it is compared as text with today's formatted
        // date.
        String today = date2string(new Date());
        if (today != null && today.equals(day)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是昨天
     *
     * @param day
     * @return
     */
    public static boolean isYesterday(String day) {
        // Today is formatted, parsed back to midnight and moved one day earlier before it is
        // compared as text.
        String yesterday = date2string(getDay(date2string(new Date()), -1));
        if (yesterday != null && yesterday.equals(day)) {
            return true;
        }
        return false;
    }

    public static Date getDay(String date, int day) {
        CALENDAR.setTime(string2date(date));
        // Calendar.add carries over into the month and year, so adding -1 to the first of a month
        // gives the last day of the month before.
        CALENDAR.add(Calendar.DAY_OF_MONTH, day);
        return CALENDAR.getTime();
    }

    public static Date getDay(Date date, int day) {
        CALENDAR.setTime(date);
        CALENDAR.add(Calendar.DAY_OF_MONTH, day);
        return CALENDAR.getTime();
    }

    public static Date getYear(String date, int year) {
        CALENDAR.setTime(string2date(date));
        CALENDAR.add(Calendar.YEAR, year);
        return CALENDAR.getTime();
    }

    public static Date getMonth(String date, int month) {
        CALENDAR.setTime(string2date(date));
        // Adding months clamps the day to the length of the target month, so one month after the
        // 31st of January is the last day of February.
        CALENDAR.add(Calendar.MONTH, month);
        return CALENDAR.getTime();
    }

    public static Date getMonth(Date date, int month) {
        CALENDAR.setTime(date);
        CALENDAR.add(Calendar.MONTH, month);
        return CALENDAR.getTime();
    }

    public static Date getWeek(String date, int week) {
        CALENDAR.setTime(string2date(date));
        // Adding WEEK_OF_MONTH moves the date by whole weeks of seven days each.
        CALENDAR.add(Calendar.WEEK_OF_MONTH, week);
        return CALENDAR.getTime();
    }

    /**
     * 获取星期几
     *
     * @param day
     * @return
     */
    public static String getWeekOfDate(String day) {
        String result = "";
        if (TextUtils.isEmpty(day)) {
            return result;
        }
        final String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        CALENDAR.setTime(string2date(day));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // into the array that starts with 周日.
        int w = CALENDAR.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        result = weekDays[w];
        return result;
    }

    public static boolean isSameDay(Date day1, Date day2) {
        // Only the yyyy-MM-dd text is compared, so two times on the same calendar day count as
        // equal.
        return TextUtils.equals(date2string(day1), date2string(day2));
    }

    /**
     * 日期格式化
     *
     * @param date
     * @return
     */
    public static String getDateString(Date date) {
        if (date == null)
            return "";
        CALENDAR.setTime(date);
        final String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int w = CALENDAR.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
        int month = CALENDAR.get(Calendar.MONTH);
        if (month < 0) {
            month = 0;
        }

        String value = "";
        if (isToday(date2string(date))) {
            // Calendar.MONTH is 0-based, hence month + 1, so a date in March prints as 3月 followed
            // by the day.
            value = String.format("%1$d月%2$d日 ,今天", month + 1, day);
        } else if (isYesterday(date2string(date))) {
            value = String.format("%1$d月%2$d日, 昨天", month + 1, day);
        } else {
            value = String.format("%1$d月%2$d日, " + weekDays[w], month + 1, day);
        }
        return value;
    }

    /**
     * 新增备注 日期格式化
     *
     * @param date
     * @return
     */
    public static String getAddNoteDateString(Date date) {
        if (date == null)
            return "";
        CALENDAR.setTime(date);
        int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
        int month = CALENDAR.get(Calendar.MONTH);
        if (month < 0) {
            month = 0;
        }

        String value = "";
        // Today and yesterday get a word instead of the month and day; other dates print as month
        // and day.
        if (isToday(date2string(date))) {
            value = "今天";
        } else if (isYesterday(date2string(date))) {
            value = "昨天";
        } else {
            value = String.format("%1$d月%2$d日", month + 1, day);
        }
        return value;
    }

    public static int getYear(Date date) {
        CALENDAR.setTime(date);
        return CALENDAR.get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        CALENDAR.setTime(date);
        // Returns the month as 1 to 12, unlike Calendar.MONTH, which runs from 0 to 11.
        return CALENDAR.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        CALENDAR.setTime(date);
        return CALENDAR.get(Calendar.DAY_OF_MONTH);
    }

    public static Date getDate(long time) {
        CALENDAR.setTimeInMillis(time);
        return CALENDAR.getTime();
    }

    public static Date getFirstDayOfMonth(Date date) {
        CALENDAR.setTime(date);
        // Only the day changes; the time of day from date is kept.
        CALENDAR.set(Calendar.DAY_OF_MONTH, 1);
        return CALENDAR.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        CALENDAR.setTime(date);
        // 获取某月最大天数
        int max = CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 设置日历中月份的最大天数
        CALENDAR.set(Calendar.DAY_OF_MONTH, max);
        return CALENDAR.getTime();
    }

    public static int getDayCount(Date date) {
        CALENDAR.setTime(date);
        // Returns the number of days in date's month, for example 29 for February in a leap year.
        return CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 计算给定日期到现在相差的天数
     *
     * @param date
     * @return
     */
    public static int between(Date date) {
        Date now = new Date();
        long diffMillis = now.getTime() - date.getTime();

        // Counts whole 24-hour spans, truncating toward zero: 47 hours in the past gives 1, 10
        // hours in the future gives 0 and 30 hours in the future gives -1. The factor 86,400,000
        // fits in an int.
        long days = diffMillis / (1000 * 3600 * 24);

        return (int) days;
    }

    public static String stringForTime(int timeMs) {
        // Zero, negative inputs and inputs of a full day or more all show 00:00.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // For 3,725,000 ms this gives 3725 s, which is 1 h, 2 min and 5 s, printed as 1:02:05. For
        // 65,000 ms there are no hours, so the result is 01:05.
        int hours = totalSeconds / 3600;

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Uses day-of-year and year, so the result counts calendar days and ignores the time of
        // day.
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)  // 不在同一年
        {
            int timeDistance = 0;
            // Adds the length of each whole year from year1 up to but not including year2, then
            // adds the day-of-year difference. From the last day of a leap year to the first day
            // of the next year: 366 + (1 - 366) = 1.
            for (int i = year1; i < year2; i++) {
                // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) // 闰年
                {
                    timeDistance += 366;
                } else // 不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2 - day1);
        } else  // 同年的，直接算出天数
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }

    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        CALENDAR.set(Calendar.YEAR, year);
        CALENDAR.set(Calendar.MONTH, month - 1);
        // Setting day 1 and rolling the date back by one wraps within the month to its last day
        // without changing the month, so month 2 of a leap year gives 29. The year, month and date
        // of CALENDAR stay changed afterwards.
        CALENDAR.set(Calendar.DATE, 1);
        CALENDAR.roll(Calendar.DATE, -1);
        return CALENDAR.get(Calendar.DATE);
    }

    /**
     * 获取日期段
     */
    public static List<Date> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
        List<Date> dates = new ArrayList<Date>();
        // beginDate is always the first entry, even when it lies after endDate.
        dates.add(beginDate);

        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(beginDate);
        while (true) {
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            // The comparison uses full milliseconds, so the time of day matters: from 10:00 on day
            // 1 to 09:00 on day 3, the list holds only day 1 and day 2.
            if (endDate.getTime() < calBegin.getTime().getTime()) {
                break;
            }
            dates.add(calBegin.getTime());
        }
        return dates;
    }

    /**
     * 计算日期间差月
     * @param fromDate
     * @param toDate
     * @return
     */
    public static int getMonthOffset(Date fromDate, Date toDate) {
        // Counts the years too, so December to the next January is 1.
        int toMonth = getYear(toDate) * 12 + getMonth(toDate);
        // Months here run from 1 to 12, so from March of one year to February of the next gives
        // (y+1)*12+2 - (y*12+3) = 11.
        return toMonth - (getYear(fromDate) * 12 + getMonth(fromDate));
    }
}

/*
 * Formats epoch-millisecond times as display strings, several of them with Chinese labels, and
 * compares or measures calendar days. Each method builds a new SimpleDateFormat or Calendar on
 * every call, using the device's default time zone and locale, so no formatter is shared between
 * threads. formatRelativeDay picks a style by how the time relates to the current day. daysBetween
 * counts calendar days and ignores the time of day.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
    public DateUtils() {
        super();
    }
    
    public static String formatChineseDate(final long date) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }
    
    public static String formatChineseMonthDay(final long date) {
        return new SimpleDateFormat("MM月dd日").format(date);
    }
    
    /**
     * Unlike formatChineseMonthDay, the day is not zero-padded, so the 5th prints as 5 rather than
     * 05.
     */
    public static String formatChineseMonthDayShort(final long date) {
        return new SimpleDateFormat("MM月d日").format(date);
    }
    
    /**
     * Uses the same 24-hour pattern as formatHourMinute.
     */
    public static String formatClockTime(final long date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
    
    public static String formatCompactDate(final long date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }
    
    /**
     * The day has no zero padding (d), while formatFullDateTime pads it (dd).
     */
    public static String formatDateHourMinute(final long date) {
        return new SimpleDateFormat("yyyy-MM-d HH:mm").format(date);
    }
    
    /**
     * Uses the same pattern as formatDateHourMinute.
     */
    public static String formatDateHourMinuteShort(final long date) {
        return new SimpleDateFormat("yyyy-MM-d HH:mm").format(date);
    }
    
    public static String formatDottedDate(final long date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }
    
    /**
     * Uses the same pattern as formatDottedDate.
     */
    public static String formatDottedDateFull(final long date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }
    
    public static String formatFullDateTime(final long date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
    
    public static String formatHourMinute(final long date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
    
    public static String formatIsoDate(final long date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
    
    public static String formatMonthDot(final long date) {
        return new SimpleDateFormat("MM.dd").format(date);
    }
    
    // Today and yesterday get a prefix with the time, this month gives MM.dd, anything else yyyyMMdd.
    public static String formatRelativeDay(final long date) {
        return formatRelativeDay(date, System.currentTimeMillis());
    }

    /** As formatRelativeDay(date), with nowMillis as the current time. */
    public static String formatRelativeDay(final long date, final long nowMillis) {
        final SimpleDateFormat formatMonthDay = new SimpleDateFormat("MM.dd");
        final SimpleDateFormat formatYmd = new SimpleDateFormat("yyyyMMdd");
        final SimpleDateFormat formatHm = new SimpleDateFormat("HH:mm");
        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        // MONTH counts from 0, hence the + 1.
        final int yearNow = now.get(Calendar.YEAR);
        final int monthNow = now.get(Calendar.MONTH) + 1;
        final int dayNow = now.get(Calendar.DAY_OF_MONTH);
        final Calendar other = Calendar.getInstance();
        other.setTimeInMillis(date);
        final int yearOther = other.get(Calendar.YEAR);
        final int monthOther = other.get(Calendar.MONTH) + 1;
        final int dayOther = other.get(Calendar.DAY_OF_MONTH);
        // Matching day, month and year means the same local calendar day as now, whatever the
        // hour. A future time on a later day falls through to the month or full-date branch.
        if (dayNow == dayOther && yearNow == yearOther && monthNow == monthOther) {
            return "今天" + formatHm.format(date);
        }
        // Yesterday is the calendar day before now, also across a month or year end.
        final Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);
        if (isSameDay(date, yesterday.getTimeInMillis())) {
            return "昨天" + formatHm.format(date);
        }
        // An earlier or later day in the current month gives MM.dd. Any other month or year gives
        // yyyyMMdd with no separators.
        if (yearNow == yearOther && monthNow == monthOther) {
            return formatMonthDay.format(date);
        }
        return formatYmd.format(date);
    }
    
    /**
     * Compares yyyy-MM-dd strings in the default time zone. Two times on the same local day match
     * even when hours apart, while 23:59 and 00:01 of the next day do not.
     */
    public static boolean isSameDay(final long date1, final long date2) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date1).equals(formatter.format(date2));
    }
    
    /**
     * Compares only the YEAR fields, so two times far apart within the same year still match.
     */
    public static boolean isSameYear(final long date1, final long date2) {
        final Calendar cal1 = Calendar.getInstance();
        final Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        cal2.setTimeInMillis(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }
    
    /**
     * Counts calendar days from smdate to bdate by day of year and ignores the time of day: 23:00
     * to 01:00 the next day gives 1. Example across a year end: day 365 of a common year to day 1
     * of the next gives 365 + (1 - 365) = 1.
     */
    public static int daysBetween(final long smdate, final long bdate) {
        final Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(smdate);
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(bdate);
        final int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        final int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        final int year1 = cal1.get(Calendar.YEAR);
        final int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            // A later smdate gives the same span, negative, as in the same-year case below.
            if (year1 > year2) return -daysBetween(bdate, smdate);
            int timeDistance = 0;
            for (int i = year1; i < year2; ++i) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                timeDistance += ((i % 4 == 0 && i % 100 != 0 || i % 400 == 0) ? 366 : 365);
            }
            return timeDistance + (day2 - day1);
        }
        final int dayDiff = day2 - day1;
        System.out.println("判断day2 - day1 : " + dayDiff);
        return dayDiff;
    }
    
    public static String shortWeekday(final long date) {
        final String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(date));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first array.
        final int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[index];
    }
    
    public static String weekdayName(final long time) {
        final String[] weekday = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekday[index];
    }
    
    public static String formatYearMonthDay(final long date) {
        // Like formatIsoDate, but the day has no zero padding.
        return new SimpleDateFormat("yyyy-MM-d").format(date);
    }
}

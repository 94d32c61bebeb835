/*
 * Converts a Gregorian date to lunar month, day and leap flag once, through ICU's ChineseCalendar,
 * and formats them as Chinese text.
 */
package unnamed;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期：toString() 给出“月+日”，如“一月初一”、“七月初七”（闰月前加“闰”）
 */
public class LunarCalendar {
    public static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    public static final String[] TENS = {"初", "十", "廿", "三"};

    public final int month;
    public final int day;
    public final boolean leap;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // ICU counts months from 0, so adding 1 gives 1 to 12, matching the month - 1 lookup in
        // toString.
        month = chinese.get(ChineseCalendar.MONTH) + 1;
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // For example, 21 gives TENS[2] + NUMBERS[0], 廿一; 10, 20 and 30 are handled above because
        // day % 10 - 1 would be -1 for them.
        return TENS[day / 10] + NUMBERS[day % 10 - 1];
    }

    @Override
    public String toString() {
        return (leap ? "闰" : "") + NUMBERS[month - 1] + "月" + dayName(day);
    }
}

/*
 * Static date helpers built on SimpleDateFormat and Calendar, mostly around "yyyy-MM-dd" strings.
 * parseDate turns such a string into a Date, and the field getters, the weekday name and the
 * next/previous-day methods all start from it. Calendar fields follow the default time zone. A
 * failed parse surfaces as null from parseDate, and the other methods pass that null on to a
 * formatter or Calendar.
 */
package com.dalvario.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * todo:日期转换
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
    static String monthPattern = "MM";
    static String yearPattern = "yyyy";
    static String yearMonthPattern = "yyyy-MM";
    static String monthDayPattern = "MM.dd";
    static String dateTimePattern = "yyyy-MM-dd hh:mm:ss";
    static String dayPattern = "dd";
    static Calendar calendar = Calendar.getInstance();

    /**
     * 返回当前月份；04
     *
     */
    public static String getCurrentMonth() {
        // A new formatter per call keeps threads from sharing one SimpleDateFormat, which carries
        // mutable state of its own.
        return new SimpleDateFormat(monthPattern).format(new Date());
    }

    /**
     * 返回当前年份
     *
     */
    public static String getCurrentYear() {
        return new SimpleDateFormat(yearPattern).format(new Date());
    }

    /**
     * 将字符串转化时间类型
     *
     * @param formatDate
     * @return
     */
    public static Date parseDate(String formatDate) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            // The formatter is lenient by default, so out-of-range fields roll over (month 13
            // becomes January of the next year), and any text after the date is ignored. A
            // ParseException is printed and null returned.
            d = mSimpleDateFormat.parse(formatDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return d;
    }

    /**
     * 返回指定时间字符串中的年份；
     *
     * @param formatDate
     * @return
     */
    public static String getYear(String formatDate) {
        Date date = parseDate(formatDate);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy");
        // An unparseable input leaves date null here, and formatting a null Date throws. The same
        // holds for getMonth, getDay, getYearMonth and getChineseMonthDay.
        return mSimpleDateFormat.format(date);
    }

    /**
     * 返回当前时间的中文字符串；17年09月09日 04时28分26秒
     *
     */
    public static String getCurrentChineseDateTime() {
        // HH is the 24-hour field and yy the two-digit year, with no spaces between parts, so
        // 16:28:26 prints as 16时28分26秒.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                "yy年MM月dd日HH时mm分ss秒");
        return mSimpleDateFormat.format(new Date());
    }

    /**
     * 返回今天的年月日；2017-09-09
     */
    public static String getTodayDate() {
        Date today = new Date();
        String todayString = "";
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            // If formatting throws, the empty string set above is returned.
            todayString = mSimpleDateFormat.format(today);
        } catch (Exception e) {
        }
        return todayString;
    }

    /**
     * 当前时间的秒数加上0~9的随机数
     *
     */
    public static String generateUniqueId() {
        // The digit rand (0 to 9) follows the seconds, so ids of different seconds never repeat:
        // 1000 s with 7 gives "10007".
        int rand = (int) (Math.random() * 10);
        return "" + System.currentTimeMillis() / 1000 + rand;
    }

    /**
     * 格式Date为yyyy-MM-dd型的字符串，如2017-09-09
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A null date throws here, unlike formatChineseDate, which returns an empty string.
        return mSimpleDateFormat.format(date);
    }

    /**
     * 返回指定时间字符串——2017-09-09中的月份；09
     *
     * @param formatDate
     * @return
     */
    public static String getMonth(String formatDate) {
        Date date = parseDate(formatDate);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(monthPattern);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 返回指定时间字符串——2017-09-09中的日；09
     *
     * @param formatDate
     * @return
     */
    public static String getDay(String formatDate) {
        Date date = parseDate(formatDate);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(dayPattern);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 格式Date为yyyy年MM月dd日形式的中文字符串，如2017年09月09日
     *
     * @param date
     * @return
     */
    public static String formatChineseDate(Date date) {
        SimpleDateFormat mSimpleDateFormat;
        if (date != null) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            return mSimpleDateFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * 返回指定时间字符串——2017-09-09中的年月；2017-09
     *
     * @param formatDate
     * @return
     */
    public static String getYearMonth(String formatDate)  {
        Date date = parseDate(formatDate);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
                yearMonthPattern);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 格式Date为MM月dd日形式的中文字符串，如09月09日
     *
     * @param date
     * @return
     */
    public static String formatChineseMonthDay(Date date) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM月dd日");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 返回指定时间字符串——2017-09-09中的月日已中文显示；09月09日
     *
     * @param formatDate
     * @return
     */
    public static String getChineseMonthDay(String formatDate) {
        Date date = parseDate(formatDate);
        return formatChineseMonthDay(date);
    }

    /**
     * 对传入的两个yyyy-MM-dd格式的时间进行比较；1，若date1大于date2则返回1；，，，2，若date1小于date2则返回-1；
     * ，3，若date1等于date2则返回0；
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int compareDates(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both strings go through the same lenient parse as parseDate. A parse failure or null
            // input is caught and returns 0, the same value as equal dates.
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取日期对应的星期数
     *
     * @param date
     * @return
     */
    public static int getWeekdayNumber(Date date) {
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 indexes this array, so
        // Sunday maps to 7 and Monday to 1, giving Monday-first numbering.
        int[] weekDays = {7, 1, 2, 3, 4, 5, 6}; // 注意越界
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (dayIndex < 0) {
                dayIndex = 0;
            }
            return weekDays[dayIndex];
        } else {
            // 为空返回1
            return 1;
        }

    }

    /**
     * 获取指定日期的星期名称
     *
     * @param date
     * @return
     */
    public static String getWeekdayName(String date) {
        // An unparseable string gives null, which getWeekdayNumber turns into 1, so the name is
        // 星期一 rather than an error.
        int number = getWeekdayNumber(parseDate(date));
        return toWeekdayName(number);
    }

    /**
     * 获取当前月的第一天的时间
     *
     * @return
     */
    public static String getFirstDayOfMonth() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Adding 0 months leaves the calendar on the current month; only the day is moved to 1.
        // The time of day is kept, though the format drops it.
        calendar.add(Calendar.MONTH, 0); // 此处减一代表上个月，减二代表上上个月，以此类推
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return mSimpleDateFormat.format(calendar
                .getTime());
    }

    /**
     * 获取当前月的最后一天的时间
     *
     * @return
     */
    public static String getLastDayOfMonth() {

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the length of the current month, 28 to 31, for example 29 for
        // February of a leap year.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        return mSimpleDateFormat.format(calendar.getTime());
    }

    /***
     * 判断日期是否为所在月的最后一天
     *
     * @param date
     * @return
     */
    public static boolean isLastDayOfMonth(String date) {
        String[] dateArray = date.split("-");
        boolean result = false;
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The string must split into three numeric parts, or Integer.valueOf or the array access
        // throws. The month is made 0-based for Calendar.
        calendar.set(Integer.valueOf(dateArray[0]),
                Integer.valueOf(dateArray[1]) - 1, Integer.valueOf(dateArray[2]));
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        String lastDayOfThisMonth = mSimpleDateFormat.format(calendar.getTime());
        // The check compares strings, so input must be zero-padded. A month written as 9 instead
        // of 09 never matches, even on its last day.
        if (date.equals(lastDayOfThisMonth)) {
            result = true;
        }
        return result;
    }

    /***
     * 获取指定时间的下一天
     *
     * @return
     */
    public static String getNextDay(String date) {
        Date day = parseDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // Calendar.add carries across month and year ends, so the last day of December moves to
        // January 1 of the next year.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return formatDate(c.getTime());
    }
    /***
     * 获取指定时间的上一天
     * @return
     */
    public static String getPreviousDay(String date) {
        Date day = parseDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return formatDate(c.getTime());
    }

    /**
     * @param start 开始时间
     * @param end   比较时间
     * @param type  返回类型0:返回秒值，1:返回分钟值，2:返回小时值，3:返回天数值，其它返回0
     * @return 返回对应的时间差
     */
    public static long getTimeDifference(Date start, Date end, int type) {
        if (start == null || end == null) {
            return 0;
        }
        try {
            // c is end minus start in milliseconds, negative when end is earlier.
            long c = end.getTime() - start.getTime();
            switch (type) {

                case 0:
                    // Each case uses integer division, truncating toward zero: 90,000 ms gives 1
                    // for minutes, and -90,000 ms gives -1.
                    c = c / 1000;
                    break;
                case 1:
                    c = c / 1000 / 60;
                    break;
                case 2:
                    c = c / 1000 / 60 / 60;
                    break;
                case 3:
                    // 24 * 60 * 60 * 1000 is 86,400,000, which is within int range, so this
                    // product does not overflow.
                    c = c / (24 * 60 * 60 * 1000);
                    break;
                default:
                    // Any type other than 0 to 3 yields 0, the same as a zero difference.
                    c = 0;
                    break;
            }
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 由星期数转化为星期名称
     *
     * @param weekday
     * @return
     */
    public static String toWeekdayName(int weekday) {
        String dayName = null;
        switch (weekday) {
            case 1:
                dayName = "星期一";
                break;
            case 2:
                dayName = "星期二";
                break;
            case 3:
                dayName = "星期三";
                break;
            case 4:
                dayName = "星期四";
                break;
            case 5:
                dayName = "星期五";
                break;
            case 6:
                dayName = "星期六";
                break;
            case 7:
                dayName = "星期日";
                break;
            // Numbers outside 1 to 7 leave dayName null.
            default:
                break;
        }
        return dayName;
    }

    /**
     * 节日表 "MMdd[\s*]title"
     */
    private static final String[] holidayList = {
            "0101*元旦",
            "0214 情人节",
            "0308 妇女节",
            "0312 植树节",
            "0315 消费者权益日",
            "0401 愚人节",
            "0501*劳动节",
            "0504 青年节",
            "0509 张三节",
            "0512 护士节",
            "0601 儿童节",
            "0701 建党节",
            "0801 建军节",
            "0808 父亲节",
            "0816 燕衔泥节",
            "0910 教师节",
            "0928 孔子诞辰",
            "1001*国庆节",
            "1006 老人节",
            "1024 联合国日",
            "1111 光棍节",
            "1225 圣诞节",
    };
    private static final Pattern holidayPattern = Pattern.compile("^(\\d{2})(\\d{2})([\\s\\*])(.+)$");

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set with the 0-based month so that today's day of month cannot roll the
        // calendar into the next month before getActualMaximum is read. Month 2 of a leap year
        // gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }
}

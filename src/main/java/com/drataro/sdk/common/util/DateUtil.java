package com.drataro.sdk.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Dates as the SDK stores them: yyyyMMdd for days, yyyyMMddHHmmss for moments, HHmmss for log times. */
public class DateUtil {
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** A date that does not parse is an IllegalArgumentException. */
    private static Date parse(String pattern, String value) {
        try {
            return format(pattern).parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getNowDateMo() {
        return format("yyyyMMdd").format(new Date());
    }

    public static String getNowDate() {
        return format("yyyyMMddHHmmss").format(new Date());
    }

    public static String getTomorrowDate(String date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse("yyyyMMdd", date));
        cal.add(Calendar.DATE, 1);
        return format("yyyyMMdd").format(cal.getTime());
    }

    /** Whole days from one yyyyMMdd date to another. */
    public static long diffOfDate(String from, String to) {
        long ms = parse("yyyyMMdd", to).getTime() - parse("yyyyMMdd", from).getTime();
        return Math.round(ms / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** Seconds from the time before to the time now (HHmmss) on the given day. */
    public static long diffOfTime(String before, String now, String date) {
        return (parse("yyyyMMddHHmmss", date + now).getTime() - parse("yyyyMMddHHmmss", date + before).getTime()) / 1000;
    }

    /** True when the first yyyyMMdd date is later than the second. */
    public static boolean isDateAfter(String first, String second) {
        return parse("yyyyMMdd", first).after(parse("yyyyMMdd", second));
    }

    public static String getMillisecondsToDate(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String getNotificationWhenTime() {
        return format("a h:mm").format(new Date());
    }
}

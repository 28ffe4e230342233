/*
 * Static helpers that turn server timestamps into display strings: format delegates to DateUtil,
 * and format1 joins two format2 dates.
 */
package com.zenvevex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the server's times, e.g. "2017-05-02T10:20:30.000+0800".
 */
public class DateFormatUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * 距现在多久, 如 "5分钟前", "昨天"
     */
    public static String format(String time) {
        return DateUtil.calculate(time);
    }

    /**
     * 时间段, 如 "2017-05-02 ~ 2017-05-09"
     */
    public static String format1(String startTime, String endTime) {
        return format2(startTime) + " ~ " + format2(endTime);
    }

    /**
     * 日期, 如 "2017-05-02"; 无法解析时为空
     */
    public static String format2(String time) {
        try {
            // Parsing honours the offset and formatting uses the device's time zone, so
            // "2017-05-02T01:20:30.000+0800" shows as "2017-05-01" on a device set to UTC. Only a
            // ParseException is caught.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}

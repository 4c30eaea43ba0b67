/*
 * Holds date-pattern constants and two helpers that format or compute times in the device's
 * default time zone.
 */
package com.a.q.aq.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AQTimeUtils {
    // 定义时间格式
    public static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SHORT_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String TIME_SHORT_FORMAT = "HH:mm";

    public static final String TIME_LONG_FORMAT = "yyyyMMdd HH:mm:ss";
    public static final String TIME_MONTH_DATE_FORMAT = "MM月dd日";
    public static final String TIME_DATA_TIME_FORMAT = "MM月dd日  HH:mm";
    public static final String MM_CPS_FORMAT = "yyyy/MM/dd HH:mm:ss";


    /**
     * Formats epoch milliseconds, e.g. 0 in a UTC zone gives "1970/01/01 00:00:00". A new
     * SimpleDateFormat per call means no formatter instance is shared between threads.
     */
    public static String getMmCpsTime(long times) {
        SimpleDateFormat sf = new SimpleDateFormat(MM_CPS_FORMAT);
        return sf.format(new Date(times));
    }

    /**
     * 获取当天0点的时间戳
     * @return
     */
    public static long getZeroTime(){
        // Clears the hour, minute, second and millisecond of the current local time, giving
        // today's local midnight in epoch milliseconds.
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    public static void main(String[] args) {
        getZeroTime();
    }
}

/*
 * Compares calendar days and reads clocks. The "current time" methods add the server offset that
 * OG173 reports in seconds to the device clock, so they follow server time (device time while
 * OG173 is not initialised).
 * getCurrentLocalTimeMillis gives the raw device clock.
 */
package com.u17173.overseas.go.util;

import com.u17173.overseas.go.OG173;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    public static int compareDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        int year1 = cal1.get(Calendar.YEAR);
        int month1 = cal1.get(Calendar.MONTH);
        int date1 = cal1.get(Calendar.DATE);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        int year2 = cal2.get(Calendar.YEAR);
        int month2 = cal2.get(Calendar.MONTH);
        int date2 = cal2.get(Calendar.DATE);

        // The date is packed as year*10000 + month*100 + day so that numeric order matches
        // calendar order. Months are 0-based, so for year Y, month index 2 and day 15 the value is
        // Y*10000 + 215, which still sorts correctly. Both times use the default time zone, so
        // "same day" is judged by local days.
        long time_ymd1 = year1*10000 + month1*100 + date1;
        long time_ymd2 = year2*10000 + month2*100 + date2;
        if (time_ymd1 > time_ymd2) {
            return 1;
        } else if (time_ymd1 == time_ymd2) {
            return 0;
        } else {
            return -1;
        }
    }

    public static String formatLeftTime(long leftTime) {
        // Left time in seconds.
        long leftTimeSecond = leftTime / 1000;

        // The input is first cut to whole seconds, and hours are not wrapped at 24: 90,061,000 ms
        // becomes 90,061 s, which gives "25:01:01".
        int hour = (int) (leftTimeSecond / 3600);
        int minute = (int) (leftTimeSecond % 3600 / 60);
        int second = (int) (leftTimeSecond % 3600 % 60);

        StringBuilder sb = new StringBuilder();

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);

        sb.append(":");

        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);

        sb.append(":");

        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);

        return sb.toString();
    }

    public static long getCurrentLocalTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        // The offset is in seconds, so it is multiplied by 1000L and the sum is done in long
        // arithmetic.
        return System.currentTimeMillis() + getServerTimeOffset() * 1000L;
    }

    public static long getCurrentTimeSecondValue() {
        // This is the same server-adjusted clock as getCurrentTimeMillis but in whole seconds, and
        // the milliseconds are dropped before the offset is added.
        return System.currentTimeMillis() / 1000 + getServerTimeOffset();
    }

    /**
     * OG173's offset in seconds, or 0 before OG173 is initialised (GameHub reads the clock earlier).
     */
    private static long getServerTimeOffset() {
        OG173 og173 = OG173.getInstance();
        return og173 == null ? 0 : og173.getServerTimeOffset();
    }

    public static String getTime() {
        long time = getCurrentTimeMillis();
        // Server-adjusted time is formatted in the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date(time));
    }

    public static String getTimeSecond() {
        return String.valueOf(getCurrentTimeSecondValue());
    }

}

/*
 * Names the device's time zone for the Time-Zone request header.
 */
package com.u17173.overseas.go.util;

import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * @return the default zone's ID, e.g. "Asia/Shanghai"
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}

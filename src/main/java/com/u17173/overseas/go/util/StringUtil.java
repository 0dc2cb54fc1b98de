/*
 * Null-safe emptiness checks for strings, shared by the SDK, the pages and GameHub.
 */
package com.u17173.overseas.go.util;

public class StringUtil {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}

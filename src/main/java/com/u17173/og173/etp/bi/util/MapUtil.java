/*
 * Converts between string maps and the flat comma-separated key=value text used to store and send
 * event parameters.
 */
package com.u17173.og173.etp.bi.util;

import android.text.TextUtils;

import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {
    
    /**
     * Returns UrlEncodeUtil's encoding, or the value unchanged if that throws.
     */
    public static String encodeValue(String value) {
        try {
            return UrlEncodeUtil.encode(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Undoes encodeValue, so text made by toString reads back as the values it was given.
     */
    public static String decodeValue(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * Null or empty text gives an empty map. Each comma piece splits at its first "=", so
     * "a=1,b=x=y" gives a→1 and b→x=y, and each value is decoded. Pieces without "=" are dropped,
     * and a repeated key keeps its last value.
     */
    public static Map<String, String> toMap(String mapString) {
        if (TextUtils.isEmpty(mapString)) {
            return new HashMap<>(0);
        }

        String[] pairs = mapString.split(",");
        Map<String, String> map = new HashMap<>(pairs.length);
        for (String entry : pairs) {
            int separatorIndex = entry.indexOf("=");
            if (separatorIndex != -1) {
                map.put(entry.substring(0, separatorIndex), decodeValue(entry.substring(separatorIndex + 1)));
            }
        }
        return map;
    }

    /**
     * Entries follow map iteration order, values encoded but keys not, with commas only between
     * entries; both null and empty maps give "".
     */
    public static String toString(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(encodeValue(entry.getValue()));
            i++;
            if (i < map.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}

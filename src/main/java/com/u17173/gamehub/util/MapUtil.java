/*
 * Converts between maps and comma-separated key=value strings, and URL-encodes values on output
 * through UrlEncodeUtil.
 */
package com.u17173.gamehub.util;

import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {
    /**
     * 转换value编码.
     *
     */
    public static String encodeValue(String value) {
        try {
            return UrlEncodeUtil.encode(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the encoding is not supported, the raw value is returned so that output is still
            // produced.
            return value;
        }
    }

    /**
     * 将字符串解析成为 Map.
     *
     * <pre>
     * 1. 空字符串将转为空 Map
     * 2. 字符串内容示例：a=1,b=2,c=3
     * </pre>
     *
     */
    public static Map<String, String> toMap(String str) {
        if (StringUtil.isEmpty(str)) {
            return new HashMap<>(0);
        }

        String[] pairs = str.split(",");
        int index = -1;
        Map<String, String> map = new HashMap<>(pairs.length);

        for (String pair : pairs) {
            // Only the first '=' splits a pair, so "a=1,b,c=x=y" gives a→1 and c→x=y. b has no '='
            // and is dropped, and a repeated key keeps its last value.
            index = pair.indexOf("=");

            if (index != -1) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }

        return map;
    }

    /**
     * 将 Map 转换为字符串.
     *
     * @see #toMap(String)
     */
    public static String toString(Map<String, String> map) {
        if (map == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int index = 0;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append(entry.getKey()).append("=").append(encodeValue(entry.getValue()));

            index++;

            // Counting entries keeps a trailing comma off the end: with two entries, the comma
            // follows only the first. Entries appear in the map's iteration order.
            if (index < map.size()) {
                builder.append(",");
            }
        }

        return builder.toString();
    }
}

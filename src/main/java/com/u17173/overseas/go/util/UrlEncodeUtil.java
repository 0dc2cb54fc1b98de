/*
 * URL-encodes text as UTF-8 (form encoding, so a space becomes "+").
 */
package com.u17173.overseas.go.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtil {

    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}

/*
 * Returns the host part of a URL string, or an empty string when the string is not a well-formed
 * URL.
 */
package com.u17173.overseas.go.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil {

    public static String getHost(String url) {
        String host = "";
        try {
            host = new URL(url).getHost();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }
}

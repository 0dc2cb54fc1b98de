/*
 * Builds a hyphen-joined language tag from the default locale, leaving out the script or country
 * part when it is empty.
 */
package com.u17173.gamehub.util;

import android.os.Build;

import com.u17173.overseas.go.util.StringUtil;

import java.util.Locale;

public class LanguageUtil {
    /**
     * 获取地区化语言 "zh-Hans-CN"
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();

        String script = "";
        // Locale.getScript exists only from API 21, so older devices never get a script part. For
        // example, zh with CN gives zh-CN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = locale.getScript();
        }

        if (StringUtil.isNotEmpty(script) && StringUtil.isNotEmpty(country)) {
            return lang + "-" + script + "-" + country;
        } else if (StringUtil.isNotEmpty(script)) {
            return lang + "-" + script;
        } else if (StringUtil.isNotEmpty(country)) {
            return lang + "-" + country;
        } else {
            return lang;
        }
    }
}

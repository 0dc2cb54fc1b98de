/*
 * Builds an Accept-Language style tag from the default locale: the language, then the script when
 * the platform supports it and it is non-empty, then the country, joined by hyphens.
 */
package com.u17173.overseas.go.util;

import android.os.Build;

import java.util.Locale;

public class LanguageUtil {
    /**
     * 使用国家编码标记系统语言（ISO standard）
     *
     * @return 国家编码
     */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script;

        // API 21 以上才支持取出script，否则返回空字符串
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = locale.getScript();
        } else {
            script = "";
        }

        // For example zh with Hant and TW gives "zh-Hant-TW", en with US and no script gives
        // "en-US", and a locale with neither gives just "en".
        if (StringUtil.isNotEmpty(script) && StringUtil.isNotEmpty(country)) {
            return language + "-" + script + "-" + country;
        } else if (StringUtil.isNotEmpty(script)) {
            return language + "-" + script;
        } else if (StringUtil.isNotEmpty(country)) {
            return language + "-" + country;
        } else {
            return language;
        }
    }
}

/*
 * Builds, once at init, the User-Agent string that the request interceptor signs and sends. The
 * value is the UA version, SDK info, app info, device ids and device info, each followed by two
 * bars. init must run before any request, as getInstance stays null until then.
 */
package com.u17173.overseas.go.data;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;

public class UserAgent {

    public static final String UA_VERSION = "ua02";//User-Agent 版本号
    public static final String SDK_VERSION = "0.5.3";//SDK 版本号
    /**
     * Set by init; each later init call replaces it.
     */
    public static UserAgent sUserAgent;
    public String mValue;

    public UserAgent(Application baseContext, String channel, DeviceIdInfo deviceIdInfo) {
        // Layout: ua02||an_0.5.3||<app>||<ids>||<device>||, so fields are split by "||" and the
        // value always ends with it.
        mValue = UA_VERSION
                + "||" + getSdkInfo()
                + "||" + getAppInfo(baseContext, channel)
                + "||" + getDevicesId(baseContext, deviceIdInfo)
                + "||" + getDeviceInfo(baseContext)
                + "||";
    }

    private String getAppInfo(Application baseContext, String channel) {
        // Joins package name, channel, version name and pack timestamp with underscores; package
        // p, channel c, version 1.0 and stamp 7 give p_c_1.0_7.
        StringBuilder APP_INFO = new StringBuilder(getPackageName(baseContext));
        APP_INFO.append("_");
        //渠道
        APP_INFO.append(channel)
                .append("_");
        //版本名称
        APP_INFO.append(getVersionName(baseContext, "unknown"))
                .append("_");
        //打包时间戳
        APP_INFO.append(OG173.getInstance().getInitConfig().getPackTimestamp());
        return APP_INFO.toString();
    }

    public static UserAgent getInstance() {
        return sUserAgent;
    }

    public static void init(Application baseContext, String channel, DeviceIdInfo deviceIdInfo) {
        sUserAgent = new UserAgent(baseContext, channel, deviceIdInfo);
    }

    private String getDeviceInfo(Context context) {
        //操作系统
        String osVersion = "encode-error";
        // The OS part is android-OS- followed by the release string, for example android-OS-13
        // before encoding.
        String deviceOS = "android-OS-" + Build.VERSION.RELEASE;
        //机型品牌
        String deviceModel = "encode-error";
        String deviceBrand = Build.MANUFACTURER;
        String deviceFullModel = "encode-error";

        // Each part is URL-encoded separately; a part whose encoding throws stays as encode-error,
        // and the parts are joined with semicolons.
        try {
            osVersion = UrlEncodeUtil.encode(deviceOS);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            deviceModel = UrlEncodeUtil.encode(deviceBrand);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            deviceFullModel = UrlEncodeUtil.encode(Build.MODEL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return osVersion + ";" + deviceModel + ";" + deviceFullModel;
    }

    private String getDevicesId(Application baseContext, DeviceIdInfo deviceIdInfo) {
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(baseContext.getApplicationContext());
        // Ids are written as key=value pairs split by commas, with the AppsFlyer UID labelled
        // tkio.
        return "did=" + deviceIdInfo.did +
                ",anid=" + deviceIdInfo.anid +
                ",adid=" + deviceIdInfo.adid +
                ",gaid=" + deviceIdInfo.gaid +
                ",tkio=" + appsFlyerId;
    }

    private String getSdkInfo() {
        return "an_" + SDK_VERSION;
    }

    /**
     * 获取App版本号
     */
    private String getVersionName(Context baseContext, String defaultValue) {
        // Returns defaultValue, passed in as unknown, when the package is not found.
        String version = defaultValue;
        PackageInfo packageInfo;
        try {
            packageInfo = baseContext.getPackageManager().getPackageInfo(baseContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 包名
     */
    private String getPackageName(Context baseContext) {
        return baseContext.getPackageName();
    }

    public String getValue() {
        return mValue;
    }
}

/*
 * The distribution channel of this build, read once at init from the manifest meta-data
 * "og173_channel". It goes into the User-Agent; an app without the entry gets "".
 */
package com.u17173.overseas.go.channel;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道信息。
 */
public class Channel {

    public static final String META_DATA_KEY = "og173_channel";

    /**
     * Null until init runs.
     */
    public static Channel sChannel;

    public String mName;

    public Channel(String name) {
        mName = name;
    }

    public static void init(Application application) {
        String name = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                name = info.metaData.getString(META_DATA_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sChannel = new Channel(name != null ? name : "");
    }

    public static Channel getInstance() {
        return sChannel;
    }

    public String getName() {
        return mName;
    }
}

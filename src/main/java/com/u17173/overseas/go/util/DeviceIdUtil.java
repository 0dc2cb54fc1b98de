/*
 * Returns a stable quick-login ID: a value already stored in SpConfig under KEY wins; otherwise
 * the Android ID is used, or, if that is empty, a random UUID with its dashes removed (32 hex
 * characters). A new value is saved before returning, so later calls return the same ID.
 */
package com.u17173.overseas.go.util;

import android.content.Context;

import com.u17173.android.overseas.did.util.AndroidIdUtil;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.config.SpConfig;

import java.util.UUID;

/**
 * 设备ID工具类
 */
public class DeviceIdUtil {
    /**
     * SpConfig key under which the quick-login ID is stored.
     */
    public static String KEY = "quick-login-id";

    /**
     * 获取一键登录的id
     *
     * @return id
     */
    public static String getQuickLoginId(Context context) {
        SpConfig spConfig = OG173.getInstance().getSpConfig();
        String id = spConfig.readString(KEY, null);
        if (StringUtil.isNotEmpty(id)) {
            return id;
        }

        id = AndroidIdUtil.getAndroidId(context);
        if (!StringUtil.isNotEmpty(id)) {
            id = UUID.randomUUID().toString();
            id = id.replace("-", "");
        }

        spConfig.saveString(KEY, id);
        return id;
    }
}

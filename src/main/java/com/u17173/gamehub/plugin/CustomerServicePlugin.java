/*
 * A plug-in that opens customer service for a role.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;

import com.u17173.gamehub.model.Role;

import java.util.Map;

/**
 * 客服插件.
 */
public interface CustomerServicePlugin extends Plugin {

    /**
     * @param extras 附加信息，可为 null
     */
    void startCustomerService(Activity activity, Role role, int vipLevel, Map<String, String> extras);
}

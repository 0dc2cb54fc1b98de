/*
 * Holds a passport user parsed from JSON, with uid, username and is_delete mapped onto id, name
 * and isCancel, plus the linked social accounts. Helper methods derive user state from these
 * fields.
 */
package com.u17173.passport.model;

import android.text.TextUtils;

import com.u17173.json.JsonProperty;

/**
 * 功能：用户信息。
 */

public class User {

    public Social social = new Social();

    public static class Social {
        public boolean qq;
        public boolean wechat;
        public boolean google;
        public boolean facebook;
        public boolean weibo;
    }

    @JsonProperty("uid")
    public String id;
    public String email;
    public String mobile;
    @JsonProperty("username")
    public String name;
    public String token;
    public String type;
    @JsonProperty("is_delete")
    public boolean isCancel;
    public long cacheTime;

    public boolean isBindMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * The comparison is case-sensitive, so only the exact string quick counts.
     */
    public boolean isQuickLoginUser() {
        return "quick".equals(type);
    }

    /**
     * A user is valid only when both id and token are non-null and non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(token);
    }
}

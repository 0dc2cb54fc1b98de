/*
 * Names the login stage where a failure occurred: verify, passport user info, third-party auth or
 * passport login.
 */
package com.u17173.overseas.go.event;

public interface LoginFailNode {

    /**
     * 验证
     */
    String VERIFY = "sailor_verify";

    /**
     * 用户信息
     */
    String PASSPORT_USER_INFO = "passport_user_info";

    /**
     * 第三方授权
     */
    String THIRD_AUTH = "third_auth";
    /**
     * 通行证登录
     */
    String PASSPORT_LOGIN = "passport_login";
}

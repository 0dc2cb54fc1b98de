/*
 * Holds the relative request paths of the passport HTTP endpoints as string constants, all under a
 * /v1 prefix, which PassportServiceImpl hands to Request.Builder.path when it builds each call.
 * The prefix of each constant name (POST_, PUT_, DELETE_ or GET_) matches the HTTP method
 * PassportServiceImpl sets for that path. The constants hold only paths, with no host or scheme.
 */
package com.u17173.passport;

/**
 * Fields of an interface are implicitly public static final, so any class can read them without
 * implementing it. PUT_REFRESH_TOKEN is also the value isTokenRefreshPath compares against, so
 * changing it changes both the refresh request and that check.
 */
public interface PassportApiPath {

    /**
     * 快速登录
     */
    String POST_QUICK_LOGIN = "/v1/quick/login";

    /**
     * 用户名注册
     */
    String POST_ACCOUNT_REGISTER = "/v1/account/register";

    /**
     * 用户名登录
     */
    String POST_ACCOUNT_LOGIN = "/v1/account/login";

    /**
     * 邮箱注册
     */
    String POST_EMAIL_REGISTER = "/v1/email/register";

    /**
     * 邮箱登录
     */
    String POST_EMAIL_LOGIN = "/v1/email/login";

    /**
     * 绑定邮箱
     */
    String POST_BIND_EMAIL = "/v1/email/bind";

    /**
     * 微信登录
     */
    String POST_WECHAT_LOGIN = "/v1/social/wechat/login";

    /**
     * QQ登录
     */
    String POST_QQ_LOGIN = "/v1/social/qq/login";

    /**
     * Google登录
     */
    String POST_GOOGLE_LOGIN = "/v1/social/google/login";

    /**
     * 绑定Google
     */
    String POST_BIND_GOOGLE = "/v1/social/google/bind";

    /**
     * Facebook登录
     */
    String POST_FACEBOOK_LOGIN = "/v1/social/facebook/login";

    /**
     * 绑定Facebook
     */
    String POST_BIND_FACEBOOK = "/v1/social/facebook/bind";

    /**
     * 微博登录
     */
    String POST_WEIBO_LOGIN = "/v1/social/weibo/login";

    /**
     * 刷新 access_token
     */
    String PUT_REFRESH_TOKEN = "/v1/auth/refresh";

    /**
     * 登出
     */
    String DELETE_LOGOUT = "/v1/auth/logout";

    /**
     * 发送邮箱验证码
     */
    String POST_EMAIL_CAPTCHA = "/v1/captcha/email";

    /**
     * 发送短信验证码
     */
    String POST_SMS_CAPTCHA = "/v1/captcha/sms";

    /**
     * 初始化极验验证码
     */
    String GET_GEETEST_INIT = "/v1/captcha/geetest";

    /**
     * 修改密码
     */
    String POST_MODIFY_PASSWORD = "/v1/user/changePassword";

    /**
     * 恢复帐号
     */
    String POST_RESTORE_ACCOUNT = "/v1/user/recover";

    /**
     * 重置密码
     */
    String POST_RESET_PASSWORD = "/v1/user/findPassword";

    /**
     * 用验证码修改密码
     */
    String POST_MODIFY_PASSWORD_BY_CAPTCHA = "/v1/user/resetPassword";

    /**
     * 获取用户信息
     */
    String GET_USER = "/v1/user/info";
}

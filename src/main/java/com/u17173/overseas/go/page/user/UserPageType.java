/*
 * Integer identifiers for the user pages, passed to UserPageDialog.newInstance and start and used
 * as the keys of its page map.
 */
package com.u17173.overseas.go.page.user;

/**
 * Values must stay unique, because each one selects a single page class and a single view stub.
 */
public interface UserPageType {
    /**
     * 登录
     */
    int LOGIN = 1;
    /**
     * 注册
     */
    int REGISTER = 2;
    /**
     * 忘记密码的验证码页
     */
    int FORGET_PASSWORD_CAPTCHA = 3;
    /**
     * 忘记密码
     */
    int FORGET_PASSWORD = 4;
    /**
     *  账号管理
     */
    int ACCOUNT_MANAGE = 5;
    /**
     * 绑定邮箱
     */
    int BIND_EMAIL = 6;
    /**
     * 修改密码
     */
    int MODIFY_PASSWORD = 7;
    /**
     * 绑定邮箱提示
     */
    int BIND_EMAIL_HINT = 8;
    /**
     * 移除账号提示
     */
    int REMOVE_ACCOUNT_HINT = 9;
    /**
     * 用户协议
     */
    int USER_AGREEMENT = 10;
    /**
     * 简洁登录界面
     */
    int SIMPLE_LOGIN = 11;
}

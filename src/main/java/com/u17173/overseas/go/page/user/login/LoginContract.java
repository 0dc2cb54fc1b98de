/*
 * Declares the login view and presenter pair. The view adds nothing to BaseView, and the presenter
 * offers entry points for Facebook, Google, email-and-password and guest login.
 */
package com.u17173.overseas.go.page.user.login;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

public interface LoginContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

        /**
         * Facebook 登录
         */
        void facebookLogin();

        /**
         * Google 登录
         */
        void googleLogin();

        /**
         * Overseas 帐号登录
         *
         * @param email    邮箱
         * @param password 密码
         */
        void accountLogin(String email, String password);

        /**
         * 游客登录
         */
        void quickLogin();

    }

}

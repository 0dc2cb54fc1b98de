/*
 * Declares the account page's view and presenter pair. The view redraws itself from a user, and
 * the presenter offers the account page's actions: binds, password change, refresh and switch.
 */
package com.u17173.overseas.go.page.user.account;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;
import com.u17173.passport.model.User;

public interface AccountManageContract {

    interface View extends BaseView {

        /**
         * 根据用户信息刷新页面
         */
        void setViewByUser(User user);
    }

    interface Presenter extends BasePresenter {

        /**
         * 绑定邮箱
         */
        void bindEmail();

        /**
         * 绑定 Facebook
         */
        void bindFacebook();

        /**
         * 绑定 Google
         */
        void bindGoogle();

        /**
         * 修改密码
         */
        void modifyPassword();

        /**
         * 刷新用户信息
         */
        void refreshUser();

        /**
         * 切换账号
         */
        void switchAccount();
    }
}

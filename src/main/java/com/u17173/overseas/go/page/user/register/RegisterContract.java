/*
 * Declares the register view and presenter pair. The view adds nothing to BaseView, and the
 * presenter registers an email account.
 */
package com.u17173.overseas.go.page.user.register;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

public interface RegisterContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

        /**
         * 邮箱注册
         *
         * @param email    邮箱
         * @param password 密码
         */
        void register(String email, String password);
    }
}

/*
 * Declares the bind-email view and presenter pair. The view adds nothing to BaseView, and the
 * presenter binds an email and password to the signed-in account.
 */
package com.u17173.overseas.go.page.user.account.email;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

public interface BindEmailContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {

        /**
         * 绑定邮箱
         *
         * @param email    邮箱
         * @param password 密码
         */
        void bindEmail(String email, String password);
    }
}

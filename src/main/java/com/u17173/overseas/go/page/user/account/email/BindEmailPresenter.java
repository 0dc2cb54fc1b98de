/*
 * Binds an email and password to the current account through PassportService. It then passes the
 * returned login data to BindUtil, stores the email as the login account, and refreshes the user
 * through UserManager. When that refresh succeeds it hides the loading indicator and goes back
 * with a refresh_user flag; when it fails it hides the indicator and reports the failure. The
 * previous page reads that flag and redraws from the refreshed user.
 */
package com.u17173.overseas.go.page.user.account.email;

import android.os.Bundle;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.BindUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class BindEmailPresenter implements BindEmailContract.Presenter {

    public PassportService mPassportService;
    public BindEmailContract.View mView;

    public BindEmailPresenter(BindEmailContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void bindEmail(final String email, String password) {
        mView.showLoading(ResUtil.getString("og173_user_loading_bind"));
        mPassportService.bindEmail(email, password, new ResponseCallback<PassportResult<Login>>() {
            @Override
            public void onFail(Throwable e) {
                // On failure, loading is hidden and the error is handed to the exception handler
                // together with the view.
                mView.hideLoading();

                // 处理错误
                DataServiceExceptionHandler.handle(e, mView);
            }

            // Loading stays visible through the bind and the following refresh; it is hidden once
            // the refresh answers.
            @Override
            public void onSuccess(Response<PassportResult<Login>> response) {
                // 绑定成功
                BindUtil.onBindSuccess(response.getModel().data);

                // 保存邮箱账号
                UserManager.getInstance().saveLoginAccount(email);

                // 刷新用户信息
                UserManager.getInstance().refreshUser(new UserManager.RefreshUserCallback() {
                    @Override
                    public void onSuccess(User user) {
                        mView.hideLoading();
                        OG173Toast.getInstance().showSuccessByResName("og173_user_toast_bind_success");
                        Bundle bundle = new Bundle();
                        // The key must match AccountManagePage.REFRESH_USER. The receiver only
                        // tests that the key is present, so the boolean value itself is never
                        // read.
                        bundle.putBoolean("refresh_user", true);
                        mView.back(bundle);
                    }

                    @Override
                    public void onNetworkError() {
                        mView.hideLoading();
                        OG173Toast.getInstance().showFailByResName("og173_data_network_error");
                    }

                    @Override
                    public void onTokenInvalid() {
                        mView.hideLoading();
                        OG173Toast.getInstance().showFailByResName("og173_user_token_invalid_hint");
                        DataServiceExceptionHandler.onTokenInvalid(mView);
                    }
                });
            }
        });


    }
}

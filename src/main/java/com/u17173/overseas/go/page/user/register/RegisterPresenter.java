/*
 * Registers an email account through PassportService. On success it reports the registration,
 * shows a toast and goes back with the email and password under the register keys, so the login
 * page fills them in and logs in at once. On failure the error goes to DataServiceExceptionHandler.
 */
package com.u17173.overseas.go.page.user.register;

import android.os.Bundle;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.util.NetworkUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class RegisterPresenter implements RegisterContract.Presenter {

    public RegisterContract.View mView;
    public PassportService mPassportService;

    public RegisterPresenter(RegisterContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void register(final String email, final String password) {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        mView.showLoading(ResUtil.getString("og173_user_loading_register"));
        mPassportService.emailRegister(email, password, new ResponseCallback<PassportResult<User>>() {
            @Override
            public void onSuccess(Response<PassportResult<User>> response) {
                mView.hideLoading();
                User user = response.getModel().data;
                EventTracker.getInstance().onEvent(mView.getActivity(), "注册_完成注册");
                EventTracker.getInstance().onRegisterSuccess(mView.getActivity(), email, user.id, "email");
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_register_success");

                // 返回登录页并自动登录
                Bundle bundle = new Bundle();
                bundle.putString(RegisterPage.REGISTER_USER_ACCOUNT, email);
                bundle.putString(RegisterPage.REGISTER_USER_PASSWORD, password);
                mView.back(bundle);
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                DataServiceExceptionHandler.handle(e, mView);
            }
        });
    }
}

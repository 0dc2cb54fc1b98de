/*
 * Carries out the account page's actions. It opens child pages, runs Facebook or Google sign-in
 * and sends the resulting token to PassportService to bind it, and logs the user out on switch.
 * Each bind follows the same chain: showLoading, third-party login callback, bind request, and on
 * success a toast, refreshUser and a tracking event. Every cancel or error path calls hideLoading.
 * refreshUser re-fetches the user through UserManager and passes it back to the view's
 * setViewByUser.
 */
package com.u17173.overseas.go.page.user.account;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.page.user.login.FacebookLogin;
import com.u17173.overseas.go.page.user.login.GoogleLogin;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.UserUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class AccountManagePresenter implements AccountManageContract.Presenter {

    public PassportService mPassportService;
    public AccountManageContract.View mView;

    public AccountManagePresenter(AccountManageContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    /**
     * Second half of bindFacebook. The loading indicator is still showing from there and is hidden
     * on both outcomes here. Errors go to DataServiceExceptionHandler together with the view.
     */
    private void bindFacebookByToken(String token) {
        mPassportService.bindFacebook(token, new ResponseCallback<PassportResult>() {
            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                DataServiceExceptionHandler.handle(e, mView);
            }

            @Override
            public void onSuccess(Response<PassportResult> response) {
                mView.hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_bind_success");
                // refreshUser is asynchronous, so the page redraws later, only when UserManager
                // reports success.
                refreshUser();
                EventTracker.getInstance().onEvent(mView.getActivity(), ("\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210Facebook\u7ed1\u5b9a"));
            }
        });
    }

    /**
     * Second half of bindGoogle, mirroring the Facebook path. On failure it also calls
     * GoogleLogin's logout with a null callback, and the exception handler is called without the
     * view.
     */
    private void bindGoogleByToken(String idToken) {
        mPassportService.bindGoogle(idToken, new ResponseCallback<PassportResult>() {
            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                DataServiceExceptionHandler.handle(e);
                GoogleLogin.getInstance().logout(null);
            }

            @Override
            public void onSuccess(Response<PassportResult> response) {
                mView.hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_bind_success");
                refreshUser();
                EventTracker.getInstance().onEvent(mView.getActivity(), ("\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210Google\u7ed1\u5b9a"));
            }
        });
    }


    @Override
    public void bindEmail() {
        // 绑定邮箱页面
        mView.start(UserPageType.BIND_EMAIL);
    }

    @Override
    public void bindFacebook() {
        // Loading is shown before the sign-in flow, so it covers both the third-party login and
        // the bind request. Each login callback branch either hides it or passes it on to
        // bindFacebookByToken.
        mView.showLoading(ResUtil.getString("og173_user_loading_bind"));
        FacebookLogin.getInstance().login(mView.getActivity(), new FacebookLogin.LoginCallback() {
            @Override
            public void onSuccess(AccessToken token) {
                //  绑定
                bindFacebookByToken(token.getToken());
            }

            @Override
            public void onCancel() {
                mView.hideLoading();
            }

            @Override
            public void onError(FacebookException e) {
                mView.hideLoading();
                //  提示错误
                OG173Toast.getInstance().showFail(e.toString());
            }
        });
    }

    @Override
    public void bindGoogle() {
        // Same loading pattern as bindFacebook; the indicator stays up until bindGoogleByToken or
        // an error or cancel branch hides it.
        mView.showLoading(ResUtil.getString("og173_user_loading_bind"));
        GoogleLogin.getInstance().login(new GoogleLogin.LoginCallback() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                // 绑定
                bindGoogleByToken(account.getIdToken());
            }

            @Override
            public void onCancel() {
                // 取消
                mView.hideLoading();
            }

            @Override
            public void onError(ApiException e) {
                mView.hideLoading();
                // The status code is first mapped to its library string. If that is null or empty,
                // the exception's own message is used as the toast text instead.
                String message = GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
                if (TextUtils.isEmpty(message)) {
                    message = e.getMessage();
                }

                // 提示错误
                OG173Toast.getInstance().showFail(message);
            }
        });
    }

    @Override
    public void modifyPassword() {
        // 修改密码页面
        mView.start(UserPageType.MODIFY_PASSWORD);
    }

    @Override
    public void refreshUser() {
        // Only success updates the page; on a network error or an invalid token, nothing is done
        // and the page keeps its previous state.
        UserManager.getInstance().refreshUser(new UserManager.RefreshUserCallback() {
            @Override
            public void onSuccess(User user) {
                mView.setViewByUser(user);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onTokenInvalid() {

            }
        });
    }

    @Override
    public void switchAccount() {
        // Switching accounts is done by closing this page and logging out, with no callback passed
        // to UserUtil.logout.
        mView.close();
        UserUtil.logout(null);
        EventTracker.getInstance().onEvent(mView.getActivity(), "\u8d26\u53f7\u7ba1\u7406_\u5b8c\u6210\u9000\u51fa\u767b\u5f55");
    }


}

/*
 * Runs the four login routes for a login view: Facebook, Google, device-based quick login and
 * email/password. Each route checks connectivity, gets a credential, exchanges it with the
 * passport service for an authorization string, then fetches the user profile through getUser.
 * Facebook and Google first run their own authorization flow and reach the passport service only
 * from its onSuccess; quick and account login call it directly. Every successful exchange stores
 * the authorization in mToken and DataManager before getUser runs, since getUser copies mToken
 * onto the saved user. Analytics all pass through onEvent, which a subclass may override to rename
 * events.
 */
package com.u17173.overseas.go.page.user.login;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.TokenVerifyWrapperCallback;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.event.EventExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.DeviceIdUtil;
import com.u17173.overseas.go.util.GooglePlayUtil;
import com.u17173.overseas.go.util.NetworkUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Authorization from the latest successful passport exchange, shared by every route; each
     * success overwrites it, and getUser reads it when saving the user.
     */
    public String mToken;

    public LoginContract.View mView;
    public PassportService mPassportService;

    public LoginPresenter(LoginContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void facebookLogin() {
        // When offline, only a toast is shown; the flow returns before any SDK call, loading
        // indicator or analytics event.
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        // Only onSuccess continues to the passport exchange; cancel and error end the flow with a
        // toast and an event, and no loading indicator has been shown yet, so none needs hiding.
        FacebookLogin.getInstance().login(mView.getActivity(), new FacebookLogin.LoginCallback() {
            @Override
            public void onCancel() {
                onEvent("账号登录_取消Facebook授权", null);
                OG173Toast.getInstance().showFailByResName("og173_user_login_cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                OG173Toast.getInstance().showFailByResName("og173_user_login_error");

                // One-entry map that carries the exception text as the event's "error" argument.
                Map<String, String> map = new HashMap<>(1);
                map.put("error", exception.toString());
                onEvent("账号登录_Facebook授权失败", map);

                // The stage "third_auth" marks a failure before the passport service; profile
                // failures later use "passport_user_info".
                EventTracker.getInstance().onLoginFail(mView.getActivity(), "facebook", "third_auth", exception.toString());
            }

            @Override
            public void onSuccess(AccessToken accessToken) {
                onEvent("账号登录_完成Facebook授权", null);
                authFacebookToken(accessToken.getToken());
            }
        });
    }

    /**
     * The loading indicator shown here is hidden on the fail path below, or by getUser once the
     * profile request finishes.
     */
    private void authFacebookToken(String token) {
        mView.showLoading(ResUtil.getString("og173_user_loading_login"));
        mPassportService.loginByFacebook(token, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "facebook";
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                // The extra callback lets this route react to a ResponseException by code: 422
                // also signs out of Facebook, and other codes get nothing beyond the shared
                // handler.
                DataServiceExceptionHandler.handle(e, mView, new DataServiceExceptionHandler.ResponseExceptionCallback() {
                    @Override
                    public void onResponseException(ResponseException e) {
                        if (e.getCode() == 422) {
                            // facebook 不合法，需要重新登录
                            FacebookLogin.getInstance().logout();
                        }
                    }
                });
            }

            @Override
            public void onWrapperSuccess(Response<PassportResult<Login>> response) {
                Login login = response.getModel().data;
                // Set before getUser is called, because getUser's success handler attaches mToken
                // to the fetched user.
                mToken = login.getAuthorization();
                DataManager.getInstance().setAuthorization(mToken);

                // Register success is reported only when the passport marks the login as a new
                // account, passing an empty string and login.id.
                if (login.isNew()) {
                    EventTracker.getInstance().onRegisterSuccess(mView.getActivity(), "", login.id, "facebook");
                }

                // The loading indicator stays up here; getUser hides it on either outcome. The
                // empty onSuccess means Facebook needs nothing beyond getUser's own handling.
                getUser(new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        EventTracker.getInstance().onLoginFail(mView.getActivity(), "facebook", "passport_user_info", EventExceptionHandler.getErrorMessage(e));
                    }
                }, "账号登录_完成Facebook登录");
            }
        });
    }

    @Override
    public void googleLogin() {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        // Google sign-in also needs Play services; without them the flow stops with its own toast.
        if (!GooglePlayUtil.isServiceAvailable(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_user_google_login_unavailable");
            return;
        }

        GoogleLogin.getInstance().login(new GoogleLogin.LoginCallback() {
            @Override
            public void onCancel() {
                OG173Toast.getInstance().showFailByResName("og173_user_login_cancel");
                onEvent("账号登录_取消Google授权", null);
            }

            @Override
            public void onError(ApiException exception) {
                OG173Toast.getInstance().showFailByResName("og173_user_login_error");

                Map<String, String> map = new HashMap<>(1);
                map.put("error", exception.toString());
                onEvent("账号登录_Google授权失败", map);

                EventTracker.getInstance().onLoginFail(mView.getActivity(), "google", "third_auth", exception.toString());
            }

            @Override
            public void onSuccess(GoogleSignInAccount account) {
                onEvent("账号登录_完成Google授权", null);
                // The Google route sends the account's ID token, not an access token, to the
                // passport service.
                authGoogleToken(account.getIdToken());
            }
        });
    }

    private void authGoogleToken(String token) {
        mView.showLoading(ResUtil.getString("og173_user_loading_login"));
        mPassportService.loginByGoogle(token, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "google";
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                DataServiceExceptionHandler.handle(e, mView, new DataServiceExceptionHandler.ResponseExceptionCallback() {
                    @Override
                    public void onResponseException(ResponseException e) {
                        // null is passed as the logout callback, so nothing runs when sign-out
                        // completes.
                        if (e.getCode() == 422) {
                            // google 不合法，需要重新登录
                            GoogleLogin.getInstance().logout(null);
                        }
                    }
                });
            }

            @Override
            public void onWrapperSuccess(Response<PassportResult<Login>> response) {
                Login login = response.getModel().data;
                mToken = login.getAuthorization();
                DataManager.getInstance().setAuthorization(mToken);

                if (login.isNew()) {
                    EventTracker.getInstance().onRegisterSuccess(mView.getActivity(), "", login.id, "google");
                }

                getUser(new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        EventTracker.getInstance().onLoginFail(mView.getActivity(), "google", "passport_user_info", EventExceptionHandler.getErrorMessage(e));
                    }
                }, "账号登录_完成Google登录");
            }
        });
    }

    @Override
    public void quickLogin() {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        mView.showLoading(ResUtil.getString("og173_user_loading_login"));
        // The only credential is an id derived from the device, so the same device maps to the
        // same guest account; a first login shows up as login.isNew().
        String quickLoginId = DeviceIdUtil.getQuickLoginId(mView.getActivity());
        mPassportService.quickLogin(quickLoginId, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "device";
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                OG173Logger.getInstance().d("SimpleLogin", "onFail");

                // No per-code callback here, unlike the social routes, because there is no
                // third-party session to clear.
                DataServiceExceptionHandler.handle(e, mView);
            }

            @Override
            public void onWrapperSuccess(Response<PassportResult<Login>> response) {
                OG173Logger.getInstance().d("SimpleLogin", "response");
                Login login = response.getModel().data;
                mToken = login.getAuthorization();
                DataManager.getInstance().setAuthorization(mToken);

                if (login.isNew()) {
                    EventTracker.getInstance().onRegisterSuccess(mView.getActivity(), "", login.id, "device");
                }

                getUser(new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        EventTracker.getInstance().onLoginFail(mView.getActivity(), "device", "passport_user_info", EventExceptionHandler.getErrorMessage(e));
                    }
                }, "账号登录_完成游客登录");
            }
        });
    }

    @Override
    public void accountLogin(String username, String password) {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        mView.showLoading(ResUtil.getString("og173_user_loading_login"));
        mPassportService.loginByEmail(username, password, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "account";
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                DataServiceExceptionHandler.handle(e, mView);
            }

            @Override
            public void onWrapperSuccess(Response<PassportResult<Login>> response) {
                // Unlike the other routes, loading is hidden before the profile fetch. getUser
                // hides it again when done, and this route never reports register success.
                mView.hideLoading();
                Login login = response.getModel().data;
                mToken = login.getAuthorization();
                DataManager.getInstance().setAuthorization(mToken);

                getUser(new Callback() {
                    @Override
                    public void onSuccess() {
                        // The username is remembered only after the profile was fetched and saved,
                        // so a failed profile request leaves the previously remembered account
                        // unchanged.
                        UserManager.getInstance().saveLoginAccount(username);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        EventTracker.getInstance().onLoginFail(mView.getActivity(), "account", "passport_user_info", EventExceptionHandler.getErrorMessage(e));
                    }
                }, "账号登录_完成邮箱登录");
            }
        });
    }

    /**
     * Second step shared by every route: it fetches the profile for the stored authorization.
     * listener runs route-specific work after the shared handling, and eventName is logged only on
     * success.
     */
    private void getUser(final Callback listener, final String eventName) {
        mPassportService.getUser(new ResponseCallback<PassportResult<User>>() {
            @Override
            public void onSuccess(Response<PassportResult<User>> response) {
                mView.hideLoading();
                // The view is closed before the user is saved and LoginScheduler is notified.
                mView.close();
                User user = response.getModel().data;
                // The profile is given the authorization from the login step so the saved user and
                // the login result built by LoginScheduler carry it.
                user.token = mToken;
                UserManager.getInstance().saveUser(user);
                LoginScheduler.onLoginSuccess(user);

                if (listener != null) {
                    listener.onSuccess();
                }
                // The caller's event fires after listener.onSuccess, so, for example, the account
                // route has already saved the username when its completion event is logged.
                onEvent(eventName, null);
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                // A failed profile fetch undoes the login through LoginScheduler, which clears the
                // authorization just set in DataManager; mToken itself keeps its value.
                LoginScheduler.onLoginFail();
                DataServiceExceptionHandler.handle(e, mView);

                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }

    /**
     * Every analytics event from this presenter passes through here, so a subclass can override it
     * to rename events.
     */
    public void onEvent(String eventName, Map<String, String> args) {
        EventTracker.getInstance().onEvent(mView.getActivity(), eventName, args);
    }

    /**
     * Route-specific hook run after getUser's shared success or failure handling; either method
     * runs at most once per getUser call.
     */
    public interface Callback {
        void onSuccess();

        void onFail(Throwable e);
    }
}

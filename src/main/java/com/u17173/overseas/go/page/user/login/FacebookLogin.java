/*
 * Wraps the Facebook login flow behind one shared instance. The constructor registers a single
 * callback with the LoginManager. login stores the caller's callback, then either returns a
 * still-valid token at once or starts a read-permission login. That login's outcome arrives only
 * after the host activity forwards its result through onActivityResult. Each outcome goes to the
 * stored callback once and then clears it, so results that arrive with no pending login are
 * dropped.
 */
package com.u17173.overseas.go.page.user.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Facebook SDK 封装
 */
public class FacebookLogin {

    public static FacebookLogin sFacebookLogin;

    public CallbackManager mCallbackManager;
    public LoginCallback mCallback;
    public WeakReference<Activity> mActivity;
    /**
     * Counts consecutive reauthorization retries. Every outcome that is delivered to the caller
     * resets it to zero.
     */
    public int mExceptionCount = 0;

    public static FacebookLogin getInstance() {
        if (sFacebookLogin == null) {
            sFacebookLogin = new FacebookLogin();
        }
        return sFacebookLogin;
    }

    public interface LoginCallback {

        void onCancel();

        void onError(FacebookException e);

        void onSuccess(AccessToken accessToken);
    }

    public FacebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                mExceptionCount = 0;

                if (mCallback == null) {
                    return;
                }

                mCallback.onCancel();
                mCallback = null;
            }

            @Override
            public void onError(FacebookException e) {
                // 授权异常时重新授权，有次数限制
                if (e instanceof FacebookAuthorizationException && mExceptionCount <= 3) {
                    // The count is checked before it is incremented, so counts 0, 1, 2 and 3 all
                    // pass. That allows up to four reauthorizations, and the fifth authorization
                    // error goes to the caller.
                    LoginManager.getInstance().reauthorizeDataAccess(mActivity.get());
                    mExceptionCount++;
                    return;
                }
                mExceptionCount = 0;

                if (mCallback == null) {
                    return;
                }

                mCallback.onError(e);
                mCallback = null;
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                mExceptionCount = 0;

                if (mCallback == null) {
                    return;
                }

                mCallback.onSuccess(loginResult.getAccessToken());
                mCallback = null;
            }
        });
    }

    /**
     * 登录
     *
     * @param activity
     * @param callback
     */
    public void login(Activity activity, LoginCallback callback) {
        mCallback = callback;
        // Held weakly so the shared instance does not keep the activity alive. It is used only for
        // reauthorization.
        mActivity = new WeakReference<>(activity);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions(
                    activity,
                    Arrays.asList("public_profile")
            );
            return;
        }

        // The token goes straight to the caller without passing through the registered Facebook
        // callback.
        callback.onSuccess(accessToken);
    }

    /**
     * 退出登录
     */
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * 处理回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult. Without it, the registered
        // callback never fires.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

}

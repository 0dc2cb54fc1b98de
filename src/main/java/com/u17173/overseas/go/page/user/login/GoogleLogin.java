/*
 * Wraps Google sign-in behind one shared instance. The constructor builds sign-in options that
 * request an ID token for the configured client value and the email, then creates the client from
 * the activity held by ActivityHolder. login stores a callback and starts the sign-in activity
 * with RC_SIGN_IN. The host activity must pass its results to onActivityResult, which turns the
 * returned intent into a task and hands it to handleSignInResult. Each result reaches the callback
 * once, and the callback is then cleared.
 */
package com.u17173.overseas.go.page.user.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.OG173;

/**
 * Google SDK 封装
 */
public class GoogleLogin {

    /**
     * Request code that tags the sign-in activity, so onActivityResult can pick out its result.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * 日志标签
     */
    public static final String TAG = "GoogleLogin";
    public static GoogleLogin sGoogleLogin;

    public GoogleSignInClient mGoogleSignInClient;

    /**
     * 登录结果回调
     */
    public LoginCallback mCallback;

    /**
     * 获取单例
     *
     * @return
     */
    public static GoogleLogin getInstance() {
        // An instance made while no activity was held has no client, so it is made again.
        if (sGoogleLogin == null || sGoogleLogin.mGoogleSignInClient == null) {
            sGoogleLogin = new GoogleLogin();
        }
        return sGoogleLogin;
    }

    public GoogleLogin() {
        // 配置登录选项，请求用户 id 和邮箱
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(OG173.getInstance().getInitConfig().googleAuthToken)
                .requestEmail()
                .build();

        Activity activity = ActivityHolder.getInstance().get();
        // If no activity is held, the client is left unset until getInstance makes a new instance.
        if (activity == null) {
            return;
        }

        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * 处理授权结果
     *
     * @param task
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        // Results that arrive when no login is pending are ignored.
        if (mCallback == null) {
            return;
        }

        try {
            // getResult rethrows a failed task as ApiException, so all failure handling happens in
            // the catch block.
            mCallback.onSuccess(task.getResult(ApiException.class));
            mCallback = null;
        } catch (ApiException e) {
            switch (e.getStatusCode()) {
                // A user cancellation is reported as onCancel rather than as an error. Every other
                // status code goes to onError.
                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                    mCallback.onCancel();
                    break;
                default:
                    mCallback.onError(e);
            }
            mCallback = null;
        }
    }

    /**
     * 登录
     *
     * @param callback
     */
    public void login(LoginCallback callback) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity == null) {
            // Without an activity the method returns before storing the callback, so the caller is
            // never notified.
            return;
        }

        mCallback = callback;
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * 退出登录
     */
    public void logout(final LogoutCallback callback) {
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The callback is optional. Sign-out runs either way, and the task tells the
                // caller whether it succeeded.
                if (callback != null) {
                    callback.onComplete(task);
                }
            }
        });
    }

    /**
     * 处理 Activity 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_SIGN_IN:
                // Other request codes fall through untouched, so every activity result can be
                // passed in.
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
                break;
        }
    }

    /**
     * 登出回调
     */
    public interface LogoutCallback {

        /**
         * 完成登出
         */
        void onComplete(Task<Void> task);
    }

    /**
     * 登录结果回调
     */
    public interface LoginCallback {

        /**
         * 取消登录
         */
        void onCancel();

        /**
         * 登录失败
         */
        void onError(ApiException e);

        /**
         * 登录成功
         */
        void onSuccess(GoogleSignInAccount account);
    }

}

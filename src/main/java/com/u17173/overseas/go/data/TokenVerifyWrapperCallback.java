/*
 * Wraps a passport login callback so the page hears of success only after the game service accepts
 * the new token. On passport success, the credential is set in DataManager and the user service
 * verify call runs; its success hands the original passport response to onWrapperSuccess. Either
 * failure is reported to the event tracker with the login type and a stage label when an activity
 * is held, then passed to onWrapperFail.
 */
package com.u17173.overseas.go.data;

import android.app.Activity;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.event.EventExceptionHandler;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public abstract class TokenVerifyWrapperCallback implements ResponseCallback<PassportResult<Login>> {

    public abstract String loginType();

    @Override
    public void onFail(Throwable throwResponse) {
        Activity activity = ActivityHolder.getInstance().get();
        if (activity != null) {
            EventTracker.getInstance().onLoginFail(activity, loginType(), "passport_login", EventExceptionHandler.getErrorMessage(throwResponse));
        }
        // 回调页面 登录失败
        onWrapperFail(throwResponse);
    }

    @Override
    public void onSuccess(Response<PassportResult<Login>> response) {
        Login login = response.getModel().data;
        // save Authorization
        DataManager.getInstance().setAuthorization(login.getAuthorization());
        // verify token
        DataManager.getInstance().getUserService().verify(new ResponseCallback<Result<User>>() {
            @Override
            public void onFail(Throwable throwResponse) {
                Activity activity = ActivityHolder.getInstance().get();
                if (activity != null) {
                    EventTracker.getInstance().onLoginFail(activity, loginType(), "sailor_verify", EventExceptionHandler.getErrorMessage(throwResponse));
                }
                // 回调页面 登录失败
                onWrapperFail(throwResponse);
            }

            @Override
            public void onSuccess(Response<Result<User>> userResponse) {
                // token 校验通过
                onWrapperSuccess(response);
            }
        });

    }

    /**
     * token 校验成功
     *
     * @param response 数据
     */
    public abstract void onWrapperSuccess(Response<PassportResult<Login>> response);

    /**
     * 登录或校验失败
     *
     * @param throwResponse 错误信息
     */
    public abstract void onWrapperFail(Throwable throwResponse);
}

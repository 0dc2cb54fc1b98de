/*
 * Declares the client calls of the passport service: registering, logging in by account, email or
 * social token, refreshing a token, logging out, sending captchas, and changing passwords or the
 * account. Every call but tokenRefresh hands its outcome to a ResponseCallback typed by the
 * PassportResult payload it expects. Calls with no typed payload take a raw PassportResult.
 */
package com.u17173.passport;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.passport.model.Captcha;
import com.u17173.passport.model.GeetestRegister;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public interface PassportService {

    // ============== Quick Login
    void quickLogin(String device, ResponseCallback<PassportResult<Login>> callback);

    // ============== Register & Login
    void accountRegister(String account, String password, ResponseCallback<PassportResult<User>> callback);

    void loginByAccount(String account, String password, ResponseCallback<PassportResult<Login>> callback);

    void emailRegister(String email, String password, ResponseCallback<PassportResult<User>> callback);

    void loginByEmail(String email, String password, ResponseCallback<PassportResult<Login>> callback);

    void loginByWechat(String openid, String unionid, String code, ResponseCallback<PassportResult<Login>> callback);

    void loginByQQ(String openid, String unionid, String code, ResponseCallback<PassportResult<Login>> callback);

    void loginByGoogle(String token, ResponseCallback<PassportResult<Login>> callback);

    void bindGoogle(String token, ResponseCallback<PassportResult> callback);

    void loginByFacebook(String token, ResponseCallback<PassportResult<Login>> callback);

    void bindFacebook(String token, ResponseCallback<PassportResult> callback);

    void loginByWeibo(String openid, String unionid, String code, ResponseCallback<PassportResult<Login>> callback);

    // ============== Token
    Response<PassportResult<Login>> tokenRefresh();

    /**
     * Reports whether a request path is the token refresh path, so a caller can tell a refresh
     * request apart from all others.
     */
    boolean isTokenRefreshPath(String path);

    /**
     * Logout takes no arguments, so nothing passed here names the session to end.
     */
    void logout(ResponseCallback<PassportResult> callback);

    // ============== Captcha
    void sendEmailCaptcha(String scenario, String email, ResponseCallback<PassportResult<Captcha>> callback);

    /**
     * The argument order is username, mobile, scenario, while sendEmailCaptcha takes scenario
     * first. Callers passing positional strings must follow each signature.
     */
    void sendSmsCaptcha(String username, String mobile, String scenario, ResponseCallback<PassportResult<Captcha>> callback);

    void initGeetest(String userId, ResponseCallback<PassportResult<GeetestRegister>> callback);

    // ============== User
    void modifyPassword(String oldPassword, String newPassword, ResponseCallback<PassportResult> callback);

    void restoreAccount(ResponseCallback<PassportResult> callback);

    /**
     * resetPassword and modifyPasswordByCaptcha take the same arguments in the same order, but the
     * implementation sends them to different endpoints.
     */
    void resetPassword(String password, String verificationKey, String verificationCode, ResponseCallback<PassportResult> callback);

    void modifyPasswordByCaptcha(String password, String verificationKey, String verificationCode, ResponseCallback<PassportResult> callback);

    /**
     * Unlike bindGoogle and bindFacebook, bindEmail delivers a Login payload rather than a raw
     * PassportResult.
     */
    void bindEmail(String email, String password, ResponseCallback<PassportResult<Login>> callback);

    void getUser(ResponseCallback<PassportResult<User>> callback);
}

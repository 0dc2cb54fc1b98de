/*
 * Implements each passport call by building a Request with Request.Builder: the path comes from
 * PassportApiPath, then the HTTP method is set, usually a JSON Content-Type header is added, and
 * then the named params. It pairs that request with a PassportModelConverter, which names
 * PassportResult as the wrapper and the payload class inside it. It then passes both, with the
 * caller's callback, to the shared EasyHttp. The EasyHttp instance and the debug flag are set once
 * in the constructor and read by later calls. tokenRefresh is the one path that uses the
 * two-argument EasyHttp overload and returns a Response, turning its failures into null.
 */
package com.u17173.passport;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.passport.model.Captcha;
import com.u17173.passport.model.GeetestRegister;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class PassportServiceImpl implements PassportService {

    /**
     * Every request in this class goes through this client. It is public and not final, so
     * reassigning it redirects all later calls.
     */
    public EasyHttp mEasyHttp;
    /**
     * Only the two captcha calls read this flag; they add a debug param from it.
     */
    public boolean mIsDebug;

    /**
     * Neither argument is checked. A null easyHttp is noticed only on the first call, when
     * mEasyHttp.request throws NullPointerException.
     */
    public PassportServiceImpl(EasyHttp easyHttp, boolean isDebug) {
        mEasyHttp = easyHttp;
        mIsDebug = isDebug;
    }

    @Override
    public void quickLogin(String device, ResponseCallback<PassportResult<Login>> callback) {
        // Sends only the device string. The reply is decoded into a PassportResult carrying a
        // Login, the same shape the password and social logins use.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_QUICK_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("device", device)
                .Build();
        // The first class argument is the wrapper and the second is the payload inside it,
        // matching the generic type PassportResult<Login> on the left.
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void accountRegister(String account, String password, ResponseCallback<PassportResult<User>> callback) {
        // The account argument is sent under the key username, the same key loginByAccount uses.
        // Registration decodes a User rather than a Login.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_ACCOUNT_REGISTER)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", account)
                .addParam("password", password)
                .Build();
        PassportModelConverter<PassportResult<User>> modelConverter = new PassportModelConverter<>(PassportResult.class, User.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByAccount(String account, String password, ResponseCallback<PassportResult<Login>> callback) {
        // Sends the same username and password keys as accountRegister, but expects a Login
        // payload back.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_ACCOUNT_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", account)
                .addParam("password", password)
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void emailRegister(String email, String password, ResponseCallback<PassportResult<User>> callback) {
        // Sends the email under the key email. As with accountRegister, the reply carries a User,
        // not a Login.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_EMAIL_REGISTER)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("email", email)
                .addParam("password", password)
                .Build();
        PassportModelConverter<PassportResult<User>> modelConverter = new PassportModelConverter<>(PassportResult.class, User.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByEmail(String email, String password, ResponseCallback<PassportResult<Login>> callback) {
        // Sends the same email and password keys as emailRegister, so the two differ only in path
        // and payload class.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_EMAIL_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("email", email)
                .addParam("password", password)
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByWechat(String openid, String unionid, String code, ResponseCallback<PassportResult<Login>> callback) {
        // The code argument is sent under the key token, not code. The QQ and Weibo logins send
        // the same openid, unionid and token trio and differ from this one only in path.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_WECHAT_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("openid", openid)
                .addParam("unionid", unionid)
                .addParam("token", code)
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByQQ(String openid, String unionid, String code, ResponseCallback<PassportResult<Login>> callback) {
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_QQ_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("openid", openid)
                .addParam("unionid", unionid)
                .addParam("token", code)
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByGoogle(String token, ResponseCallback<PassportResult<Login>> callback) {
        // Google and Facebook logins send only the token, plus a fixed openid naming the provider,
        // here capitalised as "Google". bindGoogle sends the name in lower case and adds a type
        // field.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_GOOGLE_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "Google")
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void bindGoogle(String token, ResponseCallback<PassportResult> callback) {
        // Sends the token with openid and type both set to "google". The reply is decoded with no
        // payload class.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_BIND_GOOGLE)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "google")
                .addParam("type", "google")
                .Build();
        // A null payload class goes with the raw PassportResult callback type. Calls in this class
        // use it when they expect no typed data back.
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByFacebook(String token, ResponseCallback<PassportResult<Login>> callback) {
        // Same shape as loginByGoogle: the caller's token goes under token, and openid is the fixed
        // string "Facebook".
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_FACEBOOK_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "Facebook")
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void bindFacebook(String token, ResponseCallback<PassportResult> callback) {
        // Mirrors bindGoogle with "facebook" for both openid and type, and expects no typed
        // payload.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_BIND_FACEBOOK)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("openid", "facebook")
                .addParam("type", "facebook")
                .Build();
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void loginByWeibo(String openid, String unionid, String code, ResponseCallback<PassportResult<Login>> callback) {
        // Identical to loginByWechat and loginByQQ except for the path constant.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_WEIBO_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("openid", openid)
                .addParam("unionid", unionid)
                .addParam("token", code)
                .Build();
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public Response<PassportResult<Login>> tokenRefresh() {
        // No params are added, so nothing in this request names the token to refresh. The PUT
        // carries only the path and the header.
        Request req = new Request.Builder()
                .path(PassportApiPath.PUT_REFRESH_TOKEN)
                .method("PUT")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter<PassportResult<Login>> converter = new PassportModelConverter<>(PassportResult.class, Login.class);
        // stays null when the synchronous request fails
        Response<PassportResult<Login>> resp = null;
        try {
            // The two-argument overload returns the Response directly instead of calling back, so
            // this method has the reply, or a failure, before it returns.
            resp = mEasyHttp.request(req, converter);
        } catch (RequestException | HttpConnectionException | ModelConvertException | ResponseException e) {
            // All four declared failure types are only printed. The caller cannot tell which one
            // happened and must treat a null return as a failed refresh.
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    public boolean isTokenRefreshPath(String path) {
        // Calling equals on the constant makes a null path return false instead of throwing. The
        // match is exact and case-sensitive, so "/v1/auth/refresh?x=1" or a full URL returns
        // false.
        return PassportApiPath.PUT_REFRESH_TOKEN.equals(path);
    }

    @Override
    public void logout(ResponseCallback<PassportResult> callback) {
        // Adds no Content-Type header and no params. getUser does the same for its GET.
        Request request = new Request.Builder()
                .path(PassportApiPath.DELETE_LOGOUT)
                .method("DELETE")
                .Build();
        // Logout expects no typed payload, so the callback receives a raw PassportResult.
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void sendEmailCaptcha(String scenario, String email, ResponseCallback<PassportResult<Captcha>> callback) {
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_EMAIL_CAPTCHA)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("scenario", scenario)
                .addParam("email", email)
                .addParam("debug", mIsDebug ? true : null)
                .Build();
        PassportModelConverter<PassportResult<Captcha>> modelConverter = new PassportModelConverter<>(PassportResult.class, Captcha.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void sendSmsCaptcha(String username, String mobile, String scenario, ResponseCallback<PassportResult<Captcha>> callback) {
        // Params go out as username, mobile and scenario, and the debug param follows the same
        // true-or-null rule as sendEmailCaptcha.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_SMS_CAPTCHA)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("username", username)
                .addParam("mobile", mobile)
                .addParam("scenario", scenario)
                .addParam("debug", mIsDebug ? true : null)
                .Build();
        PassportModelConverter<PassportResult<Captcha>> modelConverter = new PassportModelConverter<>(PassportResult.class, Captcha.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void initGeetest(String userId, ResponseCallback<PassportResult<GeetestRegister>> callback) {
        // A GET request that still sets a JSON Content-Type header. The userId argument is sent
        // under the key username.
        Request request = new Request.Builder()
                .path(PassportApiPath.GET_GEETEST_INIT)
                .method("GET")
                .addHeader("Content-Type", "application/json")
                .addParam("username", userId)
                .Build();
        // The payload class is GeetestRegister, so the callback receives a PassportResult carrying
        // that type.
        PassportModelConverter<PassportResult<GeetestRegister>> modelConverter = new PassportModelConverter<>(PassportResult.class, GeetestRegister.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword, ResponseCallback<PassportResult> callback) {
        // The old password goes under password and the new one under new_password. Swapping the
        // arguments at a call site would send each value under the other key.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_MODIFY_PASSWORD)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", oldPassword)
                .addParam("new_password", newPassword)
                .Build();
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void restoreAccount(ResponseCallback<PassportResult> callback) {
        // Sends a POST with no params, so nothing in this request names the account to restore.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_RESTORE_ACCOUNT)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void resetPassword(String password, String verificationKey, String verificationCode, ResponseCallback<PassportResult> callback) {
        // Posts to POST_RESET_PASSWORD, whose path is /v1/user/findPassword, while
        // modifyPasswordByCaptcha posts to /v1/user/resetPassword. Both build identical params, so
        // the path constant is their only difference.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_RESET_PASSWORD)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", password)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void modifyPasswordByCaptcha(String password, String verificationKey, String verificationCode, ResponseCallback<PassportResult> callback) {
        // Sends the same password, verification_key and verification_code keys as resetPassword,
        // to the path held in POST_MODIFY_PASSWORD_BY_CAPTCHA.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_MODIFY_PASSWORD_BY_CAPTCHA)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("password", password)
                .addParam("verification_key", verificationKey)
                .addParam("verification_code", verificationCode)
                .Build();
        PassportModelConverter<PassportResult> modelConverter = new PassportModelConverter<>(PassportResult.class, null);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void bindEmail(String email, String password, ResponseCallback<PassportResult<Login>> callback) {
        // Sends the same email and password keys as emailRegister and loginByEmail, to the bind
        // path.
        Request request = new Request.Builder()
                .path(PassportApiPath.POST_BIND_EMAIL)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("email", email)
                .addParam("password", password)
                .Build();
        // Binding decodes a Login payload, unlike bindGoogle and bindFacebook, which pass a null
        // payload class.
        PassportModelConverter<PassportResult<Login>> modelConverter = new PassportModelConverter<>(PassportResult.class, Login.class);
        mEasyHttp.request(request, modelConverter, callback);
    }

    @Override
    public void getUser(ResponseCallback<PassportResult<User>> callback) {
        // Sends no params and no Content-Type header, so no argument here decides which user's
        // data is returned.
        Request request = new Request.Builder()
                .path(PassportApiPath.GET_USER)
                .method("GET")
                .Build();
        // The payload class is User, the same one the two register calls decode.
        PassportModelConverter<PassportResult<User>> modelConverter = new PassportModelConverter<>(PassportResult.class, User.class);
        mEasyHttp.request(request, modelConverter, callback);
    }
}

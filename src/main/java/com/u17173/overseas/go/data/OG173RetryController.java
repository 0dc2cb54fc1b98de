/*
 * Handles failed requests by acting on two server error results. A 401 triggers a synchronous
 * passport token refresh, and a 422 with code -14 resyncs the local clock offset against server
 * time. Work is serialized on the game HTTP client object, so concurrent failures refresh the
 * token only once. checkSuccess always returns false.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.RetryController;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerTime;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class OG173RetryController implements RetryController {

    public final EasyHttp mEasyHttp;

    public OG173RetryController(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    /**
     * if 401 token expire, refresh Token
     *
     * @param request id
     * @return true：token有刷新
     */
    private boolean retryByRefreshToken(Request request) {
        // With no saved user or token, no refresh is tried and false is returned.
        String userToken = UserManager.getInstance().getUser() != null ? UserManager.getInstance().getUser().token
                : null;
        if (userToken != null) {
            String oldToken = request.getHeaders().get("Authorization");
            // A saved token that differs from the one this request was sent with means another
            // failing request already refreshed it while this one waited for the lock, so no new
            // refresh is made.
            if (!userToken.equals(oldToken)) {
                // 已刷新token
                return true;
            }
            String path = request.getPath();
            // A 401 on the refresh call itself returns false, so a failing refresh does not start
            // another refresh.
            if (DataManager.getInstance().getPassportService().isTokenRefreshPath(path)) {
                // 刷新失败
                return false;
            }
            // 刷新
            Response<PassportResult<Login>> response = DataManager.getInstance().getPassportService().tokenRefresh();
            if (response != null) {
                // 刷新成功
                Login login = response.getModel().data;
                // The credential is the token type, a space and the token: type T and token k give
                // "T k". It is saved with the user and set on both interceptors.
                String newToken = login.tokenType + " " + login.token;
                // 更新User
                User user = UserManager.getInstance().getUser();
                user.token = newToken;
                UserManager.getInstance().saveUser(user);
                DataManager.getInstance().setAuthorization(newToken);
                return true;
            }
        }
        return false;
    }

    /**
     * if 422 and -14:同步服务器时间
     *
     * @return true：已同步
     */
    private boolean syncServeTime() {
        // 同步时间
        Request request = new Request.Builder()
                .path("/v1/time").method("GET")
                .Build();
        AutoModelConverter<Result<ServerTime>> converter = new AutoModelConverter(Result.class, ServerTime.class);
        try {
            Response<Result<ServerTime>> response = mEasyHttp.request(request, converter);
            Result<ServerTime> timeResult = response.getModel();
            // The offset in seconds is server time minus local time: server 1000 with local 995
            // gives 5.
            long diff = timeResult.data.timestamp - System.currentTimeMillis() / 1000;
            OG173.getInstance().setServerTimeOffset(diff);
            return true;
        } catch (RequestException | HttpConnectionException | ModelConvertException | ResponseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean checkFail(Request request, Throwable throwResponse) {
        if (mEasyHttp == null) {
            return false;
        }
        // Holding this lock makes the token check-and-refresh atomic across threads and across
        // both clients that share this controller.
        synchronized (mEasyHttp) {
            if (throwResponse instanceof ResponseException) {
                ResponseException e = (ResponseException) throwResponse;
                Result result = DataServiceExceptionHandler.getResult(e);
                if (result != null) {
                    if (401 == result.statusCode) {
                        // 刷新token
                        return retryByRefreshToken(request);
                    } else if (422 == result.statusCode && -14 == result.code) {
                        // 同步服务器时间
                        return syncServeTime();
                    }
                }
            }
            return false;
        }
    }

    @Override
    public <T> boolean checkSuccess(Request request, Response<T> response) {
        return false;
    }
}

/*
 * Turns failures from HTTP data calls into user-facing toasts and, for server rejections,
 * follow-up actions. `handle` picks one branch by exception type: connection, request and
 * model-convert failures each show a fixed string resource. A `ResponseException` has its error
 * body parsed into a `Result` through `EasyJson`, and the server's message is shown if there is
 * one, otherwise the status code. A 401 then logs the user out, closes the optional view and
 * starts login again on the activity held by `ActivityHolder`. The optional callback runs last.
 */
package com.u17173.overseas.go.data.exception;

import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.page.user.login.LoginScheduler;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.page.dialog.base.BaseView;

public class DataServiceExceptionHandler {

    /**
     * Returns null both when the error body cannot be parsed and when the parsed message is empty.
     * Callers must handle null rather than expect a fallback text.
     */
    public static String getResponseExceptionMessage(ResponseException exception) {
        try {
            Result result = EasyJson.toModel(exception.getError(), Result.class);
            if (StringUtil.isNotEmpty(result.message)) {
                return result.message;
            }
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike `getResponseExceptionMessage`, this keeps the whole parsed `Result` even when its
     * message is empty. It returns null only on a parse failure.
     */
    public static Result getResult(ResponseException exception) {
        try {
            return EasyJson.toModel(exception.getError(), Result.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void handle(Throwable e) {
        handle(e, null, null);
    }

    public static void handle(Throwable e, ResponseExceptionCallback responseExceptionHook) {
        handle(e, null, responseExceptionHook);
    }

    public static void handle(Throwable e, BaseView baseView) {
        handle(e, baseView, null);
    }

    /**
     * The HTTP library's `ModelConvertException` is fully qualified because the JSON library's
     * class of the same name is imported. In the response branch, the toast comes first, then the
     * 401 re-login, then the hook. So a hook sees the exception after logout and re-login have
     * been started.
     */
    public static void handle(Throwable e, BaseView baseView, ResponseExceptionCallback responseExceptionHook) {
        if (e instanceof HttpConnectionException) {
            OG173Toast.getInstance().showFailByResName("og173_data_network_error");
        } else if (e instanceof RequestException) {
            OG173Toast.getInstance().showFailByResName("og173_data_request_error");
        } else if (e instanceof com.u17173.http.exception.ModelConvertException) {
            OG173Toast.getInstance().showFailByResName("og173_data_model_convert_error");
        } else if (e instanceof ResponseException) {
            ResponseException responseException = (ResponseException) e;
            showResponseExceptionError(responseException);
            // Example: a 401 whose body carries a message first toasts that message, then runs
            // `onTokenInvalid`.
            if (responseException.getCode() == 401) {
                onTokenInvalid(baseView);
            }
            if (responseExceptionHook != null) {
                responseExceptionHook.onResponseException(responseException);
            }
        } else {
            OG173Toast.getInstance().showFailByResName("og173_data_unknown_error");
        }
    }

    /**
     * Logout runs before the view is closed and login is reopened, so the new login starts from a
     * signed-out state. A null view skips only the close step.
     */
    public static void onTokenInvalid(BaseView baseView) {
        // 登出
        LoginScheduler.onLogout();

        if (baseView != null) {
            baseView.close();
        }

        // 重新调登录
        OG173.getInstance().login(ActivityHolder.getInstance().get());
    }

    /**
     * Example: an empty error body with code 500 shows the `og173_data_error_code` text followed
     * by ": 500". A body with a non-empty message shows that message instead.
     */
    public static void showResponseExceptionError(ResponseException e) {
        if (StringUtil.isEmpty(e.getError())) {
            OG173Toast.getInstance().showFailByResName("og173_data_error_code", ": " + e.getCode());
            return;
        }

        String message = getResponseExceptionMessage(e);
        if (StringUtil.isEmpty(message)) {
            OG173Toast.getInstance().showFailByResName("og173_data_error_code", ": " + e.getCode());
        } else {
            OG173Toast.getInstance().showFail(message);
        }
    }

    public interface ResponseExceptionCallback {
        void onResponseException(ResponseException e);
    }
}

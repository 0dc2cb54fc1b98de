/*
 * Builds a one-line diagnostic text for any `Throwable`, testing its type in a fixed order.
 * Timeouts are checked first, then SSL, then the HTTP library's connection, request and
 * model-convert exceptions. For a `ResponseException`, the error body is parsed into a `Result`
 * through `DataServiceExceptionHandler`, and the server message, status code and code are joined
 * together.
 */
package com.u17173.overseas.go.event;

import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.overseas.go.data.exception.DataServiceExceptionHandler;
import com.u17173.overseas.go.data.model.Result;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

public class EventExceptionHandler {

    public static String getErrorMessage(Throwable e) {
        // A null throwable gets the plain unknown-error text with no suffix.
        if (e == null) {
            return "未知错误";

        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            return "请求超时";

        } else if (e instanceof SSLException) {
            return "SSL错误：" + e.getMessage();

        } else if (e instanceof HttpConnectionException) {
            return "网络连接异常：" + e.getMessage();

        } else if (e instanceof RequestException) {
            return "请求格式错误：" + e.getMessage();

        } else if (e instanceof ModelConvertException) {
            return "响应数据格式错误：" + e.getMessage();

        } else if (e instanceof ResponseException) {
            // Example: message "余额不足", statusCode 400 and code 1001 give
            // "业务异常：余额不足_status_code：400_code：1001". When the body has no message, the
            // `StringBuilder` appends the text "null".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("业务异常：");

            ResponseException responseException = (ResponseException) e;
            stringBuilder.append(DataServiceExceptionHandler.getResponseExceptionMessage(responseException));

            // The error body is parsed a second time here to get the codes.
            Result result = DataServiceExceptionHandler.getResult(responseException);

            if (result != null) {
                stringBuilder.append("_");
                stringBuilder.append("status_code：").append(result.statusCode);
                stringBuilder.append("_");
                stringBuilder.append("code：").append(result.code);
            } else {
                // There is no "_" separator before this suffix, so it directly follows the
                // message.
                stringBuilder.append("无业务异常码");
            }

            return stringBuilder.toString();

        } else {
            // `getMessage` may be null, and string concatenation then appends "null".
            return "未知错误：" + e.getMessage();
        }

    }
}

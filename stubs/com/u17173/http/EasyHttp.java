/*
 * Replaces the maker's HTTP client library (no published artifact) with a small client over
 * HttpURLConnection. A request goes to the base URL, then to each backup base URL after a
 * connection failure. Interceptors run before every attempt, and the retry controller may ask for
 * one more attempt. Params are sent as a JSON body when the request has a JSON Content-Type, as a
 * query string for GET and DELETE, and as a form body otherwise; null params are left out.
 * Asynchronous requests run on a worker pool and call back on the main thread; synchronous ones run
 * on the caller's thread.
 */
package com.u17173.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class EasyHttp {

    private static final String TAG = "EasyHttp";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ExecutorService sDefaultExecutor;

    public Context mContext;
    /**
     * The base URL first, then the backup base URLs in the order added.
     */
    public final List<String> mBaseUrls = new ArrayList<>();
    public RequestOption mRequestOption;
    public ExecutorService mExecutor;
    public final List<Interceptor> mInterceptors = new ArrayList<>();
    public RetryController mRetryController;
    public SSLSocketFactory mSSLSocketFactory;
    public HostnameVerifier mHostnameVerifier;
    public boolean mDebug;

    public EasyHttp(Context context, String baseUrl) {
        this(context, baseUrl, null, null);
    }

    /**
     * @param requestOption timeouts and callback thread; null gives 10 s timeouts and main-thread
     *                      callbacks
     * @param executor      runs asynchronous requests; null uses a shared cached pool
     */
    public EasyHttp(Context context, String baseUrl, RequestOption requestOption, ExecutorService executor) {
        mContext = context;
        mBaseUrls.add(baseUrl);
        mRequestOption = requestOption != null ? requestOption : new RequestOption.Builder().build();
        mExecutor = executor != null ? executor : getDefaultExecutor();
    }

    private static synchronized ExecutorService getDefaultExecutor() {
        if (sDefaultExecutor == null) {
            // Daemon threads, so pending keep-alive workers never hold a plain JVM open.
            sDefaultExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sDefaultExecutor;
    }

    public void addBackupBaseUrl(String backupBaseUrl) {
        mBaseUrls.add(backupBaseUrl);
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        mSSLSocketFactory = sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }

    public void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setRetryController(RetryController retryController) {
        mRetryController = retryController;
    }

    /**
     * Sends the request on a worker thread and hands the result to the callback on the callback
     * thread. A null converter gives the raw body String as the model.
     */
    public <T> void request(final Request request, final ModelConverter<T> converter, final ResponseCallback<T> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<T> response = request(request, converter);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the request on the calling thread. A null converter gives the raw body String as the
     * model.
     */
    public <T> Response<T> request(Request request, ModelConverter<T> converter)
            throws RequestException, HttpConnectionException, ModelConvertException, ResponseException {
        Request intercepted = intercept(request);
        Response<T> response;
        try {
            response = send(intercepted, converter);
        } catch (RequestException | HttpConnectionException | ModelConvertException | ResponseException e) {
            if (mRetryController != null && mRetryController.checkFail(intercepted, e)) {
                return send(intercept(request), converter);
            }
            throw e;
        }
        if (mRetryController != null && mRetryController.checkSuccess(intercepted, response)) {
            return send(intercept(request), converter);
        }
        return response;
    }

    private void deliver(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        if (mRequestOption.mCallBackThread == ResponseCallBackThread.MAIN_THIREAD && mainLooper != null) {
            new Handler(mainLooper).post(runnable);
        } else {
            runnable.run();
        }
    }

    private Request intercept(Request request) {
        for (Interceptor interceptor : mInterceptors) {
            request = interceptor.intercept(request);
        }
        return request;
    }

    /**
     * One attempt: the base URL, then each backup base URL while the connection fails.
     */
    private <T> Response<T> send(Request request, ModelConverter<T> converter)
            throws RequestException, HttpConnectionException, ModelConvertException, ResponseException {
        HttpConnectionException failure = null;
        for (String baseUrl : mBaseUrls) {
            try {
                return send(baseUrl, request, converter);
            } catch (HttpConnectionException e) {
                failure = e;
            }
        }
        throw failure;
    }

    @SuppressWarnings("unchecked")
    private <T> Response<T> send(String baseUrl, Request request, ModelConverter<T> converter)
            throws RequestException, HttpConnectionException, ModelConvertException, ResponseException {
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        boolean inQuery = "GET".equals(method) || "DELETE".equals(method);
        boolean json = !inQuery && isJson(request.getHeaders());
        String url = baseUrl + (request.getPath() == null ? "" : request.getPath());
        String body = null;
        Map<String, Object> params = dropNulls(request.getParams());
        if (json) {
            try {
                body = GSON.toJson(params);
            } catch (RuntimeException e) {
                throw new RequestException(e);
            }
        } else if (!params.isEmpty()) {
            String form = encodeForm(params);
            if (inQuery) {
                url += (url.contains("?") ? "&" : "?") + form;
            } else {
                body = form;
            }
        }
        if (mDebug) {
            Log.d(TAG, method + " " + url + (body != null ? " " + body : "") + " " + request.getHeaders());
        }

        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (MalformedURLException | ProtocolException e) {
            throw new RequestException(url, e);
        } catch (IOException e) {
            throw new HttpConnectionException(url, e);
        }
        if (connection instanceof HttpsURLConnection) {
            if (mSSLSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(mSSLSocketFactory);
            }
            if (mHostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
            }
        }
        connection.setConnectTimeout(mRequestOption.mConnectTimeout);
        connection.setReadTimeout(mRequestOption.mReadTimeout);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null && !json && !hasHeader(request.getHeaders(), "Content-Type")) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }

        int code;
        String text;
        try {
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            code = connection.getResponseCode();
            text = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
        } catch (IOException e) {
            throw new HttpConnectionException(url + ": " + e, e);
        } finally {
            connection.disconnect();
        }
        if (mDebug) {
            Log.d(TAG, code + " " + url + " " + text);
        }

        if (code < 200 || code >= 300) {
            throw new ResponseException(code, text);
        }
        return new Response<>(converter == null ? (T) text : converter.convert(text));
    }

    private static boolean hasHeader(Map<String, String> headers, String name) {
        for (String key : headers.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isJson(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null
                    && header.getValue().toLowerCase().contains("application/json")) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> dropNulls(Map<String, Object> params) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    result.put(param.getKey(), param.getValue());
                }
            }
        }
        return result;
    }

    private static String encodeForm(Map<String, Object> params) throws RequestException {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RequestException(e);
        }
        return form.toString();
    }

    /**
     * Reads the whole stream as UTF-8; a null stream (no body) gives "".
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

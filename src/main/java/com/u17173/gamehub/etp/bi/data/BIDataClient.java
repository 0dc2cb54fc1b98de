/*
 * Holds the one gamehub BI client. init points EasyHttp at the BI base URL, trusts only that host
 * name, adds the Accept-Language header to every request and follows GameHub's debug setting;
 * getInstance is null until init has run (BIEtp does it in onPermissionResultInit).
 */
package com.u17173.gamehub.etp.bi.data;

import android.app.Application;

import com.u17173.gamehub.data.https.TrustHostnameVerifier;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.util.LanguageUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.Interceptor;
import com.u17173.http.Request;
import com.u17173.overseas.go.util.UrlUtil;

/**
 * BI 数据客户端.
 */
public class BIDataClient {

    public static BIDataClient sInstance;

    public EasyHttp mEasyHttp;
    public BIService mService;

    public BIDataClient(Application application, String baseUrl) {
        mEasyHttp = new EasyHttp(application, baseUrl);
        mEasyHttp.setHostnameVerifier(new TrustHostnameVerifier(UrlUtil.getHost(baseUrl)));
        mEasyHttp.addInterceptor(new Interceptor() {
            @Override
            public Request intercept(Request request) {
                return new Request.Builder(request)
                        .addHeader("Accept-Language", LanguageUtil.getAcceptLanguage())
                        .Build();
            }
        });
        mEasyHttp.setDebug(GameHubLogger.getInstance().isDebug());
        mService = new BIService(mEasyHttp);
    }

    public static void init(Application application, String baseUrl) {
        sInstance = new BIDataClient(application, baseUrl);
    }

    public static BIDataClient getInstance() {
        return sInstance;
    }

    public BIService getService() {
        return mService;
    }
}

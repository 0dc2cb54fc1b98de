/*
 * Builds and holds one process-wide BI client for analytics uploads. init creates the instance.
 * The constructor points EasyHttp at the endpoint with an SSL socket factory, a hostname verifier
 * for that endpoint's host, a BIInterceptor over a newly initialised EasyG173Lib and the debug
 * flag. It then wraps the client in BIServiceImpl. OG173 must already hold its init config,
 * because the constructor reads it.
 */
package com.u17173.og173.etp.bi.data;

import android.app.Application;

import com.u17173.http.EasyHttp;
import com.u17173.og173.etp.bi.data.remote.BIServiceImpl;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.EasyG173Lib;
import com.u17173.overseas.go.data.Env;
import com.u17173.overseas.go.data.https.SSLSocketFactoryCreator;
import com.u17173.overseas.go.data.https.TrustHostnameVerifier;
import com.u17173.overseas.go.util.UrlUtil;

public class BIDataManager {

    /**
     * Null until init runs, so getInstance callers depend on init having been called first.
     */
    public static BIDataManager sDataManager;
    public BIService mBIService;
    public EasyHttp mEasyHttp;
    
    public BIDataManager(Application application, String baseEndpoint) {
        mEasyHttp = new EasyHttp(application, baseEndpoint);
        mEasyHttp.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());
        mEasyHttp.setHostnameVerifier(new TrustHostnameVerifier(UrlUtil.getHost(baseEndpoint)));

        EasyG173Lib easyG173Lib = new EasyG173Lib();
        easyG173Lib.init(application, OG173.getInstance().getInitConfig());
        mEasyHttp.addInterceptor(new BIInterceptor(easyG173Lib));
        mEasyHttp.setDebug(OG173.getInstance().getInitConfig().debug);

        mBIService = new BIServiceImpl(mEasyHttp, getAppId());
    }
    
    public static BIDataManager getInstance() {
        return sDataManager;
    }
    
    public static void init(Application application, String baseEndpoint) {
        sDataManager = new BIDataManager(application, baseEndpoint);
    }
    
    public BIService getBIService() {
        return mBIService;
    }
    
    /**
     * Outside the PRODUCT environment every request is sent with app id "test".
     */
    private String getAppId() {
        if (OG173.getInstance().getInitConfig().getEnv() == Env.PRODUCT) {
            return OG173.getInstance().getInitConfig().getAppId();
        }
        return "test";
    }
}

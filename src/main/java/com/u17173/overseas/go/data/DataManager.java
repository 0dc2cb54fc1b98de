/*
 * Builds and holds the SDK's network layer as a process-wide singleton. The constructor creates
 * two HTTP clients, one for the game service and one for passport. Each client has its own signing
 * interceptor, backup base URL and host check, and both share one retry controller. The services
 * are built over those clients. The credential is pushed into both interceptors together: at
 * startup from a saved user, and later through setAuthorization and logout.
 */
package com.u17173.overseas.go.data;

import android.app.Application;

import com.u17173.http.EasyHttp;
import com.u17173.http.RequestOption;
import com.u17173.http.ResponseCallBackThread;
import com.u17173.overseas.go.config.InitConfig;
import com.u17173.overseas.go.data.https.SSLSocketFactoryCreator;
import com.u17173.overseas.go.data.https.TrustHostnameVerifier;
import com.u17173.overseas.go.data.remote.BillingServiceImpl;
import com.u17173.overseas.go.data.remote.ConfigServiceImpl;
import com.u17173.overseas.go.data.remote.UserServiceImpl;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.UrlUtil;
import com.u17173.passport.PassportService;
import com.u17173.passport.PassportServiceImpl;
import com.u17173.passport.data.PassportEnv;
import com.u17173.passport.model.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DataManager {
    /**
     * Null until init runs, so init must come before any getInstance or service lookup.
     */
    public static DataManager sDataManager;

    public UserService mUserService;
    public ConfigService mConfigService;
    public BillingService mBillingService;
    public PassportService mPassportService;
    public OG173Interceptor mOG173Interceptor;
    public OG173Interceptor mPassportInterceptor;

    public DataManager(Application app, InitConfig initConfig) {
        // Both clients share these options: 10000 ms connect and read timeouts, with callbacks
        // delivered on the main thread.
        RequestOption requestOption = new RequestOption.Builder()
                .connectTimeout(10000)
                .readTimeout(10000)
                .callBackThread(ResponseCallBackThread.MAIN_THIREAD)
                .build();

        // 获取环境地址
        Env env = initConfig.getEnv();
        PassportEnv passportEnv = initConfig.getPassportEnv();

        // 加解密算法
        {
            // The game signer is set up from the init config alone, and this interceptor
            // constructor reads the app id from OG173's init config, so that config must already
            // exist.
            EasyG173Lib easyG173Lib = new EasyG173Lib();
            easyG173Lib.init(app, initConfig);
            mOG173Interceptor = new OG173Interceptor(app, easyG173Lib);
        }
        // passport appId&appSecret加解密算法
        {
            // The passport signer gets the passport app secret and its interceptor the passport
            // app id, so passport requests are signed with other credentials than game requests.
            EasyG173Lib easyG173Lib = new EasyG173Lib();
            easyG173Lib.init(app, initConfig, initConfig.getPassportAppSecret());
            mPassportInterceptor = new OG173Interceptor(app, easyG173Lib, initConfig.getPassportAppId());
        }

        EasyHttp easyHttp = createEasyHttp(app, env.getBaseUrl(), env.getBackupBaseUrl(), requestOption, mOG173Interceptor);
        EasyHttp passportEasyHttp = createEasyHttp(app, passportEnv.getBaseUrl(), passportEnv.getBackupBaseUrl(), requestOption, mPassportInterceptor);

        // One controller serves both clients; it locks on the game client object and sends its
        // time sync through it, so retries from either client run one at a time.
        OG173RetryController g173RetryController = new OG173RetryController(easyHttp);
        easyHttp.setRetryController(g173RetryController);
        passportEasyHttp.setRetryController(g173RetryController);

        // Http Service
        mUserService = new UserServiceImpl(easyHttp);
        mConfigService = new ConfigServiceImpl(easyHttp);
        mBillingService = new BillingServiceImpl(easyHttp);
        mPassportService = new PassportServiceImpl(passportEasyHttp, passportEnv == PassportEnv.OVERSEAS_DEV);

        // Restores a saved login: a valid stored user's token goes into both interceptors, so
        // requests made right after startup are authorized.
        User user = UserManager.getInstance().getUser();
        if (user != null && user.isValid()) {
            this.setAuthorization(user.token);
        }
    }

    public static DataManager getInstance() {
        return sDataManager;
    }

    public static void init(Application app, InitConfig initConfig) {
        sDataManager = new DataManager(app, initConfig);
    }

    public BillingService getBillingService() {
        return mBillingService;
    }

    public ConfigService getConfigService() {
        return mConfigService;
    }

    public PassportService getPassportService() {
        return mPassportService;
    }

    public UserService getUserService() {
        return mUserService;
    }

    /**
     * Clears the credential in both interceptors, so later requests from either client carry no
     * Authorization header.
     */
    public void logout() {
        mOG173Interceptor.cleanAuth();
        mPassportInterceptor.cleanAuth();
    }

    /**
     * Sets the same credential on the game and passport interceptors, which send it as the
     * Authorization header on later requests.
     */
    public void setAuthorization(String authorization) {
        mOG173Interceptor.setAuth(authorization);
        mPassportInterceptor.setAuth(authorization);
    }

    private EasyHttp createEasyHttp(Application baseContext, String baseUrl, String backupBaseUrl, RequestOption requestOption, OG173Interceptor og173Interceptor) {
        // BaseUrl
        EasyHttp easyHttp = new EasyHttp(baseContext, baseUrl, requestOption, null);
        // 备份BaseUrl
        easyHttp.addBackupBaseUrl(backupBaseUrl);
        // https
        easyHttp.setSSLSocketFactory(SSLSocketFactoryCreator.createDefault());
        // 域名安全验证
        List<String> supportHostList = new ArrayList<>(2);
        // The hostname verifier accepts only the hosts of the main and backup base URLs.
        supportHostList.add(UrlUtil.getHost(baseUrl));
        supportHostList.add(UrlUtil.getHost(backupBaseUrl));
        easyHttp.setHostnameVerifier(new TrustHostnameVerifier(supportHostList));
        easyHttp.addInterceptor(og173Interceptor);
        easyHttp.setDebug(OG173Logger.getInstance().isDebug());

        return easyHttp;
    }

    /**
     * Returns the URL's host, or an empty string after printing the stack trace when the URL is
     * malformed.
     */
    private String getHost(String url) {
        try {
            URL netUrl = new URL(url);
            return netUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }
}

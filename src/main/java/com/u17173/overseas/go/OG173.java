/*
 * Central SDK entry point, kept as one process-wide instance that init creates. It loads a bundled
 * JSON config, starts analytics, channel, native library and data layer, then waits for device IDs
 * before syncing server time and then server config. The host game forwards its Activity lifecycle
 * callbacks here. onCreate builds the Google Play billing client that pay, querySkuList and the
 * pre-register calls delegate to, and every callback is passed on to the registered observers.
 * Login either opens the user dialog or silently refreshes a stored user, and each step is
 * reported through EventTracker.
 */
package com.u17173.overseas.go;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.game.solib.G173LibNative;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.billing.GooglePlayBilling;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.channel.Channel;
import com.u17173.overseas.go.config.InitConfig;
import com.u17173.overseas.go.config.SpConfig;
import com.u17173.overseas.go.config.SpConfigImpl;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.UserAgent;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.data.model.ServerTime;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.page.user.UserPageDialog;
import com.u17173.overseas.go.page.user.UserPageType;
import com.u17173.overseas.go.page.user.login.FacebookLogin;
import com.u17173.overseas.go.page.user.login.GoogleLogin;
import com.u17173.overseas.go.page.user.login.LoginScheduler;
import com.u17173.overseas.go.util.ConfigUtil;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.util.StringUtil;
import com.u17173.overseas.go.util.UserUtil;
import com.u17173.overseas.go.widget.OG173ErrorDialog;
import com.u17173.overseas.go.widget.OG173ProgressDialog;
import com.u17173.overseas.go.widget.OG173Toast;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏运营平台 Core 类，海外运营平台接入、交互关键类，提供 Activity 生命周期通知，核心操作接口。
 */
public class OG173 implements ActivityLifeCycle, GameOperationPlatform {

    /**
     * Assigned only by init and null until then. It is volatile so that threads going through
     * getInstance see the assigned reference.
     */
    public static volatile OG173 sOG173;
    public Application mApplication;
    public InitConfig mInitConfig;
    public SpConfig mSpConfig;
    public GooglePlayBilling mGooglePlayBilling;
    /**
     * Supplied by the host through setLoginNotifier and may stay null, which is why showLogin
     * checks it before calling onCancel.
     */
    public LoginNotifier mLoginNotifier;
    public LogoutNotifier mLogoutNotifier;
    
    /**
     * Server clock minus device clock in seconds, computed in syncServerTimeAndConfig. It stays 0
     * if the time sync fails or has not finished yet.
     */
    public long mServerTimeOffset;
    /**
     * 服务器配置
     */
    public ServerConfig mServerConfig;

    /**
     * Every lifecycle callback is forwarded to these observers in the order they were added. The
     * list is iterated in place, so it must not be changed while a callback is being dispatched.
     */
    public List<ActivityLifeCycle> mActivityLifeCycleObservers = new ArrayList<>(0);

    //初始化配置、上报级别配置、ID校验、适龄提示配置
    public OG173(Application application) {
        mApplication = application;
        // Defaults are installed before anything else, so mServerConfig is usable before
        // fetchServerConfig replaces it.
        mServerConfig = getDefaultServerConfig();
        try {
            // If the bundled config fails to load, the failure is logged straight to Firebase,
            // because EventTracker is set up from this config and cannot be used yet. The
            // exception is then rethrown, so the assignment in init never happens and sOG173 stays
            // null.
            mInitConfig = ConfigUtil.loadInitConfig(application, "og173_init_config.json");
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("error", e.toString());
            bundle.putString("msg", "配置初始化加载失败");
            FirebaseAnalytics.getInstance(application).logEvent("初始化_初始配置加载失败", bundle);
            FirebaseAnalytics.getInstance(application).logEvent("初始化_初始化异常", bundle);
            throw e;
        }


        // EventTracker must be initialised from the loaded config before any of the onEvent calls
        // below.
        EventTracker.init(mInitConfig);
        EventTracker.getInstance().onEvent(application, "外部触发_开始初始化");

        EventTracker.getInstance().onEvent(application, "初始化_完成初始配置加载");

        OG173Logger.getInstance().setDebug(mInitConfig.debug);

        // The same preferences store is returned by both getCacheConfig and getSpConfig.
        mSpConfig = new SpConfigImpl(application, "OG173");

        Channel.init(application);
        // This must run in the constructor, because the device-ID callback in init posts its work
        // through MainThreadController.
        MainThreadController.init();
    }

    /**
     * Second step of the sync chain, reached after the time sync whether that succeeded or failed.
     * On failure only error events are logged, and the defaults from getDefaultServerConfig stay
     * in effect.
     */
    private void fetchServerConfig() {
        EventTracker.getInstance().onEvent(mApplication, "初始化_开始服务器配置同步");
        DataManager.getInstance().getConfigService().getServerConfig(new ResponseCallback<Result<ServerConfig>>() {
            @Override
            public void onFail(Throwable ex) {
                Map<String, String> params = new HashMap<>(1);
                params.put("error", ex.toString());
                EventTracker.getInstance().onEvent(mApplication, "初始化_初始化异常", params);
                EventTracker.getInstance().onEvent(mApplication, "初始化_服务器配置同步失败", params);
            }

            @Override
            public void onSuccess(Response<Result<ServerConfig>> response) {
                EventTracker.getInstance().onEvent(mApplication, "初始化_完成服务器配置同步");
                // The response data replaces the whole object; it is not merged field by field
                // with the defaults.
                mServerConfig = response.getModel().data;
                EventTracker.getInstance().onEvent(mApplication, "初始化_完成初始化");
            }
        });
    }

    /**
     * Fallback used until the server config arrives: report levels 5, 10, 15, 20, 25 and 30 plus
     * any level above 30, an ID check switch of 1 and a suitable age of "18".
     */
    private ServerConfig getDefaultServerConfig() {
        ServerConfig serverConfig = new ServerConfig();
        // 默认上报级别
        serverConfig.reportLevel = new ServerConfig.ReportLevel();
        serverConfig.reportLevel.levelsGreaterThan = 30;
        serverConfig.reportLevel.levelsIn = new ArrayList<>();
        // The loop visits i = 5, 10, 15, 20, 25, 30 and stops at 35, giving exactly six entries.
        for (int i = 5; i <= 30; i = i + 5) {
            serverConfig.reportLevel.levelsIn.add(i);
        }
        // ID校验服务
        serverConfig.idSwitch = 1;
        serverConfig.suitableAge = "18";
        return serverConfig;
    }

    /**
     * 返回 OG173 实例，必须要在 {@link #init(Application)} 成功后，才可调用。
     */
    public static OG173 getInstance() {
        // Returns null if init has not run or if the constructor threw.
        return sOG173;
    }

    /**
     * 初始化游戏运营平台 SDK。
     *
     * @param application {@link Application}
     */
    public static void init(final Application application) {
        // Order matters. The constructor loads the config and sets up MainThreadController, the
        // native library and DataManager come next, and the rest of setup waits for the device
        // IDs.
        sOG173 = new OG173(application);

        // 初始化底层.so库
        G173LibNative.init(application);

        // DataManager is built from the InitConfig the constructor just loaded, so it cannot run
        // earlier.
        DataManager.init(application, sOG173.mInitConfig);

        // Device IDs are fetched asynchronously with a 5000 ms limit, and the callback receives
        // either the IDs or an info object with isTimeout set.
        DeviceIdFetcher.getInstance().getDeviceIdInfo(application, new FetchDeviceInfoCallback() {
            @Override
            public long getFetchTimeout() {
                return 5000L;
            }

            @Override
            public void onFetchDeviceInfo(final DeviceIdInfo deviceIdInfo) {
                // 切回主线程处理
                MainThreadController.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a timeout every ID is still reported, with a placeholder text in
                        // place of any empty value, so the event shows which IDs were missing.
                        if (deviceIdInfo.isTimeout) {
                            Map<String, String> params = new HashMap<>(4);
                            params.put("did", StringUtil.isEmpty(deviceIdInfo.did) ? "did为空" : deviceIdInfo.did);
                            params.put("anid", StringUtil.isEmpty(deviceIdInfo.anid) ? "anid为空" : deviceIdInfo.anid);
                            params.put("adid", StringUtil.isEmpty(deviceIdInfo.adid) ? "adid为空" : deviceIdInfo.adid);
                            params.put("gaid", StringUtil.isEmpty(deviceIdInfo.gaid) ? "gaid为空" : deviceIdInfo.gaid);
                            EventTracker.getInstance().onEvent(application, "初始化_设备ID读取超时", params);
                            EventTracker.getInstance().onEvent(application, "初始化_初始化异常", params);
                        } else {
                            EventTracker.getInstance().onEvent(application, "初始化_完成设备ID读取");
                        }

                        // UserAgent is built from whatever IDs arrived, including after a timeout.
                        UserAgent.init(application, Channel.getInstance().getName(), deviceIdInfo);

                        EventTracker.getInstance().onApplicationInit(application);
                        EventTracker.getInstance().afterPermissionResultInit(application);

                        // 通知 SDK 初始化完成
                        InitDelayTaskController.getInstance().notifySDKInitComplete();

                        // Server time and config are synced only at this point, on the main
                        // thread, after UserAgent and the deferred-task notification are done.
                        sOG173.syncServerTimeAndConfig();
                    }
                });
            }
        });
    }

    /**
     * Null observers are ignored. Duplicates are not checked, so an observer added twice is
     * notified twice.
     */
    public void addActivityLifeCycleObserver(ActivityLifeCycle observer) {
        if (observer == null) {
            return;
        }
        mActivityLifeCycleObservers.add(observer);
    }

    public SpConfig getCacheConfig() {
        return mSpConfig;
    }

    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    public LoginNotifier getLoginNotifier() {
        return mLoginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return mLogoutNotifier;
    }

    /**
     * Value is in seconds; see the worked example in syncServerTimeAndConfig.
     */
    public long getServerTimeOffset() {
        return mServerTimeOffset;
    }

    public SpConfig getSpConfig() {
        return mSpConfig;
    }

    @Override
    public boolean isPreRegister(Activity activity) {
        // Requires onCreate to have run, since mGooglePlayBilling is created there and set back to
        // null in onDestroy; the same holds for pay, querySkuList and preRegisterConfirm.
        return mGooglePlayBilling.isPreRegister(activity);
    }

    /**
     * 登录
     */
    @Override
    public void login(final Activity activity) {
        // Without a valid stored user the login dialog opens. Otherwise the token is refreshed
        // behind a progress dialog, and exactly one of the three callbacks below closes it.
        EventTracker.getInstance().onEvent(activity, "外部触发_开始登录");
        final User user = UserManager.getInstance().getUser();
        if (user == null || !user.isValid()) {
            showLogin(activity);
            return;
        }

        final OG173ProgressDialog progressDialog = new OG173ProgressDialog();
        progressDialog.setMessage(ResUtil.getString("og173_user_loading_auto_login"));
        progressDialog.show();
        EventTracker.getInstance().onEvent(activity, "自动登录_开始");
        UserManager.getInstance().refreshUser(new UserManager.RefreshUserCallback() {
            @Override
            public void onNetworkError() {
                EventTracker.getInstance().onEvent(activity, "自动登录失败");
                // The retry button calls login again from the start, so a user cleared in the
                // meantime falls back to the login dialog.
                OG173ErrorDialog.newInstance(activity,
                        ResUtil.getString("og173_data_network_error"),
                        ResUtil.getString("og173_user_retry"),
                        new OG173ErrorDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirm() {
                                login(activity);

                            }
                        }).show();
                progressDialog.dismiss();

            }

            @Override
            public void onTokenInvalid() {
                // An expired token clears the stored user before showLogin runs, so the dialog's
                // dismiss check sees no user unless a new login succeeds.
                EventTracker.getInstance().onEvent(activity, "自动登录_Token过期");
                OG173Toast.getInstance().showFailByResName("og173_user_token_invalid_hint");
                // 清理用户
                UserManager.getInstance().cleanUser();
                // 显示登录
                showLogin(activity);
                progressDialog.dismiss();

            }

            @Override
            public void onSuccess(User serverUser) {
                EventTracker.getInstance().onEvent(activity, "自动登录_完成");
                // Server fields are copied into the locally held user, and that same local object
                // is what LoginScheduler receives.
                UserUtil.updateUser(user, serverUser);
                // 通知进入游戏
                LoginScheduler.onLoginSuccess(user);
                progressDialog.dismiss();
            }
        });


    }

    /**
     * 退出登录
     */
    @Override
    public void logout(Activity activity) {
        // Sign-out is done by UserUtil with a null argument, and the event is logged only after
        // that call returns.
        UserUtil.logout(null);
        EventTracker.getInstance().onEvent(activity, "外部触发_完成退出登录");
    }

    /**
     * 管理账号
     */
    @Override
    public void manageAccount(Activity activity) {
        EventTracker.getInstance().onEvent(activity, "外部触发_显示账号管理");
        // Opens the user page dialog on account management, whereas showLogin opens the login home.
        UserPageDialog.newInstance(activity, UserPageType.ACCOUNT_MANAGE).show();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The Google and Facebook login handlers see every result first, then each observer
        // receives it.
        GoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // The current Activity is stored before billing setup and observer notification.
        ActivityHolder.getInstance().set(activity);

        // A new billing client is created and connected for each Activity onCreate, replacing the
        // previous reference.
        mGooglePlayBilling = new GooglePlayBilling(activity);
        mGooglePlayBilling.startConnection();

        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Ends the connection and clears the field, so billing calls are unavailable until the
        // next onCreate.
        mGooglePlayBilling.endConnection();
        mGooglePlayBilling = null;
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // The remaining lifecycle methods only forward to the observers, with no SDK work of their
        // own.
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (ActivityLifeCycle observer : mActivityLifeCycleObservers) {
            observer.onStop(activity);
        }
    }

    @Override
    public void pay(Activity activity, Order order, PayResultCallback resultCallback) {
        EventTracker.getInstance().onEvent(activity, "支付_调用支付接口");
        // The purchase outcome reaches the caller only through resultCallback, via the billing
        // client.
        mGooglePlayBilling.pay(activity, order, resultCallback);
    }

    @Override
    public void preRegisterConfirm(Activity activity, Role role, PreRegisterResultCallback resultCallback) {
        mGooglePlayBilling.preRegisterConfirm(activity, role, resultCallback);
    }

    @Override
    public void querySkuList(Activity activity, List<String> skuList, final SkuResultCallback resultCallback) {
        mGooglePlayBilling.querySkuList(activity, skuList, resultCallback);
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.mLoginNotifier = loginNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.mLogoutNotifier = logoutNotifier;
    }

    /**
     * Lets other code overwrite the offset computed during the time sync.
     */
    public void setServerTimeOffset(long serverTimeOffset) {
        mServerTimeOffset = serverTimeOffset;
    }

    @Override
    public void updateRole(Activity activity, Role role, RoleUpdateTimingEnum timing) {
        EventTracker.getInstance().onUpdateRole(activity, role, timing);
        // For example, with preRegisterRoleLevel 10, an update at level 9 does nothing, but level
        // 10 and every later update confirm again. The null callback means the result is not
        // passed back to the caller.
        if (mInitConfig.isAutoConfirmPreRegister() && role.level >= mInitConfig.preRegisterRoleLevel) {
            this.preRegisterConfirm(activity, role, null);
        }
    }

    /**
     * Cancellation is reported only if no valid user exists once the dialog closes, so a
     * successful login in the dialog never triggers onCancel.
     */
    private void showLogin(final Activity activity) {
        Dialog dialog = UserPageDialog.newInstance(activity, UserPageType.SIMPLE_LOGIN);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                User newUser = UserManager.getInstance().getUser();
                if ((newUser == null || !newUser.isValid()) && mLoginNotifier != null) {
                    mLoginNotifier.onCancel();
                }
            }

        });
    }

    /**
     * Server time is fetched first, and both branches then call fetchServerConfig, so exactly one
     * config fetch follows each time attempt.
     */
    private void syncServerTimeAndConfig() {
        // 同步服务器时间
        EventTracker.getInstance().onEvent(mApplication, "初始化_开始服务器时间同步");
        DataManager.getInstance().getConfigService().getServerTime(new ResponseCallback<Result<ServerTime>>() {

            @Override
            public void onFail(Throwable ex) {
                Map<String, String> params = new HashMap<>(1);
                params.put("error", ex.toString());
                EventTracker.getInstance().onEvent(mApplication, "初始化_初始化异常", params);
                EventTracker.getInstance().onEvent(mApplication, "初始化_服务器时间同步失败", params);
                fetchServerConfig();
            }

            @Override
            public void onSuccess(Response<Result<ServerTime>> response) {
                EventTracker.getInstance().onEvent(mApplication, "初始化_完成服务器时间同步");
                // Offset is server timestamp minus local seconds, using integer division. For
                // example, timestamp 1000 and currentTimeMillis 995700 give 1000 - 995 = 5, so the
                // server is 5 seconds ahead.
                mServerTimeOffset = response.getModel().data.timestamp - System.currentTimeMillis() / 1000;
                fetchServerConfig();
            }
        });
    }
}

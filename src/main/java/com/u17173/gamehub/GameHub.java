/*
 * GameHub's entry point, one process-wide instance that is never null. The Application calls
 * loadConfig, which reads gamehub_init_config.json, registers AppLifecycle and starts
 * PluginManager; init (from the game activity) reuses that config, builds the event tracker, runs
 * OG173.init and bridges OG173's login and logout notifiers, then runs the plug-ins' and trackers'
 * two init steps around the permission request and reports through InitNotifier. An onCreate that
 * arrives before init is kept and replayed once OG173 exists. Every other call maps one to one
 * onto OG173, with the trackers told of login, logout, pay, role and exit events.
 */
package com.u17173.gamehub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.ExitAppNotifier;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.LogoutNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.util.AssetsUtil;
import com.u17173.gamehub.util.PermissionHandler;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PayResultCallback;
import com.u17173.overseas.go.config.SpConfig;
import com.u17173.overseas.go.config.SpConfigImpl;
import com.u17173.overseas.go.util.DeviceIdUtil;

import java.io.IOException;

/**
 * GameHub 核心类.
 */
public class GameHub {

    /**
     * Passed to AssetsUtil.fileToModel by loadConfig, and quoted in the InitException that init
     * reports when that read left mInitConfig null.
     */
    public static final String CONFIG_FILE = "gamehub_init_config.json";
    /**
     * Tip text handed to PermissionHandler along with the configured permissions when init
     * requests them on mActivity.
     */
    public static final String PERMISSION_TIP = "游戏需要这些权限才能正常运行，请前往授权。";

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * reference before the constructor has finished.
     */
    public static volatile GameHub sInstance;

    /**
     * Set by loadConfig before the config is read, so getSpConfig and getDeviceId can use it even
     * when the read failed; null if loadConfig never ran.
     */
    public Application mApplication;
    public InitConfig mInitConfig;
    /**
     * Created lazily by getSpConfig and then reused; BIEventCache keeps its failed events in it.
     */
    public SpConfig mSpConfig;
    /**
     * True once OG173.init has run; lifecycle calls reach OG173, plug-ins and trackers only then.
     */
    public boolean mInited;
    /**
     * The activity of the latest onCreate; the permission request runs on it.
     */
    public Activity mActivity;
    /**
     * Set when onCreate came before init, so init replays it.
     */
    public boolean mCreatePending;
    /**
     * Non-null while the init permission request is running.
     */
    public PermissionHandler mPermissionHandler;
    /**
     * The user the game's server verified; null before that and after logout.
     */
    public User mUser;

    /**
     * Each game notifier may stay null, because every bridge checks it before calling, and the
     * trackers are told of login, logout and pay success either way. A notifier set after an event
     * has missed it, since nothing is replayed to it.
     */
    public InitNotifier mInitNotifier;
    public LoginNotifier mLoginNotifier;
    public LogoutNotifier mLogoutNotifier;
    public PayResultNotifier mPayResultNotifier;
    public ExitAppNotifier mExitAppNotifier;

    /**
     * The lock is taken only while the instance is still null; the second check stops two threads
     * that both saw null from building two instances.
     */
    public static GameHub getInstance() {
        if (sInstance == null) {
            synchronized (GameHub.class) {
                if (sInstance == null) {
                    sInstance = new GameHub();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads the init config once, sets the logger's debug, registers AppLifecycle and starts
     * PluginManager. The Application calls it, so the splash finds the plug-ins; init calls it
     * again, which then does nothing. A config that cannot be read leaves getInitConfig null.
     */
    public void loadConfig(Application application) {
        // Returning early keeps the second call, from init, from registering AppLifecycle again or
        // starting PluginManager again. After a failed read mInitConfig is still null, so the next
        // call tries the file again.
        if (mInitConfig != null) {
            return;
        }
        mApplication = application;
        try {
            mInitConfig = AssetsUtil.fileToModel(application, CONFIG_FILE, InitConfig.class);
        } catch (IOException | ModelConvertException e) {
            // Leaves before debug, AppLifecycle and PluginManager are touched, so a config that
            // cannot be read sets none of them up.
            return;
        }
        // Set before anything else is started; BIDataClient later copies isDebug into its EasyHttp
        // when it is built.
        GameHubLogger.getInstance().setDebug(mInitConfig.debug);
        application.registerActivityLifecycleCallbacks(AppLifecycle.getInstance());
        PluginManager.init(mInitConfig);
    }

    /**
     * 初始化；结果通过 InitNotifier 通知
     */
    public void init(final Application application) {
        loadConfig(application);
        // Null here means the file could not be read or converted. mInited stays false, so every
        // lifecycle call after this returns at once.
        if (mInitConfig == null) {
            notifyInitError(new InitException(CONFIG_FILE + " load fail"));
            return;
        }
        try {
            // Platforms are built before any notifier is bridged; events the game raised earlier
            // stay held in the tracker and later reach these platforms.
            GameHubEventTracker.init(mInitConfig);

            OG173.init(application);
            OG173.getInstance().setLoginNotifier(new com.u17173.overseas.go.LoginNotifier() {
                // OG173's result.json becomes the game's accessToken and the config's channelId is
                // added to it. The trackers hear of the login before the game's notifier does.
                @Override
                public void onSuccess(com.u17173.overseas.go.model.LoginResult result) {
                    GameHubEventTracker.getInstance().onLoginSuccess();
                    LoginResult loginResult = new LoginResult();
                    loginResult.accessToken = result.json;
                    loginResult.channelId = mInitConfig.channelId;
                    if (mLoginNotifier != null) {
                        mLoginNotifier.onSuccess(loginResult);
                    }
                }

                @Override
                public void onCancel() {
                    if (mLoginNotifier != null) {
                        mLoginNotifier.onCancel();
                    }
                }

                @Override
                public void onError(com.u17173.overseas.go.exception.LoginException e) {
                    if (mLoginNotifier != null) {
                        // OG173's exception is kept as the cause of the GameHub LoginException.
                        mLoginNotifier.onError(new LoginException("login fail", e));
                    }
                }
            });
            OG173.getInstance().setLogoutNotifier(new com.u17173.overseas.go.LogoutNotifier() {
                @Override
                public void onComplete() {
                    // Cleared before the trackers and the game are told, so getUser already
                    // returns null inside their callbacks.
                    mUser = null;
                    GameHubEventTracker.getInstance().onLogoutSuccess();
                    if (mLogoutNotifier != null) {
                        mLogoutNotifier.onSuccess();
                    }
                }
            });
            // Set only after both bridges exist and before the plug-ins' first step, so the
            // replayed onCreate below reaches OG173. If a later step throws, it stays true.
            mInited = true;

            // Plug-ins take each init step before the trackers; the same order holds in
            // onPermissionResultInit.
            PluginManager.getInstance().onApplicationInit(application, mInitConfig);
            GameHubEventTracker.getInstance().onApplicationInit(application, mInitConfig);

            // Replays the onCreate that arrived before init, on the latest activity it saw; the
            // flag is cleared first so the replay runs once.
            if (mCreatePending) {
                mCreatePending = false;
                onCreate(mActivity);
            }
        } catch (Exception e) {
            // Any exception from tracker setup, OG173 or the first init step ends init here with
            // one error callback, and the permission request and the second step never run.
            notifyInitError(new InitException("init fail", e));
            return;
        }

        // 请求配置中的权限，完成后（无论是否授权）继续初始化
        if (mActivity == null) {
            // With no activity yet there is nothing to request on, so the second step runs at once
            // without asking.
            onPermissionResultInit(application);
            return;
        }
        // A missing permissions list becomes an empty array rather than null.
        String[] permissions = mInitConfig.permissions == null
                ? new String[0] : mInitConfig.permissions.toArray(new String[0]);
        // Stored so that onResume and onRequestPermissionsResult can forward to it while the
        // request runs.
        mPermissionHandler = new PermissionHandler(permissions, PERMISSION_TIP);
        mPermissionHandler.requestPermissions(mActivity, new PermissionHandler.Callback() {
            @Override
            public void onComplete(boolean hasAllPermission) {
                // Cleared before the second step, and hasAllPermission is ignored: init goes on
                // whether or not the user granted everything.
                mPermissionHandler = null;
                onPermissionResultInit(application);
            }
        });
    }

    /**
     * Second init step: plug-ins first, then trackers, whose step also replays every held event.
     * InitNotifier hears success only when both return without throwing; otherwise it hears one
     * error.
     */
    private void onPermissionResultInit(Application application) {
        try {
            PluginManager.getInstance().onPermissionResultInit(application, mInitConfig);
            GameHubEventTracker.getInstance().onPermissionResultInit(application, mInitConfig);
        } catch (Exception e) {
            notifyInitError(new InitException("init fail", e));
            return;
        }
        if (mInitNotifier != null) {
            mInitNotifier.onSuccess();
        }
    }

    /**
     * Always prints the stack trace; with no InitNotifier set, that print is the only trace of the
     * failure.
     */
    private void notifyInitError(InitException e) {
        e.printStackTrace();
        if (mInitNotifier != null) {
            mInitNotifier.onError(e);
        }
    }

    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    /**
     * Uses mApplication, so it needs loadConfig to have run. The store is named GameHub, and the
     * instance is built once and then reused.
     */
    public SpConfig getSpConfig() {
        if (mSpConfig == null) {
            mSpConfig = new SpConfigImpl(mApplication, "GameHub");
        }
        return mSpConfig;
    }

    /**
     * @return 已验证的用户，未验证或已退出时为 null
     */
    public User getUser() {
        return mUser;
    }

    /**
     * 设备 id（与游客登录 id 相同）；初始化失败时为空串
     */
    public String getDeviceId() {
        // A null OG173 instance means OG173.init never ran, so the device id lookup is skipped.
        if (OG173.getInstance() == null) {
            return "";
        }
        return DeviceIdUtil.getQuickLoginId(mApplication);
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        mInitNotifier = initNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        mLoginNotifier = loginNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        mLogoutNotifier = logoutNotifier;
    }

    public void setPayResultNotifier(PayResultNotifier payResultNotifier) {
        mPayResultNotifier = payResultNotifier;
    }

    public void setExitAppNotifier(ExitAppNotifier exitAppNotifier) {
        mExitAppNotifier = exitAppNotifier;
    }

    // ==============================================================
    // 业务接口
    // ==============================================================

    public void login(Activity activity) {
        // Needs OG173.init to have run, as getDeviceId shows getInstance can be null before then;
        // the result arrives through the LoginNotifier bridge set up in init.
        OG173.getInstance().login(activity);
    }

    /**
     * 退出登录；完成后通过 LogoutNotifier 通知
     */
    public void logout(Activity activity) {
        // The outcome arrives through the logout bridge from init, which also clears mUser.
        OG173.getInstance().logout(activity);
    }

    /**
     * 游戏服务器验证 token 成功后调用
     */
    public void onTokenVerifySuccess(Activity activity, User user) {
        // Stored first, so trackers that read getUser see it.
        mUser = user;
        GameHubEventTracker.getInstance().onTokenVerifySuccess(user);
    }

    public void pay(Activity activity, Order order) {
        // Told before OG173 starts the payment, so the trackers always get onPayOrder ahead of
        // that order's onPaySuccess.
        GameHubEventTracker.getInstance().onPayOrder(order);
        OG173.getInstance().pay(activity, order, new PayResultCallback() {
            @Override
            public void onSuccess() {
                // Only success reaches the trackers; cancel and error go to the game's notifier
                // alone.
                GameHubEventTracker.getInstance().onPaySuccess();
                if (mPayResultNotifier != null) {
                    mPayResultNotifier.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (mPayResultNotifier != null) {
                    mPayResultNotifier.onCancel();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mPayResultNotifier != null) {
                    // PayException carries OG173's code and message unchanged.
                    mPayResultNotifier.onError(new PayException(code, message));
                }
            }
        });
    }

    public void updateRole(Activity activity, Role role, RoleUpdateTimingEnum timing) {
        // Trackers get GameHub's own timing; only OG173 gets the mapped value below.
        GameHubEventTracker.getInstance().onUpdateRole(activity, role, timing);

        com.u17173.overseas.go.model.RoleUpdateTimingEnum og173Timing;
        // ROLE_CREATE maps to CREATE_ROLE and ROLE_ENTER_GAME maps to ROLE_ENTER_GAME; any other
        // constant falls to ROLE_UP_LEVEL. timing must not be null, since a switch on a null enum
        // throws NullPointerException, and by then the trackers have already been told.
        switch (timing) {
            case ROLE_CREATE:
                og173Timing = com.u17173.overseas.go.model.RoleUpdateTimingEnum.CREATE_ROLE;
                break;
            case ROLE_ENTER_GAME:
                og173Timing = com.u17173.overseas.go.model.RoleUpdateTimingEnum.ROLE_ENTER_GAME;
                break;
            default:
                og173Timing = com.u17173.overseas.go.model.RoleUpdateTimingEnum.ROLE_UP_LEVEL;
                break;
        }
        OG173.getInstance().updateRole(activity, role, og173Timing);
    }

    /**
     * 退出游戏：通知行为数据平台后回调 ExitAppNotifier
     */
    public void exitApp(Activity activity) {
        // OG173 is not called. The tracker event is queued or sent first, and the game's
        // ExitAppNotifier fires right away even when that event is still held.
        GameHubEventTracker.getInstance().onExitApp(activity);
        if (mExitAppNotifier != null) {
            mExitAppNotifier.onExit();
        }
    }

    // ==============================================================
    // 生命周期
    // ==============================================================

    /**
     * May come before init: the activity is then kept and the call replayed by init.
     */
    public void onCreate(Activity activity) {
        // Stored even before init, so the permission request and the replayed onCreate use the
        // newest activity.
        mActivity = activity;
        if (!mInited) {
            mCreatePending = true;
            return;
        }
        // Every lifecycle method keeps this order: OG173, then plug-ins, then trackers.
        OG173.getInstance().onCreate(activity);
        PluginManager.getInstance().onCreate(activity);
        GameHubEventTracker.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        // Unlike onCreate, calls made before init are dropped, not replayed.
        if (!mInited) {
            return;
        }
        OG173.getInstance().onStart(activity);
        PluginManager.getInstance().onStart(activity);
        GameHubEventTracker.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        // Forwarded whenever the init permission request is in flight, ahead of OG173 and the
        // plug-ins.
        if (mPermissionHandler != null) {
            mPermissionHandler.onResume(activity);
        }
        if (!mInited) {
            return;
        }
        OG173.getInstance().onResume(activity);
        PluginManager.getInstance().onResume(activity);
        GameHubEventTracker.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        if (!mInited) {
            return;
        }
        OG173.getInstance().onPause(activity);
        PluginManager.getInstance().onPause(activity);
        GameHubEventTracker.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        if (!mInited) {
            return;
        }
        OG173.getInstance().onStop(activity);
        PluginManager.getInstance().onStop(activity);
        GameHubEventTracker.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (!mInited) {
            return;
        }
        OG173.getInstance().onDestroy(activity);
        PluginManager.getInstance().onDestroy(activity);
        GameHubEventTracker.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (!mInited) {
            return;
        }
        OG173.getInstance().onNewIntent(activity, intent);
        PluginManager.getInstance().onNewIntent(activity, intent);
        GameHubEventTracker.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!mInited) {
            return;
        }
        OG173.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        GameHubEventTracker.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission handler sees the result first; OG173, the plug-ins and the trackers then
        // still receive the same arguments.
        if (mPermissionHandler != null) {
            mPermissionHandler.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        if (!mInited) {
            return;
        }
        OG173.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        GameHubEventTracker.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}

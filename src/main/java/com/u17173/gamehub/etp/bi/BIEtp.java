/*
 * Forwards game hub callbacks to a BI reporting service, built from a "baseUrl||gameId" string.
 * onApplicationInit settles gameId and creates the RoleOnlineTracker singleton.
 * onPermissionResultInit then initializes BIDataClient and reports the install. Every reporting
 * method calls BIDataClient.getInstance(), and several call RoleOnlineTracker.getInstance(), so
 * both init callbacks must run first. Generic and role events that fail are stored in
 * BIEventCache, and any later success flushes that cache. Entering the game opens an online-time
 * segment in the tracker, while logout and app exit close it.
 */
package com.u17173.gamehub.etp.bi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.etp.bi.cache.BIEventCache;
import com.u17173.gamehub.etp.bi.data.BIDataClient;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.util.StringUtil;

import java.util.List;
import java.util.Map;

public class BIEtp implements EventTrackPlatform {

    public String userId;
    public String roleId;
    public String gameId;
    public String baseUrl;

    public BIEtp(String value) {
        // Splits on the literal "||", escaped because split takes a regex. For example, "base||g1"
        // gives baseUrl "base" and gameId "g1". A value with no separator, "base||" (split drops
        // the trailing empty string), or "a||b||c" all leave gameId null.
        String[] parts = value.split("\\|\\|");
        baseUrl = parts[0];
        if (parts.length == 2) {
            gameId = parts[1];
        }

        GameHubLogger.getInstance().d("BI173Etp", "value=" + value);
        GameHubLogger.getInstance().d("BI173Etp", "mBaseUrl=" + baseUrl);
        GameHubLogger.getInstance().d("BI173Etp", "mGameId=" + gameId);
    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        // A game id taken from the constructor value wins, and only when it is absent is the init
        // config's appId used.
        if (StringUtil.isEmpty(gameId)) {
            gameId = initConfig.appId;
        }

        // The tracker singleton is created here, so getInstance() in onUpdateRole, onLogoutSuccess
        // and onExitApp depends on this callback having run.
        RoleOnlineTracker.init(application, gameId);

        GameHubLogger.getInstance().d("BI173Etp", "onApplicationInit");
    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig initConfig) {
        // The client is initialized with baseUrl before reportInstall, because reportInstall and
        // every later report go through BIDataClient.getInstance().
        BIDataClient.init(application, baseUrl);

        reportInstall();

        GameHubLogger.getInstance().d("BI173Etp", "onPermissionResultInit");
    }

    /**
     * Token, SKU, login, activity lifecycle, permission and exception callbacks do nothing for
     * this platform.
     */
    @Override
    public void onTokenVerifySuccess(User user) {

    }

    @Override
    public void onSkuQueryResult(List<SkuDetail> list, String reason) {

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onException(Context context, Throwable throwable) {
    }

    @Override
    public void onEvent(final Context context, final String name, final Map<String, String> extras) {
        // uid is null when no user is signed in. The timestamp is taken once, so a cached copy
        // keeps the original event time instead of the retry time.
        final String uid = getUserId();
        final long ts = TimeUtil.getCurrentLocalTimeMillis();

        BIDataClient.getInstance().getService().reportEvent(gameId, uid, name, extras, ts, false, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // A successful send is used as the moment to retry everything cached after earlier
                // failures.
                BIEventCache.uploadCachedEvents();
            }

            @Override
            public void onFail(Throwable t) {
                // 上报失败，存入缓存
                BIEventCache.cacheEvent(gameId, uid, name, null, extras, ts);
            }
        });
    }

    @Override
    public void onRoleEvent(Context context, final String name, final Role role, final Map<String, String> extras) {
        // Requires a signed-in user, because getUser() is dereferenced here without the null check
        // that getUserId applies.
        final String uid = GameHub.getInstance().getUser().id;
        final long ts = TimeUtil.getCurrentLocalTimeMillis();

        BIDataClient.getInstance().getService().reportRoleEvent(gameId, uid, name, role, extras, ts, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                BIEventCache.uploadCachedEvents();
            }

            @Override
            public void onFail(Throwable t) {
                // The role is cached along with the event, so a retried event can still carry it.
                // This differs from onEvent, which caches null.
                BIEventCache.cacheEvent(gameId, uid, name, role, extras, ts);
            }
        });
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // userId and roleId are kept in fields and handed to the tracker below.
        userId = GameHub.getInstance().getUser().id;
        roleId = role.id;

        // The outcome of the role update is ignored, so a failed update is neither cached nor
        // retried.
        BIDataClient.getInstance().getService().reportRoleUpdate(gameId, userId, role, timing, TimeUtil.getCurrentLocalTimeMillis(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });

        // Only entering the game opens an online segment and flushes both caches. reportInstall is
        // tried again here in case the attempt made at permission init failed.
        if (timing == RoleUpdateTimingEnum.ROLE_ENTER_GAME) {
            // 开始记录角色在线时长
            RoleOnlineTracker.getInstance().startOnline(userId, roleId);
            // 上传缓存中的角色在线时长
            RoleOnlineTracker.getInstance().uploadCachedOnline();
            // 上传缓存中的事件
            BIEventCache.uploadCachedEvents();

            reportInstall();
        }
    }

    @Override
    public void onPayOrder(Order order) {

    }

    @Override
    public void onFinishGuide(Context context, Role role) {

    }

    @Override
    public void onPaySuccess() {

    }

    /**
     * Closes the open segment and reports it with type 2.
     */
    @Override
    public void onLogoutSuccess() {
        // 角色离线
        RoleOnlineTracker.getInstance().stopOnline();
    }

    /**
     * Reports the open segment with type 3.
     */
    @Override
    public void onExitApp(Context context) {
        // 上报角色在线时长
        RoleOnlineTracker.getInstance().reportExit();
    }

    /**
     * Returns null rather than throwing when no user is signed in.
     */
    public final String getUserId() {
        User user = GameHub.getInstance().getUser();

        if (user != null) {
            return user.id;
        } else {
            return null;
        }
    }

    /**
     * 上报安装，仅上报一次
     */
    public final void reportInstall() {
        // 是否已上报过安装
        boolean installed = GameHub.getInstance().getSpConfig().readBoolean("installed", false);

        // The "installed" flag is written only in the success callback, so a failed attempt is
        // repeated on the next permission init or game entry.
        if (installed) {
            return;
        }

        BIDataClient.getInstance().getService().reportInstall(gameId, TimeUtil.getCurrentLocalTimeMillis(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // 记录已上报安装
                GameHub.getInstance().getSpConfig().saveBoolean("installed", true);
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }
}

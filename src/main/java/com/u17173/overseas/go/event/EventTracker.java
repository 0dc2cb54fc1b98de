/*
 * Fans tracking calls out to a list of platform trackers built by reflection from the init config,
 * and implements the same platform interface itself so callers see one tracker. init must run
 * first to create the shared instance. Until afterPermissionResultInit sets isInit, plain events
 * are held in a list and replayed once platforms are ready, while login, register, logout, pay and
 * role calls pass straight through. The last pay order is kept in memory and in the cache config
 * so a later pay exception can carry it, even after a restart. Role updates also upload role info
 * for the logged-in user and send a one-time level event per role.
 */
package com.u17173.overseas.go.event;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.config.InitConfig;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.exception.InstanceException;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.InstanceUtil;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件跟踪器，将事件分发给配置中实例化的各个 EventTrackPlatform。
 * <p>
 * 初始化完成前上报的事件会先缓存，初始化完成后再统一上报。
 */
public class EventTracker implements EventTrackPlatform {

    /**
     * Null until init runs; getInstance returns this field as is, so callers before init get null.
     */
    public static EventTracker sEventTracker;
    /**
     * 判断是否初始化
     */
    public boolean isInit;

    /**
     * Cache config key under which the last pay order is saved and reloaded.
     */
    public static final String TEMP_ORDER = "temp_order";

    /**
     * 缓存在初始化前需要上报的数据
     */
    public List<Pair<String, Map<String, String>>> cacheReportEvents = new ArrayList<>();
    /**
     * 缓存最近一次支付订单，支付异常时一并上报
     */
    public Order mTempOrder;

    public static void init(InitConfig config) {
        // Each call replaces the shared instance, dropping any events cached by the old one.
        sEventTracker = new EventTracker(config);
    }

    public static EventTracker getInstance() {
        return sEventTracker;
    }

    public List<EventTrackPlatform> mPlatforms = new ArrayList<>();

    public EventTracker(InitConfig config) {
        // With a null or empty platform list nothing is built, and every dispatch below loops over
        // an empty list.
        if (config.etps != null && !config.etps.isEmpty()) {
            instancePlatforms(config.etps);
        }

    }

    /**
     * 动态实例化平台
     * @param platforms 配置中的平台列表
     */
    private void instancePlatforms(List<InitConfig.EventTrackPlatform> platforms) {
        for (InitConfig.EventTrackPlatform etp : platforms) {
            try {
                // Each entry names a class and a parameter; a class that fails to instantiate is
                // printed and skipped, so the list holds only the platforms that were built, in
                // config order.
                EventTrackPlatform platform = InstanceUtil.newInstance(etp.className, etp.param);
                mPlatforms.add(platform);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取指定 EventTrackPlatform 实例
     *
     * @param clazz 指定 EventTrackPlatform 子类 class
     * @param <T>   EventTrackPlatform 子类类型
     * @return 如果匹配返回实例，如果不匹配返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends EventTrackPlatform> T getPlatformEventTracker(Class<T> clazz) {
        for (EventTrackPlatform platformEventTracker : mPlatforms) {
            // The match is on the exact class, so a subclass of clazz is not returned; the first
            // matching platform wins.
            if (platformEventTracker.getClass() == clazz) {
                return (T) platformEventTracker;
            }
        }
        return null;
    }

    @Override
    public void onApplicationInit(Application application) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onApplicationInit(application);
        }
    }

    @Override
    public void afterPermissionResultInit(Application application) {
        //读取缓存的数据
        mTempOrder = OG173.getInstance().getCacheConfig().readObject(TEMP_ORDER, Order.class);
        // Set before the replay so the onEvent calls below dispatch instead of caching again;
        // platforms get their own init call first, so cached events reach platforms that are
        // already initialized.
        isInit = true;
        for (EventTrackPlatform platform : mPlatforms) {
            platform.afterPermissionResultInit(application);
        }
        // Replay follows the order in which the events were raised.
        for (Pair<String, Map<String, String>> event : cacheReportEvents) {
            onEvent(application, event.first, event.second);
        }
        cacheReportEvents.clear();
    }

    public void onEvent(Context context, String eventAction) {
        // Uses a fresh empty map, so platforms always receive a non-null properties map from this
        // overload.
        onEvent(context, eventAction, new HashMap<String, String>());
    }


    @Override
    public void onEvent(Context context, String eventAction, Map<String, String> properties) {
        // Before init, each event is kept with its own properties, so two I_INIT_ERROR calls
        // before init both reach platforms.
        if (isInit) {
            for (EventTrackPlatform platform : mPlatforms) {
                platform.onEvent(context, eventAction, properties);
            }
        } else {
            //初始化前先缓存
            cacheReportEvents.add(new Pair<>(eventAction, properties));
        }
    }

    @Override
    public void onLoginSuccess(Context context, String userName, boolean isQuickLoginUser) {
        // Unlike onEvent, this and the other pass-through methods are never cached, so calls made
        // before init reach platforms directly.
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLoginSuccess(context, userName, isQuickLoginUser);
        }
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLoginFail(context, loginType, failNode, failReason);
        }
    }

    @Override
    public void onRegisterSuccess(Context context, String email, String uid, String registerMethod) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onRegisterSuccess(context, email, uid, registerMethod);
        }
    }

    @Override
    public void onLogoutSuccess(Context context) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLogoutSuccess(context);
        }
    }


    /**
     * 记录并持久化订单，供之后支付异常时上报
     */
    @Override
    public void onPayOrder(Context context, Order order, String currencyCode) {
        // Stored before dispatch. A null order clears the in-memory copy but leaves the order
        // saved earlier in the cache config untouched.
        mTempOrder = order;
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPayOrder(context, order, currencyCode);
        }
        if (mTempOrder != null) {
            OG173.getInstance().getCacheConfig().saveObject(TEMP_ORDER, mTempOrder);
        }

    }

    @Override
    public void onPaySuccess(Context context) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPaySuccess(context);
        }
    }

    @Override
    public void onPayException(Context context, String eventName, Order order, Purchase purchase) {

    }

    @Override
    public void onException(Context context, Throwable exception) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onException(context, exception);
        }
    }

    /**
     * 支付出现异常，带上缓存的订单分发给各平台
     */
    public void onPayException(Context context, String eventName, Purchase purchase) {
        // Passes mTempOrder, which is the latest order from onPayOrder or the one reloaded at
        // init, and is null if neither happened.
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPayException(context, eventName, mTempOrder, purchase);
        }
    }

    /**
     * 分发角色更新事件，上传角色信息并检查等级埋点
     */
    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        for (EventTrackPlatform platformEventTracker : mPlatforms) {
            platformEventTracker.onUpdateRole(context, role, timing);
        }

        // Without a logged-in user the method returns here, so neither the upload nor the level
        // check runs, though platforms have already had the update.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // The callback ignores both success and failure, so the upload result never affects
        // tracking.
        DataManager.getInstance().getConfigService().uploadRoleInfo(
                user.id,
                role.zoneId,
                role.zoneName,
                role.id,
                role.name,
                role.level,
                role.professionId,
                role.professionName,
                new ResponseCallback<Result>() {
                    @Override
                    public void onSuccess(Response<Result> response) {

                    }

                    @Override
                    public void onFail(Throwable t) {

                    }
                }
        );

        // Runs after the normal dispatch, so platforms see the caller's timing first and
        // ROLE_LEVEL_ACHIEVED second.
        checkUploadLevel(context, role);
    }

    /**
     * 检查是否上报等级埋点
     * Key格式：
     * zoneId_roleId_finish_level  string boolean
     * 如zone1_30312_finish_level
     */
    private void checkUploadLevel(Context context, Role role) {

        // 等级小于配置等级不上报
        if (role.level < OG173.getInstance().getInitConfig().getUploadLevel()) {
            // With an upload level of 30, a level 29 role returns here and a level 30 role goes
            // on.
            return;
        }

        // For zone "zone1" and role id "30312" this gives "zone1_30312_finish_level".
        String key = getUniqueRoleId(role) + "_finish_level";

        // 如果之前发送过等级埋点，则之后不再发送
        if (OG173.getInstance().getSpConfig().readBoolean(key, false)) {
            // Once the flag is saved, later updates for the same role skip the event even as its
            // level keeps rising.
            return;
        }

        // 发送等级埋点
        for (EventTrackPlatform platformEventTracker : mPlatforms) {
            platformEventTracker.onUpdateRole(context, role, RoleUpdateTimingEnum.ROLE_LEVEL_ACHIEVED);
        }

        // Saved after dispatch, so the flag is set whatever the platforms did with the event.
        OG173.getInstance().getSpConfig().saveBoolean(key, true);

    }

    private String getUniqueRoleId(Role role) {
        // Including the zone keeps the same role id in different zones tracked separately.
        return role.zoneId + "_" + role.id;
    }
}

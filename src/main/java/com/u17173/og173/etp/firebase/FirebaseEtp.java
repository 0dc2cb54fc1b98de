/*
 * Forwards the SDK's login, registration, payment-exception, role and custom events to Firebase
 * Analytics as named events with string parameters. Each hook builds a parameter map, often adding
 * the current user's id from UserManager, and hands it to onEvent, which calls trackEvent to turn
 * it into a Bundle. Firebase is only available after onApplicationInit. Events tracked before then
 * are held in cacheReportEvents and sent ahead of the next event logged afterwards. Hooks with
 * empty bodies report nothing.
 */
package com.u17173.og173.etp.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.u17173.overseas.go.event.EventTrackPlatform;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseEtp implements EventTrackPlatform {

    /**
     * Events and their bundles waiting for Firebase, in the order tracked; filled only while
     * mFirebaseAnalytics is null and emptied by the first trackEvent after it is set.
     */
    public List<Pair<String, Bundle>> cacheReportEvents = new ArrayList<>();

    public FirebaseAnalytics mFirebaseAnalytics;


    public FirebaseEtp(String param) {
    }

    /**
     * 权限申请结果后的初始化
     */
    @Override
    public void afterPermissionResultInit(Application application) {

    }

    /**
     * 应用初始化
     */
    @Override
    public void onApplicationInit(Application application) {
        // Until this runs, trackEvent only caches events.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * 异常统计
     */
    @Override
    public void onException(Context context, Throwable throwable) {

    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
        Map<String, String> map = new HashMap<>(3);
        map.put("loginType", loginType);
        map.put("failNode", failNode);
        map.put("failReason", failReason);
        onEvent(context, "所有情况登陆失败", map);
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(Context context, String userName, boolean isQuickLoginUser) {
        User user = UserManager.getInstance().getUser();
        // With no signed-in user the event is logged without parameters, since a null map becomes
        // a null Bundle.
        Map<String, String> map = null;
        if (user != null) {
            map = new HashMap<>(1);
            map.put("uid", user.id);
        }
        onEvent(context, "所有情况登陆成功", map);
    }

    /**
     * 退出登录成功
     */
    @Override
    public void onLogoutSuccess(Context context) {

    }

    /**
     * 注册成功
     */
    @Override
    public void onRegisterSuccess(Context context, String email, String uid, String registerMethod) {
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", uid);
        onEvent(context, "所有情况注册成功", map);
    }

    /**
     * 下单
     */
    @Override
    public void onPayOrder(Context context, Order order, String currencyCode) {

    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess(Context context) {

    }

    /**
     * 支付异常事件
     *
     * @param order    订单
     * @param purchase GPB 订单
     */
    @Override
    public void onPayException(Context context, String eventName, Order order, Purchase purchase) {
        Map<String, String> map = new HashMap<>(3);

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            map.put("uid", user.id);
        }

        // GPB服务不可用时不上报订单号
        if (!"支付_购买时GPB服务不可用".equals(eventName)) {
            if (order != null) {
                map.put("orderId", order.cpOrderId);
            }
            if (purchase != null) {
                map.put("gpbOrderId", purchase.getOrderId());
            }
        }
        onEvent(context, eventName, map);
    }

    /**
     * 事件上报
     */
    @Override
    public void onEvent(Context context, String eventName, Map<String, String> eventParams) {
        trackEvent(eventName, eventParams);
    }

    /**
     * 更新角色
     */
    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum type) {
        String eventName = "";
        // Timings outside these four leave eventName empty, so the method returns without logging.
        switch (type) {
            case CREATE_ROLE:// 创建角色成功
                eventName = "创建角色成功";
                break;
            case ROLE_ENTER_GAME:// 进入游戏
                eventName = "角色进入游戏";
                break;
            case FINISH_GUIDE:// 新手引导完成
                eventName = "新手引导完成";
                break;
            case ROLE_LEVEL_ACHIEVED:// 角色等级达标
                eventName = "角色等级达标";
                break;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Map map = new HashMap<>(3);
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            map.put("uid", user.id);
        }
        if (role != null) {
            map.put("roleId", role.id);
            // level is turned into a string with "" + because trackEvent writes every value with
            // putString.
            map.put("level", "" + role.level);
        }

        onEvent(context, eventName, map);
    }

    private void trackEvent(String eventName, Map<String, String> eventParams) {
        Bundle bundle = null;
        // A null or empty parameter map is logged with a null Bundle rather than an empty one.
        if (eventParams != null && !eventParams.isEmpty()) {
            bundle = new Bundle();
            for (String key : eventParams.keySet()) {
                bundle.putString(key, eventParams.get(key));
            }
        }
        if (mFirebaseAnalytics != null) {
            // Cached events are sent before the current one, in the order tracked, and the cache
            // is then cleared so each is sent once.
            if (!cacheReportEvents.isEmpty()) {
                for (Pair<String, Bundle> event : cacheReportEvents) {
                    mFirebaseAnalytics.logEvent(event.first, event.second);
                }
                cacheReportEvents.clear();
            }
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } else {
            cacheReportEvents.add(new Pair<>(eventName, bundle));
        }
    }
}

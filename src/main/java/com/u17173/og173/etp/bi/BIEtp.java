/*
 * Reports SDK events to a BI backend through BIDataManager's service. Failed uploads are kept in
 * RoleEventCache and retried after a later upload succeeds. onApplicationInit must run first: it
 * initialises BIDataManager, which every upload path reads through getInstance, then fetches the
 * heartbeat config and flushes the cache. Free-form events pass through a name mapping and are
 * dropped if unmapped, while login, registration and role milestones upload fixed names. The
 * config response creates the HeartbeatTimer that login and logout drive, and AppsFlyerEtp calls
 * uploadInstallOnAFConversionDataFinish to send the one-time install record.
 */
package com.u17173.og173.etp.bi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BIDataManager;
import com.u17173.og173.etp.bi.data.cache.RoleEventCache;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.event.EventTrackPlatform;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

public class BIEtp implements EventTrackPlatform {

    /**
     * Built lazily on the first getEventMapping call and reused afterwards.
     */
    public Map<String, String> mEventMapping;
    /**
     * Null until the heartbeat config request answers with either success or failure; a login or
     * logout before that skips the heartbeat.
     */
    public HeartbeatTimer mHeartbeatTimer;
    public HeartbeatConfig mHeartbeatConfig;
    public BIEtp(String channel) {

    }

    @Override
    public void afterPermissionResultInit(Application application) {
    }

    @Override
    public void onApplicationInit(Application application) {
        // BIDataManager is initialised before anything calls getInstance on it, so the config
        // fetch and cache flush that follow depend on this order.
        BIDataManager.init(application, "https://bi-api.example");
        getHeartbeatConfig();
        // Retries events cached by earlier failed uploads.
        RoleEventCache.upload();
    }

    private Map<String, String> getEventMapping() {
        if (mEventMapping == null) {
            // Keys are the SDK's event names and values are the BI event names; the 26 entries fit
            // the initial capacity.
            mEventMapping = new HashMap<>(26);
            mEventMapping.put("登录首页_点击游客登录", "login_fast_click");
            mEventMapping.put("登录首页_完成游客登录", "login_fast_success");
            mEventMapping.put("登录首页_点击邮箱登录", "login_mail_click");
            mEventMapping.put("登录首页_点击Facebook登录", "login_fb_click");
            mEventMapping.put("登录首页_完成Facebook登录", "login_fb_success");
            mEventMapping.put("登录首页_点击Google登录", "login_google_click");
            mEventMapping.put("登录首页_完成Google登录", "login_google_success");

            mEventMapping.put("账号登录_点击邮箱登录", "account_login_click");
            mEventMapping.put("账号登录_完成邮箱登录", "account_login_success");
            mEventMapping.put("账号登录_点击游客登录", "account_login_fast_click");
            mEventMapping.put("账号登录_完成游客登录", "account_login_fast_success");
            mEventMapping.put("账号登录_点击注册", "account_login_reg_click");
            mEventMapping.put("账号登录_点击Facebook登录", "account_login_fb_click");
            mEventMapping.put("账号登录_完成Facebook登录", "account_login_fb_success");
            mEventMapping.put("账号登录_点击Google登录", "account_login_google_click");
            mEventMapping.put("账号登录_完成Google登录", "account_login_google_success");

            mEventMapping.put("注册_点击注册", "reg_click");
            mEventMapping.put("注册_完成注册", "reg_success");

            mEventMapping.put("支付_调用支付接口", "an_pay_game_click");
            mEventMapping.put("支付_完成GPB支付订单获取", "an_pay_gpb_trade");
            mEventMapping.put("支付_完成GPB支付票据消费", "an_pay_gpb_success");

            mEventMapping.put("自动登录_开始", "auto_login_start");
            mEventMapping.put("自动登录_完成", "auto_login_success");

            mEventMapping.put("外部触发_开始初始化", "sdk_init_start");
            mEventMapping.put("初始化_完成初始化", "sdk_init_success");
            mEventMapping.put("初始化_初始化异常", "sdk_init_failed");
        }
        return mEventMapping;
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> eventTags) {
        String name = getEventMapping().get(eventName);
        // A name absent from the mapping gives null, which isEmpty treats as empty, so unmapped
        // events are never uploaded.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        uploadEvent(name, eventTags, TimeUtil.getCurrentLocalTimeMillis());
    }

    @Override
    public void onException(Context context, Throwable e) {
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
        Map<String, String> errorTags = new HashMap<>(3);
        errorTags.put("loginType", loginType);
        errorTags.put("failNode", failNode);
        errorTags.put("failReason", failReason);
        uploadEvent("login_error", errorTags, TimeUtil.getCurrentLocalTimeMillis());
    }

    @Override
    public void onLoginSuccess(Context context, String userName, boolean isQuickLoginUser) {
        // The timer hears about the login only when the config has arrived and allows at least one
        // beat.
        if (mHeartbeatTimer != null && mHeartbeatTimer.enable()) {
            mHeartbeatTimer.onLogin();
        }
        uploadEvent("all_login_success", null, TimeUtil.getCurrentLocalTimeMillis());
    }

    @Override
    public void onLogoutSuccess(Context context) {
        if (mHeartbeatTimer != null && mHeartbeatTimer.enable()) {
            mHeartbeatTimer.onLogout();
        }
    }

    @Override
    public void onPayException(Context context, String eventName, Order order, Purchase purchase) {
    }

    @Override
    public void onPayOrder(Context context, Order order, String currencyCode) {
    }

    @Override
    public void onPaySuccess(Context context) {
    }

    @Override
    public void onRegisterSuccess(Context context, String email, String uid, String registerMethod) {
        // Uses the overload that takes an explicit first argument, so the current user's id is not
        // looked up here.
        uploadEvent(uid, "all_reg_success", null, TimeUtil.getCurrentLocalTimeMillis());
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // Four milestones map to codes 1 to 4, each stamped with the current local time.
        // ROLE_UP_LEVEL and any other timing return without uploading.
        String event = "";
        long ts = 0;
        switch (timing) {
            case CREATE_ROLE:
                event = "1";
                ts = TimeUtil.getCurrentLocalTimeMillis();
                break;
            case ROLE_ENTER_GAME:
                event = "2";
                ts = TimeUtil.getCurrentLocalTimeMillis();
                break;
            case FINISH_GUIDE:
                event = "3";
                ts = TimeUtil.getCurrentLocalTimeMillis();
                break;
            case ROLE_LEVEL_ACHIEVED:
                event = "4";
                ts = TimeUtil.getCurrentLocalTimeMillis();
                break;
            default:
                return;
        }
        uploadRoleEvent(event, role, ts);
    }

    public void uploadInstallOnAFConversionDataFinish(Map<String, Object> data) {
        uploadInstalled(data);
    }

    /**
     * A success flushes RoleEventCache so earlier failures get another try. A failure stores this
     * event there with a null role and its original timestamp, so a later retry reports when it
     * happened.
     */
    private void uploadEvent(final String uid, final String event, final Map<String, String> eventTags, final long ts) {
        BIDataManager.getInstance().getBIService().uploadEvent(uid, event, eventTags, ts, false, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                RoleEventCache.upload();
            }

            @Override
            public void onFail(Throwable t) {
                RoleEventCache.save(uid, event, null, eventTags, ts);
            }
        });
    }

    private void uploadEvent(final String event, final Map<String, String> eventTags, final long ts) {
        uploadEvent(getUid(), event, eventTags, ts);
    }

    private void uploadInstalled(Map<String, Object> conversionInfo) {
        // The install is sent only while the cached flag is false. The flag is set only after a
        // successful upload, so a failure leaves it unset and the next conversion callback tries
        // again.
        if (OG173.getInstance().getCacheConfig().readBoolean("installed", false)) {
            return;
        }

        BIDataManager.getInstance().getBIService().install(conversionInfo, TimeUtil.getCurrentLocalTimeMillis(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                OG173.getInstance().getCacheConfig().saveBoolean("installed", true);
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    private void uploadRoleEvent(final String event, final Role role, final long ts) {
        // The uid is read once before the request, so the copy cached on failure matches the one
        // sent even if the user changes meanwhile.
        final String uid = getUid();
        BIDataManager.getInstance().getBIService().uploadRoleEvent(uid, event, role, null, ts, false, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                RoleEventCache.upload();
            }

            @Override
            public void onFail(Throwable t) {
                RoleEventCache.save(uid, event, role, null, ts);
            }
        });
    }

    /**
     * Returns null when no user is signed in; events then go out with a null uid.
     */
    private String getUid() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            return user.id;
        }
        return null;
    }

    private void getHeartbeatConfig() {
        BIDataManager.getInstance().getBIService().getHeartbeatConfig(new ResponseCallback<HeartbeatConfig>() {
            @Override
            public void onSuccess(Response<HeartbeatConfig> response) {
                mHeartbeatConfig = response.getModel();
                mHeartbeatTimer = new HeartbeatTimer(mHeartbeatConfig);
            }

            @Override
            public void onFail(Throwable t) {
                // On failure a default config of one beat after 300 seconds is used, so a timer
                // exists once the request has answered either way.
                mHeartbeatConfig = new HeartbeatConfig();
                mHeartbeatConfig.intervalSec = 5 * 60;
                mHeartbeatConfig.times = 1;
                mHeartbeatTimer = new HeartbeatTimer(mHeartbeatConfig);
            }
        });
    }
}

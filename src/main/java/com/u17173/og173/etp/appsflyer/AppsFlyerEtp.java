/*
 * Forwards SDK lifecycle callbacks to the AppsFlyer library as named tracking events. It also
 * passes AppsFlyer install-conversion results on to the BIEtp platform when EventTracker has one
 * registered. onApplicationInit must run first, because it initialises AppsFlyer with mKey and
 * starts tracking; every other callback sends through trackEvent against that shared singleton.
 * Purchase reporting spans two calls: onPayOrder caches the order in fields, and onPaySuccess
 * later reads it back to build the purchase event.
 */
package com.u17173.og173.etp.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.u17173.og173.etp.bi.BIEtp;
import com.u17173.overseas.go.event.EventTrackPlatform;
import com.u17173.overseas.go.event.EventTracker;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.model.Role;
import com.u17173.overseas.go.model.RoleUpdateTimingEnum;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerEtp implements EventTrackPlatform {

    /**
     * AppsFlyer key handed to AppsFlyerLib.init in onApplicationInit; only the constructor sets
     * it.
     */
    public String mKey;

    /**
     * Last order seen by onPayOrder and read by onPaySuccess. It is null until an order arrives
     * and is not cleared after a purchase is reported, so it holds until the next onPayOrder
     * replaces it.
     */
    public Order mTempOrder;
    public String mTempPayCurrency;

    public AppsFlyerEtp(String key) {
        mKey = key;
    }

    /**
     * Sends through the application context rather than the caller's, so an Activity passed in is
     * not handed to the library. A null map sends the event with no parameters.
     */
    private void trackEvent(Context context, String event, Map<String, Object> initialParameters) {
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), event, initialParameters);
    }

    @Override
    public void afterPermissionResultInit(Application application) {
    }

    @Override
    public void onApplicationInit(Application application) {
        // AppsFlyer start
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Conversion data is logged key by key, then handed unchanged to BIEtp, which uses
                // it as the install payload.
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer", "ConversionSuccess_attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                // BIEtp may not be registered with EventTracker, so the lookup is null-checked;
                // without it the data is only logged.
                if (EventTracker.getInstance().getPlatformEventTracker(BIEtp.class) != null) {
                    EventTracker.getInstance().getPlatformEventTracker(BIEtp.class).uploadInstallOnAFConversionDataFinish(conversionData);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("AppsFlyer", "ConversionData Fail error getting conversion data: " + errorMessage);

                if (EventTracker.getInstance().getPlatformEventTracker(BIEtp.class) != null) {
                    // Failure still triggers a BIEtp install upload, carrying a one-entry map
                    // whose error key holds the message, so the install is recorded even without
                    // attribution.
                    Map<String, Object> data = new HashMap<>(1);
                    data.put("error", errorMessage);
                    EventTracker.getInstance().getPlatformEventTracker(BIEtp.class).uploadInstallOnAFConversionDataFinish(data);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                // App-open attribution is only logged; nothing is forwarded.
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer", "App Open attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer", "error onAttributionFailure : " + errorMessage);
            }
        };
        // Init runs before startTracking and registers the listener, so conversion callbacks can
        // arrive once tracking starts.
        AppsFlyerLib.getInstance().init(mKey, conversionListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> eventTags) {
        // Only this one event name is reported, and all other names are ignored; BIEtp maps the
        // same name to an_pay_game_click.
        if ("支付_调用支付接口".equals(eventName)) {
            trackEvent(context, "sdk_pay_click", null);
        }
    }

    @Override
    public void onException(Context context, Throwable e) {
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
    }

    @Override
    public void onLoginSuccess(Context context, String userName, boolean isQuickLoginUser) {
        trackEvent(context, "af_login", null);
    }

    @Override
    public void onLogoutSuccess(Context context) {
    }

    @Override
    public void onPayException(Context context, String eventName, Order order, Purchase purchase) {
    }

    @Override
    public void onPayOrder(Context context, Order order, String currencyCode) {
        mTempOrder = order;
        mTempPayCurrency = currencyCode;
    }

    @Override
    public void onPaySuccess(Context context) {
        // Without a prior onPayOrder there is nothing to report, so the success is dropped.
        if (mTempOrder == null) {
            return;
        }

        // The cached order's amount, currency, goods count and cpOrderId become the purchase
        // event's parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("af_price", mTempOrder.amount);
        params.put("af_currency", mTempOrder.currency);
        params.put("af_quantity", mTempOrder.goodsCount);
        params.put("af_order_id", mTempOrder.cpOrderId);

        trackEvent(context, "sdk_purchase_success", params);
    }

    @Override
    public void onRegisterSuccess(Context context, String email, String uid, String registerMethod) {
        Map<String, Object> params = new HashMap<>();
        params.put("af_registration_method", registerMethod);
        trackEvent(context, "af_complete_registration", params);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // Each timing maps to one event, and only ROLE_UP_LEVEL carries a parameter, the role's
        // level. Timings not listed match no case and send nothing.
        switch (timing) {
            case CREATE_ROLE:
                trackEvent(context, "sdk_create_role", null);
                break;
            case ROLE_ENTER_GAME:
                trackEvent(context, "sdk_role_enter", null);
                break;
            case FINISH_GUIDE:
                trackEvent(context, "sdk_new_step_complete", null);
                break;
            case ROLE_LEVEL_ACHIEVED:
                trackEvent(context, "sdk_level_normal", null);
                break;
            case ROLE_UP_LEVEL:
                Map<String, Object> params = new HashMap<>();
                params.put("af_level", role.level);
                trackEvent(context, "af_level_achieved", params);
                break;
        }
    }
}

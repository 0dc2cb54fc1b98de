/*
 * An event-tracking platform, named in the init config's etps and built by GameHubEventTracker.
 * It receives the two init steps, the host activity's lifecycle and every game and SDK event.
 */
package com.u17173.gamehub.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;

import java.util.List;
import java.util.Map;

/**
 * 行为数据平台.
 */
public interface EventTrackPlatform {

    void onApplicationInit(Application application, InitConfig initConfig);

    /**
     * 权限请求完成后的初始化.
     */
    void onPermissionResultInit(Application application, InitConfig initConfig);

    void onTokenVerifySuccess(User user);

    /**
     * @param list   查询结果，失败时为 null
     * @param reason 失败原因，成功时为 null
     */
    void onSkuQueryResult(List<SkuDetail> list, String reason);

    void onLoginSuccess();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onException(Context context, Throwable throwable);

    /**
     * @param extras 事件参数，可为 null
     */
    void onEvent(Context context, String name, Map<String, String> extras);

    void onRoleEvent(Context context, String name, Role role, Map<String, String> extras);

    void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing);

    void onPayOrder(Order order);

    void onFinishGuide(Context context, Role role);

    void onPaySuccess();

    void onLogoutSuccess();

    void onExitApp(Context context);
}

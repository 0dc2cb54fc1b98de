/*
 * Implements the event-tracking callbacks by writing a readable debug line to the Android log
 * under TAG, and sends events nowhere else. Each callback builds its message only from the
 * arguments it receives. Role details are formatted by the shared getRoleInfo helper, which role
 * updates, role events and guide completion all use. Activity lifecycle and permission callbacks
 * log only their own name, while the two init hooks and onException do nothing. The class holds no
 * state, so callbacks may arrive in any order.
 */
package com.u17173.gamehub.logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.MapUtil;
import com.u17173.overseas.go.util.MathUtil;
import com.u17173.gamehub.util.UserUtil;

import java.util.List;
import java.util.Map;

public class EventLogger implements EventTrackPlatform {

    /**
     * Tag for every line this class logs, so all its output can be filtered together in logcat.
     */
    public static final String TAG = "GameHubEvent";

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {

    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig initConfig) {

    }

    @Override
    public void onLoginSuccess() {
        Log.d(TAG, "SDK侧登录成功");
    }

    @Override
    public void onTokenVerifySuccess(User user) {
        // The uid logged comes from UserUtil.getUniqueUid(), not from the User argument, which
        // this method never reads.
        String uid = UserUtil.getUniqueUid();
        Log.d(TAG, "Token验证成功：uid=" + uid);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // The role text is built once before the switch so every timing shares the same
        // formatting.
        String roleInfo = getRoleInfo(role);
        // Only the three timings below produce a log line; any other value falls through the
        // switch and logs nothing.
        switch (timing) {
            case ROLE_CREATE :
                Log.d(TAG, "上报创建角色事件\n" + roleInfo);
                break;
            case ROLE_ENTER_GAME :
                Log.d(TAG, "上报角色进入游戏事件，角色信息如下：\n" + roleInfo);
                break;
            case ROLE_LEVEL_UP :
                Log.d(TAG, "上报创建角色升级事件，角色信息如下：\n" + roleInfo);
                break;
        }
    }

    @Override
    public void onLogoutSuccess() {
        Log.d(TAG, "注销登录成功");
    }

    @Override
    public void onExitApp(Context context) {
        Log.d(TAG, "退出游戏");
    }

    @Override
    public void onSkuQueryResult(List<SkuDetail> skuDetails, String reason) {
        // Three outcomes share one log call: a null list logs the reason passed in, an empty list
        // logs a fixed failure message, and otherwise a header with the item count comes before
        // one line per SKU.
        String message = "";
        if (skuDetails == null) {
            message = "内购商品查询失败：" + reason;
        } else {
            if (skuDetails.isEmpty()) {
                message = "内购商品查询失败：内购商品列表为空";
            } else {
                StringBuilder strBuilder = new StringBuilder();
                // Each SKU becomes one line of five key=value fields joined by full-width commas;
                // for two SKUs the output is the header with count 2 followed by two such lines.
                for (SkuDetail skuDetail: skuDetails) {
                    strBuilder.append("goodsId=");
                    strBuilder.append(skuDetail.goodsId);
                    strBuilder.append("，");
                    strBuilder.append("title=");
                    strBuilder.append(skuDetail.title);
                    strBuilder.append("，");
                    strBuilder.append("price=");
                    strBuilder.append(skuDetail.price);
                    strBuilder.append("，");
                    strBuilder.append("priceCurrencyCode=");
                    strBuilder.append(skuDetail.priceCurrencyCode);
                    strBuilder.append("，");
                    strBuilder.append("priceAmountMicros=");
                    strBuilder.append(skuDetail.priceAmountMicros);
                    strBuilder.append("\n");
                }
                message = "内购商品查询成功：商品个数" + skuDetails.size() + "\n" + strBuilder.toString();
            }
        }
        Log.d(TAG, message);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
        int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> eventProps) {
        String eventInfo = "事件参数：name=" + eventName + ","
                + MapUtil.toString(eventProps);
        Log.d(TAG, "上报自定义事件，信息如下:\n" + eventInfo);
    }

    @Override
    public void onRoleEvent(Context context, String eventName, Role role, Map<String, String> eventProps) {
        String roleInfo = getRoleInfo(role);
        String eventInfo = "事件参数：name=" + eventName + ","
                + MapUtil.toString(eventProps);
        Log.d(TAG, "上报角色事件, 信息如下：\n" + roleInfo + "\n" + eventInfo);
    }

    @Override
    public void onPayOrder(Order order) {
        // Order fields are listed in a fixed order; only amount passes through
        // MathUtil.toTwoDecimals, and every other field is concatenated as is.
        String orderInfo = "id=" + order.cpOrderId
                + ",zoneId=" + order.zoneId
                + ",zoneName=" + order.zoneName
                + ",roleId=" + order.roleId
                + ",roleName=" + order.roleName
                + ",goodsId=" + order.goodsId
                + ",goodsName=" + order.goodsName
                + ",goodsCount=" + order.goodsCount
                + ",amount=" + MathUtil.toTwoDecimals(order.amount)
                + ",currency=" + order.currency
                + ",passBackParams=" + order.passBackParams;
        Log.d(TAG, "支付订单：" + orderInfo);
    }

    @Override
    public void onPaySuccess() {
        Log.d(TAG, "支付成功");
    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        Log.d(TAG, "完成新手引导，信息如下：\n" + getRoleInfo(role));
    }

    /**
     * Exceptions reported here are neither logged nor rethrown.
     */
    @Override
    public void onException(Context context, Throwable e) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    /**
     * Shared by onUpdateRole, onRoleEvent and onFinishGuide so role details read the same in each;
     * it reads role fields directly, so callers must pass a non-null Role.
     */
    private String getRoleInfo(Role role) {
        return "角色信息：id=" + role.id
                + ",name=" + role.name
                + ",level=" + role.level
                + ",power=" + role.power
                + ",zoneId=" + role.zoneId
                + ",zoneName=" + role.zoneName
                + ",professionId=" + role.professionId
                + ",professionName=" + role.professionName;
    }
}

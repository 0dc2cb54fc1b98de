/*
 * Defines what a platform SDK integration must provide. SDKManager unpacks the game's JSON events
 * into calls here, such as login, pay, FAQ display and take-over code handling. It also forwards
 * the host activity's lifecycle, permission, result, intent and configuration callbacks to the
 * same object. An implementation receives the activity once through initSDK before any of these
 * calls are relayed.
 */
package com.cylatra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public interface ISDKAdapter {
    public String getSDKAdapterName();
    public void initSDK(Activity activity);

    public void onStart();


    public void doSDKLogin(JSONObject eventJO);

    public void doSDKLogout();

    public void doSDKSwitch(JSONObject eventJO);

    public void doSDKPay(JSONObject eventJO);

    public void doSDKSubmitInfo(JSONObject eventJO);

    /**
     * Several analytics-style events are handled the same way: newbieGuideFinished, BIEvent and
     * BIEventWithRole all land here.
     */
    public void doSDKExtraBuriedPoint(JSONObject eventJO);

    /**
     * Receives the raw JSON text rather than a parsed object; SDKManager passes the original
     * string here and to doSDKGetPushSdkConf.
     */
    public void doSDKSetPushTag(String jsonStringParam);

    public void doSDKGetPushSdkConf(String jsonStringParam);

    public void onActivityResult(final int requestCode, final int resultCode, Intent data);

    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults);

    public void onRestart();

    public void onResume();

    public void onStop();

    public void onPause();

    public void onDestroy();

    public void generateTakeOverCode(JSONObject generateTakeOverCodeJO);

    public void updateTakeOverCodePassWord(JSONObject updateTakeOverCodePassWordJO);

    public void searchTakeOverCode(JSONObject onSearchTakeOverCodeJO);

    public void onNewIntent(Intent intent);

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void queryGoodsPrice(JSONObject eventJO);

    public void getHeadImage(JSONObject jsonObject);

    public void showConversation(JSONObject jsonObject);

    public void showFAQS(JSONObject jsonObject);

    public void showSingleFAQ(JSONObject jsonObject);

    /**
     * Takes no arguments; it is reached from the showAccountManager event.
     */
    public void showUserCenter();

    public void payGoogleSuccess(JSONObject jsonObject);

    public void payGoogleFailed(JSONObject jsonObject);
    public void share(JSONObject jsonObject);

    public void setLanguage(JSONObject jsonObject);

    public void binding(JSONObject jsonObject);

    public void unbind(JSONObject jsonObject);

    public void newGame(JSONObject jsonObject);

    public void giveALike(JSONObject jsonObject);

    public  void platformLogin(JSONObject jsonObject);

    public void inAppPurchaseEvent(JSONObject jsonObject);

}

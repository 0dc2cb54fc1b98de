/*
 * Routes game events, sent as JSON text with an eventName field, to the single ISDKAdapter
 * registered through init. It also forwards the host activity's lifecycle and result callbacks to
 * that adapter. One shared instance, created on first getInstance, holds the adapter and activity
 * as state. init must run before doGameEvent, inAppPurchaseEvent or the clipboard helpers, since
 * they use those fields without checking them. The lifecycle relays, by contrast, skip the call
 * while no adapter is set.
 */
package com.cylatra.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    /**
     * Set only by init; it stays null until then, which the lifecycle forwarders test for.
     */
    private ISDKAdapter mSDKAdapter = null;
    private Activity mMainAct = null;
	private String TAG = "SDKManager";
	/**
	 * Created on the first getInstance call and never reset.
	 */
	static SDKManager instance = null;
    public static SDKManager getInstance(){
    	if (instance == null){
    		instance = new SDKManager();
		}
    	return instance;
	}

	/**
	 * Parses the text, reads the required eventName and calls the matching adapter method; a name
	 * that matches no branch is dropped silently. For example, {"eventName":"Logout"} reaches
	 * doSDKLogout with no argument. Malformed JSON or a missing eventName raises JSONException,
	 * which is printed and swallowed.
	 */
	public void doGameEvent(String jsonStringParam){
		try {
			JSONObject eventJO = new JSONObject(jsonStringParam);
			String eventName = eventJO.getString("eventName");
			if (eventName.equals("Binding")) {
				mSDKAdapter.binding(eventJO);
			}
			else if (eventName.equals("Unbind")) {
				mSDKAdapter.unbind(eventJO);
			}

			// do _Pay
			else if (eventName.equals("Pay")) {
				mSDKAdapter.doSDKPay(eventJO);
			}
			else if (eventName.equals("PayGoogleFailed")) {
				mSDKAdapter.payGoogleFailed(eventJO);
			}
			else if (eventName.equals("PayGoogleSuccess")) {
				mSDKAdapter.payGoogleSuccess(eventJO);
			}
			else if (eventName.equals("ShowFAQS")) {
				mSDKAdapter.showFAQS(eventJO);
			}
			else if (eventName.equals("ShowSingleFAQ")) {
				mSDKAdapter.showSingleFAQ(eventJO);
			}
			else if (eventName.equals("Conversation")) {
				mSDKAdapter.showConversation(eventJO);
			}
			else if (eventName.equals("SwitchAccount")) {
				mSDKAdapter.doSDKSwitch(eventJO);

			}
			else if (eventName.equals("QueryGoodsPrice")) {
				mSDKAdapter.queryGoodsPrice(eventJO);
			}
			else if (eventName.equals("Shared")) {
				mSDKAdapter.share(eventJO);
			}
			else if (eventName.equals("GetPushInfo") || eventName.equals("SetTags")) {
				// ignored
			} else if (eventName.equals("SubmitInfo")) {
				mSDKAdapter.doSDKSubmitInfo(eventJO);
			}
			else if (eventName.equals("GiveALike")) {
				mSDKAdapter.giveALike(eventJO);
			}
			else if (eventName.equals("Login")) {
				mSDKAdapter.doSDKLogin(eventJO);
			} else if (eventName.equals("Logout")) {
				mSDKAdapter.doSDKLogout();
			} else if (eventName.equals("Switch")) {
				mSDKAdapter.doSDKSwitch(eventJO);
			} else if (eventName.equals("SetPushTag")) {
				// Push-related calls get the original string, not the parsed object.
				mSDKAdapter.doSDKSetPushTag(jsonStringParam);
			} else if (eventName.equals("GetPushSdkConf")) {
				mSDKAdapter.doSDKGetPushSdkConf(jsonStringParam);
			}
			else if(eventName.equals("OnBackPressed")){
				mSDKAdapter.onBackPressed();
			}
			else if(eventName.equals("GetHeadImage")){
				mSDKAdapter.getHeadImage(eventJO);
			}
			else if(eventName.equals("SetLanguage")){
				mSDKAdapter.setLanguage(eventJO);
			}
			else if (eventName.equals("CopyToBoard")){
				// optString does not throw when param is absent, so a missing value still writes
				// to the clipboard instead of aborting the event.
				setClipBoardText(eventJO.optString("param"));
			}
			else if (eventName.equals("GenerateTakeOverCode")){
				mSDKAdapter.generateTakeOverCode(eventJO);
			}
			else if(eventName.equals("UpdateTakeOverCodePassWord")){
				mSDKAdapter.updateTakeOverCodePassWord(eventJO);
			}
			else if(eventName.equals("SearchTakeOverCode")){
				mSDKAdapter.searchTakeOverCode(eventJO);
			}
			else if (eventName.equals("showAccountManager")){
				mSDKAdapter.showUserCenter();
			}
			else if(eventName.equals("newbieGuideFinished") || eventName.equals("BIEvent") || eventName.equals("BIEventWithRole")){
				mSDKAdapter.doSDKExtraBuriedPoint(eventJO);
			}
			else if (eventName.equals("NewGame")) {
				mSDKAdapter.newGame(eventJO);
			}
			else if (eventName.equals("PlatformLogin")) {
				mSDKAdapter.platformLogin(eventJO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text of the first item on the primary clip. It returns an empty string when
	 * there is no clip, the clip has no items, or that item carries no text.
	 */
	public String getClipBoardText(){
		ClipboardManager myClipboard = (ClipboardManager) mMainAct.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData primaryClip = myClipboard.getPrimaryClip();
		if (primaryClip != null && primaryClip.getItemCount() > 0){
			ClipData.Item item = primaryClip.getItemAt(0);
			// items holding only a URI or intent have no text
			CharSequence text = item.getText();
			return text != null ? text.toString() : "";
		}
		return "";
	}

	public void setClipBoardText(String content){
		ClipboardManager myClipboard = (ClipboardManager) mMainAct.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null; only the plain text is used.
		myClipboard.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	/**
	 * Returns an empty string before init, while no adapter exists.
	 */
	public String getSDKAdapterName(){
		if(mSDKAdapter != null) {
			return mSDKAdapter.getSDKAdapterName();
		}
		return "";
	}

	/**
	 * Handles purchase events outside doGameEvent: the whole parsed object goes to the adapter,
	 * and a parse failure is printed and ignored.
	 */
	public void inAppPurchaseEvent(String jsonStringParam) {
    	try{
    		mSDKAdapter.inAppPurchaseEvent(new JSONObject(jsonStringParam));
		}catch (JSONException e){
    		e.printStackTrace();
		}
	}


	/**
	 * The activity and adapter are stored before initSDK runs, so the adapter can already be
	 * reached through this manager while it initialises.
	 */
	public void init(Activity mainAct, ISDKAdapter sdkAdapter){
		mMainAct = mainAct;
		mSDKAdapter = sdkAdapter;
		mSDKAdapter.initSDK(mainAct);
	}

	public void onActivityResult(final int requestCode, final int resultCode, Intent data){
		if(mSDKAdapter != null) {
			mSDKAdapter.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onStart(){
		if(mSDKAdapter != null) {
			mSDKAdapter.onStart();
		}
	}
	public void onStop(){
		if(mSDKAdapter != null) {
			mSDKAdapter.onStop();
		}
	}
	public void onNewIntent(Intent intent){
		if(mSDKAdapter != null) {
			mSDKAdapter.onNewIntent(intent);
		}
	}

	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults){
		if(mSDKAdapter != null) {
			mSDKAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onRestart(){
		if(mSDKAdapter != null) {
			mSDKAdapter.onRestart();
		}
	}

	public void onResume(){
		if(mSDKAdapter != null) {
			mSDKAdapter.onResume();
		}
	}

	public void onPause(){
		if(mSDKAdapter != null) {
			mSDKAdapter.onPause();
		}
	}

	public void onDestroy(){
		if(mSDKAdapter != null) {
			mSDKAdapter.onDestroy();
		}
	}


	public void onConfigurationChanged(Configuration newConfig) {
		if(mSDKAdapter != null){
			mSDKAdapter.onConfigurationChanged(newConfig);
		}
	}
}

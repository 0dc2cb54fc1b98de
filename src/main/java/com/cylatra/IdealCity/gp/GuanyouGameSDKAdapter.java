/*
 * Bridges a Unity game to the GameHub SDK: Unity calls the ISDKAdapter methods, and the SDK's
 * results go back to the Unity object "GameManager" through its "OnGameSDKCallBack" method as JSON
 * tagged by "callBackHandle". initSDK must run first, because it stores the activity that every
 * other method passes to the SDK and registers the init, login, logout, pay and exit notifiers.
 * Product prices start as a built-in USD table and are replaced by the SDK's list once
 * queryGoodsPrice succeeds; doSDKPay looks products up in whichever list is current. The pay
 * notifiers echo payCallbackInfo, which doSDKPay sets, and the role field holds the latest role
 * reported by the event methods.
 */
package com.cylatra.IdealCity.gp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.cylatra.IdealCity.Utils.CommonDialog;
import com.cylatra.sdk.ISDKAdapter;
import com.cylatra.sdk.Utils;
import com.cylatra.simplecropview.CropViewAdapter;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.LogoutException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.extend.PreRegisterCallback;
import com.u17173.gamehub.extend.SkuResponseCallback;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.ExitAppNotifier;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.LogoutNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.plugin.CustomerServicePlugin;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.overseas.go.util.ResUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the SkuResponseCallback for price queries, so the onSuccess(List) and
 * onError(int, String) below are the price-query results and not login or pay results.
 */
public class GuanyouGameSDKAdapter implements ISDKAdapter, SkuResponseCallback {
	private static final String mSDKAdapterName = "GuanyouGameSDKAdapter";
	/**
	 * Created lazily by the first getInstance call and kept for the life of the process, so the
	 * activity and price list stored in it persist across calls.
	 */
	private static GuanyouGameSDKAdapter instance;
	private Activity mMainAct = null;
	private String mPushToken = "";
	private String TAG = mSDKAdapterName;
	private ArrayList<JSONObject> m_purchaseList;
	/**
	 * Set by each doSDKPay call and read by all three pay notifiers, so a pay result always
	 * reports the callBackInfo of the most recent doSDKPay call.
	 */
	private String payCallbackInfo;

	private GuanyouGameSDKAdapter() {
	}

	public static GuanyouGameSDKAdapter getInstance() {
		if (instance == null) {
			instance = new GuanyouGameSDKAdapter();
		}

		return instance;
	}

	/**
	 * Stores the activity, forwards onCreate to the SDK and then registers the notifiers and
	 * starts SDK initialisation in doSDKInit.
	 */
	@Override
	public void initSDK(Activity act) {
		mMainAct = act;

		m_purchaseList = new ArrayList<>();

		GameHub.getInstance().onCreate(act);
		doSDKInit(act);
	}

	/**
	 * Registers every result notifier, then initialises the SDK, loads the default price table and
	 * sends two tracking events, the first carrying the SDK device id under "deviceToken".
	 */
	private void doSDKInit(Activity act) {
		//新增SDK 初始化
		CropViewAdapter.getInstance().init(act);

		GameHub.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onError(InitException e) {
				// When initialisation fails the player is asked to confirm; confirming finishes
				// the Unity activity, while cancelling only dismisses the dialog and leaves the
				// SDK uninitialised.
				new CommonDialog(
						mMainAct,
						ResUtil.getStyleId(mMainAct, "dialog"),
						ResUtil.getString(mMainAct, "sdk_init_error_message"),
						(Dialog dialog, boolean confirm) -> {
							dialog.dismiss();
							if (confirm) {
								UnityPlayer.currentActivity.finish();
							}
						}
				).setPositiveButton(ResUtil.getString(mMainAct, "IC_OK"))
						.setNegativeButton(ResUtil.getString(mMainAct, "IC_CANCEL"))
						.show();
			}

			@Override
			public void onSuccess() {
			}
		});

		GameHub.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onCancel() {
				// Cancel and error both report "LoginResult" with result 0, and differ only in the
				// localised errorMsg string resource.
				JSONObject retObj = new JSONObject();
				try {
					retObj.put("callBackHandle", "LoginResult");
					retObj.put("result", 0);
					retObj.put("errorMsg", ResUtil.getString(mMainAct, "login_cancel"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", retObj.toString());
			}

			@Override
			public void onError(LoginException e) {
				JSONObject retObj = new JSONObject();
				try {
					retObj.put("callBackHandle", "LoginResult");
					retObj.put("result", 0);
					retObj.put("errorMsg", ResUtil.getString(mMainAct, "login_fail"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", retObj.toString());
			}

			// A successful login is not reported to Unity from here: the access token and channel
			// id go to TDClientToServer for verification, and the SDK is told of the verified user
			// later, in the CheckLoginBackToSDK branch of doSDKSubmitInfo.
			@Override
			public void onSuccess(LoginResult loginResult) {
				TDClientToServer.getInstance().verifyLogin(loginResult.accessToken, loginResult.channelId);

				GameHubEventTracker.getInstance().onEvent(mMainAct, "1033", null);
			}
		});

		// Only a successful logout is reported, as "LogoutResult" with result 1; logout errors
		// send nothing to Unity.
		GameHub.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onError(LogoutException e) {
			}

			@Override
			public void onSuccess() {
				JSONObject retObj = new JSONObject();
				try {
					retObj.put("callBackHandle", "LogoutResult");
					retObj.put("result", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", retObj.toString());
			}
		});

		// Each pay outcome sends "PayResult" with result 0 for cancel or error, or 1 for success,
		// plus the stored callbackInfo; only the error case adds errMsg from the exception.
		GameHub.getInstance().setPayResultNotifier(new PayResultNotifier() {
			@Override
			public void onCancel() {
				JSONObject retObj = new JSONObject();
				try {
					retObj.put("callBackHandle", "PayResult");
					retObj.put("result", 0);
					retObj.put("callbackInfo", payCallbackInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", retObj.toString());
			}

			@Override
			public void onError(PayException e) {
				JSONObject retObj = new JSONObject();
				try {
					retObj.put("callBackHandle", "PayResult");
					retObj.put("result", 0);
					retObj.put("errMsg", e.getMessage());
					retObj.put("callbackInfo", payCallbackInfo);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", retObj.toString());
			}

			@Override
			public void onSuccess() {
				JSONObject retObj = new JSONObject();
				try {
					retObj.put("callBackHandle", "PayResult");
					retObj.put("result", 1);
					retObj.put("callbackInfo", payCallbackInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", retObj.toString());
			}
		});

		// Runs when the SDK reports an exit, for example after the player confirms the dialog
		// shown by onBackPressed.
		GameHub.getInstance().setExitAppNotifier(new ExitAppNotifier() {
			@Override
			public void onExit() {
				UnityPlayer.currentActivity.finish();
			}
		});

		// Init is called only after all notifiers above are registered, and the default price
		// table is loaded afterwards so that doSDKPay can find products before any price query
		// succeeds.
		GameHub.getInstance().init(mMainAct.getApplication());
		defaultRechargeConfiguration();
		Map<String, String> map = new HashMap<>();

		map.put("deviceToken", GameHub.getInstance().getDeviceId());
		GameHubEventTracker.getInstance().onEvent(mMainAct, "1002", map);
		GameHubEventTracker.getInstance().onEvent(mMainAct, "1004", null);
	}

	@Override
	public void newGame(JSONObject jobj) {
		//新的游戏
	}

	//Google or FB
	@Override
	public void platformLogin(JSONObject jobj) {
	}

	/**
	 * Asks the SDK for the product list; the answer arrives through onSuccess(List) or
	 * onError(int, String) of this object.
	 */
	@Override
	//查询商品价格
	public void queryGoodsPrice(JSONObject param) {
		GameHubExtend.getInstance().querySkuList(mMainAct, this);
	}

	/**
	 * Replaces the price list with the SDK's details and sends Unity one object mapping each
	 * goodsId to its price string, for example
	 * {"callBackHandle":"QueryGoodsPriceResult","games...0199":"$1.99"}; a repeated goodsId keeps
	 * only the last price.
	 */
	@Override
	public void onSuccess(List<SkuDetail> skuDetailList) {
		//您的清单内容从入参 list 获取
		mSkuDetailList = skuDetailList;

		try {
			JSONObject priceObject = new JSONObject();
			priceObject.put("callBackHandle", "QueryGoodsPriceResult");
			for (SkuDetail detail : mSkuDetailList) {
				priceObject.put(detail.goodsId, detail.price);
			}
			UnityPlayer.UnitySendMessage("GameManager", "OnGameSDKCallBack", priceObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed price query is retried through retryQueryPrice rather than reported to Unity.
	 */
	@Override
	public void onError(int errorCode, String errorMsg) {
		// 请求失败，重新请求
		retryQueryPrice();
	}

	/**
	 * At most five retries are issued: on the sixth failure retryCount becomes 6 and the method
	 * returns without querying.
	 */
	private int retryCount = 0;
	private void retryQueryPrice(){
		retryCount++;
		if (retryCount > 5){
			return;
		}
		GameHubExtend.getInstance().querySkuList(mMainAct, this);
	}
	//清单内容
	private List<SkuDetail> mSkuDetailList;

	/**
	 * Builds one default entry with only goodsId, micros and currency set, and appends it to
	 * mSkuDetailList, which must already exist.
	 */
	private void addOneSkuDetailToList(String goodsId, String price){
		SkuDetail skd = new SkuDetail();
		skd.goodsId = goodsId;
		// The decimal price is converted to micros and truncated by longValue, so "1.99" gives
		// roughly 1,990,000, and doSDKPay divides that by 1,000,000 to get the order amount back.
		double money = Double.parseDouble(price);
		//商品的价格（单位：微单位，价格的 1,000,000 倍。例如，如果 price_amount_micros 等于 990,000，则近似价格为 USD 0.99.
		skd.priceAmountMicros =  (new Double(money*1000000)).longValue();
		skd.priceCurrencyCode = "USD";
		mSkuDetailList.add(skd);
	}

	/**
	 * Resets the list to the built-in USD price table; any list received earlier from the SDK is
	 * discarded.
	 */
	private void defaultRechargeConfiguration(){
		mSkuDetailList = new  ArrayList<>();
		addOneSkuDetailToList("games.guanyou.jdszsea.default.0199", "1.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.default.0499", "4.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.default.0999", "9.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.default.1999", "19.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.default.4999", "49.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.default.9999", "99.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.growth.0999", "9.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.lifeforever.2499", "24.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.month.0499", "4.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.month.0999", "9.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.month.2999", "29.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.0099", "0.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.0499", "4.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.0999", "9.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.1999", "19.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.4999", "49.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.9999", "99.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.0199", "1.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.2499", "24.99");
		addOneSkuDetailToList("games.guanyou.jdszsea.gift.2999", "29.99");
	}

	/**
	 * Linear search by exact goodsId; returns null when the list is missing or no entry matches,
	 * and for duplicate ids the first match wins.
	 */
	private SkuDetail getSkuDetailByGoodId(String goodId){
		if (mSkuDetailList == null){
			return null;
		}

		for (SkuDetail detail : mSkuDetailList) {
			if (detail.goodsId.equals(goodId) ){
				return detail;
			}
		}
		return null;
	}

	/**
	 * Latest role built by doSDKSubmitInfo or doSDKExtraBuriedPoint from their "data" object; each
	 * call replaces it with a new Role.
	 */
	private Role role;
	@Override
	public void payGoogleSuccess(JSONObject param) {
		String itemType = param.optString("itemType");
		String jsonPurchaseInfo = param.optString("jsonPurchaseInfo");
		String signature = param.optString("signature");
	}

	@Override
	public void payGoogleFailed(JSONObject param) {
		String msg = param.optString("msg");
	}

	@Override
	public void setLanguage(JSONObject jobt) {

	}

	@Override
	//得到头像
	public void getHeadImage(JSONObject parm) {
		CropViewAdapter.getInstance().clipPhoto(parm);
	}

	@Override
	public void showSingleFAQ(JSONObject parm) {

	}

	@Override
	public void binding(JSONObject jobj) {
		String platform = jobj.optString("platform");
		if (platform.equals("facebook")) {
		} else if (platform.equals("google")) {
		}
	}

	@Override
	public void unbind(JSONObject jobj) {
		String platform = jobj.optString("platform");
		if (platform.equals("facebook")) {
		} else if (platform.equals("google")) {
		}
	}

	@Override
	public void share(JSONObject jobj) {
		String platform = jobj.optString("platform");
		if (platform.equals("facebook")) {
		}
	}

	@Override
	public void giveALike(JSONObject jobj) {
	}

	@Override
	public void showFAQS(JSONObject jobj) {

	}

	/**
	 * Opens the SDK's account management on the UI thread, and does nothing when the SDK reports
	 * that the feature is unsupported.
	 */
	@Override
	public void showUserCenter() {
		mMainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (GameHubExtend.getInstance().isSupportShowAccountManage()) {
					GameHubExtend.getInstance().showAccountManage(mMainAct);
				}
			}
		});
	}

	/**
	 * Starts customer service only when the plugin is present; the role built here is local and
	 * does not replace the role field.
	 */
	@Override
	public void showConversation(JSONObject jobj) {
		CustomerServicePlugin coustomerServicePlugin = PluginManager.getInstance().getCoustomerServicePlugin();
		if (coustomerServicePlugin != null) {
			String roleId = jobj.optString("roleId");
			String roleName = jobj.optString("roleName");
			String zoneName = jobj.optString("zoneName");
			int roleLevel = jobj.optInt("roleLevel");
			int vipLevel = jobj.optInt("vipLevel");

			Role role = new Role();

			role.id = roleId;
			role.name = roleName;
			role.level = roleLevel;
			// A missing zoneId defaults to "0", as in the other role builders in this class.
			role.zoneId = jobj.optString("zoneId", "0");
			role.zoneName = zoneName;

			coustomerServicePlugin.startCustomerService(mMainAct, role, vipLevel, null);
		}
	}

	@Override
	public String getSDKAdapterName() {
		return mSDKAdapterName;
	}

	/**
	 * The lifecycle methods below forward each activity event to the SDK with the activity stored
	 * in initSDK.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		GameHub.getInstance().onNewIntent(mMainAct, intent);
	}

	@Override
	public void onStart() {
		GameHub.getInstance().onStart(mMainAct);
	}

	@Override
	public void onResume() {
		GameHub.getInstance().onResume(mMainAct);
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStop() {
		GameHub.getInstance().onStop(mMainAct);
	}

	@Override
	public void onPause() {
		GameHub.getInstance().onPause(mMainAct);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
	}

	@Override
	public void onDestroy() {
		GameHub.getInstance().onDestroy(mMainAct);
	}

	/**
	 * Results are passed to both the SDK and CropViewAdapter, since both can start activities for
	 * a result from this activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameHub.getInstance().onActivityResult(mMainAct, requestCode, resultCode, data);
		CropViewAdapter.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back press shows an exit confirmation; confirming asks the SDK to exit, which reaches the
	 * ExitAppNotifier registered in doSDKInit.
	 */
	@Override
	public void onBackPressed() {
		new CommonDialog(
				mMainAct,
				ResUtil.getStyleId(mMainAct, "dialog"),
				ResUtil.getString(mMainAct, "IC_EXIT_CONTENT"),
				new CommonDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						dialog.dismiss();
						if (confirm) {
							GameHub.getInstance().exitApp(mMainAct);
						}
					}

				}).setPositiveButton(ResUtil.getString(mMainAct, "IC_OK")).
				setNegativeButton(ResUtil.getString(mMainAct, "IC_CANCEL")).
				show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GameHub.getInstance().onRequestPermissionsResult(mMainAct, requestCode, permissions, grantResults);
		CropViewAdapter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Login is started on the UI thread; the outcome arrives through the LoginNotifier.
	 */
	@Override
	public void doSDKLogin(JSONObject eventJO) {
		mMainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameHub.getInstance().login(mMainAct);
			}
		});
	}

	/**
	 * Looks up the product's price in the current list, builds an Order for one unit and opens the
	 * SDK payment screen on the UI thread; the result comes back through the PayResultNotifier.
	 */
	@Override
	//购买商品
	public void doSDKPay(JSONObject json) {
		String id = json.optString("productId");
		payCallbackInfo = json.optString("callBackInfo", "");
		SkuDetail skd = getSkuDetailByGoodId(id);
		// An unknown productId shows a toast and returns, and no PayResult is sent to Unity for
		// that request.
		if (skd == null){
			Toast.makeText(mMainAct, "Boss, I'm sorry about the wrong product configuration", Toast.LENGTH_LONG).show();
			return;
		}
		// Micros back to currency units, for example 4,990,000 gives 4.99.
		double money = skd.priceAmountMicros /1000000.0;

		//提交订单
		Order order = new Order();
		// The game order id is zoneId, roleId and the current time in milliseconds joined as text,
		// for example zoneId "3", roleId "1001" and time 123456 give "31001123456".
		order.cpOrderId = json.optString("zoneId") +   json.optString("roleId") + System.currentTimeMillis();
		order.goodsId = json.optString("productId");
		order.goodsName = json.optString("productName");
		order.goodsCount = 1;
		order.amount = money;
		order.currency = skd.priceCurrencyCode;
		order.zoneId = json.optString("zoneId");
		order.zoneName = json.optString("zoneName");
		order.roleId = json.optString("roleId");
		order.roleName = json.optString("roleName");
		// The same callBackInfo that was kept in payCallbackInfo also goes to the SDK as the
		// pass-back parameters.
		order.passBackParams = json.optString("callBackInfo");

		//执行支付界面
		mMainAct.runOnUiThread(new Runnable() {
			public void run() {
				GameHub.getInstance().pay(mMainAct, order);
			}
		});
	}

	/**
	 * Account switching is done as an SDK logout, so Unity gets the same "LogoutResult" as from
	 * doSDKLogout.
	 */
	@Override
	public void doSDKSwitch(JSONObject json) {
		mMainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameHub.getInstance().logout(mMainAct);
			}
		});
	}

	@Override
	public void doSDKLogout() {
		//您的退出界面，还是游戏的退出界面，看您怎么喜欢
		mMainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameHub.getInstance().logout(mMainAct);
			}
		});
	}

	/**
	 * Dispatches on subEventName on the UI thread: the login-verified and progress events return
	 * early without role data, while role events need "data" to build the role field first; every
	 * exception is caught and printed.
	 */
	@Override
	//数据上传
	public void doSDKSubmitInfo(JSONObject json) {
		mMainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (json == null) {
						return;
					}
					String subEventName = json.optString("subEventName");
					// "data" may be a nested object or a string holding JSON; when it is neither,
					// dataObj stays null and only the branches before the role check can run.
					JSONObject dataObj = json.optJSONObject("data");
					// data 可能是字符串形式的 JSON
					if (dataObj == null && json.optString("data") != null) {
						try {
							dataObj = new JSONObject(json.optString("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Tells the SDK that the login token was verified, using uid and username read
					// from the top level of the message and not from "data".
					if ("CheckLoginBackToSDK".equals(subEventName)){
						//在SDK登录成功后
						String uid = json.optString("uid");
						String username = json.optString("username");
						User user = new User();
						user.id = uid;
						user.name = username;
						GameHub.getInstance().onTokenVerifySuccess(mMainAct, user);
						return;
					}
					if (("CheckFile").equals(subEventName)) {
						// 上传1007
						GameHubEventTracker.getInstance().onEvent(mMainAct, "1007", null);
						return;
					}
					if (("CheckFileEnd").equals(subEventName)) {
						// 上传1008
						GameHubEventTracker.getInstance().onEvent(mMainAct, "1008", null);
						return;
					}
					if (("BeginUpdate").equals(subEventName)) {
						// 更新开始，上传1009
						GameHubEventTracker.getInstance().onEvent(mMainAct, "1009", null);
						return;
					}
					if (("EndUpdate").equals(subEventName)) {
						// 更新结束，上传1010
						GameHubEventTracker.getInstance().onEvent(mMainAct,"1010", null);
						return;
					}
					if (("UpdateS").equals(subEventName)) {
						// 上传1011
						GameHubEventTracker.getInstance().onEvent(mMainAct, "1011", null);
						return;
					}
					// The only progress event that carries a parameter, the top-level "message"
					// passed on as "message".
					if (("UpdateF").equals(subEventName)) {
						// 上传1012
						Map<String, String> paramsUpdateF = new HashMap<>();
						paramsUpdateF.put("message", json.optString("message"));
						GameHubEventTracker.getInstance().onEvent(mMainAct, "1012", paramsUpdateF);
						return;
					}
					if (("ClickEnterGame").equals(subEventName)) {
						// 上传1013
						GameHubEventTracker.getInstance().onEvent(mMainAct, "1013", null);
						return;
					}

					// From here on each event needs role data, so a message without a usable
					// "data" object is dropped.
					if (dataObj == null) {
						return;
					}
					String roleId = dataObj.optString("roleId");
					String roleName = dataObj.optString("roleName");
					String zoneName = dataObj.optString("zoneName");
					int roleLevel = dataObj.optInt("roleLevel");
					// The role is stored in the field before branching, so even a subEventName
					// that matches no branch below replaces the stored role.
					GuanyouGameSDKAdapter.this.role = new Role();
					role.id = roleId;
					role.name = roleName;
					role.level = roleLevel;
					role.zoneId = dataObj.optString("zoneId", "0");
					role.zoneName = zoneName;
					if (("CreateRole").equals(subEventName)) {
						// 创建角色
                    GameHub.getInstance().updateRole(mMainAct,role,RoleUpdateTimingEnum.ROLE_CREATE);
						return;
					}
					if (("LoginRole").equals(subEventName)) {
						// 进入游戏
						GameHub.getInstance().updateRole(mMainAct,role,RoleUpdateTimingEnum.ROLE_ENTER_GAME);
						return;
					}
					if (("LevelUp").equals(subEventName)) {
						// 角色升级
						GameHub.getInstance().updateRole(mMainAct,role,RoleUpdateTimingEnum.ROLE_LEVEL_UP);
						return;
					}

					// Confirms the pre-register gift for the current role; the SDK's success and
					// error callbacks are ignored and nothing is sent to Unity.
					if (("GetPreRegisterGift").equals(subEventName)){
						//领取礼包
						GameHubExtend.getInstance().preRegisterConfirm(mMainAct, role, new PreRegisterCallback() {
							@Override
							public void onSuccess() {
							}

							@Override
							public void onError(int code, String message) {
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	@Override
	public void doSDKSetPushTag(String jsonStringParam) {
	}

	/**
	 * Replies to Unity with a "PushDeviceTokenCallback" message carrying mPushToken; a JSON error
	 * is printed and no reply is sent.
	 */
	@Override
	//得到push sdk param
	public void doSDKGetPushSdkConf(String jsonStringParam) {
		//将我们的推送，发送给C#处理
		JSONObject jmsg = new JSONObject();

		try {
			jmsg.put("callBackHandle", "PushDeviceTokenCallback");
			jmsg.put("PushDeviceToken", mPushToken);
			Utils.sendMsgToUnity(jmsg.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void generateTakeOverCode(JSONObject parm) {

	}

	@Override
	public void searchTakeOverCode(JSONObject parm) {

	}

	@Override
	public void updateTakeOverCodePassWord(JSONObject parm) {

	}

	/**
	 * Handles extra tracking events on the UI thread by eventName: "BIEvent" and
	 * "newbieGuideFinished" are handled before any role data is needed, and "BIEventWithRole"
	 * needs a "data" object holding the role fields.
	 */
	@Override
	public void doSDKExtraBuriedPoint(final JSONObject eventJO) {
		mMainAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (eventJO == null) {
						return;
					}

					String eventName = eventJO.optString("eventName");
					String subEventName = eventJO.optString("subEventName");
					JSONObject dataObj = eventJO.optJSONObject("data");
					// data 可能是字符串形式的 JSON
					if (dataObj == null && eventJO.optString("data") != null) {
						try {
							dataObj = new JSONObject(eventJO.optString("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Every key of "data" becomes an event parameter, with values turned into
					// strings by getString; the event name sent is subEventName, and an empty
					// parameter map is sent when "data" is missing.
					if ("BIEvent".equals(eventName)) {
						Map<String, String> params = new HashMap<>();
						if (dataObj != null) {
							Iterator it = dataObj.keys();
							while(it.hasNext()) {
								String key = (String) it.next();
								params.put(key, dataObj.getString(key));
							}
						}
    					GameHubEventTracker.getInstance().onEvent(mMainAct, subEventName, params);
						return;
					}else if("newbieGuideFinished".equals(eventName)){
						Role role = new Role();
						role.id = eventJO.optString("roleId");
						role.name = eventJO.optString("roleName");
						role.level = eventJO.optInt("roleLevel");
						role.zoneId = eventJO.optString("zoneId","0");
						role.zoneName =  eventJO.optString("zoneName");
						GameHubEventTracker.getInstance().onFinishGuide(mMainAct,role);
						return;
					}
					// For any other eventName the role field is replaced from "data", but only
					// "BIEventWithRole" then sends an event.
					if (dataObj == null) {
						return;
					}

					String roleId = dataObj.optString("roleId");
					String roleName = dataObj.optString("roleName");
					String zoneName = dataObj.optString("zoneName");
					int roleLevel = dataObj.optInt("roleLevel");
					GuanyouGameSDKAdapter.this.role = new Role();
					role.id = roleId;
					role.name = roleName;
					role.level = roleLevel;
					role.zoneId = dataObj.optString("zoneId", "0");
					role.zoneName = zoneName;

					if ("BIEventWithRole".equals(eventName)) {
						Map<String, String> params = new HashMap<>();
						// Event parameters sit one level deeper than the role fields, for example
						// {"data":{"roleId":"1","data":{"k":"v"}}} sends the parameter k=v with
						// role id 1.
						JSONObject data = dataObj.optJSONObject("data");
						if (data != null){
							Iterator it = data.keys();
							while(it.hasNext()) {
								String key = (String) it.next();
								params.put(key, data.getString(key));
							}
						}

						GameHubEventTracker.getInstance().onRoleEvent(mMainAct, subEventName, role, params);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void inAppPurchaseEvent(JSONObject parm) {
		String eventCode = parm.optString("EventCode");

		if (eventCode.equals("-1005")) {

		} else if (eventCode.equals("-1007")) {
		} else if (eventCode.equals("1003")) {
		} else if (eventCode.equals("-1003")) {
		} else if (eventCode.equals("-1004")) {
		}
	}

}

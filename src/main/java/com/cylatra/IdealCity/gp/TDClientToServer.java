/*
 * Hands the platform login token to the game's own server for verification and tells Unity the
 * outcome: LoginResult with result 1, uid and username, or result 0 with the login_fail text.
 * The server URL is the string resource game_server_url; EasyHttp sends the request off the main
 * thread and answers on it.
 */
package com.cylatra.IdealCity.gp;

import android.app.Activity;

import com.cylatra.sdk.Utils;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.util.ResUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class TDClientToServer {
    private static final String VERIFY_PATH = "/api/login/verify";
    private static TDClientToServer instance;

    public static TDClientToServer getInstance() {
        if (instance == null) {
            instance = new TDClientToServer();
        }
        return instance;
    }

    /**
     * POSTs {"token","channelId"} to the game server; a 2xx reply with code 0 is a verified login.
     */
    public void verifyLogin(String token, String channelId) {
        final Activity activity = UnityPlayer.currentActivity;
        EasyHttp easyHttp = new EasyHttp(activity, ResUtil.getString(activity, "game_server_url"));
        Request request = new Request.Builder()
                .path(VERIFY_PATH)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("token", token)
                .addParam("channelId", channelId)
                .Build();
        easyHttp.request(request, null, new ResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject reply = null;
                try {
                    reply = new JSONObject(response.getModel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendLoginResult(activity, reply);
            }

            @Override
            public void onFail(Throwable e) {
                e.printStackTrace();
                sendLoginResult(activity, null);
            }
        });
    }

    private void sendLoginResult(Activity activity, JSONObject reply) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("callBackHandle", "LoginResult");
            if (reply != null && reply.optInt("code", -1) == 0) {
                retObj.put("result", 1);
                retObj.put("uid", reply.optString("uid"));
                retObj.put("username", reply.optString("username"));
            } else {
                retObj.put("result", 0);
                retObj.put("errorMsg", ResUtil.getString(activity, "login_fail"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.sendMsgToUnity(retObj.toString());
    }
}

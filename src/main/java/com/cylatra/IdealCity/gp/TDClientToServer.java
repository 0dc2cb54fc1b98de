/*
 * Hands the platform login token to the game's own server for verification and tells Unity the
 * outcome: LoginResult with result 1, uid and username, or result 0 with the login_fail text.
 * The server URL is the string resource game_server_url; the request runs on a worker thread and
 * the answer is sent from the main thread.
 */
package com.cylatra.IdealCity.gp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cylatra.sdk.Utils;
import com.u17173.overseas.go.util.ResUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TDClientToServer {
    private static final String VERIFY_PATH = "/api/login/verify";
    private static final int TIMEOUT_MS = 15000;
    private static TDClientToServer instance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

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
        final String url = ResUtil.getString(activity, "game_server_url") + VERIFY_PATH;
        new Thread(() -> {
            JSONObject reply = null;
            try {
                JSONObject body = new JSONObject();
                body.put("token", token);
                body.put("channelId", channelId);
                reply = post(url, body.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject answer = reply;
            mMainHandler.post(() -> sendLoginResult(activity, answer));
        }, "TDClientToServer").start();
    }

    /**
     * Returns the reply object, or null for a non-2xx status.
     */
    private JSONObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            try (InputStream is = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buff = new byte[4096];
                int len;
                while ((len = is.read(buff)) != -1) {
                    bytes.write(buff, 0, len);
                }
                return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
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

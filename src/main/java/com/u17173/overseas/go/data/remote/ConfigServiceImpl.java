/*
 * Sends the server time, server config and role report calls through the game EasyHttp client.
 * Each reply is decoded into a Result, with its data typed where the caller expects a payload.
 */
package com.u17173.overseas.go.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.AutoModelConverter;
import com.u17173.overseas.go.data.ConfigService;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.data.model.ServerTime;

/**
 * Each method builds a request, picks a converter for the reply shape and hands both to the shared
 * client. None of them keeps state between calls.
 */
public class ConfigServiceImpl implements ConfigService {

    /**
     * The one client for all three calls, set by the constructor.
     */
    public EasyHttp mEasyHttp;

    public ConfigServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    @Override
    public void getServerTime(ResponseCallback<Result<ServerTime>> callback) {
        // A bare GET with no parameters or extra headers. The path is joined to the client's base
        // URL.
        Request request = new Request.Builder()
                .path("/v1/time")
                .method("GET")
                .Build();
        // The body is parsed as a Result, and its data is converted again into ServerTime. For
        // example, data {"timestamp":1700000000} becomes a ServerTime whose timestamp is that
        // count of seconds.
        AutoModelConverter<Result<ServerTime>> converter = new AutoModelConverter<>(Result.class, ServerTime.class);
        // Returns without a result; the converted reply or the failure reaches the caller only
        // through the callback.
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void getServerConfig(ResponseCallback<Result<ServerConfig>> callback) {
        Request request = new Request.Builder()
                .path("/v1/config")
                .method("GET")
                .Build();
        // Same two-step decode as the time call, but the data becomes a ServerConfig with
        // reportLevel, idSwitch and suitableAge.
        AutoModelConverter<Result<ServerConfig>> converter = new AutoModelConverter<>(Result.class, ServerConfig.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void uploadRoleInfo(String uid, String zoneId, String zoneName, String roleId, String roleName, int level,
                               String professionId, String professionName, ResponseCallback<Result> callback) {
        // The parameter names are the snake_case keys of the endpoint. The level goes in as an int
        // under role_level, and the body is declared as JSON.
        Request request = new Request.Builder()
                .path("/v1/role/info")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("uid", uid)
                .addParam("zone_id", zoneId)
                .addParam("zone_name", zoneName)
                .addParam("role_id", roleId)
                .addParam("role_name", roleName)
                .addParam("role_level", level)
                .addParam("profession_id", professionId)
                .addParam("profession_name", professionName)
                .Build();
        // The reply carries no data, so the callback receives a plain Result.
        AutoModelConverter<Result> converter = new AutoModelConverter<>(Result.class, null);
        // The callback is typed with the raw Result, so its data is left as parsed.
        mEasyHttp.request(request, converter, callback);
    }
}

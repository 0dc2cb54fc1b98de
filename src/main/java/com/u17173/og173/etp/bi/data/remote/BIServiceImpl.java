/*
 * Sends the BI calls as JSON POST requests through the shared EasyHttp client. Every request
 * carries the app id given at construction. Event and role uploads start from createBuilder so
 * they can carry the cache marker. The heartbeat config call is the only one that parses its
 * response, into HeartbeatConfig through AutoModelConverter; the others pass a null converter.
 * Results go straight to the caller's callback.
 */
package com.u17173.og173.etp.bi.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BIService;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.og173.etp.bi.util.MapUtil;
import com.u17173.overseas.go.data.AutoModelConverter;
import com.u17173.overseas.go.model.Role;

import java.util.Map;

public class BIServiceImpl implements BIService {

    public EasyHttp mEasyHttp;

    public String mAppId;

    public BIServiceImpl(EasyHttp easyHttp, String appId) {
        mEasyHttp = easyHttp;
        mAppId = appId;
    }

    /**
     * With cache true the request gets cache=1; with false the builder is plain, the same as new
     * Request.Builder().
     */
    private Request.Builder createBuilder(boolean cache) {
        Request.Builder builder = new Request.Builder();
        if (cache)
            builder.addParam("cache", 1);
        return builder;
    }
    
    @Override
    public void getHeartbeatConfig(ResponseCallback<HeartbeatConfig> callback) {
        Request request = new Request.Builder()
                .path("/official/heartbeat/config")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", mAppId)
                .Build();
        // This converter turns the response into a HeartbeatConfig for the callback; the other
        // calls pass null here and get no parsed model.
        mEasyHttp.request(request, new AutoModelConverter<>(HeartbeatConfig.class, null), callback);
    }

    @Override
    public void install(Map<String, Object> thirdAttribution, long eventTime, ResponseCallback callback) {
        Request.Builder builder = new Request.Builder()
                .path("/official/install")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", mAppId)
                .addParam("event_time", eventTime);
        // third_attribution is sent only when given; a null map leaves the key out entirely.
        if (thirdAttribution != null) {
            builder.addParam("third_attribution", thirdAttribution);
        }
        mEasyHttp.request(builder.Build(), null, callback);
    }

    @Override
    public void uploadEvent(String uid, String eventType, Map<String, String> eventParams, long eventTime, boolean cache, ResponseCallback callback) {
        // eventParams is flattened by MapUtil.toString into comma-separated key=value text; a null
        // map is sent as an empty string.
        Request request = createBuilder(cache)
                .path("/official/event")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", mAppId)
                .addParam("uid", uid)
                .addParam("event_type", eventType)
                .addParam("event_params", MapUtil.toString(eventParams))
                .addParam("event_time", eventTime)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    @Override
    public void uploadHeartbeat(String uid, int intervalSec, int currentTimes, ResponseCallback callback) {
        // intervalSec and currentTimes are passed through as given, with no range check.
        Request request = new Request.Builder()
                .path("/official/heartbeat")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", mAppId)
                .addParam("uid", uid)
                .addParam("interval_sec", intervalSec)
                .addParam("current_times", currentTimes)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    @Override
    public void uploadRoleEvent(String uid, String reportType, Role role, Map<String, String> eventParams, long eventTime, boolean cache, ResponseCallback callback) {
        // role must be non-null, because its zone, id, name, level, profession and power are read
        // directly, so a null role throws NullPointerException before any request is built.
        // RoleEventCache only calls this for entries whose role is set, passing the stored event
        // name as report_type.
        Request request = createBuilder(cache)
                .path("/official/role")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", mAppId)
                .addParam("uid", uid)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .addParam("role_profession_id", role.professionId)
                .addParam("role_power", role.power)
                .addParam("report_type", reportType)
                .addParam("event_params", MapUtil.toString(eventParams))
                .addParam("event_time", eventTime)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

}

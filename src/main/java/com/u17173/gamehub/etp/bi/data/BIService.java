/*
 * The gamehub BI calls: each is a JSON POST carrying game_id; resent cached events and segments
 * also carry cache=1. Replies are not parsed (null converter), so callbacks get the raw body.
 */
package com.u17173.gamehub.etp.bi.data;

import com.u17173.gamehub.etp.bi.data.model.RoleOnline;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * BI 上报接口.
 */
public class BIService {

    /**
     * The EasyHttp that BIDataClient built, already aimed at the BI base URL and adding
     * Accept-Language; all five calls send through it.
     */
    public EasyHttp mEasyHttp;

    public BIService(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    /**
     * Shared start of every request: the path is relative to that base URL, the body is JSON and
     * holds game_id, and callers add their own fields before Build. For example, reportEvent with
     * cache true sends game_id, cache=1, uid, event_name, event_params and event_time.
     */
    private Request.Builder createBuilder(String path, String gameId, boolean cache) {
        Request.Builder builder = new Request.Builder()
                .path(path)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("game_id", gameId);
        // When cache is false the key is left out entirely rather than sent as 0.
        if (cache) {
            builder.addParam("cache", 1);
        }
        return builder;
    }

    /**
     * 上报安装
     */
    public void reportInstall(String gameId, long ts, ResponseCallback<String> callback) {
        // Always sent with cache false, so install reports are never marked as resent.
        Request request = createBuilder("/gamehub/install", gameId, false)
                .addParam("event_time", ts)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    /**
     * 上报事件；extras 为 null 时发送空对象
     */
    public void reportEvent(String gameId, String uid, String name, Map<String, String> extras, long ts, boolean cache, ResponseCallback<String> callback) {
        Request request = createBuilder("/gamehub/event", gameId, cache)
                .addParam("uid", uid)
                .addParam("event_name", name)
                .addParam("event_params", extras == null ? new HashMap<String, String>(0) : extras)
                .addParam("event_time", ts)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    /**
     * 上报角色事件
     */
    public void reportRoleEvent(String gameId, String uid, String name, Role role, Map<String, String> extras, long ts, boolean cache, ResponseCallback<String> callback) {
        // role is read field by field, so it must not be null; BIEventCache calls this only for
        // events whose role is set. A null extras map is sent as an empty object, as in
        // reportEvent.
        Request request = createBuilder("/gamehub/role/event", gameId, cache)
                .addParam("uid", uid)
                .addParam("event_name", name)
                .addParam("event_params", extras == null ? new HashMap<String, String>(0) : extras)
                .addParam("event_time", ts)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    /**
     * 上报角色创建、进入游戏、升级
     */
    public void reportRoleUpdate(String gameId, String uid, Role role, RoleUpdateTimingEnum timing, long ts, ResponseCallback<String> callback) {
        // The timing is sent as its enum constant name, for example ROLE_ENTER_GAME, and this call
        // never sets cache.
        Request request = createBuilder("/gamehub/role/update", gameId, false)
                .addParam("uid", uid)
                .addParam("zone_id", role.zoneId)
                .addParam("zone_name", role.zoneName)
                .addParam("role_id", role.id)
                .addParam("role_name", role.name)
                .addParam("role_level", role.level)
                .addParam("timing", timing.name())
                .addParam("event_time", ts)
                .Build();
        mEasyHttp.request(request, null, callback);
    }

    /**
     * 上报角色在线时长
     */
    public void reportRoleOnline(String gameId, RoleOnline online, boolean cache, ResponseCallback<String> callback) {
        // startTs and endTs go out as the strings stored in RoleOnline; reportType is sent as its
        // int code.
        Request request = createBuilder("/gamehub/role/online", gameId, cache)
                .addParam("uid", online.uid)
                .addParam("role_id", online.roleId)
                .addParam("start_ts", online.startTs)
                .addParam("end_ts", online.endTs)
                .addParam("report_type", online.reportType)
                .Build();
        mEasyHttp.request(request, null, callback);
    }
}

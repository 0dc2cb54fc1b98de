/*
 * Declares the BI backend calls: fetching the heartbeat config and uploading install, generic
 * events, heartbeats and role events, each answering through a ResponseCallback. The cache flag
 * adds cache=1 to the request, and RoleEventCache sets it when resending stored entries.
 */
package com.u17173.og173.etp.bi.data;

import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.model.HeartbeatConfig;
import com.u17173.overseas.go.model.Role;

import java.util.Map;

public interface BIService {
    void getHeartbeatConfig(ResponseCallback<HeartbeatConfig> callback);
    void install(Map<String, Object> thirdAttribution, long eventTime, ResponseCallback callback);
    void uploadEvent(String uid, String eventType, Map<String, String> eventParams, long eventTime, boolean cache, ResponseCallback callback);
    void uploadHeartbeat(String uid, int intervalSec, int currentTimes, ResponseCallback callback);
    void uploadRoleEvent(String uid, String reportType, Role role, Map<String, String> eventParams, long eventTime, boolean cache, ResponseCallback callback);
}

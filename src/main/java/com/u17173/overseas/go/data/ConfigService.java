/*
 * Declares the asynchronous game platform calls for server time, server config and the role
 * report.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.data.model.ServerConfig;
import com.u17173.overseas.go.data.model.ServerTime;

public interface ConfigService {
    /**
     * 服务器时间接口.
     */
    void getServerTime(ResponseCallback<Result<ServerTime>> callback);

    /**
     * 服务器配置接口.
     */
    void getServerConfig(ResponseCallback<Result<ServerConfig>> callback);

    /**
     * 上报角色信息接口.
     */
    void uploadRoleInfo(String uid, String zoneId, String zoneName, String roleId, String roleName, int level,
                        String professionId, String professionName, ResponseCallback<Result> callback);
}

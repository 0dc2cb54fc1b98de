/*
 * JSON model of the heartbeat config response; interval_sec maps to intervalSec.
 */
package com.u17173.og173.etp.bi.data.model;

import com.u17173.json.JsonProperty;

public class HeartbeatConfig {

    /**
     * 心跳上报间隔（单位：秒）
     */
    @JsonProperty("interval_sec")
    public int intervalSec;

    public int times;
    
}

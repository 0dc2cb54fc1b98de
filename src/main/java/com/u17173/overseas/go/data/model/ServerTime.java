/*
 * Server clock reply of GET /v1/time.
 */
package com.u17173.overseas.go.data.model;

/**
 * 服务器时间。
 */
public class ServerTime {

    /**
     * 秒
     */
    public long timestamp;
}

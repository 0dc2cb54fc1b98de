/*
 * One online-time segment of a role, from startTs to endTs in epoch seconds, with its report type
 * (1 background, 2 logout, 3 exit, 5 hourly). Kept as JSON until uploaded.
 */
package com.u17173.gamehub.etp.bi.data.model;

/**
 * 角色在线时长记录.
 */
public class RoleOnline {

    public String uid;

    public String roleId;

    public String startTs;

    public String endTs;

    public int reportType;
}

/*
 * When the game reports a role; GameHub maps each value to the platform's own timing.
 */
package com.u17173.gamehub.model;

/**
 * 角色上报时机.
 */
public enum RoleUpdateTimingEnum {
    /**
     * 创建角色.
     */
    ROLE_CREATE,
    /**
     * 角色进入游戏.
     */
    ROLE_ENTER_GAME,
    /**
     * 角色升级.
     */
    ROLE_LEVEL_UP
}

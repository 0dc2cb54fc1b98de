/*
 * When a role update is reported. ROLE_LEVEL_ACHIEVED is raised by EventTracker itself, once per
 * role, when the role reaches the configured upload level.
 */
package com.u17173.overseas.go.model;

/**
 * 角色更新时机。
 */
public enum RoleUpdateTimingEnum {
    /**
     * 创建角色
     */
    CREATE_ROLE,
    /**
     * 角色进入游戏
     */
    ROLE_ENTER_GAME,
    /**
     * 完成新手引导
     */
    FINISH_GUIDE,
    /**
     * 达到上报等级
     */
    ROLE_LEVEL_ACHIEVED,
    /**
     * 角色升级
     */
    ROLE_UP_LEVEL
}

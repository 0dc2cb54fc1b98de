/*
 * A tracking platform built from the init config's etps list. Besides the Event callbacks it is
 * told when the application starts (onApplicationInit) and when the permission step is over
 * (afterPermissionResultInit), after which it may send events.
 */
package com.u17173.overseas.go.event;

import android.app.Application;

/**
 * 行为数据统计平台。
 */
public interface EventTrackPlatform extends Event {

    /**
     * 应用初始化。
     */
    void onApplicationInit(Application application);

    /**
     * 权限申请结束后初始化。
     */
    void afterPermissionResultInit(Application application);
}

/*
 * A push plug-in; its listener receives the extras of a notification that opened the app.
 */
package com.u17173.gamehub.plugin;

import java.util.Map;

/**
 * 推送插件.
 */
public interface PushPlugin extends Plugin {

    /**
     * @return 消息监听，可为 null
     */
    PushMessageListener getPushMessageListener();

    /**
     * 推送消息监听.
     */
    interface PushMessageListener {
        void onMessage(Map<String, String> message);
    }
}

/*
 * Told by GameHub.exitApp that the game may now close.
 */
package com.u17173.gamehub.notifier;

/**
 * 退出游戏通知.
 */
public interface ExitAppNotifier {

    void onExit();
}

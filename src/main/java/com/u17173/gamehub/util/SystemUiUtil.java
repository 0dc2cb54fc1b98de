/*
 * Gives a window the game's immersive full-screen system UI: status and navigation bars hidden,
 * content laid out behind them, bars coming back only briefly on a swipe.
 */
package com.u17173.gamehub.util;

import android.view.View;
import android.view.Window;

public class SystemUiUtil {

    /**
     * 设置为游戏全屏沉浸模式
     */
    public static void setGameUiFlag(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

/*
 * A Dialog that, when shown, keeps the game's full-screen system UI by applying the game flags to
 * its window through SystemUiUtil.
 */
package com.u17173.gamehub.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.u17173.gamehub.util.SystemUiUtil;

/**
 * 全屏对话框.
 */
public class FullScreenDialog extends Dialog {
    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Without a window, show does nothing, so the dialog never appears.
        if (getWindow() == null) return;

        // 显示前设为不可获取焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        // 设置系统 ui 为当前游戏界面相同
        SystemUiUtil.setGameUiFlag(getWindow());

        // 恢复可获取焦点
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

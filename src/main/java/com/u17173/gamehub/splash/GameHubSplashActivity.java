/*
 * Abstract launch activity that shows a single logo with a fade-in, hold and fade-out, then hands
 * control to the subclass through stopSplash. onCreate enables cutout drawing and forwards a push
 * notification's extras to the push plugin. It finishes early when relaunched from the launcher
 * inside an existing task, and otherwise calls startSplash. startSplash loads logo 0, lays it out
 * with showSplashImage, which sets the imageView field, and runs the animation from
 * createSplashAnimation on it. stopSplash is called either at once when no logo resource exists or
 * when the animation ends.
 */
package com.u17173.gamehub.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.plugin.PushPlugin;
import com.u17173.overseas.go.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认 Android 端，显示 Logo 的工具类
 */
public abstract class GameHubSplashActivity extends Activity {

    /**
     * Set by showSplashImage and null until then, so startSplash's animation and getImageView rely
     * on that call having run first.
     */
    public ImageView imageView;

    /**
     * 载入LOGO
     * @param index Logo 序号
     * @return 返回一个Drawable
     */
    public final Drawable loadLogo(int index) {
        // Builds the resource name from the index, so index 0 looks up splash_logo_0; startSplash
        // treats a null result as no splash image.
        String res = "splash_logo_" + index;
        return ResUtil.getDrawable(this, res);
    }

    public static ImageView getImageView(GameHubSplashActivity gameHubSplash) {
        return gameHubSplash.imageView;
    }

    // ==============================================================
    // 页面管理
    // ==============================================================

    public abstract void stopSplash();

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public final Animation createSplashAnimation() {
        // Timing in milliseconds: the fade-in runs from 0 to 500 and the logo then holds. The
        // fade-out starts at offset 1500 (3 × 500) and ends at 2000, when the set's end listener
        // fires.
        int animInDuration = 500;
        //渐显动画
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0f, 1f);
        alphaAnimationIn.setInterpolator(new DecelerateInterpolator());
        alphaAnimationIn.setDuration(animInDuration);
        //渐隐动画
        AlphaAnimation alphaAnimationOut = new AlphaAnimation(1f, 0f);
        alphaAnimationOut.setInterpolator(new DecelerateInterpolator());
        alphaAnimationOut.setDuration(animInDuration);
        //延迟渐隐动画
        alphaAnimationOut.setStartOffset(animInDuration * 3);
        //依次播放渐显与渐隐动画
        AnimationSet animationSet = new AnimationSet(false);
        // The set is built with false so each child keeps its own DecelerateInterpolator instead
        // of sharing one.
        animationSet.addAnimation(alphaAnimationIn);
        animationSet.addAnimation(alphaAnimationOut);
        return animationSet;
    }

    public final void showSplashImage(Drawable logo) {
        //创建根布局
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //设置logo
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // WRAP_CONTENT with center gravity keeps the logo at its own size in the middle of the
        // full-screen frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(logo);

        frameLayout.addView(imageView);
        setContentView(frameLayout);
    }

    /**
     * 刘海屏，开启 {@link WindowManager.LayoutParams#LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES} 模式
     */
    public final void enableCutoutMode() {
        // Cutout mode exists only from Android P, so on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 启动启动页
     */
    public final void startSplash() {
        //获取第一个Logo
        Drawable logo = loadLogo(0);
        // 无资源直接进入APP
        if (logo == null) {
            stopSplash();
            return;
        }

        //设置布局及logo
        showSplashImage(logo);

        Animation animation = createSplashAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not change the view's own alpha, so without this the logo
                // would show again at full opacity after the fade-out ends and before stopSplash
                // takes over.
                GameHubSplashActivity.getImageView(GameHubSplashActivity.this).setAlpha(0f);
                stopSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 开始动画
        imageView.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableCutoutMode();

        // 适配谷歌推送，通知栏打开应用事件转发给SDK
        Bundle bundle = getIntent().getExtras();
        // Extras carrying google.message_id are treated as a notification tap. Every extra is
        // converted to a string and passed to the push plugin's listener when both the plugin and
        // the listener exist.
        if (bundle != null && bundle.containsKey("google.message_id")) {
            Map<String, String> messageParams = new HashMap<>();
            for (String key : bundle.keySet()) {
                messageParams.put(key, bundle.get(key).toString());
            }
            PushPlugin pushPlugin = PluginManager.getInstance().getPushPlugin();
            if (pushPlugin != null && pushPlugin.getPushMessageListener() != null) {
                pushPlugin.getPushMessageListener().onMessage(messageParams);
            }
        }

        // 非任务根且由桌面启动时，直接结束当前页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // This runs after the push forwarding, so a message is still delivered even when
                // the activity then finishes. Finishing leaves the activities already in the task
                // in place instead of replaying the splash.
                if (Intent.ACTION_MAIN.equals(action) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    GameHubLogger.getInstance().d("GameHubSplashActivity", "finish");
                    finish();
                    return;
                }
            }
        }

        //显示启动页
        startSplash();
    }
}

/*
 * A GameHub plug-in, named in the init config's plugins and built by PluginManager through its
 * String constructor. It receives the two init steps, the server config and the host activity's
 * lifecycle.
 */
package com.u17173.gamehub.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;

/**
 * 插件.
 */
public interface Plugin {

    void onApplicationInit(Application application, InitConfig config);

    /**
     * 权限请求完成后的初始化.
     */
    void onPermissionResultInit(Application application, InitConfig config);

    void onSyncServerConfig(ServerConfig config);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

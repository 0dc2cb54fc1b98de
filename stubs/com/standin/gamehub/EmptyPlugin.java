/*
 * Base of the stand-in GameHub plug-ins (they replace the real customer-service and push
 * services): empty bodies for every Plugin callback.
 */
package com.standin.gamehub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.plugin.Plugin;

/**
 * Every Plugin callback is an empty body, so a subclass such as the customer-service plug-in acts
 * only in what it overrides.
 */
abstract class EmptyPlugin implements Plugin {

    @Override
    public void onApplicationInit(Application application, InitConfig config) {
    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig config) {
    }

    @Override
    public void onSyncServerConfig(ServerConfig config) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }
}

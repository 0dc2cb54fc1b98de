/*
 * The Unity game activity: starts the SDK bridge and forwards its lifecycle, results, permission
 * results, new intents and configuration changes to SDKManager. The back key reaches Java the way
 * Unity's C# side sends it, as the OnBackPressed game event.
 */
package com.cylatra.IdealCity.gp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cylatra.sdk.SDKManager;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the SDK is handed an activity that Unity has already set
        // up.
        SDKManager.getInstance().init(this, GuanyouGameSDKAdapter.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook lets the Unity activity handle it first, then passes it to
        // SDKManager, so the SDK sees the activity's events in the same order.
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on for every request code; nothing here filters them.
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to SDKManager unchanged, whichever code made the request.
        SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent() calls return it instead of the intent
        // that first started the activity.
        setIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not finish the activity; what
        // it does is left wholly to the handling of the OnBackPressed event.
        SDKManager.getInstance().doGameEvent("{\"eventName\":\"OnBackPressed\"}");
    }
}

/*
 * The launcher: shows the GameHub splash logo, then opens the game activity and finishes.
 */
package com.cylatra.IdealCity.gp;

import android.content.Intent;

import com.u17173.gamehub.splash.GameHubSplashActivity;

public class SplashActivity extends GameHubSplashActivity {
    @Override
    public void stopSplash() {
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}

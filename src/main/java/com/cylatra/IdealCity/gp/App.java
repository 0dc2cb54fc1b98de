/*
 * The game's Application: loads the GameHub init config and starts its plug-ins before the
 * launcher splash (which hands push extras to PluginManager) runs.
 */
package com.cylatra.IdealCity.gp;

import android.app.Application;

import com.u17173.gamehub.GameHub;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameHub.getInstance().loadConfig(this);
    }
}

/*
 * Stand-in for the Facebook SDK's CallbackManager: routes an activity result to the callback
 * registered for its request code (the stand-in LoginManager registers its own).
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    /**
     * @return true when the request code was one of the registered ones
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public interface Callback {

        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

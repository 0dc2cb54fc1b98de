/*
 * Launches the splash with the launcher intent and expects its logo to run for at least 2 s before
 * it starts GameActivity and finishes. It then starts the program and checks the SDK init: GameHub
 * inited, one time and one config request, the server config's suitable age, the sdk_init_success
 * event and gamehub events 1002 and 1004. The two helpers search StandInServer's recorded requests
 * by event name or event type.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.standin.server.StandInServer;
import com.u17173.gamehub.GameHub;
import com.u17173.overseas.go.OG173;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The splash logo, then the game activity; init reaches GameHub, OG173 and both servers. */
    @Test
    public void startShowsTheLogoThenInitialisesTheSdk() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Start time on Robolectric's clock, which setup advances as it runs the animation frames.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertEquals(R.drawable.splash_logo_0,
                shadowOf(splash.get().imageView.getDrawable()).getCreatedFromResId());
        // The logo fades in, holds and fades out over 2 s (Robolectric runs the frames in setup).
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertTrue(splash.get().isFinishing());
        assertEquals(GameActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(splash.get()).clearNextStartedActivities();
        // The splash is torn down before Program.start, which launches a game activity of its own.
        splash.pause().stop().destroy();

        Program program = Program.start();
        assertTrue(program.getActivity() instanceof GameActivity);
        assertTrue(GameHub.getInstance().mInited);
        // Exactly one of each: init syncs the time and fetches the config once.
        assertEquals(1, Program.requests("/v1/time").size());
        assertEquals(1, Program.requests("/v1/config").size());
        assertEquals("16", OG173.getInstance().mServerConfig.suitableAge);
        assertTrue(event("sdk_init_success"));

        // Event 1002 carries the device id as deviceToken; the id must not be empty, so the match
        // can't pass on two empty strings.
        Map<?, ?> params = (Map<?, ?>) gamehubEvent("1002").params.get("event_params");
        assertFalse(GameHub.getInstance().getDeviceId().isEmpty());
        assertEquals(GameHub.getInstance().getDeviceId(), params.get("deviceToken"));
        assertEquals("20001", gamehubEvent("1004").params.get("game_id"));
    }

    /**
     * Returns the first recorded gamehub event with this name, or fails listing every request so
     * the failure shows what was sent.
     */
    private static StandInServer.Recorded gamehubEvent(String name) {
        for (StandInServer.Recorded r : Program.requests("/gamehub/event")) {
            if (name.equals(r.params.get("event_name"))) {
                return r;
            }
        }
        throw new AssertionError("no gamehub event " + name + ": " + StandInServer.requests());
    }

    /**
     * Whether any official event of this type was recorded; unlike gamehubEvent, it returns false
     * instead of failing.
     */
    private static boolean event(String type) {
        for (StandInServer.Recorded r : Program.requests("/official/event")) {
            if (type.equals(r.params.get("event_type"))) {
                return true;
            }
        }
        return false;
    }
}

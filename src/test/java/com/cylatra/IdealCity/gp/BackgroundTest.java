/*
 * Drives the game activity through a trip to the background and back under Robolectric, checking
 * what RoleOnlineTracker reports. A verified guest login and a LoginRole event set up role 1001.
 * Stopping the activity must then send exactly one /gamehub/role/online request of report type 1
 * for that uid and role. Restarting it must open a new segment.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.standin.server.StandInServer;
import com.u17173.gamehub.etp.bi.RoleOnlineTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** Going to the background closes the role's online segment (type 1); the foreground opens a new one. */
    @Test
    public void backgroundReportsTheOnlineSegment() throws Exception {
        Program program = Program.start();
        String uid = program.verifiedGuestLogin();
        program.run(Program.role("LoginRole", 1), "wait 1200");
        // Nothing is reported while the role stays in the foreground, so the later count of one
        // comes only from the stop.
        assertEquals(0, Program.requests("/gamehub/role/online").size());

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Activity game = program.getActivity();
        // Pause comes before stop, the order the activity sees when it really goes to the
        // background.
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnStop(game);
        program.run("wait 1000");
        RoleOnlineTracker tracker = RoleOnlineTracker.getInstance();
        // A null startTs shows the open segment was closed, not only paused.
        assertNull(tracker.startTs);
        List<StandInServer.Recorded> online = Program.requests("/gamehub/role/online");
        assertEquals(1, online.size());
        Map<String, Object> segment = online.get(0).params;
        assertEquals(1L, segment.get("report_type"));
        assertEquals(uid, segment.get("uid"));
        assertEquals("1001", segment.get("role_id"));
        long start = Long.parseLong((String) segment.get("start_ts"));
        long end = Long.parseLong((String) segment.get("end_ts"));
        // The bounds accept a short positive span, such as the roughly two seconds waited since
        // LoginRole. They reject an empty or very long one.
        assertTrue(start + " " + end, start > 0 && end - start >= 1 && end - start < 30);

        instrumentation.callActivityOnRestart(game);
        instrumentation.callActivityOnStart(game);
        // Coming back to the foreground opens the next segment at once, without a new role event.
        assertNotNull(tracker.startTs);
        assertTrue(tracker.online);
    }
}

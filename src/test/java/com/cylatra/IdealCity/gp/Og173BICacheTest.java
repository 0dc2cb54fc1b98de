/*
 * Tests the og173 BI layer. Events that fail while its host is unreachable are kept and resent
 * after a later request succeeds. Separately, EasyTimer must not double its beats when started
 * twice. The first test blocks hosts through Unreachable in two stages, then sends LoginRole with
 * the network back and inspects what StandInServer recorded.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.og173.etp.bi.EasyTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ProxySelector;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Og173BICacheTest {

    /**
     * Init, login and role events that fail while the og173 BI host is unreachable are resent with
     * cache=1, their own time and their parameters as given, after the next success. The game
     * platform host is unreachable during the start too, so init's sync failures carry an error.
     */
    @Test
    public void failedEventsAreResentAfterTheNextSuccess() throws Exception {
        // First stage: every host ending in api.example is blocked, the BI host and the game
        // platform host alike, so init's events fail.
        ProxySelector normal = Unreachable.install(uri -> uri.getHost().endsWith("api.example"));
        Program program;
        String uid;
        try {
            program = Program.start();
            // Second stage: only bi-api.example stays blocked, so login succeeds but its BI events
            // and CreateRole's role report fail.
            Unreachable.install(uri -> uri.getHost().equals("bi-api.example"));
            uid = program.verifiedGuestLogin();
            program.run(Program.role("CreateRole", 3), "wait 1500");
        } finally {
            ProxySelector.setDefault(normal);
        }
        assertEquals(0, Program.requests("/official/event").size());
        assertEquals(0, Program.requests("/official/role").size());

        program.run(Program.role("LoginRole", 3), "wait 2000");
        List<StandInServer.Recorded> roles = Program.requests("/official/role");
        // The live LoginRole report comes first, then the cached CreateRole report it released.
        assertEquals(2, roles.size());
        Map<String, Object> enter = roles.get(0).params;
        Map<String, Object> create = roles.get(1).params;
        assertEquals("2", enter.get("report_type"));
        assertFalse(enter.containsKey("cache"));
        // A cached report keeps its own report_type, role and uid and gains a numeric cache of 1,
        // while report_type stays a string.
        assertEquals(List.of("1", 1L, "1001", uid), List.of(create.get("report_type"), create.get("cache"), create.get("role_id"), create.get("uid")));
        long sent = (Long) enter.get("event_time");
        // The live report's event_time is the reference: cached events keep their earlier time
        // instead of taking the resend time.
        assertTrue((Long) create.get("event_time") < sent);

        List<String> cached = new ArrayList<>();
        for (StandInServer.Recorded event : Program.requests("/official/event")) {
            assertEquals(1L, event.params.get("cache"));
            assertTrue((Long) event.params.get("event_time") < sent);
            cached.add((String) event.params.get("event_type"));
            if ("sdk_init_failed".equals(event.params.get("event_type"))) {
                String error = ((String) event.params.get("event_params")).substring("error=".length());
                // The error follows error= URL-encoded; decoded, it must be an
                // HttpConnectionException message naming an https URL.
                assertTrue(error, URLDecoder.decode(error, "UTF-8").startsWith(HttpConnectionException.class.getName() + ": https://"));
            }
        }
        // Sorting makes the check independent of resend order; sdk_init_failed appears twice.
        Collections.sort(cached);
        assertEquals(List.of("all_login_success", "all_reg_success", "login_fast_click", "login_fast_success",
                "sdk_init_failed", "sdk_init_failed", "sdk_init_start"), cached);
    }

    /** The heartbeat's timer started again while running (a resume without a stop) beats once, not twice. */
    @Test
    public void restartedTimerBeatsOnce() throws Exception {
        EasyTimer timer = new EasyTimer();
        AtomicInteger beats = new AtomicInteger();
        // Both starts use the same arguments. Over the one-second sleep, a single running timer
        // gives one beat, and two overlapping timers would give two.
        timer.start(200, 10000, beats::incrementAndGet);
        timer.start(200, 10000, beats::incrementAndGet);
        Thread.sleep(1000);
        timer.cancel();
        assertEquals(1, beats.get());
    }
}

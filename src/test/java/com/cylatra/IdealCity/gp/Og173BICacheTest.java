package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Og173BICacheTest {

    /** Login and role events that fail while the og173 BI host is unreachable are resent with cache=1 and their own time, after the next success. */
    @Test
    public void failedEventsAreResentAfterTheNextSuccess() throws Exception {
        Program program = Program.start();
        int events = Program.requests("/official/event").size();
        ProxySelector normal = Unreachable.install("bi-api.example"::equals);
        String uid;
        try {
            uid = program.verifiedGuestLogin();
            program.run(Program.role("CreateRole", 3), "wait 1500");
        } finally {
            ProxySelector.setDefault(normal);
        }
        assertEquals(events, Program.requests("/official/event").size());
        assertEquals(0, Program.requests("/official/role").size());

        program.run(Program.role("LoginRole", 3), "wait 2000");
        List<StandInServer.Recorded> roles = Program.requests("/official/role");
        assertEquals(2, roles.size());
        Map<String, Object> enter = roles.get(0).params;
        Map<String, Object> create = roles.get(1).params;
        assertEquals("2", enter.get("report_type"));
        assertFalse(enter.containsKey("cache"));
        assertEquals(List.of("1", 1L, "1001", uid), List.of(create.get("report_type"), create.get("cache"), create.get("role_id"), create.get("uid")));
        long sent = (Long) enter.get("event_time");
        assertTrue((Long) create.get("event_time") < sent);

        List<String> cached = new ArrayList<>();
        for (StandInServer.Recorded event : Program.requests("/official/event")) {
            if (event.params.containsKey("cache")) {
                assertEquals(1L, event.params.get("cache"));
                assertTrue((Long) event.params.get("event_time") < sent);
                cached.add((String) event.params.get("event_type"));
            }
        }
        Collections.sort(cached);
        assertEquals(List.of("all_login_success", "all_reg_success", "login_fast_click", "login_fast_success"), cached);
    }
}

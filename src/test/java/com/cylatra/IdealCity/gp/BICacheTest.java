/*
 * Robolectric test of BI event caching. A plain event and a role event are sent while only the BI
 * host is unreachable, so neither arrives. The next successful plain event is followed by the
 * cached ones, each marked cache=1 and keeping its original time and parameters. The role event
 * also carries the uid from the verified guest login.
 */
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
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BICacheTest {

    /** Events that fail while the BI host is unreachable are resent, oldest first, with cache=1 after the next success. */
    @Test
    public void failedEventsAreResentAfterTheNextSuccess() throws Exception {
        Program program = Program.start();
        // This uid is expected later in the resent role event.
        String uid = program.verifiedGuestLogin();

        ProxySelector normal = Unreachable.install(uri -> uri.getHost().equals("gamehub-bi.example"));
        // The finally block restores the normal selector even if a step throws, so later requests
        // are not blocked.
        try {
            program.run("{\"eventName\":\"BIEvent\",\"subEventName\":\"lost\",\"data\":{\"k\":\"v\"}}",
                    "{\"eventName\":\"BIEventWithRole\",\"subEventName\":\"lost_role\",\"data\":{\"roleId\":\"1001\","
                            + "\"roleName\":\"Hero\",\"roleLevel\":4,\"zoneId\":\"1\",\"zoneName\":\"S1\"}}", "wait 1500");
        } finally {
            ProxySelector.setDefault(normal);
        }
        // Neither event reached the server while its host was down.
        assertTrue(names("/gamehub/event").indexOf("lost") < 0);
        assertEquals(0, Program.requests("/gamehub/role/event").size());

        // A successful send is what triggers the resend of the cache.
        program.run("{\"eventName\":\"BIEvent\",\"subEventName\":\"back\"}", "wait 1500");
        List<StandInServer.Recorded> events = Program.requests("/gamehub/event");
        List<String> names = names("/gamehub/event");
        int back = names.indexOf("back");
        Map<String, Object> lost = events.get(names.indexOf("lost")).params;
        // The live event is recorded first and the cached one right after it, for example [...,
        // "back", "lost"].
        assertTrue(names.toString(), back >= 0 && names.indexOf("lost") == back + 1);
        // Only resent events carry cache. The parsed JSON number arrives as a Long, hence 1L.
        assertFalse(events.get(back).params.containsKey("cache"));
        assertEquals(1L, lost.get("cache"));
        assertEquals(Map.of("k", "v"), lost.get("event_params"));
        // A cached event keeps the time it was first sent, which is earlier than the time of
        // "back".
        assertTrue((Long) lost.get("event_time") < (Long) events.get(back).params.get("event_time"));

        List<StandInServer.Recorded> roleEvents = Program.requests("/gamehub/role/event");
        assertEquals(1, roleEvents.size());
        assertEquals(1L, roleEvents.get(0).params.get("cache"));
        assertEquals("1001", roleEvents.get(0).params.get("role_id"));
        assertEquals(uid, roleEvents.get(0).params.get("uid"));
    }

    /**
     * Returns the event names in the order the server recorded them, so list positions can be
     * compared.
     */
    private static List<String> names(String path) {
        List<String> names = new ArrayList<>();
        for (StandInServer.Recorded event : Program.requests(path)) {
            names.add((String) event.params.get("event_name"));
        }
        return names;
    }
}

/*
 * Sends each loading-progress step as a SubmitInfo, logs in, then sends a plain BI event, a role
 * BI event and a newbie-guide event. It then checks what StandInServer recorded: /gamehub/event
 * for the steps and shop_open, and /gamehub/role/event for boss_kill. The guide is checked through
 * the GameHubEvent log tag instead.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProgressEventsTest {

    /** The progress events, then Unity's own BI events, with their parameters. */
    @Test
    public void progressAndGameEventsReachTheBiServers() throws Exception {
        // The order matters: step i is expected as gamehub event name 1007 + i, so CheckFile is
        // 1007, UpdateF 1012 and ClickEnterGame 1013.
        String[] steps = {"CheckFile", "CheckFileEnd", "BeginUpdate", "EndUpdate", "UpdateS", "UpdateF", "ClickEnterGame"};
        Program program = Program.start();
        for (String step : steps) {
            program.run("{\"eventName\":\"SubmitInfo\",\"subEventName\":\"" + step + "\",\"message\":\"disk full\"}");
        }
        String uid = program.verifiedGuestLogin();
        program.run("{\"eventName\":\"BIEvent\",\"subEventName\":\"shop_open\",\"data\":{\"tab\":\"gems\",\"count\":3}}",
                "{\"eventName\":\"BIEventWithRole\",\"subEventName\":\"boss_kill\",\"data\":{\"roleId\":\"1001\","
                        + "\"roleName\":\"Hero\",\"roleLevel\":7,\"zoneId\":\"2\",\"zoneName\":\"S2\",\"data\":{\"boss\":\"dragon\"}}}",
                "{\"eventName\":\"newbieGuideFinished\",\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":3,\"zoneName\":\"S2\"}",
                "wait 1500");

        Map<String, Map<String, Object>> events = new HashMap<>();
        for (StandInServer.Recorded event : Program.requests("/gamehub/event")) {
            // Keyed by event_name, so a name sent more than once keeps only its last request's
            // params.
            events.put((String) event.params.get("event_name"), event.params);
        }
        for (int i = 0; i < steps.length; i++) {
            assertTrue(steps[i], events.containsKey(String.valueOf(1007 + i)));
        }
        // Every step carried the same message, but only these two are checked: UpdateF (1012)
        // keeps it and ClickEnterGame (1013) has empty params.
        assertEquals(Map.of("message", "disk full"), events.get("1012").get("event_params"));
        assertEquals(Map.of(), events.get("1013").get("event_params"));
        assertEquals(uid, events.get("shop_open").get("uid"));
        // count was sent as the JSON number 3 and is expected back as the string "3".
        assertEquals(Map.of("tab", "gems", "count", "3"), events.get("shop_open").get("event_params"));

        List<StandInServer.Recorded> roleEvents = Program.requests("/gamehub/role/event");
        assertEquals(1, roleEvents.size());
        Map<String, Object> kill = roleEvents.get(0).params;
        assertEquals("boss_kill", kill.get("event_name"));
        assertEquals(uid, kill.get("uid"));
        assertEquals("2", kill.get("zone_id"));
        assertEquals("1001", kill.get("role_id"));
        // The JSON number 7 is expected as a Long in the recorded params.
        assertEquals(7L, kill.get("role_level"));
        assertEquals(Map.of("boss", "dragon"), kill.get("event_params"));

        // The guide reaches the event logger only: the gamehub BI platform sends nothing for it.
        String guide = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameHubEvent")) {
            // Keeps the last GameHubEvent log message for role 1001 Hero at level 3; if there is
            // none, guide stays empty and the assertion below fails, printing it.
            guide = item.msg.contains("id=1001,name=Hero,level=3") ? item.msg : guide;
        }
        // The guide event sent no zoneId, and the log is expected to show it as 0.
        assertTrue(guide, guide.contains("zoneId=0,zoneName=S2"));
    }
}

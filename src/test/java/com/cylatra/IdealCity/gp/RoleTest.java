/*
 * Logs in a verified guest, then sends CreateRole, LoginRole and LevelUp to 10 and 11 for role
 * 1001. It checks the requests recorded on each role path and the state of the online tracker.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;
import com.u17173.gamehub.etp.bi.RoleOnlineTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    /** The verified user, then a role created, entering the game and levelling past uploadLevel twice. */
    @Test
    public void roleEventsReachTheTrackers() throws Exception {
        Program program = Program.start();
        String uid = program.verifiedGuestLogin();
        program.run(Program.role("CreateRole", 1), Program.role("LoginRole", 1), "wait 1000",
                Program.role("LevelUp", 10), Program.role("LevelUp", 11), "wait 1500");

        List<StandInServer.Recorded> updates = Program.requests("/gamehub/role/update");
        // Four role updates and four role infos, matching the four role events sent; the first
        // update is timed ROLE_CREATE.
        assertEquals(4, updates.size());
        assertEquals(uid, updates.get(0).params.get("uid"));
        assertEquals("ROLE_CREATE", updates.get(0).params.get("timing"));

        List<StandInServer.Recorded> infos = Program.requests("/v1/role/info");
        assertEquals(4, infos.size());
        StandInServer.Recorded last = infos.get(3);
        assertEquals(uid, last.params.get("uid"));
        assertEquals("1001", last.params.get("role_id"));
        // role_level is compared through String.valueOf, so either a number or a string 11 passes.
        assertEquals("11", String.valueOf(last.params.get("role_level")));

        int achieved = 0;
        for (StandInServer.Recorded role : Program.requests("/official/role")) {
            // report_type 4 is expected exactly once, at level 10 and not again at 11.
            if ("4".equals(role.params.get("report_type"))) {
                achieved++;
                assertEquals("10", String.valueOf(role.params.get("role_level")));
            }
        }
        assertEquals(1, achieved);

        RoleOnlineTracker tracker = RoleOnlineTracker.getInstance();
        // After LoginRole the tracker is online for this uid and role, with a start time set.
        assertTrue(tracker.online);
        assertNotNull(tracker.startTs);
        assertEquals(uid, tracker.uid);
        assertEquals("1001", tracker.roleId);
    }
}

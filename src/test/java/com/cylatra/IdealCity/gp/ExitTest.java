/*
 * Checks that the back-key event shows the exit question without reporting or finishing.
 * Confirming it must send one /gamehub/role/online request with report type 3 for the logged-in
 * uid and role 1001, and then finish the activity.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** The back key asks first; confirming closes the role's online segment and finishes. */
    @Test
    public void confirmedExitReportsTheOnlineTimeAndFinishes() throws Exception {
        Program program = Program.start();
        String uid = program.verifiedGuestLogin();
        program.run(Program.role("LoginRole", 1), "wait 500", "{\"eventName\":\"OnBackPressed\"}");

        String question = RuntimeEnvironment.getApplication().getString(R.string.IC_EXIT_CONTENT);
        String dialog = Program.texts(program.topDialog().getWindow().getDecorView());
        // The dialog text is matched by prefix, so other text after the question does not fail the
        // check.
        assertTrue(dialog, dialog.startsWith(question));
        assertEquals(0, Program.requests("/gamehub/role/online").size());
        assertFalse(program.getActivity().isFinishing());

        program.run("tap common_dialog_positive", "wait 1000");
        List<StandInServer.Recorded> online = Program.requests("/gamehub/role/online");
        assertEquals(1, online.size());
        // Exit reports type 3, where BackgroundTest's trip to the background reports type 1.
        assertEquals(3L, ((Number) online.get(0).params.get("report_type")).longValue());
        assertEquals(uid, online.get(0).params.get("uid"));
        assertEquals("1001", online.get(0).params.get("role_id"));
        assertTrue(program.getActivity().isFinishing());
    }
}

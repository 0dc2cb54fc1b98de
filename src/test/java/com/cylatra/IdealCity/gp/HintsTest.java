/*
 * Exercises two dialogs shown after login. The first is the bind-email hint after a guest quick
 * login. The second is the removed-account hint, shown once StandInServer has marked the saved
 * account deleted. The test counts LoginResult messages and /v1/user/recover requests, and checks
 * that the only toast is the restore success text.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    /**
     * The bind-email hint shows after the day's first guest login only; a removed account
     * shows its hint on the next login, and Revert recovers it.
     */
    @Test
    public void bindEmailAndRemovedAccountHints() throws Exception {
        Program program = Program.start().run("{\"eventName\":\"Login\"}", "wait 500", "tap linQuickLogin", "wait 3000");
        program.findView("btnUnbind"); // the bind-email hint is up
        program.run("tap btnUnbind", "{\"eventName\":\"Logout\"}", "wait 1000", "{\"eventName\":\"Login\"}",
                "wait 500", "tap linQuickLogin", "wait 3000");
        // The second quick login is not the day's first, so no hint blocks it; its result arrives
        // and no dialog is left.
        assertEquals(2, program.unity("LoginResult").size());
        assertNull(program.topDialog());

        String uid = program.lastUnity("LoginResult").getString("uid");
        StandInServer.markDeleted(uid);
        // No quick-login tap is needed: the saved account logs in by itself, meets the
        // removed-account hint, and btnRevert recovers it.
        program.run("{\"eventName\":\"Login\"}", "wait 3000", "tap btnRevert", "wait 2000");
        assertEquals(1, Program.requests("/v1/user/recover").size());
        assertEquals(3, program.unity("LoginResult").size());
        assertEquals(1, program.lastUnity("LoginResult").getInt("result"));
        assertNull(program.topDialog());
        assertEquals(Collections.singletonList(RuntimeEnvironment.getApplication()
                .getString(R.string.og173_user_toast_restore_success)), program.printed("toast: "));
    }
}

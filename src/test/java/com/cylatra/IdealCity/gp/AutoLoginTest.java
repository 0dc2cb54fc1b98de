/*
 * Robolectric test of the Login event for a guest whose user is already saved. While the token is
 * valid, the login happens with no page. It makes one user-info refresh and one quick-login call,
 * and sends Unity a second LoginResult with the same uid. After the server expires every token,
 * the same event toasts the invalid-token hint, sends Unity nothing new and shows the login page.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    private static final String LOGIN = "{\"eventName\":\"Login\"}";

    /** The saved user logs in without a page; once its token expires, the hint and the page. */
    @Test
    public void savedUserLogsInUntilItsTokenExpires() throws Exception {
        Program program = Program.start().guestLogin();
        // The uid from the LoginResult that the guest login sent to Unity.
        String uid = program.lastUnity("LoginResult").getString("uid");
        // A baseline count, so the next check counts only this login's refresh.
        int userInfo = Program.requests("/v1/user/info").size();

        program.run(LOGIN, "wait 3000");
        // No dialog on top means no page was shown.
        assertNull(program.topDialog());
        // Two results: the guest login's and this one.
        assertEquals(2, program.unity("LoginResult").size());
        JSONObject result = program.lastUnity("LoginResult");
        assertEquals(1, result.getInt("result"));
        assertEquals(uid, result.getString("uid"));
        assertEquals(userInfo + 1, Program.requests("/v1/user/info").size());
        // The silent login made exactly one quick-login request, and none came before it.
        assertEquals(1, Program.requests("/v1/quick/login").size());

        StandInServer.expireTokens();
        program.run(LOGIN, "wait 3000");
        String hint = RuntimeEnvironment.getApplication().getString(R.string.og173_user_token_invalid_hint);
        // The assertion message prints every toast if the hint is missing.
        assertTrue(program.printed("toast: ").toString(), program.printed("toast: ").contains(hint));
        assertEquals(2, program.unity("LoginResult").size());
        // The lookup of linQuickLogin is the check that the login page is up.
        program.findView("linQuickLogin");
    }
}

/*
 * Covers cancelling the login page and a guest login. Closing the page must give LoginResult 0
 * with the cancel string and leave no dialog. The guest login must give result 1, a non-empty uid,
 * a username of G followed by the uid, and one quick-login and one verify request.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    /**
     * Login closed with the close button is a cancel; Login, then the guest button: the
     * game's server answers the uid and username.
     */
    @Test
    public void guestLoginGivesTheGameServersUser() throws Exception {
        Program program = Program.start().run("{\"eventName\":\"Login\"}", "wait 500", "tap ivClose", "wait 500");
        JSONObject cancel = program.lastUnity("LoginResult");
        assertEquals(0, cancel.getInt("result"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_cancel), cancel.getString("errorMsg"));
        assertNull(program.topDialog());

        program.guestLogin();

        JSONObject result = program.lastUnity("LoginResult");
        assertEquals(1, result.getInt("result"));
        assertFalse(result.getString("uid").isEmpty());
        // For example, a uid of 12 must come with the username G12.
        assertEquals("G" + result.getString("uid"), result.getString("username"));
        // One request each means neither call is repeated.
        assertEquals(1, Program.requests("/v1/quick/login").size());
        assertEquals(1, Program.requests("/api/login/verify").size());
    }
}

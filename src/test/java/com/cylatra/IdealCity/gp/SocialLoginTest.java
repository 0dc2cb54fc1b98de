/*
 * Drives Facebook and then Google login through the login view's buttons and a scripted sign-in
 * result, checking each LoginResult and social login request. It then cancels both sign-ins and
 * expects only toasts.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private static final String LOGIN = "{\"eventName\":\"Login\"}";
    private static final String LOGOUT = "{\"eventName\":\"Logout\"}";

    /** Facebook, then Google, through the sign-in results; cancelled sign-ins only toast. */
    @Test
    public void facebookAndGoogleLogin() throws Exception {
        Program program = Program.start().run(LOGIN, "wait 500", "tap linFacebookLogin", "result ok", "wait 3000");
        JSONObject facebook = program.lastUnity("LoginResult");
        assertEquals(1, facebook.getInt("result"));
        assertTrue(String.valueOf(Program.requests("/v1/social/facebook/login").get(0).params.get("token")).startsWith("fb-"));

        program.run(LOGOUT, "wait 1000", LOGIN, "wait 500", "tap linGoogleLogin", "result ok", "wait 3000");
        JSONObject google = program.lastUnity("LoginResult");
        assertEquals(1, google.getInt("result"));
        // The two social accounts must map to two different uids.
        assertNotEquals(facebook.getString("uid"), google.getString("uid"));
        assertEquals(1, Program.requests("/v1/social/google/login").size());

        program.run(LOGOUT, "wait 1000", LOGIN, "wait 500", "tap linGoogleLogin", "result cancel",
                "tap linFacebookLogin", "result cancel", "wait 500");
        String cancelled = RuntimeEnvironment.getApplication().getString(R.string.og173_user_login_cancel);
        // printed covers the whole run, so this also proves the earlier logins raised no toast:
        // each cancel toasts the cancel text exactly once.
        assertEquals(Arrays.asList(cancelled, cancelled), program.printed("toast: "));
        // Still two LoginResults, from the two successful logins, so a cancelled sign-in sends
        // Unity no LoginResult.
        assertEquals(2, program.unity("LoginResult").size());
    }
}

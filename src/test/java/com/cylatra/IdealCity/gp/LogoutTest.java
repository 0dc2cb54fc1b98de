package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;

import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String LOGIN = "{\"eventName\":\"Login\"}";

    /** Logout and SwitchAccount each log out at passport and clear the saved user. */
    @Test
    public void logoutAndSwitchAccountClearTheSavedUser() throws Exception {
        Program program = Program.start().guestLogin();
        String[] events = {"{\"eventName\":\"Logout\"}", "{\"eventName\":\"SwitchAccount\"}"};
        for (int i = 0; i < events.length; i++) {
            if (i > 0) {
                // Not the day's first guest login, so no bind-email hint.
                program.run(LOGIN, "wait 500", "tap linQuickLogin", "wait 3000");
            }
            assertEquals(i + 1, program.unity("LoginResult").size());
            program.run(events[i], "wait 1000");
            assertEquals(i + 1, program.unity("LogoutResult").size());
            assertEquals(1, program.lastUnity("LogoutResult").getInt("result"));
            List<StandInServer.Recorded> logouts = Program.requests("/v1/auth/logout");
            assertEquals(i + 1, logouts.size());
            assertEquals("DELETE", logouts.get(i).method);
        }
        // No saved user: Login shows the login page again, with no automatic login.
        int userInfo = Program.requests("/v1/user/info").size();
        program.run(LOGIN, "wait 1000");
        program.findView("linQuickLogin");
        assertEquals(userInfo, Program.requests("/v1/user/info").size());
        assertEquals(2, program.unity("LoginResult").size());
    }
}

package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    /** Job 2: Login, then the guest button: the game's server answers the uid and username. */
    @Test
    public void guestLoginGivesTheGameServersUser() throws Exception {
        Program program = Program.start().guestLogin();

        JSONObject result = program.lastUnity("LoginResult");
        assertEquals(1, result.getInt("result"));
        assertFalse(result.getString("uid").isEmpty());
        assertEquals("G" + result.getString("uid"), result.getString("username"));
        assertEquals(1, Program.requests("/v1/quick/login").size());
        assertEquals(1, Program.requests("/api/login/verify").size());
    }
}

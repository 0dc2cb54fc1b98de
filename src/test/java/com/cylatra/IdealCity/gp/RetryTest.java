package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.standin.server.StandInServer;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.passport.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryTest {
    private static final String PAY = "{\"eventName\":\"Pay\",\"productId\":\"games.guanyou.jdszsea.default.0199\","
            + "\"productName\":\"Diamonds\",\"callBackInfo\":\"x\",\"zoneId\":\"1\",\"zoneName\":\"S1\","
            + "\"roleId\":\"1001\",\"roleName\":\"Hero\"}";

    private static int count(String path) {
        return Program.requests(path).size();
    }

    /**
     * A 401 refreshes the token once and retries; a 422 with code -14 resyncs server time and
     * retries; a refresh that fails too ends the request without another refresh or retry.
     * The order request (/v1/googlepay/purchase) carries each case; the store then answers unpaid.
     */
    @Test
    public void staleTokenAndClockAreMendedOnce() throws Exception {
        Program program = Program.start().guestLogin();

        // The game host no longer takes the saved token; passport still refreshes it.
        User user = UserManager.getInstance().getUser();
        user.token = "Bearer stale";
        DataManager.getInstance().mOG173Interceptor.setAuth(user.token);
        program.run(PAY, "wait 2000");
        assertEquals(1, count("/v1/auth/refresh"));
        assertEquals(2, count("/v1/googlepay/purchase"));
        assertEquals("Purchase failed", program.lastUnity("PayResult").getString("errMsg"));
        String refreshed = UserManager.getInstance().getUser().token;
        assertNotEquals("Bearer stale", refreshed);
        assertEquals(refreshed, DataManager.getInstance().mOG173Interceptor.mAuth);

        // The client's clock has drifted 1000 s from the server's.
        int syncs = count("/v1/time");
        OG173.getInstance().setServerTimeOffset(-1000);
        program.run(PAY, "wait 2000");
        assertEquals(syncs + 1, count("/v1/time"));
        assertEquals(4, count("/v1/googlepay/purchase"));
        assertTrue(Math.abs(OG173.getInstance().getServerTimeOffset()) <= 5);
        assertEquals("Purchase failed", program.lastUnity("PayResult").getString("errMsg"));

        StandInServer.expireTokens();
        program.run(PAY, "wait 2000");
        assertEquals(2, count("/v1/auth/refresh"));
        assertEquals(5, count("/v1/googlepay/purchase"));
        assertEquals("Could not create the order. Please try again.",
                program.lastUnity("PayResult").getString("errMsg"));
    }
}

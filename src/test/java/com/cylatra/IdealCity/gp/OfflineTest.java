/*
 * Simulates a lost network by swapping the default ProxySelector through Unreachable, letting only
 * the two BI hosts through. Pay must fail before any purchase request, with the create-order error
 * and the network toast. Login must keep the saved user and show a retry dialog. After the normal
 * selector is restored, confirming that dialog logs in as the same uid.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.u17173.overseas.go.page.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ProxySelector;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * A Pay event for one product and role, sent while the network is down.
     */
    private static final String PAY = "{\"eventName\":\"Pay\",\"productId\":\"games.guanyou.jdszsea.default.0199\","
            + "\"productName\":\"Diamonds\",\"callBackInfo\":\"x\",\"zoneId\":\"1\",\"zoneName\":\"S1\","
            + "\"roleId\":\"1001\",\"roleName\":\"Hero\"}";

    /**
     * With every host but the BI ones unreachable, Pay fails at once with the order error and the
     * network toast, and automatic login offers a retry that logs in once the network is back.
     */
    @Test
    public void lostNetworkFailsPayAndRetriesLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Program program = Program.start().guestLogin();
        String uid = program.lastUnity("LoginResult").getString("uid");

        // The predicate names the URIs to block: every host except those ending in bi-api.example
        // and the host gamehub-bi.example. The previous selector is returned so it can be put
        // back.
        ProxySelector normal = Unreachable.install(
                uri -> !uri.getHost().endsWith("bi-api.example") && !uri.getHost().equals("gamehub-bi.example"));
        try {
            program.run(PAY, "wait 1000");
            JSONObject pay = program.lastUnity("PayResult");
            assertEquals(0, pay.getInt("result"));
            assertEquals(app.getString(R.string.og173_billing_create_order_error), pay.getString("errMsg"));
            List<String> toasts = program.printed("toast: ");
            assertTrue(toasts.toString(), toasts.contains(app.getString(R.string.og173_data_network_error)));
            assertEquals(0, Program.requests("/v1/googlepay/purchase").size());

            program.run("{\"eventName\":\"Login\"}", "wait 1000");
            // No second LoginResult yet: a network failure during automatic login waits on the
            // retry dialog instead of reporting.
            assertEquals(1, program.unity("LoginResult").size());
            assertEquals(uid, UserManager.getInstance().getUser().id);
            String dialog = ScriptHost.texts(program.topWindow());
            assertTrue(dialog, dialog.contains(app.getString(R.string.og173_data_network_error))
                    && dialog.contains(app.getString(R.string.og173_user_retry)));
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the process without a
            // network for later tests.
            ProxySelector.setDefault(normal);
        }
        // The retry runs with the network back and gives the second LoginResult, for the same uid.
        program.run("tap btnConfirm", "wait 2000");
        JSONObject login = program.lastUnity("LoginResult");
        assertEquals(2, program.unity("LoginResult").size());
        assertEquals(1, login.getInt("result"));
        assertEquals(uid, login.getString("uid"));
        assertNull(program.topDialog());
    }
}

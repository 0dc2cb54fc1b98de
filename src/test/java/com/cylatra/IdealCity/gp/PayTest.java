/*
 * Runs a sequence of Pay events against PlayStoreSwitch and StandInServer, checking each PayResult
 * and the purchase and verify requests. The steps are unpaid, unknown product, paid, and a verify
 * blocked by Unreachable, in that order. Each step's counts therefore include those of the steps
 * before it.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreSwitch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ProxySelector;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String SKU = "games.guanyou.jdszsea.default.0199";

    /**
     * Builds the Pay event by string concatenation, so productId and callBackInfo must hold no
     * quote or backslash.
     */
    private static String pay(String productId, String callBackInfo) {
        return "{\"eventName\":\"Pay\",\"productId\":\"" + productId + "\",\"productName\":\"Diamonds\","
                + "\"callBackInfo\":\"" + callBackInfo + "\",\"zoneId\":\"1\",\"zoneName\":\"S1\","
                + "\"roleId\":\"1001\",\"roleName\":\"Hero\"}";
    }

    /**
     * The store answers unpaid, so PayResult 0 echoes the callback info; an unknown product
     * only toasts; once paid, the order is verified and consumed and PayResult is 1. A purchase left
     * unverified is handled when its product is bought again, even behind a pending one.
     */
    @Test
    public void payReportsTheStoresAnswer() throws Exception {
        Program program = Program.start().guestLogin();

        program.run(pay(SKU, "order-1"), "wait 2000");
        JSONObject unpaid = program.lastUnity("PayResult");
        assertEquals(0, unpaid.getInt("result"));
        assertEquals("order-1", unpaid.getString("callbackInfo"));
        // The server order is created even though the store leaves it unpaid; only verify is
        // skipped.
        assertEquals(1, Program.requests("/v1/googlepay/purchase").size());
        assertTrue(Program.requests("/v1/googlepay/verify").isEmpty());

        program.run(pay("games.guanyou.jdszsea.unknown", "order-2"));
        // The unknown product adds no PayResult and no purchase request, stopping before an order
        // is created.
        assertEquals(1, program.unity("PayResult").size());
        List<String> toasts = program.printed("toast: ");
        assertTrue(toasts.toString(), toasts.get(toasts.size() - 1).contains("wrong product configuration"));
        assertEquals(1, Program.requests("/v1/googlepay/purchase").size());

        PlayStoreSwitch.setPaid(true);
        program.run(pay(SKU, "order-3"), "wait 2000");
        JSONObject paid = program.lastUnity("PayResult");
        assertEquals(1, paid.getInt("result"));
        assertEquals("order-3", paid.getString("callbackInfo"));
        // Index 1 is order-3's purchase, since order-2 created none; the callback info travels as
        // passback_params.
        assertEquals("order-3", Program.requests("/v1/googlepay/purchase").get(1).params.get("passback_params"));
        assertEquals(1, Program.requests("/v1/googlepay/verify").size());
        // Zero owned means the verified purchase was consumed.
        assertEquals(0, PlayStoreSwitch.owned());

        // A pending purchase of another product stays owned. With verify blocked, order-4 is paid
        // but not verified, so two are owned.
        PlayStoreSwitch.ownPending("games.guanyou.jdszsea.default.0499");
        ProxySelector normal = Unreachable.install(uri -> uri.getPath().equals("/v1/googlepay/verify"));
        program.run(pay(SKU, "order-4"), "wait 2000");
        ProxySelector.setDefault(normal);
        assertEquals(0, program.lastUnity("PayResult").getInt("result"));
        assertEquals(2, PlayStoreSwitch.owned());
        program.run(pay(SKU, "order-5"), "wait 2000");
        assertEquals(2, Program.requests("/v1/googlepay/verify").size());
        // Buying the same product again verifies and consumes the left-over purchase, leaving only
        // the pending one.
        assertEquals(1, PlayStoreSwitch.owned());
    }
}

/*
 * Checks when an owned pre-register purchase is reported to /v1/googlepay/reserve on
 * StandInServer: role events with nothing owned send nothing, and an owned purchase is reported
 * once the role reaches level 10 or asks for the gift, after which it no longer counts as owned.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreSwitch;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreRegisterTest {
    private static final String SKU = "games.guanyou.jdszsea.preregister";

    /**
     * The gift is confirmed only for an owned pre-register purchase, on GetPreRegisterGift
     * and on reaching preRegisterRoleLevel (10); a confirmed purchase is consumed.
     */
    @Test
    public void preRegisterPurchaseIsConfirmedAndConsumed() throws Exception {
        Program program = Program.start();
        program.verifiedGuestLogin();
        program.run(Program.role("LoginRole", 1), Program.role("GetPreRegisterGift", 1), Program.role("LevelUp", 10), "wait 1000");
        // Nothing is owned yet, so neither the gift request nor level 10 reports anything.
        assertEquals(0, Program.requests("/v1/googlepay/reserve").size());

        PlayStoreSwitch.own(SKU);
        // Level 9 is below the threshold of 10, so an owned purchase still sends nothing.
        program.run(Program.role("LevelUp", 9), "wait 1000");
        assertEquals(0, Program.requests("/v1/googlepay/reserve").size());
        program.run(Program.role("LevelUp", 10), "wait 1000");
        List<StandInServer.Recorded> reserves = Program.requests("/v1/googlepay/reserve");
        assertEquals(1, reserves.size());
        assertEquals("1001", reserves.get(0).params.get("role_id"));
        assertEquals("1", reserves.get(0).params.get("zone_id"));
        // in_app_purchase_data is Base64 of the purchase JSON; decoding it shows that the reported
        // purchase is the pre-register SKU.
        String data = new String(Base64.getDecoder().decode((String) reserves.get(0).params.get("in_app_purchase_data")),
                StandardCharsets.UTF_8);
        assertTrue(data, data.contains("\"productId\":\"" + SKU + "\""));
        assertEquals(0, PlayStoreSwitch.owned());

        PlayStoreSwitch.own(SKU);
        program.run(Program.role("GetPreRegisterGift", 3), "wait 1000");
        // Counts are cumulative over the whole test, so 2 means one new report for this gift
        // request, sent at level 3.
        assertEquals(2, Program.requests("/v1/googlepay/reserve").size());
        assertEquals(0, PlayStoreSwitch.owned());
    }
}

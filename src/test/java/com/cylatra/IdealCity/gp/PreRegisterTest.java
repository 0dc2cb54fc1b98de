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

    private static String submit(String name, int level) {
        return "{\"eventName\":\"SubmitInfo\",\"subEventName\":\"" + name + "\",\"data\":{\"roleId\":\"1001\","
                + "\"roleName\":\"Hero\",\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleLevel\":" + level + "}}";
    }

    /**
     * Job 11: the gift is confirmed only for an owned pre-register purchase, on GetPreRegisterGift
     * and on reaching preRegisterRoleLevel (10); a confirmed purchase is consumed.
     */
    @Test
    public void preRegisterPurchaseIsConfirmedAndConsumed() throws Exception {
        Program program = Program.start().guestLogin();
        String uid = program.lastUnity("LoginResult").getString("uid");
        program.run("{\"eventName\":\"SubmitInfo\",\"subEventName\":\"CheckLoginBackToSDK\",\"uid\":\"" + uid + "\",\"data\":{}}",
                submit("LoginRole", 1), submit("GetPreRegisterGift", 1), submit("LevelUp", 10), "wait 1000");
        assertEquals(0, Program.requests("/v1/googlepay/reserve").size());

        PlayStoreSwitch.own(SKU);
        program.run(submit("LevelUp", 9), "wait 1000");
        assertEquals(0, Program.requests("/v1/googlepay/reserve").size());
        program.run(submit("LevelUp", 10), "wait 1000");
        List<StandInServer.Recorded> reserves = Program.requests("/v1/googlepay/reserve");
        assertEquals(1, reserves.size());
        assertEquals("1001", reserves.get(0).params.get("role_id"));
        assertEquals("1", reserves.get(0).params.get("zone_id"));
        String data = new String(Base64.getDecoder().decode((String) reserves.get(0).params.get("in_app_purchase_data")),
                StandardCharsets.UTF_8);
        assertTrue(data, data.contains("\"productId\":\"" + SKU + "\""));
        assertEquals(0, PlayStoreSwitch.owned());

        PlayStoreSwitch.own(SKU);
        program.run(submit("GetPreRegisterGift", 3), "wait 1000");
        assertEquals(2, Program.requests("/v1/googlepay/reserve").size());
        assertEquals(0, PlayStoreSwitch.owned());
    }
}

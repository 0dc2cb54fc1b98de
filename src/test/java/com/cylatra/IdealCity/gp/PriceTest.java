/*
 * Checks two things. QueryGoodsPrice must give Unity the store catalogue's price text for each of
 * 21 product ids. A later Pay must send an order request whose amount and currency come from the
 * catalogue, not from another price.
 */
package com.cylatra.IdealCity.gp;

import static org.junit.Assert.assertEquals;

import com.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    /** QueryGoodsPrice answers the store catalogue's price texts, and a Pay afterwards orders at its price. */
    @Test
    public void queriedPricesReachUnityAndTheOrder() throws Exception {
        Program program = Program.start().guestLogin();

        program.run("{\"eventName\":\"QueryGoodsPrice\"}", "wait 1000");
        JSONObject prices = program.lastUnity("QueryGoodsPriceResult");
        // The result has one JSON field per product id, so its length is the product count.
        assertEquals(21, prices.length());
        assertEquals("$1.99", prices.getString("games.guanyou.jdszsea.default.0199"));
        assertEquals("$24.99", prices.getString("games.guanyou.jdszsea.lifeforever.2499"));

        program.run("{\"eventName\":\"Pay\",\"productId\":\"games.guanyou.jdszsea.month.2999\","
                + "\"productName\":\"Monthly Card\",\"callBackInfo\":\"order-1\",\"zoneId\":\"1\","
                + "\"zoneName\":\"S1\",\"roleId\":\"1001\",\"roleName\":\"Hero\"}", "wait 2000");
        // get(0) needs the Pay to have produced an order request within the 2 s wait.
        StandInServer.Recorded order = Program.requests("/v1/googlepay/purchase").get(0);
        // The built-in table has it at 29.99 USD; the store's catalogue at 27.99 EUR.
        assertEquals("27.99", order.params.get("amount"));
        assertEquals("EUR", order.params.get("currency"));
    }
}

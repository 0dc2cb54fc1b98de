/*
 * Sends in-app billing calls to the backend through one shared `EasyHttp` client. Each method
 * builds a POST request with a JSON content type to a `/v1/googlepay` path and adds its arguments
 * as named parameters. It then passes the request, a response converter and the caller's callback
 * to `mEasyHttp.request`. `createOrder` registers an order and expects a `CreatedOrder` payload,
 * while the two verify methods submit store purchase data and its signature and expect a bare
 * `Result`.
 */
package com.u17173.overseas.go.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.AutoModelConverter;
import com.u17173.overseas.go.data.BillingService;
import com.u17173.overseas.go.data.model.CreatedOrder;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.Order;
import com.u17173.overseas.go.util.MathUtil;

public class BillingServiceImpl implements BillingService {

    public EasyHttp mEasyHttp;

    public BillingServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    @Override
    public void createOrder(String gameId, String deviceId, Order order, ResponseCallback<Result<CreatedOrder>> callback) {
        // The game's own order id is sent as `out_trade_no`, and the amount is formatted by
        // `MathUtil.toTwoDecimals` before sending. `pay_type` is always 6 for every order built
        // here.
        Request request = new Request.Builder()
                .path("/v1/googlepay/purchase")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("out_trade_no", order.cpOrderId)
                .addParam("game_id", gameId)
                .addParam("zone_id", order.zoneId)
                .addParam("zone_name", order.zoneName)
                .addParam("role_id", order.roleId)
                .addParam("role_name", order.roleName)
                .addParam("goods_id", order.goodsId)
                .addParam("goods_name", order.goodsName)
                .addParam("amount", MathUtil.toTwoDecimals(order.amount))
                .addParam("count", order.goodsCount)
                .addParam("currency", order.currency)
                .addParam("pay_type", 6)
                .addParam("passback_params", order.passBackParams)
                .addParam("device", deviceId)
                .Build();

        // Pairing `Result` with `CreatedOrder` matches the callback's `Result<CreatedOrder>` type.
        // The converter is a raw type, so the compiler does not check this pairing.
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, CreatedOrder.class);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void verifyPreRegisterPurchase(String roleId, String zoneId, String inAppPurchaseData, String inAppDataSignature, ResponseCallback<Result> callback) {
        // This path identifies the purchase by role and zone instead of a trade number, and it
        // sends neither a game id nor a device id.
        Request request = new Request.Builder()
                .path("/v1/googlepay/reserve")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("zone_id", zoneId)
                .addParam("role_id", roleId)
                .addParam("in_app_purchase_data", inAppPurchaseData)
                .addParam("in_app_data_signature", inAppDataSignature)
                .Build();

        // No payload class is given, so the callback receives a plain `Result`.
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        mEasyHttp.request(request, converter, callback);
    }

    @Override
    public void verifyPurchase(String tradeNo, String inAppPurchaseData, String inAppDataSignature, ResponseCallback<Result> callback) {
        // Here the purchase is tied to an existing order through `trade_no`, along with the
        // store's purchase data and signature.
        Request request = new Request.Builder()
                .path("/v1/googlepay/verify")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("trade_no", tradeNo)
                .addParam("in_app_purchase_data", inAppPurchaseData)
                .addParam("in_app_data_signature", inAppDataSignature)
                .Build();

        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        mEasyHttp.request(request, converter, callback);
    }
}

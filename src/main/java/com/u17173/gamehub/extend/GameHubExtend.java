/*
 * GameHub calls beyond the core set, each mapped onto OG173: price query for the init config's
 * sku ids (results also go to the trackers), account management and the pre-register reward.
 * OG173 must be initialised (GameHub.init) and its billing built (GameHub.onCreate) first.
 */
package com.u17173.gamehub.extend;

import android.app.Activity;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.billing.sku.SkuResultCallback;
import com.u17173.overseas.go.data.model.Sku;

import java.util.ArrayList;
import java.util.List;

/**
 * GameHub 扩展接口.
 */
public class GameHubExtend {

    /**
     * Lazily created by getInstance; volatile so the double-checked lock publishes a fully built
     * instance to other threads.
     */
    public static volatile GameHubExtend sInstance;

    public static GameHubExtend getInstance() {
        if (sInstance == null) {
            synchronized (GameHubExtend.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two instances.
                if (sInstance == null) {
                    sInstance = new GameHubExtend();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询初始化配置中 skuIds 的商品价格
     */
    public void querySkuList(Activity activity, final SkuResponseCallback callback) {
        // The ids come from the init config that GameHub.init stored, not from the caller, so init
        // must have run first.
        List<String> skuIds = GameHub.getInstance().getInitConfig().skuIds;
        OG173.getInstance().querySkuList(activity, skuIds, new SkuResultCallback() {
            @Override
            public void onSuccess(List<Sku> skus) {
                // An empty result still reaches onSuccess, as an empty list.
                List<SkuDetail> skuDetails = new ArrayList<>(skus.size());
                for (Sku sku : skus) {
                    SkuDetail skuDetail = new SkuDetail();
                    // Fields copy one to one; productId is the only renamed field, becoming
                    // goodsId.
                    skuDetail.goodsId = sku.productId;
                    skuDetail.title = sku.title;
                    skuDetail.price = sku.price;
                    skuDetail.priceAmountMicros = sku.priceAmountMicros;
                    skuDetail.priceCurrencyCode = sku.priceCurrencyCode;
                    skuDetails.add(skuDetail);
                }
                // The game hears first, then the tracker gets the same list with a null error.
                callback.onSuccess(skuDetails);
                GameHubEventTracker.getInstance().onSkuQueryResult(skuDetails, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
                // The tracker gets a null list and only the message; the error code goes to the
                // game alone.
                GameHubEventTracker.getInstance().onSkuQueryResult(null, errorMsg);
            }
        });
    }

    /**
     * 平台初始化后可显示账号管理
     */
    public boolean isSupportShowAccountManage() {
        // Only checks that OG173's instance is not null; nothing about login state is checked.
        return OG173.getInstance() != null;
    }

    public void showAccountManage(Activity activity) {
        // Unlike isSupportShowAccountManage, this does not check OG173's instance first.
        OG173.getInstance().manageAccount(activity);
    }

    /**
     * 确认预注册奖励
     */
    public void preRegisterConfirm(Activity activity, Role role, final PreRegisterCallback callback) {
        // Role extends OG173's role, so it passes as is; both outcomes pass through unchanged.
        OG173.getInstance().preRegisterConfirm(activity, role, new PreRegisterResultCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}

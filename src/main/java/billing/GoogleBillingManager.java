/*
 * The app's Google Play Billing client: connects while a screen is active, tells the listeners of
 * the setup, of purchase updates and of queried purchases, acknowledges and consumes purchases.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.AresLogger;

public class GoogleBillingManager {
    private static GoogleBillingManager instance;
    private final BillingClient client;
    private final Map<String, BillingListener> listeners = new ConcurrentHashMap<>();
    private boolean connected;

    private GoogleBillingManager(Context context) {
        client = BillingClient.newBuilder(context.getApplicationContext()).enablePendingPurchases()
                .setListener((result, purchases) -> {
                    List<Purchase> list = purchases == null ? new ArrayList<>() : purchases;
                    for (BillingListener listener : listeners.values()) {
                        listener.onPurchasesUpdated(list, result.getResponseCode());
                    }
                    notifyGoodsListeners(result, list);
                }).build();
    }

    public static synchronized GoogleBillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleBillingManager(context);
        }
        return instance;
    }

    public void addListener(String tag, BillingListener listener) {
        listeners.put(tag, listener);
    }

    /** An active screen wants billing: connect once; the listeners hear when the setup is done. */
    public void setActive(boolean active) {
        if (!active || connected) {
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (connected) {
                    for (BillingListener listener : listeners.values()) {
                        listener.onSetupFinished();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public void queryPurchases(String tag) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (result, purchases) -> {
            BillingListener listener = listeners.get(tag);
            if (listener != null) {
                listener.onQueryPurchases(purchases);
            }
        });
    }

    public void queryHistory() {
        client.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, records) -> AresLogger.log("billing", "history " + (records == null ? 0 : records.size())));
    }

    /** Acknowledges a purchase that is paid and not acknowledged yet. */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> AresLogger.log("billing", "acknowledge " + result.getResponseCode()));
        }
    }

    public void consumePurchases(List<Purchase> purchases, int type, ConsumeResponseListener listener) {
        for (Purchase purchase : purchases) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    listener != null ? listener : (result, token) -> AresLogger.log("billing", "consume " + result.getResponseCode()));
        }
    }

    public static void reportPurchases(List<Purchase> purchases, String tag) {
        AresLogger.log("billing", tag + " purchases " + (purchases == null ? 0 : purchases.size()));
    }

    // The recharge lists' listeners (GoogleBillingListener), by key: the goods of a type are queried
    // from Google Play, a picked one is bought, and each listener hears its results.
    private final Map<String, GoogleBillingListener> goodsListeners = new ConcurrentHashMap<>();
    private final Map<String, com.android.billingclient.api.ProductDetails> productDetails = new ConcurrentHashMap<>();
    private int purchaseType;

    public void addListener(String key, GoogleBillingListener listener) {
        goodsListeners.put(key, listener);
    }

    public void removeListener(String key) {
        goodsListeners.remove(key);
        listeners.remove(key);
    }

    /** Connects to Google Play; the recharge listeners hear it connected and ready, or the error. */
    public void startConnection() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                for (GoogleBillingListener listener : goodsListeners.values()) {
                    if (connected) {
                        listener.onConnected();
                        listener.onReady();
                    } else {
                        listener.onConnectError(result.getResponseCode(), result.getDebugMessage());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                for (GoogleBillingListener listener : goodsListeners.values()) {
                    listener.onBillingDisconnected();
                }
            }
        });
    }

    /**
     * Asks Google Play which of the goods it sells (by product id); the listener under key hears
     * those it sells. False when billing is not connected (nothing is asked).
     */
    public boolean queryGoods(int type, List<com.eltalin.base.network.entity.goods.GoodsEntity> goods, String key) {
        if (!connected) {
            return false;
        }
        List<com.android.billingclient.api.QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (com.eltalin.base.network.entity.goods.GoodsEntity g : goods) {
            products.add(com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(g.getProductId()).setProductType(BillingClient.ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(com.android.billingclient.api.QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, details) -> {
                    com.eltalin.base.network.entity.goods.OptionalList<com.eltalin.base.network.entity.goods.GoodsEntity> sold = new com.eltalin.base.network.entity.goods.OptionalList<>();
                    for (com.android.billingclient.api.ProductDetails d : details) {
                        productDetails.put(d.getProductId(), d);
                    }
                    for (com.eltalin.base.network.entity.goods.GoodsEntity g : goods) {
                        if (productDetails.containsKey(g.getProductId())) {
                            sold.add(g);
                        }
                    }
                    GoogleBillingListener listener = goodsListeners.get(key);
                    if (listener != null) {
                        listener.onGoodsQueried(type, sold);
                    }
                });
        return true;
    }

    /** Starts buying the goods; the answer is Google Play's response code (OK when the purchase page opened). */
    public int purchase(android.app.Activity activity, int type, com.eltalin.base.network.entity.goods.GoodsEntity goods) {
        com.android.billingclient.api.ProductDetails details = productDetails.get(goods.getProductId());
        if (!connected || details == null) {
            return BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
        }
        purchaseType = type;
        List<com.android.billingclient.api.BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        params.add(com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        return client.launchBillingFlow(activity, com.android.billingclient.api.BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build()).getResponseCode();
    }

    /** Tells the user why a purchase did not start or finish (OK says nothing). */
    public static void handleResult(int code) {
        if (code == BillingClient.BillingResponseCode.OK) {
            return;
        }
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            util.ToastUtils.show("已取消支付");
        } else if (code == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            util.ToastUtils.show("商品暂不可购买");
        } else {
            util.ToastUtils.show("支付失败(" + code + ")");
        }
    }

    /** Purchases updated: the recharge listeners hear them paid, or cancelled. */
    private void notifyGoodsListeners(BillingResult result, List<Purchase> purchases) {
        for (GoogleBillingListener listener : goodsListeners.values()) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onPurchaseSuccess(purchases, purchaseType);
            } else {
                listener.onPurchaseCancel(result.getResponseCode(), result.getDebugMessage());
            }
        }
    }
}

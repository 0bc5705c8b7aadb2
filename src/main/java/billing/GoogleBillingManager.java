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
}

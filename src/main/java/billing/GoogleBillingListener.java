/*
 * A recharge screen's listener of GoogleBillingManager, registered under its key: connected and ready,
 * disconnected, a connection error, the goods of a type that Google Play sells, a purchase paid or cancelled, and a
 * transaction finished.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.eltalin.base.network.entity.goods.GoodsEntity;
import com.eltalin.base.network.entity.goods.OptionalList;

import java.util.List;

public interface GoogleBillingListener {
    default void onConnected() {
    }

    default void onBillingDisconnected() {
    }

    void onConnectError(int code, String message);

    void onGoodsQueried(int type, OptionalList<GoodsEntity> goodsLists);

    void onPurchaseSuccess(List<Purchase> purchaseList, int serverType);

    void onPurchaseCancel(int responseCode, String message);

    void onTransactionSuccess(List<Purchase> purchaseList);

    String getListenerKey();

    void onReady();
}

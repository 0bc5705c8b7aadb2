/*
 * A screen's listener of Google Play Billing, named by tag: setup finished, purchases updated
 * (with the response code), purchases queried.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public abstract class BillingListener {
    private final String tag;

    public BillingListener(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void onSetupFinished() {
    }

    public void onPurchasesUpdated(List<Purchase> list, int code) {
    }

    public void onQueryPurchases(List<Purchase> list) {
    }
}

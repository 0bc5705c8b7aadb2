/*
 * Analytics of the recharge lists: the goods of a recharge type were loaded from Google Play.
 */
package recharge;

import analytics.AnalyticsTracker;

public class RechargeTracker {
    public static void onGoodsLoaded(int type) {
        AnalyticsTracker.getInstance().trackEvent("recharge_goods_loaded", "type", String.valueOf(type));
    }
}

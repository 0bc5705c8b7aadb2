// Stand-in for the in_app_purchase plug-in's translator (a pub package, not served): a billing
// result and purchases as the maps its Dart side reads.
package app.convert

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

object CallbackHelper {
    @JvmStatic
    fun convertResult(result: BillingResult): Map<String, Any?> =
        mapOf("responseCode" to result.responseCode, "debugMessage" to result.debugMessage)

    @JvmStatic
    fun convertPurchases(purchases: List<*>): List<Any?> = purchases.map {
        val p = it as Purchase
        mapOf("orderId" to p.orderId, "purchaseToken" to p.purchaseToken, "products" to p.products,
            "purchaseState" to p.purchaseState, "originalJson" to p.originalJson)
    }
}

// Stand-ins for the in_app_purchase plug-in's pigeon internals (a pub package, not served): the
// Flutter API that receives purchase updates, its message and the reply of a sent message.
package app.billing

import app.callbacks.CallbackAdapter
import app.codec.Codec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

class PurchaseCallbackApi(@JvmField val messenger: BinaryMessenger) {
    companion object {
        @JvmField
        val codec: Lazy<Codec> = lazy { object : Codec {} }
    }
}

/** The onPurchasesUpdated message: the billing result and the purchases, as maps. */
data class PurchasesUpdate(val billingResult: Any?, val purchases: List<Any?>)

/** Hands Dart's reply to a sent message on to its callback. */
class ReplyHandler(private val callback: CallbackAdapter, private val channelName: String, private val kind: Int) :
    BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) = callback.invoke(reply)
}

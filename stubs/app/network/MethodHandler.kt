// Stand-ins for the Flutter engine's message-channel internals (not served): the flutter/scribe
// method handler (no stylus handwriting on this host) and the reply of a plain message.
package app.network

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

typealias NetworkCallbackReceiver = BasicMessageChannel.Reply<Any?>

class MethodHandler(private val kind: Int, private val owner: Any?) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "Scribe.isFeatureAvailable", "Scribe.isStylusHandwritingAvailable" -> result.success(false)
            else -> result.notImplemented()
        }
    }
}

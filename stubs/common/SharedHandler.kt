// Stand-in for the Flutter engine's shared handler as the decompiled tree names it
// (common.SharedHandler): a task queue handed out by the messenger, and, as kind 14, the handler of
// flutter/backgesture. No predictive back gesture reaches this host, so gesture calls are reported
// as not implemented, as the engine does for methods it lacks.
package common

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SharedHandler(@JvmField val kind: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }
}

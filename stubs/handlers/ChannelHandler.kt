// Stand-in for the Flutter engine's platform-channel handlers as the decompiled tree names them
// (handlers.ChannelHandler: kind 1 flutter/mousecursor, kind 8 flutter/sensitivecontent). There
// is no pointer device or content-sensitivity setting on this host, so every call is reported as
// not implemented, as the engine does for methods it lacks.
package handlers

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ChannelHandler(@JvmField val kind: Int, @JvmField val target: Any?) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }
}

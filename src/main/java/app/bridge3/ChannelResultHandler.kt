/*
 * Receives replies to Flutter method-channel calls and routes them by kind. With 0 the callback is
 * a PermissionResultHandler, and each outcome is posted to the main thread as a grant or a deny
 * task. With any other kind the callback is a String? consumer for an identity-provider reply. It
 * is invoked on the thread that delivers the reply, and every failure is passed to
 * IdentityProviderErrors.report together with the callback.
 */
package app.bridge3

import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import app.dispatch.DispatchRunnable
import app.identity.IdentityProviderErrors

class ChannelResultHandler(private val kind: Int, private val callback: Function1<*, *>) : MethodResult {

    override fun success(result: Any?) {
        when (kind) {
            0 -> {
                val callback = callback as PermissionResultHandler
                UiHandlerHolder.mainHandler.post(
                    DispatchRunnable(
                        6,
                        callback,
                        result
                    )
                )
            }

            else -> {
                // 只接受 String 或 null 作为回复
                if (result != null && result !is String) {
                    // For example, a reply of 42 is reported and the callback is not called here,
                    // while "abc" or null reaches the callback.
                    val reason =
                        "pushIdentityProvider returned a non-String reply"
                    IdentityProviderErrors.report(reason, callback)
                    return
                }
                // Only the Function1 type is checked at runtime, so a callback whose parameter is
                // not String? fails only when it is invoked.
                @Suppress("UNCHECKED_CAST")
                val cb = callback
                        as (String?) -> Unit
                cb(result as String?)
            }
        }
    }

    override fun error(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any?
    ) {
        when (kind) {
            0 -> {
                val callback = callback as PermissionResultHandler
                // Errors post PermissionDenyTask with 0; notImplemented posts it with 1.
                UiHandlerHolder.mainHandler.post(
                    PermissionDenyTask(
                        callback, 0
                    )
                )
            }

            else -> {
                // A null errorMessage becomes empty, so code E1 with no message gives
                // "pushIdentityProvider threw: E1 ".
                val reason =
                    "pushIdentityProvider threw: $errorCode ${errorMessage.orEmpty()}"
                IdentityProviderErrors.report(reason, callback)
            }
        }
    }

    override fun notImplemented() {
        when (kind) {
            0 -> {
                val callback = callback as PermissionResultHandler
                UiHandlerHolder.mainHandler.post(
                    PermissionDenyTask(
                        callback, 1
                    )
                )
            }

            else -> {
                IdentityProviderErrors.report(
                    "pushIdentityProvider not implemented on the Dart side",
                    callback
                )
            }
        }
    }
}

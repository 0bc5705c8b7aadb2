/*
 * Static helpers for credential flows: checking a cancellation signal that may be absent, running
 * a callback only while the flow is still live, and scanning a request for sign-in options.
 */
package app.credential.flow

import android.os.CancellationSignal
import android.util.Log
import app.credential.CredentialRequest
import app.options.SignInOption

class CredentialFlowUtils {
    companion object {
        private const val TAG = "PlayServicesImpl"

        @JvmStatic
        fun isCanceled(cancellationSignal: CancellationSignal?): Boolean {
            // A null signal counts as not canceled, so flows without one proceed. Only a signal
            // reporting canceled returns true, and both outcomes are logged.
            val canceled = cancellationSignal?.isCanceled
            if (canceled != null) {
                if (!canceled) return false
            } else {
                Log.i(TAG, "No cancellationSignal found")
                return false
            }
            Log.i(TAG, "the flow has been canceled")
            return true
        }

        @JvmStatic
        fun invokeIfNotCanceled(
            cancellationSignal: CancellationSignal?,
            callback: kotlin.jvm.functions.Function0<Unit>
        ) {
            // The callback runs synchronously on the caller's thread.
            if (!isCanceled(cancellationSignal)) {
                callback.invoke()
            }
        }

        /** True when the request asks for a sign-in option. */
        @JvmStatic
        fun containsSignInOption(
            request: CredentialRequest
        ): Boolean {
            // The scan stops at the first SignInOption, so an empty option list returns false.
            for (option in request.credentialOptions) {
                if (option is SignInOption) {
                    return true
                }
            }
            return false
        }
    }
}

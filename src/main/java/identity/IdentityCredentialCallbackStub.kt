/*
 * Acts as a binder callback stub registered under the identity-credentials callback interface
 * descriptor. It forwards results to a ResultSink through CallbackHelper.deliver, and kind decides
 * which result it accepts: 1 takes credentials from onStatusValue and 0 takes registrations from
 * onStatusList.
 */
package identity

import app.tasks3.ResultSink
import binder.BinderStub
import com.google.android.gms.common.api.Status
import core.CallbackHelper
import results.CredentialResult
import results.DocumentResult
import results.PresentationResult
import results.RegistrationResult

class IdentityCredentialCallbackStub(
    val callback: ResultSink?,
    val kind: Int,
) : BinderStub(),
    StatusCallback {

    init {
        attachInterface(this, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks")
    }

    override fun onStatusResult(
        status: Status,
        result: DocumentResult?,
    ) {
        // Document results are not handled for any kind, and neither are presentation results
        // below; both callbacks always throw UnsupportedOperationException.
        throw UnsupportedOperationException()
    }

    override fun onStatusValue(
        status: Status,
        credential: CredentialResult?,
    ) {
        // A credential that arrives on a stub whose kind is not 1 throws instead of reaching the
        // callback.
        when (kind) {
            1 -> {
                CallbackHelper.deliver(
                    status,
                    credential,
                    callback,
                )
            }

            else -> throw UnsupportedOperationException()
        }
    }

    override fun onStatusQuery(
        status: Status,
        presentation: PresentationResult?,
    ) {
        throw UnsupportedOperationException()
    }

    override fun onStatusList(
        status: Status,
        registration: RegistrationResult?,
    ) {
        // In the same way, a registration is delivered only when kind is 0; any other kind throws
        // UnsupportedOperationException.
        when (kind) {
            0 ->
                CallbackHelper.deliver(
                    status,
                    registration,
                    callback,
                )
            else -> throw UnsupportedOperationException()
        }
    }
}

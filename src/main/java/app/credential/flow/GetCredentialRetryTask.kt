/*
 * Packs several callbacks into one object with five untyped slots whose meaning depends on case.
 * As a failure listener it either forwards to a provider helper or retries a failed credential
 * request. The retry picks the sign-in intent flow or the identity credential flow depending on
 * the request's options. As an action it forwards the slots to NativeClient statics. The secondary
 * constructor fixes case 1 and the slot order that the retry reads.
 */
package app.credential.flow

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import app.context.ContextHolder
import app.credential.CredentialRequest
import app.credential.ProviderRequest
import app.credential.ResultCallback
import app.identity.IdentityCredentialController
import app.signin.SignInIntentController
import app.tasks.FailureListener
import com.netease.nis.alivedetected.entity.CheckResponse
import io.rong.imlib.IExamineCallback
import io.rong.imlib.IModifyMessageCallback
import io.rong.imlib.IOperationCallback
import io.rong.imlib.IResultCallback
import io.rong.imlib.NativeClient
import io.rong.imlib.model.ConversationIdentifier
import io.rong.imlib.model.QuitGroupConfig
import io.rong.imlib.model.ReadReceiptUsersOption
import io.rong.imlib.thread.IAction
import java.util.concurrent.Executor

/**
 * Shared callback whose behaviour is chosen by [case]; the five captured values
 * are interpreted differently for each selector.
 */
class GetCredentialRetryTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val case: Int,
) : FailureListener, com.netease.nis.alivedetected.utils.f_2.a_2, IAction {

    /** Retries a failed credential request through the fallback flows. */
    constructor(
        request: CredentialRequest,
        contextHolder: ContextHolder,
        callback: ResultCallback,
        executor: Executor,
        cancellationSignal: CancellationSignal?,
    ) : this(request, contextHolder, cancellationSignal, executor, callback, 1)

    @Suppress("UNCHECKED_CAST")
    override fun action() {
        // Each case casts the slots to the types its target expects. first is always the
        // NativeClient instance, and every unlisted case uses the final branch.
        when (case) {
            3 -> NativeClient.d0(
                first as NativeClient,
                second as String?,
                third as String?,
                fourth as String?,
                fifth as IModifyMessageCallback?,
            )

            4 -> NativeClient.Z(
                first as NativeClient,
                second as String?,
                third as List<String>?,
                fourth as QuitGroupConfig?,
                fifth as IOperationCallback?,
            )

            5 -> NativeClient.L(
                first as NativeClient,
                second as String?,
                third as ConversationIdentifier?,
                fourth as IResultCallback?,
                fifth as ReadReceiptUsersOption?,
            )

            6 -> NativeClient.M(
                first as NativeClient,
                second as String?,
                third as String?,
                fourth as Map<String, String>?,
                fifth as IExamineCallback?,
            )

            else -> NativeClient.e(
                first as NativeClient,
                second as String?,
                third as ConversationIdentifier?,
                fourth as IResultCallback?,
                fifth as List<String>?,
            )
        }
    }

    override fun onFailure(e: Exception) {
        // Case 0 forwards the slots and the exception to a provider helper. Every other case runs
        // the retry using the secondary constructor's layout: request, context holder,
        // cancellation signal, executor, callback.
        when (case) {
            0 -> CredentialProviderPlayServicesImpl.`$r8$lambda$1UTL_i4hwhJk_BYM4Zcx0ZRJ19w`(
                first as CredentialProviderPlayServicesImpl?,
                second as ProviderRequest?,
                third as CancellationSignal?,
                fourth as Executor?,
                fifth as ResultCallback?,
                e,
            )

            else -> {
                val request = first as CredentialRequest
                // The context is read from the holder when the failure arrives, not when the task
                // is built.
                val context: Context = (second as ContextHolder).context
                val callback = fifth as ResultCallback
                val executor = fourth as Executor
                val cancellationSignal = third as CancellationSignal?
                if (CredentialFlowUtils.containsSignInOption(request)) {
                    Log.w(
                        "GetCredentialController",
                        "Pre-u credman get flow failed for get sign in intent; " +
                                "retrying with gis flow",
                    )
                    // A new controller is built for each retry around the current context.
                    SignInIntentController(context).invokeSignInIntent(request, cancellationSignal, executor, callback)
                } else {
                    Log.w(
                        "GetCredentialController",
                        "Pre-u credman get flow failed; retrying with gis flow",
                    )
                    IdentityCredentialController(context).invokeGetCredential(request, cancellationSignal, executor, callback)
                }
            }
        }
    }

    override fun a(value: String?) {
        // case is ignored here; all five slots plus the incoming string go to this static.
        com.netease.nis.alivedetected.a_2.a(
            first as com.netease.nis.alivedetected.a_2?,
            second as com.netease.nis.alivedetected.d_2?,
            third as CheckResponse.Result?,
            fourth as String?,
            fifth as String?,
            value,
        )
    }
}

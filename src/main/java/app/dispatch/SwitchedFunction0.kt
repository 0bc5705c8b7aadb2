/*
 * Packs many zero-argument callbacks into one Function0 class; each captures two values at
 * construction and uses them only when invoked. Kind 0 is the callback that
 * CancellationHelper.cancelIfResultNotOk builds: it passes the exception held in a Ref.ObjectRef
 * to the error handler. Kinds 1 to 7 wrap the owner and its payload in a DispatchRunnable with a
 * fixed tag, then pass it to execute on the object that the owner's e() or f() returns. Kinds 8
 * and 9 catch any throwable and log it. The last two kinds forward a result or report an error.
 */
package app.dispatch

import tasks.DispatchRunnable
import Q4.l
import S.n_2
import T.i_2
import android.view.View
import b0.c_2
import analytics.posthog.k_2
import analytics.posthog.o_2
import h4.m_2
import kotlin.collections.ArraysKt
import kotlin.jvm.internal.Ref
import l4.r_2

/**
 * Function0 whose behavior is selected by [kind]; [arg1] and [arg2] are the values it works on.
 */
class SwitchedFunction0(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST") val handler = arg1 as (Any?) -> Unit
            // The ObjectRef is read only at invoke time, so the handler gets whatever element the
            // ref holds then.
            val self = arg2 as Ref.ObjectRef<*>
            handler(self.element)
        }
        1 -> run {
            val self = arg1 as Z.e_2
            val response = arg2 as n_2
            // Kinds 1 to 3 differ only in the runnable tag: 22 for a response, 20 for a reader ref
            // and 21 for a failure.
            self.e().execute(DispatchRunnable(22, self, response))
        }
        2 -> run {
            val self = arg1 as Z.e_2
            val reader = arg2 as Ref.ObjectRef<*>
            self.e().execute(DispatchRunnable(20, self, reader))
        }
        3 -> run {
            val self = arg1 as Z.e_2
            val failure = arg2 as T.e_2
            self.e().execute(DispatchRunnable(21, self, failure))
        }
        // Kinds 4 to 7 do the same through f(), using tags 27, 26, 25 and 28.
        4 -> run {
            val self = arg1 as c_2
            val failure = arg2 as i_2
            self.f().execute(DispatchRunnable(27, self, failure))
        }
        5 -> run {
            val self = arg1 as c_2
            val response = arg2 as n_2
            self.f().execute(DispatchRunnable(26, self, response))
        }
        6 -> run {
            val self = arg1 as c_2
            val reader = arg2 as Ref.ObjectRef<*>
            self.f().execute(DispatchRunnable(25, self, reader))
        }
        7 -> run {
            val self = arg1 as c_2
            val failure = arg2 as T.e_2
            self.f().execute(DispatchRunnable(28, self, failure))
        }
        8 -> run {
            val self = arg1 as k_2
            val config: o_2 = arg2 as d4.e_2
            // A throwing listener is caught and logged with config.C, so this kind still returns
            // Unit.
            try {
                self.F?.onSessionIdChanged()
            } catch (e: Throwable) {
                androidx.datastore.preferences.protobuf.e_2.z("onSessionIdChanged listener failed: ", e, '.', config.C)
            }
            Unit
        }
        9 -> run {
            val self = arg1 as m_2
            val node = arg2 as View
            val state = self.C
            // Stays null when detection throws.
            var detected: Boolean? = null
            try {
                // The state comes from self.C and is reset before each call to self.j, so values
                // left by an earlier node do not reach this one.
                ArraysKt.s(0, state.c as IntArray)
                state.a = 0
                state.b = false
                detected = self.j(node, state)
            } catch (e: Throwable) {
                androidx.datastore.preferences.protobuf.e_2.z("Session Replay Compose view detection failed: ", e, '.', self.b.C)
            }
            detected
        }
        10 -> run {
            val self = arg1 as r_2
            val result = arg2
            self.a_3.a("onFeatureFlagsCallback", result, null)
        }
        else -> run {
            // Any kind other than 0 to 10 reports the throwable through result.error, with a fixed
            // code and the throwable's localized message, which may be null.
            val result = arg1 as l
            val e = arg2 as Throwable
            result.error(
                "PosthogFlutterException",
                e.localizedMessage,
                null,
            )
        }
    }
}

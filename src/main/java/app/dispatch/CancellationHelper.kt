package app.dispatch

import app.util.TextUtils2
import X.k_2
import T.d_2
import T.e_2
import android.app.Activity
import android.os.CancellationSignal
import kotlin.jvm.internal.Ref

object CancellationHelper {

    /**
     * Runs the given action if the given CancellationSignal is not set,
     * otherwise it does nothing.
     */
    @JvmStatic
    fun runIfNotCancelled(
        cancellationSignal: CancellationSignal?,
        onResultOrException: () -> Unit,
    ) {
        // The action runs only when k_2.a returns false for the signal. A null signal is passed
        // through as is.
        if (k_2.a(cancellationSignal)) {
            return
        }
        onResultOrException.invoke()
    }

    /**
     * If the given resultCode is not RESULT_OK, passes the cancellationSignal and
     * a callback to cancelOnError; the callback calls onError with a cancellation
     * or failure exception depending on the given resultCode. If this was not an
     * error case, the method does nothing.
     *
     * @return true for a non-OK resultCode, or false otherwise
     */
    @JvmStatic
    fun cancelIfResultNotOk(
        resultCode: Int,
        cancelOnError: (CancellationSignal?, () -> Any?) -> Unit,
        onError: (Any) -> Unit,
        cancellationSignal: CancellationSignal?,
    ): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            // The Ref lets the callback read whichever exception was assigned last.
            // RESULT_CANCELED (0) replaces the generic failure, while any other non-OK code keeps
            // the message built from that code.
            val exception = Ref.ObjectRef<Any>()
            exception.element = e_2(
                TextUtils2.concat(resultCode, "activity with result code: ", " indicating not RESULT_OK"),
            )
            if (resultCode == Activity.RESULT_CANCELED) {
                exception.element = d_2("activity is cancelled by the user.")
            }
            // onError is never called directly here. Whether and when it runs is up to
            // cancelOnError.
            cancelOnError.invoke(
                cancellationSignal,
                SwitchedFunction0(0, onError, exception),
            )
            return true
        }
        return false
    }
}

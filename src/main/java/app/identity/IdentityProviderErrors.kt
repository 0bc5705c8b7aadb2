package app.identity

import android.util.Log

/** A failed pushIdentityProvider reply: logged, and the waiting callback gets no identity (null). */
object IdentityProviderErrors {
    @JvmStatic
    fun report(reason: String, callback: Function1<*, *>) {
        Log.w("IdentityProvider", reason)
        @Suppress("UNCHECKED_CAST")
        (callback as (String?) -> Unit)(null)
    }
}

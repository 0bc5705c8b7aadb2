/*
 * Pairs a helper with an optional lifecycle owner and builds equality, hashing and text from both
 * fields.
 */
package app.backpress

import androidx.lifecycle.LifecycleOwner as t_2
import app.network.NetworkAndSurfaceHelper

class OnBackPressedCallbackInfo(
    @JvmField val callback: NetworkAndSurfaceHelper,

    owner: t_2?
) {
    @JvmField
    val owner: Any? = owner

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnBackPressedCallbackInfo) return false
        if (callback != other.callback) return false
        if (owner != other.owner) return false

        return true
    }

    override fun hashCode(): Int {
        var result = callback.hashCode()
        // A null owner contributes zero to the hash.
        result = 31 * result + (owner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnBackPressedCallbackInfo(callback=$callback, owner=$owner)"
    }
}

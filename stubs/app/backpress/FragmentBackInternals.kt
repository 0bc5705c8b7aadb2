// Stand-in for the FragmentManager internals of predictive back that the decompiled code calls under
// R8 names (fragment 1.7's mTransitioningOp h, execPendingActions z, its post-transition update C, the
// back-stack listeners n). The fragment 1.3.6 of this build has no predictive back: no transition is
// ever in progress, so h stays null and there is no listener to tell of a cancel.
package app.backpress

import androidx.fragment.app.FragmentManager

/** A back-stack transaction being played by a back gesture. */
class TransitioningOp(private val manager: FragmentManager) {
    @JvmField var q: Boolean = false

    fun d(allowStateLoss: Boolean) {
        manager.executePendingTransactions()
    }
}

var FragmentManager.h: TransitioningOp?
    get() = null
    set(@Suppress("UNUSED_PARAMETER") value) {}

fun FragmentManager.z(@Suppress("UNUSED_PARAMETER") allowStateLoss: Boolean): Boolean = executePendingTransactions()

fun FragmentManager.C() {}

val FragmentManager.n: List<FragmentManager.OnBackStackChangedListener>
    get() = emptyList()

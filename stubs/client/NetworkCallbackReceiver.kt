// Stand-in for a carrier sign-in SDK's network callback (not served): the cellular network, or null
// when none could be had.
package client

import android.net.Network

fun interface NetworkCallbackReceiver {
    fun onNetworkResult(network: Network?)
}

// Stand-in for a carrier sign-in SDK's request callback (not served; the tree names it
// app.network.ActionRunnable): the cellular network found is kept in the helper for reuse and
// handed to the waiting receiver; none found gives null.
package app.network

import android.net.ConnectivityManager
import android.net.Network
import client.NetworkCallbackReceiver

class ActionRunnable(
    private val helper: NetworkAndSurfaceHelper,
    private val receiver: NetworkCallbackReceiver
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        helper.surface = network
        receiver.onNetworkResult(network)
    }

    override fun onUnavailable() {
        receiver.onNetworkResult(null)
    }

    override fun onLost(network: Network) {
        if (helper.surface == network) helper.surface = null
    }
}

// Stand-in for OkHttp 4's platform socket adapters (okhttp3.internal.platform.android.SocketAdapter
// and DeferredSocketAdapter.Factory; the served OkHttp 3.14 lacks them), under the names the code
// uses in app.tls.
package app.tls

import javax.net.ssl.SSLSocket

interface OaidHelper {
    fun isSupported(): Boolean = supportsTls()

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun supportsTls(): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<*>)
}

interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun createAdapter(sslSocket: SSLSocket): OaidHelper
}

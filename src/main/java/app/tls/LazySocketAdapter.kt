/*
 * Wraps an adapter factory and creates its delegate adapter lazily from the first socket the
 * factory matches, then reuses it.
 */
package app.tls

import javax.net.ssl.SSLSocket

// 每个 wrap 一个 factory，并且只创建第一个 matchs 的
class LazySocketAdapter(@JvmField val factory: SocketAdapterFactory) : OaidHelper {
    /**
     * Stays null until a matching socket arrives and is never replaced afterwards.
     */
    @JvmField var delegate: OaidHelper? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return factory.matchesSocket(sslSocket)
    }

    override fun supportsTls(): Boolean = true // Always true

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = delegateFor(sslSocket)?.getSelectedProtocol(
        sslSocket
    )

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        delegateFor(sslSocket)?.configureSocket(sslSocket, hostname, protocols)
    }

    /**
     * Synchronized so concurrent first calls create only one delegate; before any match it returns
     * null.
     */
    @Synchronized fun delegateFor(socket: SSLSocket): OaidHelper? { // getOrCreate
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.createAdapter(socket)
        }
        return delegate
    }
}

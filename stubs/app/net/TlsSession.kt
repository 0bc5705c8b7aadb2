// Stand-in for the TLS handshake record the tree names app.net.TlsSession (OkHttp's Handshake under
// another name): the peer identity and its certificates.
package app.net

import java.security.cert.Certificate

class TlsSession(@JvmField val identity: Identity?) {
    class Identity(private val certificates: List<Certificate>) {
        fun certificates(): List<Certificate> = certificates
    }
}

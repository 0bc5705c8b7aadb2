// Stand-ins for Play services' sign-in binder internals (play-services-auth internals without a
// public name), under the names the decompiled tree uses.
package signin

import android.os.IBinder

class SignInServiceProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String)

class SignInClient(private val service: SignInServiceProxy) {
    fun q(): Any = service
}

// Stand-ins for Play services' sign-in binder internals (play-services-auth internals without a
// public name), under the names the decompiled tree uses.
package signin

import android.os.IBinder
import android.os.Parcel

class SignInServiceProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String) {
    /** A parcel that starts with the service's interface token. */
    fun obtainData(): Parcel = Parcel.obtain().also { it.writeInterfaceToken(descriptor) }

    /** A one-way transaction; the parcel is recycled. */
    fun transact(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}

class SignInClient(private val service: SignInServiceProxy) {
    fun q(): Any = service
}

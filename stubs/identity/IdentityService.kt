// Stand-ins for Play services' identity-credential binder internals (play-services-identity-
// credentials, not on Maven Central), under the names the decompiled tree uses.
package identity

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource

/** The bound service interface. */
interface IdentityService

/** The binder proxy of the service: one-way transactions. */
class IdentityServiceProxy(@JvmField val remote: IBinder) : IdentityService {
    fun sendOneWay(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}

/** The API client whose q() returns the connected service. */
class IdentityClient(private val service: IdentityService) {
    fun q(): IdentityService = service
}

/** Binder callback that completes the pending task with the service's answer. */
class CredentialCallback(@JvmField val completion: TaskCompletionSource<Any?>, @JvmField val kind: Int) : Binder()

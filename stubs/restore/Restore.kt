// Stand-ins for Block Store's restore-credential binder internals (play-services-auth-blockstore,
// not served), under the names the decompiled tree uses.
package restore

import android.os.Binder
import android.os.IBinder
import com.google.android.gms.tasks.TaskCompletionSource

class RestoreServiceProxy(@JvmField val remoteBinder: IBinder)

class RestoreClient(private val service: RestoreServiceProxy) {
    fun q(): Any = service
}

/** Binder callback that completes the pending task with the service's answer. */
class RestoreCallback(@JvmField val completion: TaskCompletionSource<Any?>) : Binder()

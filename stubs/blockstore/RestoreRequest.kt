// Stand-in for Block Store's restore-credential request (play-services-auth-blockstore internal,
// not served): the bundle it carries is written into the binder call.
package blockstore

import android.os.Bundle
import android.os.Parcel

class RestoreRequest(@JvmField val requestBundle: Bundle) {
    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeBundle(requestBundle)
    }
}

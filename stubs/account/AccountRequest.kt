// Stand-in for Play services' sign-in request parcelable (an R8-renamed internal of
// play-services-auth that no artifact exposes under this name): written into a binder call.
package account

import android.os.Parcel

class AccountRequest(@JvmField val accountName: String?) {
    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountName)
    }
}

// Stand-in for Play services' identity-credentials request (play-services-identity-credentials,
// not on Maven Central): the request bundle that a credential call sends.
package com.google.android.gms.identitycredentials

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class GetCredentialRequest(@JvmField val data: Bundle) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(data)
    }
}

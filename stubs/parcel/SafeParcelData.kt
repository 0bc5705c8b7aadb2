// Stand-in for Play services' SafeParcelable (com.google.android.gms.common.internal.safeparcel,
// not in this build), under the name the code uses.
package parcel

import android.os.Parcelable

interface SafeParcelData : Parcelable

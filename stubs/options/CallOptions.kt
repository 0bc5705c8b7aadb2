// Stand-ins for Play services' API call options parcelables (internals without a public name).
package options

import android.os.Parcel
import android.os.Parcelable

class RequestSettings(
    @JvmField val minVersion: Int,
    @JvmField val maxVersion: Int,
    @JvmField val flags: Int,
    @JvmField val required: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(minVersion)
        dest.writeInt(maxVersion)
        dest.writeInt(this.flags)
        dest.writeInt(if (required) 1 else 0)
    }
}

class CallOptions(@JvmField val settings: RequestSettings, @JvmField var enabled: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        settings.writeToParcel(dest, flags)
        dest.writeInt(if (enabled) 1 else 0)
    }
}

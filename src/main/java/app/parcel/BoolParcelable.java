/*
 * Wraps one boolean as a Parcelable value, with equality and hash based only on that flag, and
 * writes it to a parcel as an int between header calls to a_2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.a_2;

import creator.IndexedCreator;
import parcelable.ParcelBase;

import java.util.Arrays;

public final class BoolParcelable extends ParcelBase {
    /**
     * Android reads the static CREATOR field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<BoolParcelable> CREATOR = new IndexedCreator(5);
    public final boolean enabled;

    public BoolParcelable(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean equals(Object obj) {
        boolean same;
        if (!(obj instanceof BoolParcelable)) {
            return false;
        }
        // Two instances are equal exactly when their flags match.
        if (this.enabled != ((BoolParcelable) obj).enabled) {
            same = false;
        } else {
            same = true;
        }
        return same;
    }

    public final int hashCode() {
        // Hashes only the flag, so equal instances get equal hashes.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled)});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value from a_2.S is kept and handed to a_2.U, which runs only after the field is
        // written.
        int headerStart = a_2.S(parcel, 20293);
        a_2.R(parcel, 1, 4);
        // Stored as 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        a_2.U(parcel, headerStart);
    }
}

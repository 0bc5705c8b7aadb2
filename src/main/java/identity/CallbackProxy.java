/*
 * Client-side binder proxy that sends a caller-filled parcel as a given transaction code and
 * surfaces any exception the remote side reports.
 */
package identity;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class CallbackProxy implements CallbackInterface, IInterface {
    public final IBinder remote;

    public CallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * This method owns the parcel and recycles it in every case, so callers must not touch it
     * afterwards. Flags 0 makes a blocking two-way call that waits for the reply.
     */
    public final void transact(Parcel parcel, int i) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(i, parcel, obtain, 0);
                // This throws if the remote side wrote an exception into the reply.
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

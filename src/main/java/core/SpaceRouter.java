/*
 * The main process's screen tracking as another process of the app reaches it through a binder
 * (EventBusHelper's service registry): screen starts and stops, and sign-out.
 */
package core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import callback.ResultCallback;

public interface SpaceRouter extends IInterface {
    void notifyActivityStarted(String activityName, ResultCallback callback) throws RemoteException;

    void notifyActivityStopped(String activityName, ResultCallback callback) throws RemoteException;

    void logout() throws RemoteException;

    abstract class Stub extends Binder implements SpaceRouter {
        private static final String DESCRIPTOR = "core.SpaceRouter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SpaceRouter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof SpaceRouter ? (SpaceRouter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

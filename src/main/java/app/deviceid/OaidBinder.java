/*
 * Plays one of two binder roles, chosen by the constructor. Built around a remote IBinder (mode
 * 0), it is a client proxy whose registerCallback sends a callback binder to the remote service
 * with transaction code 2. Built with no argument (mode 1), it is that callback and receives the
 * service's answer. In mode 1, target must be set to a LinkedBlockingQueue before the service
 * calls back, because the identifier string is put on it for the reading thread. So target holds
 * either the remote binder or the result queue.
 */
package app.deviceid;

import android.os.BaseBundle;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public final class OaidBinder extends Binder implements IInterface {
    public final int mode;
    public Object target;

    public OaidBinder(IBinder iBinder) {
        super();
        mode = 0;
        target = iBinder;
    }

    @Override
    public IBinder asBinder() {
        switch (mode) {
            case 0:
                return (IBinder) target;
            default:
                return this;
        }
    }

    public void registerCallback(OaidBinder callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
            _data.writeStrongBinder(callback);
            ((IBinder) target).transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _data.recycle();
            _reply.recycle();
        }
    }

    public OaidBinder() {
        super();
        mode = 1;
    }

    @Override
    public boolean onTransact(int code, Parcel dataBuffer, Parcel replyBuffer, int flags) throws RemoteException {
        switch (mode) {
            case 1:
                // For this code the callback answers with its own interface descriptor instead of
                // handling a call.
                if (code == 1598968902) {
                    replyBuffer.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    return true;
                } else {
                    String oaId = "";
                    BaseBundle dataBundle;
                    // Code 1 reads and discards its arguments but still goes on to write an empty
                    // successful reply.
                    if (code == 1) {
                        dataBuffer.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                        dataBuffer.readInt();
                        dataBuffer.readLong();
                        dataBuffer.readInt();
                        dataBuffer.readFloat();
                        dataBuffer.readDouble();
                        dataBuffer.readString();
                    } else if (code == 2) {
                        dataBuffer.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                        int _arg0 = dataBuffer.readInt();
                        if (dataBuffer.readInt() != 0) {
                            dataBundle = Bundle.CREATOR.createFromParcel(dataBuffer);
                        } else {
                            dataBundle = null;
                        }

                        // A non-zero status or a missing bundle leaves the empty string as the
                        // result.
                        if (_arg0 == 0 && dataBundle != null) {
                            oaId = dataBundle.getString("oa_id_flag");
                        }

                        // An interrupt during put is swallowed, and the result is then lost.
                        try {
                            ((LinkedBlockingQueue) target).put(oaId);
                        } catch (InterruptedException ex) {
                        }
                    } else {
                        return super.onTransact(code, dataBuffer, replyBuffer, flags);
                    }

                    replyBuffer.writeNoException();
                    return true;
                }
            default:
                return super.onTransact(code, dataBuffer, replyBuffer, flags);
        }
    }
}

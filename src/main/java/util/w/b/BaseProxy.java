/*
 * Base for client-side Binder proxies. A subclass calls obtainData to get a request Parcel already
 * stamped with the interface descriptor, writes its arguments into it, then passes it to
 * transactAndCheck with a transaction code.
 */
package util.w.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BaseProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainData() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * Makes a synchronous transact with flags 0, rethrows any exception the remote side wrote into
     * the reply, and recycles both parcels even on failure, so the caller must not use the data
     * parcel afterwards.
     */
    protected final void transactAndCheck(int i, Parcel parcel) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel.recycle();
            parcel1.recycle();
        }
    }
}

/*
 * Server-side Binder base that registers itself under a descriptor and routes each incoming
 * transaction to handleTransact, which subclasses override; the default handles nothing and
 * returns false.
 */
package util.w.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {

	private static TransactionHook cachedInterface;
    
	protected BaseStub(String descriptor) {
		this.attachInterface(this, descriptor);
	}    
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean handled;
		// Codes above 0x00FFFFFF, past the user transaction range, go to Binder's built-in
		// handling. User codes must carry the matching interface token, or enforceInterface
		// throws.
		if (code > 0x00FFFFFF) {
			handled = super.onTransact(code, data, reply, flags);
		} else {
			data.enforceInterface(this.getInterfaceDescriptor());
			handled = false;
		}
		// Falls through to handleTransact whenever the built-in handler declined or was skipped.
		return handled ? true : this.handleTransact(code, data, reply, flags);
	}
	@Override
	public IBinder asBinder() {
		return this;
	}
	protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return false;
	}
}

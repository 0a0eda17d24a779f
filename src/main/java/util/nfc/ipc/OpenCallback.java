/*
 * Defines a Binder IPC callback with two result methods, plus two parallel stub and proxy pairs
 * that carry it between processes under one interface descriptor. asInterface returns a
 * same-process object as is, or wraps a remote IBinder in a proxy. The proxy writes the descriptor
 * and string arguments into a Parcel and sends transaction code 1 or 2. The receiving stub's
 * onTransact checks the descriptor, reads the strings back in the same order and calls the
 * concrete onResult. A proxy falls back to a static default implementation only when transact
 * returns false and one is set.
 */
package util.nfc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that you need to register
 **/
public interface OpenCallback extends IInterface {
    /**
     * Sent by a proxy as transaction code 1, carrying one string.
     */
    void onResult(String data) throws RemoteException;

    /**
     * Sent as transaction code 2. data is written before session, and the stub reads them back in
     * that same order.
     */
    void onResult(String data, String session) throws RemoteException;

    /**
     * Receiving side: a concrete subclass supplies both onResult methods and is passed around as
     * an IBinder. attachInterface in the constructor lets queryLocalInterface return this object
     * to callers in the same process.
     */
    abstract class OpenCallbackStub extends Binder implements OpenCallback {
        /**
         * Written as the token by each proxy and checked by enforceInterface in onTransact, so
         * both ends must use exactly this string.
         */
        public static final String sInterfaceName = "com.huawei.nfc.sdk.service.IUMPSOpenCallback";

        public OpenCallbackStub() {
            attachInterface(this, sInterfaceName);
        }

        /**
         * A null binder gives null. A same-process object implementing OpenCallback is returned
         * directly, with no parceling. Any other binder is wrapped in a new proxy on every call.
         */
        public static OpenCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(sInterfaceName);
            if (iInterface != null && iInterface instanceof OpenCallback) {
                return (OpenCallback) iInterface;
            }
            return new OpenCallbackProxy(iBinder);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)  throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(sInterfaceName);
                    String result1 = data.readString();
                    onResult(result1);
                    // Marks the reply as free of exceptions, which the proxy's readException reads
                    // first.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(sInterfaceName);
                    String result2 = data.readString();
                    String session = data.readString();
                    onResult(result2, session);
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(sInterfaceName);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side around a remote binder. Each call packs its arguments into pooled Parcels
         * and, with flags 0, waits in transact until the remote has replied.
         */
        private static final class OpenCallbackProxy implements OpenCallback {
            /**
             * Public and null until something assigns it; while it is null, the proxy never takes
             * the fallback branch.
             */
            public static OpenCallback sDefaultImpl;
            private IBinder mRemote;

            OpenCallbackProxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(OpenCallbackStub.sInterfaceName);
                    request.writeString(data);
                    // transact returns false when the remote does not handle the code. Only then,
                    // and only if a default implementation is set, is the call replayed on it.
                    // Otherwise readException rethrows any exception the remote recorded in the
                    // reply.
                    if (mRemote.transact(1, request, reply, 0) || OpenCallbackStub.getDefaultImpl() == null) {
                        reply.readException();

                        return;
                    }
                    OpenCallbackStub.getDefaultImpl().onResult(data);
                } finally {
                    // Recycled in finally so both pooled parcels go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void onResult(String data, String session) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(OpenCallbackStub.sInterfaceName);
                    request.writeString(data);
                    request.writeString(session);
                    if (mRemote.transact(2, request, reply, 0) || OpenCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    OpenCallbackStub.getDefaultImpl().onResult(data, session);
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

        }

        public static OpenCallback getDefaultImpl() {
            return OpenCallbackProxy.sDefaultImpl;
        }

        /**
         * The stub is its own binder, whereas the proxy returns the remote handle.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

    }

    /**
     * Same descriptor, codes and marshalling as OpenCallbackStub, but remote binders are wrapped
     * in OpenCallbackProxyAlt. That proxy has its own default-implementation slot, so setting one
     * proxy's slot leaves the other unchanged.
     */
    abstract class OpenCallbackStubAlt extends Binder implements OpenCallback {
        public static final String sInterfaceName = "com.huawei.nfc.sdk.service.IUMPSOpenCallback";

        public OpenCallbackStubAlt() {
            attachInterface(this, sInterfaceName);
        }

        public static OpenCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(sInterfaceName);
            if (iInterface != null && iInterface instanceof OpenCallback) {
                return (OpenCallback) iInterface;
            }
            return new OpenCallbackProxyAlt(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)  throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(sInterfaceName);
                    String result1 = data.readString();
                    onResult(result1);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(sInterfaceName);
                    String result2 = data.readString();
                    String session = data.readString();
                    onResult(result2, session);
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(sInterfaceName);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class OpenCallbackProxyAlt implements OpenCallback {
            public static OpenCallback sDefaultImpl;
            private IBinder mRemote;

            OpenCallbackProxyAlt(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(OpenCallbackStubAlt.sInterfaceName);
                    request.writeString(data);
                    if (mRemote.transact(1, request, reply, 0) || OpenCallbackStubAlt.getDefaultImpl() == null) {
                        reply.readException();

                        return;
                    }
                    OpenCallbackStubAlt.getDefaultImpl().onResult(data);
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void onResult(String data, String session) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(OpenCallbackStubAlt.sInterfaceName);
                    request.writeString(data);
                    request.writeString(session);
                    // Same fallback rule as the other proxy: the default implementation is used
                    // only when transact returns false and one is set.
                    if (mRemote.transact(2, request, reply, 0) || OpenCallbackStubAlt.getDefaultImpl() == null) {
                        reply.readException();

                        return;
                    }
                    OpenCallbackStubAlt.getDefaultImpl().onResult(data, session);
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        public static OpenCallback getDefaultImpl() {
                return OpenCallbackProxyAlt.sDefaultImpl;
            }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }
}

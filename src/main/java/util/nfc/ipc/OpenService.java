/*
 * Defines a Binder IPC service with one call, register, through which a client hands its
 * OpenCallback to the service process. Two parallel stub and proxy pairs share one descriptor. The
 * proxy writes the callback's binder into a Parcel and sends code 1. The stub's onTransact reads
 * the binder back, turns it into an OpenCallback through asInterface and calls the concrete
 * register. OpenServiceStub decodes callbacks with OpenCallbackStubAlt, and OpenServiceBinder
 * decodes them with OpenCallbackStub, so a callback from another process arrives as the matching
 * proxy type.
 */
package util.nfc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * register Callback
 */
public interface OpenService extends IInterface {

    /**
     * Sent as transaction code 1. Only the callback's binder crosses, and a null callback reaches
     * the stub as null.
     */
    void register(OpenCallback openCallback) throws RemoteException;
    
    /**
     * Service side: a concrete subclass implements register. Incoming callback binders are
     * converted through OpenCallbackStubAlt, so ones from other processes arrive as
     * OpenCallbackProxyAlt.
     */
    abstract class OpenServiceStub extends Binder implements OpenService {
        public static final String sInterfaceName = "com.huawei.nfc.sdk.service.IUMPSOpenService";

        public OpenServiceStub() {
            attachInterface(this, sInterfaceName);
        }

        /**
         * Null gives null. A local OpenService is returned directly, and any other binder gets a
         * new proxy.
         */
        public static OpenService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(sInterfaceName);
            if (iInterface != null && iInterface instanceof OpenService) {
                return (OpenService) iInterface;
            }
            return new OpenServiceProxy(iBinder);
        }

        private static final class OpenServiceProxy implements OpenService {
            /**
             * Public and null until assigned; while it is null, register always reads the reply
             * instead of falling back.
             */
            public static OpenService sDefaultImpl;
            private IBinder mRemote;

            OpenServiceProxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void register(OpenCallback openCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder callbackBinder = null;
                try {
                    request.writeInterfaceToken(OpenServiceStub.sInterfaceName);
                    if (openCallback != null) {
                        callbackBinder = openCallback.asBinder();
                    }
                    // When openCallback is null a null binder is written. readStrongBinder then
                    // yields null on the stub side, and asInterface passes it on as null.
                    request.writeStrongBinder(callbackBinder);
                    // Falls back to the default implementation only when transact returns false
                    // and one is set. Otherwise readException rethrows any exception the service
                    // recorded.
                    if (!mRemote.transact(1, request, reply, 0) && OpenServiceStub.getDefaultImpl() != null) {
                        OpenServiceStub.getDefaultImpl().register(openCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

        }



        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(sInterfaceName);
                register(OpenCallback.OpenCallbackStubAlt.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(sInterfaceName);
                return true;
            }
        }

        public static OpenService getDefaultImpl() {
            return OpenServiceProxy.sDefaultImpl;
        }

    }

    /**
     * Twin of OpenServiceStub with the same descriptor and code. It differs in decoding callbacks
     * through OpenCallbackStub and in keeping its own default-implementation slot.
     */
    abstract class OpenServiceBinder extends Binder implements OpenService {
        public static final String sInterfaceName = "com.huawei.nfc.sdk.service.IUMPSOpenService";

        public OpenServiceBinder() {
            attachInterface(this, sInterfaceName);
        }

        public static OpenService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(sInterfaceName);
            if (iInterface != null && iInterface instanceof OpenService) {
                return (OpenService) iInterface;
            }
            return new OpenServiceBinderProxy(iBinder);
        }

        private static final class OpenServiceBinderProxy implements OpenService {
            public static OpenService sDefaultImpl;
            private IBinder mRemote;

            OpenServiceBinderProxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void register(OpenCallback openCallback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder callbackBinder = null;
                try {
                    request.writeInterfaceToken(OpenServiceBinder.sInterfaceName);
                    if (openCallback != null) {
                        callbackBinder = openCallback.asBinder();
                    }
                    request.writeStrongBinder(callbackBinder);
                    // Same fallback rule as OpenServiceProxy.register.
                    if (!mRemote.transact(1, request, reply, 0) && OpenServiceBinder.getDefaultImpl() != null) {
                        OpenServiceBinder.getDefaultImpl().register(openCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

        }

        public static OpenService getDefaultImpl() {
            return OpenServiceBinderProxy.sDefaultImpl;
        }
        

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(sInterfaceName);
                // Callbacks from other processes arrive wrapped in OpenCallbackProxy, not the Alt
                // proxy.
                register(OpenCallback.OpenCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(sInterfaceName);
            return true;
        }
    }
}

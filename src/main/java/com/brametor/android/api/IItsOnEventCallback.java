/*
 * Binder IPC contract with two calls, publishEvent taking a Bundle and getStickyEvent returning
 * one for a topic. A caller wraps an IBinder with Stub.asInterface. That gives back the
 * implementation itself when it lives in the same process, or else a Proxy. The Proxy writes the
 * interface token and arguments into a Parcel, sends them under transaction code 1 or 2, and reads
 * back any remote exception and the result. On the receiving side Stub.onTransact checks the
 * token, decodes the same layout and calls the concrete implementation, while _Parcel carries
 * nullable Bundles with a presence flag.
 */
package com.brametor.android.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IItsOnEventCallback extends android.os.IInterface {
    //
    // Handling of push parcelables to remote service
    //
    public static class _Parcel {
        /**
         * Writes an int flag followed by the object's own fields: 1 and the fields when present,
         * or just 0 for null, so readTypedObject can restore null on the other side.
         */
        private static  <T extends Parcelable> void writeTypedObject(Parcel parcel,
                                                                    T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
                return;
            }
            parcel.writeInt(0);
        }

        /**
         * Any nonzero flag means object data follows and is decoded by the given creator. A zero
         * flag yields null and reads nothing more.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }
    }

    /**
     * Through a Proxy this blocks until the remote side returns, because transact is called with
     * flags 0, and a remote exception is rethrown here.
     */
    public void publishEvent(Bundle bundle) throws RemoteException ;

    public Bundle getStickyEvent(String topic) throws RemoteException;

    /** Default implementation for IItsOnEventCallback. */
    public static class Default implements IItsOnEventCallback {
        @Override
        public void publishEvent(Bundle bundle) throws RemoteException {

        }

        @Override
        public Bundle getStickyEvent(String topic) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            // Returns null, so a Default instance has no binder to hand to another process.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.brametor.android.api.IItsOnEventCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when caller and implementation share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.brametor.android.api.IItsOnEventCallback asInterface(android.os.IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            // A local object registered under the same descriptor is returned directly, skipping
            // parceling. Any other binder is wrapped in a Proxy.
            android.os.IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.brametor.android.api.IItsOnEventCallback))) {
                return ((com.brametor.android.api.IItsOnEventCallback) iin);
            }
            return new Proxy(iBinder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION fall outside this range, and enforceInterface rejects a parcel
            // whose token is not DESCRIPTOR.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_publishEvent: {
                    // Arguments must be read in the same order the Proxy wrote them, after the
                    // token already consumed above.
                    Bundle _arg0 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.publishEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStickyEvent: {
                    String _arg0 = data.readString();
                    Bundle _result = this.getStickyEvent(_arg0);
                    reply.writeNoException();
                    // writeNoException has to come before the result, because the Proxy calls
                    // readException before it reads the Bundle.
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                default: {
                    // Codes this interface does not define go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.brametor.android.api.IItsOnEventCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void publishEvent(Bundle bundle) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token goes first since the Stub reads it through enforceInterface before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, bundle, 0);
                    mRemote.transact(Stub.TRANSACTION_publishEvent, _data, _reply, 0);
                    // Rethrows on this side an exception the implementation reported in the reply.
                    _reply.readException();
                } finally {
                    // The finally block returns both pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getStickyEvent(String topic) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    mRemote.transact(Stub.TRANSACTION_getStickyEvent, _data, _reply, 0);

                    _reply.readException();
                    Bundle _result = _Parcel.readTypedObject(_reply, Bundle.CREATOR);

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Numbering starts at FIRST_CALL_TRANSACTION, which is 1. Proxy and Stub on both processes
         * must agree on these values.
         */
        static final int TRANSACTION_publishEvent = 1;
        static final int TRANSACTION_getStickyEvent = 2;
    }

    /**
     * Sent as the interface token and used as the key for queryLocalInterface, so both processes
     * must use the same string.
     */
    static final String DESCRIPTOR = "com.brametor.android.api.IItsOnEventCallback";
    }

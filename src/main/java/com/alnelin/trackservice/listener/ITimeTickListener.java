/*
 * Defines a Binder callback that carries three long values per tick from one process to another.
 * Stub is the receiving side: it checks the interface token, reads the three values and calls
 * onTick on the implementation. Proxy is the sending side: it writes the token and the same three
 * values and sends them synchronously. Both sides must agree on the descriptor, the transaction
 * code and the order startTime, toStartTime, toStartValidTime, or the values land in the wrong
 * parameters.
 */
package com.alnelin.trackservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITimeTickListener extends IInterface {


    /**
     * Called on each time tick.
     */
    public abstract void onTick(long startTime, long toStartTime, long toStartValidTime) throws RemoteException;

    public static abstract class Stub extends Binder implements ITimeTickListener {
        /**
         * Proxy writes this string as the interface token, and enforceInterface checks it on
         * arrival, so it must be identical in both processes.
         */
        private static final String DESCRIPTOR = "com.alnelin.trackservice.listener.ITimeTickListener";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITimeTickListener interface,
         * generating a proxy if needed.
         */
        public static ITimeTickListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match means the caller shares this process, so the object is used directly
            // and no parcels are built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITimeTickListener))) {
                return ((ITimeTickListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy sends this code and onTransact switches on it, so the two must stay equal.
         */
        static final int TRANSACTION_onTick = (IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTick: {
                    // Throws if the token written by the caller does not match DESCRIPTOR, before
                    // any value is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the order Proxy writes; swapping two lines would silently swap
                    // the arguments.
                    final long startTime = data.readLong();
                    final long toStartTime = data.readLong();
                    final long toStartValidTime = data.readLong();
                    this.onTick(startTime, toStartTime, toStartValidTime);
                    // Marks success in the reply so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this interface does not know fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITimeTickListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTick(long startTime, long toStartTime, long toStartValidTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(startTime);
                    _data.writeLong(toStartTime);
                    _data.writeLong(toStartValidTime);
                    // Flags 0 makes the call synchronous: the caller blocks until the remote
                    // onTick returns.
                    mRemote.transact(Stub.TRANSACTION_onTick, _data, _reply, 0);
                    // Rethrows on this side an exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when the transaction
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}

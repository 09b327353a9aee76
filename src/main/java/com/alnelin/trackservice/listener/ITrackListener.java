/*
 * Declares the events a tracking service reports to a listener, with a Binder-based Stub that
 * receives the calls and a Proxy that sends them, so one interface serves both same-process and
 * cross-process listeners. asInterface turns an IBinder into a listener: within the same process
 * it returns the Stub itself, otherwise it wraps the binder in a Proxy. Each Proxy method writes
 * the interface token and then its arguments into a Parcel, transacts with a method-specific code
 * and checks the reply for an exception. Stub.onTransact verifies the token, reads the arguments
 * in the same order and calls the matching method, so both sides must agree on the descriptor, the
 * codes and the argument layout.
 */
package com.alnelin.trackservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.alnelin.trackservice.beans.TrackPoint;

/**
 * The track events the service sends to a listener in any process.
 */
public interface ITrackListener extends IInterface {

    /**
     * Every method declares RemoteException because, when it is called through a Proxy, the
     * transaction to the other process can fail.
     */
    void onStartTrack(long trackId) throws RemoteException;

    void onTrackPaused(long trackId) throws RemoteException;

    void onTrackResumed(long trackId) throws RemoteException;

    void onTrackStopped(long trackId) throws RemoteException;

    /**
     * The track point may be null; on the wire a leading int marker tells the receiver whether a
     * point follows.
     */
    void onTrack(TrackPoint trackPoint) throws RemoteException;

    void onException(int errorCode) throws RemoteException;

    void onInitialized() throws RemoteException;

    void onScreenOff() throws RemoteException;

    void onScreenOn() throws RemoteException;

    void onAwaken() throws RemoteException;

    /**
     * onDown and onUp share one wire layout: a float, then a boolean encoded as an int.
     */
    void onDown(float altDelta, boolean isToUp) throws RemoteException;

    void onUp(float altDelta, boolean isToUp) throws RemoteException;

    void onLocOutOfSpec(double lat, double lng) throws RemoteException;

    /**
     * Local implementations extend this class; incoming calls from other processes arrive through
     * onTransact.
     */
    public static abstract class Stub extends Binder implements ITrackListener {
        /**
         * This string is written as the interface token, checked by enforceInterface and used as
         * the key for queryLocalInterface, so changing it on only one side makes every call fail.
         */
        private static final String DESCRIPTOR = "com.alnelin.trackservice.listener.ITrackListener";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
            // directly, so callers in the same process skip the Proxy and Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITrackListener interface,
         * generating a proxy if needed.
         */
        public static ITrackListener asInterface(IBinder obj) {
            // A null binder yields a null listener, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is a Stub in this process; a binder from another
            // process has no local interface and falls through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITrackListener))) {
                return ((ITrackListener) iin);
            }
            // Each call creates a fresh Proxy, so two calls for the same binder return different
            // objects whose asBinder values are the same; compare listeners by asBinder, not by
            // reference.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are numbered upward from FIRST_CALL_TRANSACTION. Proxy and Stub dispatch on these
         * shared constants, so a peer process that numbers them differently would invoke the wrong
         * method.
         */
        static final int TRANSACTION_onStartTrack = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onTrackPaused = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onTrackResumed = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onTrackStopped = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onTrack = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onException = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onInitialized = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onScreenOff = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onScreenOn = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onAwaken = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onDown = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onUp = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onLocOutOfSpec = (IBinder.FIRST_CALL_TRANSACTION + 12);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework sends this code to ask for the interface name; the reply carries
                // DESCRIPTOR, and no listener method is called.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStartTrack: {
                    // enforceInterface reads the token written by writeInterfaceToken and throws a
                    // SecurityException if it does not match DESCRIPTOR, so a Parcel meant for
                    // another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    this.onStartTrack(trackId);
                    // This marks the reply as successful, which lets the caller's readException
                    // return normally. If the listener method throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTrackPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    this.onTrackPaused(trackId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTrackResumed: {
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    this.onTrackResumed(trackId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTrackStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    this.onTrackStopped(trackId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int marker is written by Proxy.onTrack: 0 means null, and any other
                    // value means TrackPoint.CREATOR reads the point's fields that follow.
                    TrackPoint trackPoint = data.readInt() != 0 ? TrackPoint.CREATOR.createFromParcel(data) : null;
                    this.onTrack(trackPoint);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onException: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    this.onException(errorCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    // Argument-free events carry only the interface token.
                    this.onInitialized();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScreenOff: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onScreenOff();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onScreenOn: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onScreenOn();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAwaken: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAwaken();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDown: {
                    data.enforceInterface(DESCRIPTOR);
                    float altDelta = data.readFloat();
                    // A boolean arrives as an int, and any nonzero value counts as true, matching
                    // the 1 or 0 that Proxy.onDown writes.
                    boolean isToUp = data.readInt() != 0;
                    this.onDown(altDelta, isToUp);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUp: {
                    data.enforceInterface(DESCRIPTOR);
                    float altDelta = data.readFloat();
                    boolean isToUp = data.readInt() != 0;
                    this.onUp(altDelta, isToUp);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLocOutOfSpec: {
                    data.enforceInterface(DESCRIPTOR);
                    // Latitude is read before longitude, the same order Proxy.onLocOutOfSpec
                    // writes them in; swapping either side would exchange the two values.
                    double lat = data.readDouble();
                    double lng = data.readDouble();
                    this.onLocOutOfSpec(lat, lng);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which deals with the framework's
            // own codes and returns false for anything it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The sending side used for a listener in another process: it holds only the remote binder
         * and turns each method call into one transaction.
         */
        private static class Proxy implements ITrackListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this Proxy, so it identifies the same
                // listener as the Stub on the other side.
                return mRemote;
            }

            @Override
            public void onStartTrack(long trackId) throws RemoteException {
                // Both Parcels come from a shared pool, and the finally block returns them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(trackId);
                    // Flags 0 make the call synchronous: the calling thread blocks until the
                    // remote listener method has returned.
                    mRemote.transact(Stub.TRANSACTION_onStartTrack, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply; a
                    // reply written with writeNoException makes it return normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackPaused(long trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(trackId);
                    mRemote.transact(Stub.TRANSACTION_onTrackPaused, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackResumed(long trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(trackId);
                    mRemote.transact(Stub.TRANSACTION_onTrackResumed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackStopped(long trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(trackId);
                    mRemote.transact(Stub.TRANSACTION_onTrackStopped, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrack(TrackPoint trackPoint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 marker lets Stub.onTransact tell a null point from a parcelled
                    // one.
                    if (trackPoint != null) {
                        _data.writeInt(1);
                        // Flags 0 mark this as an ordinary argument rather than a return value.
                        trackPoint.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onTrack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onException(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onException, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onInitialized, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onScreenOff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onScreenOff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onScreenOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onScreenOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAwaken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAwaken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDown(float altDelta, boolean isToUp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(altDelta);
                    // The boolean is sent as 1 or 0 because the Stub reads it back with readInt.
                    _data.writeInt(isToUp ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onDown, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUp(float altDelta, boolean isToUp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(altDelta);
                    _data.writeInt(isToUp ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onUp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLocOutOfSpec(double lat, double lng) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Latitude is written first and then longitude, the order Stub.onTransact
                    // reads them in.
                    _data.writeDouble(lat);
                    _data.writeDouble(lng);
                    mRemote.transact(Stub.TRANSACTION_onLocOutOfSpec, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

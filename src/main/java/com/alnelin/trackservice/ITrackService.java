/*
 * Carries a track service's calls across processes and holds both ends of them: Stub, which a
 * service extends, and Proxy, which Stub.asInterface returns when the binder lives in another
 * process. A proxy call writes the interface token and the arguments into a parcel in a fixed
 * order, sends it under a numbered transaction code and blocks until the reply arrives.
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes a no-exception marker followed by the result. Both halves must agree
 * on the descriptor, the codes and every read and write order, so a change to one must be made in
 * the other.
 */
package com.alnelin.trackservice;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.alnelin.trackservice.listener.ITimeTickListener;
import com.alnelin.trackservice.listener.ITrackListener;
import java.util.List;

/**
 * The track service's binder interface: recording commands, listeners, state and the stored tracks.
 */
public interface ITrackService extends IInterface {

    /**
     * Every call here, even one with no arguments and no result, is a two-way transaction: the
     * caller waits for the reply and gets any exception the service side reported.
     */
    void startRecord() throws RemoteException;

    void pauseRecord() throws RemoteException;

    void resumeRecord() throws RemoteException;

    void resumeSpecRecord(long id) throws RemoteException;

    void stopRecord() throws RemoteException;

    /**
     * The listener crosses as its binder, so the service side receives a wrapper around that
     * binder rather than the caller's object; the boolean comes back as an int, 1 or 0.
     */
    boolean registerTrackListener(ITrackListener listener) throws RemoteException;

    boolean unregisterTrackListener(ITrackListener listener) throws RemoteException;

    /**
     * Marshalled like the track listener calls, under its own transaction code.
     */
    boolean registerTickListener(ITimeTickListener listener) throws RemoteException;

    boolean unregisterTickListener(ITimeTickListener listener) throws RemoteException;

    /**
     * The notification is flattened into the parcel behind a presence flag, so a remote service
     * works on its own copy, and a null argument arrives as null.
     */
    void bindNotification(Notification notification) throws RemoteException;

    void unbindNotification() throws RemoteException;

    long getCurrentTrackId() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    /**
     * @return the ordinal of the current track's {@link Track.State}, -1 when there is none
     */
    int getTrackCurrentState() throws RemoteException;

    double getTrackDistance() throws RemoteException;

    /**
     * A null track is sent as a lone 0 and a track as 1 followed by its parcel, so the caller can
     * receive null.
     */
    Track queryLastTrack() throws RemoteException;

    Track queryTrackById(long trackId) throws RemoteException;

    /**
     * columns travel as a string list and values through Parcel.writeList, so each value must be a
     * type a parcel can hold, such as a string, a boxed number or a Parcelable; the six arguments
     * are read back in declaration order.
     */
    List<Track> queryTrackByWhere(List<String> columns, List values, String orderByColumn, String orderByMethod, int limitStart, int limitEnd) throws RemoteException;

    boolean updateTrackColumnsById(long trackId, List<String> columns, List values) throws RemoteException;

    /**
     * The point is parceled with a presence flag and nothing is written back, so changes the
     * service makes to it never reach the caller's object across processes.
     */
    boolean updateTrackPoint(TrackPoint trackPoint) throws RemoteException;

    boolean deleteTrackId(long trackId) throws RemoteException;

    /**
     * Passed through as a bare int, with no interpretation on either side.
     */
    int getCurrentAltMoveState() throws RemoteException;

    boolean deleteTrackByWhere(List<String> columns, List values) throws RemoteException;

    /**
     * The track goes by value behind a presence flag, and the long result is the only thing that
     * comes back.
     */
    long insertTrack(Track track) throws RemoteException;

    /**
     * Local implementations extend this class; incoming calls from other processes arrive through
     * onTransact.
     */
    public static abstract class Stub extends Binder implements ITrackService {
        /**
         * The token written first into every request and checked by enforceInterface on arrival,
         * and the key under which attachInterface registers the local object; both processes must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.alnelin.trackservice.ITrackService";

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // client and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITrackService interface,
         * generating a proxy if needed.
         */
        public static ITrackService asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the service's own process the binder is the Stub itself and is returned directly,
            // so calls skip parceling and arguments are passed by reference.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITrackService))) {
                return ((ITrackService) iin);
            }
            // Otherwise the binder belongs to another process, and each asInterface call wraps it
            // in a new Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder that travels to clients.
            return this;
        }

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. A proxy and a
         * stub built with different numbering would invoke the wrong methods, so new calls belong
         * at the end.
         */
        static final int TRANSACTION_startRecord = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pauseRecord = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_resumeRecord = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_resumeSpecRecord = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_stopRecord = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_registerTrackListener = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_unregisterTrackListener = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_registerTickListener = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_unregisterTickListener = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_bindNotification = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_unbindNotification = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getCurrentTrackId = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isInitialized = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getTrackCurrentState = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getTrackDistance = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_queryLastTrack = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_queryTrackById = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_queryTrackByWhere = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_updateTrackColumnsById = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_updateTrackPoint = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_deleteTrackId = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getCurrentAltMoveState = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_deleteTrackByWhere = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_insertTrack = (IBinder.FIRST_CALL_TRANSACTION + 23);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches by code; each case returns true to tell the binder the call was handled.
            switch (code) {
                // Answers the system's interface query with the descriptor, without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startRecord: {
                    // Throws SecurityException when the request's token is not this descriptor,
                    // before the implementation runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.startRecord();
                    // The no-exception marker must precede any result, because the proxy reads it
                    // with readException before the value.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseRecord();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resumeRecord();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeSpecRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each case reads exactly what its proxy method wrote, here one long, before
                    // calling the implementation.
                    long id = data.readLong();
                    this.resumeSpecRecord(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRecord();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTrackListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw binder and is wrapped back into an interface
                    // by ITrackListener's own stub before the call.
                    ITrackListener listener = ITrackListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerTrackListener(listener);
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false, and the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterTrackListener: {
                    data.enforceInterface(DESCRIPTOR);
                    ITrackListener listener = ITrackListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterTrackListener(listener);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerTickListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Tick listeners go through ITimeTickListener's stub, not the track
                    // listener's, so each kind keeps its own interface.
                    ITimeTickListener listener = ITimeTickListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerTickListener(listener);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterTickListener: {
                    data.enforceInterface(DESCRIPTOR);
                    ITimeTickListener listener = ITimeTickListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterTickListener(listener);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_bindNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the caller passed null; otherwise the notification follows
                    // and its CREATOR rebuilds it.
                    Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
                    this.bindNotification(notification);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unbindNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unbindNotification();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentTrackId: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getCurrentTrackId();
                    reply.writeNoException();
                    // Primitives can't be null, so the long is written with no presence flag.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getTrackCurrentState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The state goes back as whatever int the implementation returns, with no
                    // range check on this side.
                    int _result = this.getTrackCurrentState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTrackDistance: {
                    data.enforceInterface(DESCRIPTOR);
                    double _result = this.getTrackDistance();
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }
                case TRANSACTION_queryLastTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    Track _result = this.queryLastTrack();
                    reply.writeNoException();
                    // A 1 flag then the track, or a lone 0 for null, mirroring what the proxy
                    // reads.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryTrackById: {
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    Track _result = this.queryTrackById(trackId);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryTrackByWhere: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in exactly the order the proxy wrote them: columns, values, the two
                    // order strings, then the two limits.
                    List<String> columns = data.createStringArrayList();
                    // values are read with the implementation class's loader, which must be able
                    // to load any Parcelable class the caller put in the list.
                    List values = data.readArrayList(getClass().getClassLoader());
                    String orderByColumn = data.readString();
                    String orderByMethod = data.readString();
                    int limitStart = data.readInt();
                    int limitEnd = data.readInt();
                    // A null columns list or order string from the caller arrives here as null.
                    List<Track> _result = this.queryTrackByWhere(columns, values, orderByColumn, orderByMethod, limitStart, limitEnd);
                    reply.writeNoException();
                    // writeTypedList writes a count and then each track behind its own presence
                    // flag; a null list is sent as -1 and comes back as null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_updateTrackColumnsById: {
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    List<String> columns = data.createStringArrayList();
                    // Read with the same loader as the query's values, after the id and the
                    // columns.
                    List values = data.readArrayList(getClass().getClassLoader());
                    boolean _result = this.updateTrackColumnsById(trackId, columns, values);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateTrackPoint: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence-flag pattern as the notification; the rebuilt point is a copy
                    // owned by this side.
                    TrackPoint trackPoint = data.readInt() != 0 ? TrackPoint.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.updateTrackPoint(trackPoint);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteTrackId: {
                    data.enforceInterface(DESCRIPTOR);
                    long trackId = data.readLong();
                    boolean _result = this.deleteTrackId(trackId);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurrentAltMoveState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCurrentAltMoveState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_deleteTrackByWhere: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> columns = data.createStringArrayList();
                    // Columns and values are decoded exactly as for the query and update calls.
                    List values = data.readArrayList(getClass().getClassLoader());
                    boolean _result = this.deleteTrackByWhere(columns, values);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_insertTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    Track track = data.readInt() != 0 ? Track.CREATOR.createFromParcel(data) : null;
                    long _result = this.insertTrack(track);
                    reply.writeNoException();
                    // The long result follows the marker without a presence flag.
                    reply.writeLong(_result);
                    return true;
                }
            }
            // Codes this switch doesn't know go to Binder's own handling, which covers the system
            // codes and reports the rest as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side view of a service in another process; it holds only the remote binder and
         * keeps no state between calls.
         */
        private static class Proxy implements ITrackService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on to another call sends the
                // service's own binder.
                return mRemote;
            }

            @Override
            public void startRecord() throws RemoteException {
                // Request and reply parcels come from the platform's pool and go back to it in
                // finally on every path, including a failed transact.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, because the stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: this thread blocks until the service
                    // side returns, or until the binder fails with RemoteException.
                    mRemote.transact(Stub.TRANSACTION_startRecord, _data, _reply, 0);
                    // Rethrows in the caller any exception the service side wrote into the reply;
                    // it must come before any result is read.
                    _reply.readException();
                } finally {
                    // Neither parcel is touched after it is recycled.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pauseRecord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pauseRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeRecord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resumeRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeSpecRecord(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments follow the token in the order onTransact reads them.
                    _data.writeLong(id);
                    mRemote.transact(Stub.TRANSACTION_resumeSpecRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRecord() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerTrackListener(ITrackListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder crosses; a null listener is sent as a null
                    // binder.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    mRemote.transact(Stub.TRANSACTION_registerTrackListener, _data, _reply, 0);
                    _reply.readException();
                    // The result is read inside try because the reply is recycled in finally and
                    // can't be read afterwards.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unregisterTrackListener(ITrackListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the same binder as registration did, so the service side can match the
                    // two by binder.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    mRemote.transact(Stub.TRANSACTION_unregisterTrackListener, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerTickListener(ITimeTickListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Tick listeners are sent the same way, as their binder.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    mRemote.transact(Stub.TRANSACTION_registerTickListener, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unregisterTickListener(ITimeTickListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    mRemote.transact(Stub.TRANSACTION_unregisterTickListener, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindNotification(Notification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the flattened notification, or a lone 0 for null, to match
                    // the check in onTransact.
                    if (notification != null) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_bindNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unbindNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No argument beyond the token, yet the call still waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_unbindNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getCurrentTrackId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentTrackId, _data, _reply, 0);
                    _reply.readException();
                    // Read with no flag, since the stub wrote a bare long after the marker.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isInitialized, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, matching the stub's 1-or-0 encoding.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTrackCurrentState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrackCurrentState, _data, _reply, 0);
                    _reply.readException();
                    // The raw int from the service, passed through without checking its range.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public double getTrackDistance() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrackDistance, _data, _reply, 0);
                    _reply.readException();
                    // The distance comes back as a bare double after the marker.
                    return _reply.readDouble();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Track queryLastTrack() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_queryLastTrack, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag means the service returned null; otherwise Track's CREATOR rebuilds
                    // a new track from the reply.
                    return _reply.readInt() != 0 ? Track.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Track queryTrackById(long trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id follows the token and is the only argument the stub reads for this
                    // code.
                    _data.writeLong(trackId);
                    mRemote.transact(Stub.TRANSACTION_queryTrackById, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? Track.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<Track> queryTrackByWhere(List<String> columns, List values, String orderByColumn, String orderByMethod, int limitStart, int limitEnd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null columns list is written as a -1 count and read back as null by the
                    // stub.
                    _data.writeStringList(columns);
                    // writeList tags each value with its type, and a value the parcel can't write
                    // makes it throw before anything is sent.
                    _data.writeList(values);
                    _data.writeString(orderByColumn);
                    _data.writeString(orderByMethod);
                    // Both limits are sent as given; nothing on this side checks their order or
                    // sign.
                    _data.writeInt(limitStart);
                    _data.writeInt(limitEnd);
                    mRemote.transact(Stub.TRANSACTION_queryTrackByWhere, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds the list written by writeTypedList; a -1 count gives null, so
                    // callers must allow for a null list.
                    return _reply.createTypedArrayList(Track.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateTrackColumnsById(long trackId, List<String> columns, List values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes before the columns and values, the order in which onTransact
                    // reads them.
                    _data.writeLong(trackId);
                    _data.writeStringList(columns);
                    // values use writeList's tagged encoding and are read back with the
                    // implementation's class loader.
                    _data.writeList(values);
                    mRemote.transact(Stub.TRANSACTION_updateTrackColumnsById, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean updateTrackPoint(TrackPoint trackPoint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the point's fields, or 0 for null, to match onTransact's
                    // check.
                    if (trackPoint != null) {
                        _data.writeInt(1);
                        trackPoint.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateTrackPoint, _data, _reply, 0);
                    // Exceptions from the service surface here, before the result is read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean deleteTrackId(long trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is the only argument, and the outcome comes back as a 1-or-0 int.
                    _data.writeLong(trackId);
                    mRemote.transact(Stub.TRANSACTION_deleteTrackId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentAltMoveState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentAltMoveState, _data, _reply, 0);
                    _reply.readException();
                    // Returned as the raw int the service wrote.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean deleteTrackByWhere(List<String> columns, List values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(columns);
                    // Same column and value encoding as the query, so the same limits on value
                    // types apply.
                    _data.writeList(values);
                    mRemote.transact(Stub.TRANSACTION_deleteTrackByWhere, _data, _reply, 0);
                    _reply.readException();
                    // The outcome as the service reported it, 1 for true and 0 for false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long insertTrack(Track track) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null track is sent as a lone 0 and reaches the service as null.
                    if (track != null) {
                        _data.writeInt(1);
                        track.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_insertTrack, _data, _reply, 0);
                    _reply.readException();
                    // The long the service returned, read after the exception marker.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

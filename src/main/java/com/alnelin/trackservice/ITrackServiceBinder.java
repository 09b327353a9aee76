/*
 * Exposes the track service to remote clients as the AIDL stub implementation, passing each call
 * on to the bound TrackService. Recording commands and listener registration go to the service
 * itself, the notification calls move it in and out of the foreground, and every query, insert,
 * update or delete is forwarded to the service's TrackDB. Reads of the current track id and the
 * initialized flag lock on TrackService.class. List arguments arrive from the binder as Lists and
 * are turned into arrays because TrackDB takes arrays, with columns and values matched by index.
 */
package com.alnelin.trackservice;

import android.app.Notification;
import android.os.RemoteException;

import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.alnelin.trackservice.listener.ITimeTickListener;
import com.alnelin.trackservice.listener.ITrackListener;

import java.util.List;

/**
 * 轨迹服务的binder类
 */
public class ITrackServiceBinder extends ITrackService.Stub {
    /**
     * 关联的轨迹服务
     */
    private final TrackService mTrackService;
    /**
     * 绑定通告的ID
     */
    private static final int BIND_NOTIFICATION_ID = 1024;

    public ITrackServiceBinder(TrackService service) {
        mTrackService = service;
    }

    @Override
    public void startRecord() throws RemoteException {
        mTrackService.startRecord();
    }

    @Override
    public void pauseRecord() throws RemoteException {
        mTrackService.pauseRecord();
    }

    @Override
    public void resumeRecord() throws RemoteException {
        mTrackService.resumeRecord();
    }

    @Override
    public void resumeSpecRecord(long id) throws RemoteException {
        mTrackService.resumeRecord(id);
    }

    @Override
    public void stopRecord() throws RemoteException {
        mTrackService.stopRecord();
    }

    @Override
    public boolean registerTrackListener(ITrackListener listener) throws RemoteException {
        // The boolean is whatever the service's listener collection reports for this registration,
        // returned to the client unchanged.
        return mTrackService.mTrackListener.register(listener);
    }

    @Override
    public boolean unregisterTrackListener(ITrackListener listener) throws RemoteException {
        return mTrackService.mTrackListener.unregister(listener);
    }

    @Override
    public boolean registerTickListener(ITimeTickListener listener) throws RemoteException {
        return mTrackService.mTrackTimeTickListener.register(listener);
    }

    @Override
    public boolean unregisterTickListener(ITimeTickListener listener) throws RemoteException {
        return mTrackService.mTrackTimeTickListener.unregister(listener);
    }

    /**
     * 绑定通告,使TrackService前台化
     */
    @Override
    public void bindNotification(Notification notification) throws RemoteException {
        // Calling this again with the fixed id 1024 replaces the shown notification rather than
        // adding a second one.
        mTrackService.startForeground(BIND_NOTIFICATION_ID, notification);
    }

    /**
     * 取消bind并释放通告
     */
    @Override
    public void unbindNotification() throws RemoteException {
        // Passing true also removes the notification that bindNotification posted.
        mTrackService.stopForeground(true);
    }

    @Override
    public long getCurrentTrackId() throws RemoteException {
        synchronized (TrackService.class) {
            // Returns -1 both when no track exists and when the track is IDLE, so a client sees an
            // idle track the same as no recording.
            return (mTrackService.mTrack == null || mTrackService.mTrack.getRecordState() == Track.State.IDLE) ? -1 : mTrackService.mTrack.getId();
        }
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        synchronized (TrackService.class){
            return mTrackService.isInitialized;
        }
    }

    @Override
    public int getTrackCurrentState() throws RemoteException {
        // The value is the enum ordinal, so reordering Track.State constants changes the numbers
        // clients receive; -1 means no track object at all.
        return mTrackService.mTrack == null ? -1 : mTrackService.mTrack.getRecordState().ordinal();
    }

    @Override
    public double getTrackDistance() throws RemoteException {
        // With no track the distance reads as 0.0 instead of failing.
        return mTrackService.mTrack == null ? 0.0 : mTrackService.mTrack.getDistance();
    }

    @Override
    public Track queryLastTrack() throws RemoteException {
        // The last track is the row with the highest _id, as TrackDB.queryLast picks it.
        return mTrackService.mTrackDB.queryLast(Track.class);
    }

    @Override
    public Track queryTrackById(long trackId) throws RemoteException {
        return mTrackService.mTrackDB.queryTrackById(trackId);
    }

    @Override
    public List<Track> queryTrackByWhere(List<String> columns, List values, String orderByColumn, String orderByMethod, int limitStart, int limitEnd) throws RemoteException {
        // A zero-length String[] lets toArray allocate a correctly typed array of the right size.
        String[] cols = new String[0];
        cols = columns.toArray(cols);
        // values.toArray() keeps list order, so values[i] must belong to columns[i].
        return mTrackService.mTrackDB.queryTrackByWhere(cols, values.toArray(), orderByColumn, orderByMethod, limitStart, limitEnd);
    }

    @Override
    public boolean updateTrackColumnsById(long trackId, List<String> columns, List values) throws RemoteException {
        String[] cols = new String[0];
        // Same conversion as above; TrackDB rejects the update if any name is not a Track column.
        return mTrackService.mTrackDB.updateTrackColumnsById(trackId, columns.toArray(cols), values.toArray());
    }

    @Override
    public boolean updateTrackPoint(TrackPoint trackPoint) throws RemoteException {
        return mTrackService.mTrackDB.updateTrackPoint(trackPoint);
    }

    @Override
    public boolean deleteTrackId(long trackId) throws RemoteException {
        return mTrackService.mTrackDB.deleteTrack(trackId);
    }

    @Override
    public int getCurrentAltMoveState() throws RemoteException {
        return -1;
    }

    @Override
    public boolean deleteTrackByWhere(List<String> columns, List values) throws RemoteException {
        String[] cols = new String[0];
        cols = columns.toArray(cols);
        // Unknown column names make TrackDB return false without deleting anything.
        return mTrackService.mTrackDB.deleteTrackByWhere(cols, values.toArray());
    }

    @Override
    public long insertTrack(Track track) throws RemoteException {
        return mTrackService.mTrackDB.insertTrack(track);
    }
}

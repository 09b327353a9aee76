/*
 * Runs a bound background service that records a movement track: it starts, pauses, resumes and
 * stops a track, and turns location callbacks into stored track points with distance and timing.
 * State lives in mTrack, mTrackTimer and mTrackDB. startRecord and location handling run as tasks
 * on one single-thread executor, while pause, resume, stop and timer ticks run on their calling
 * thread under the TrackService.class lock. Every outcome, including each error code, is pushed to
 * remote listeners through RemoteCallbackList broadcasts. A nested receiver reports screen changes
 * and, while the screen is off, re-arms a wake alarm every ten minutes.
 */
package com.alnelin.trackservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.alnelin.common.beans.LocationWrapper;
import com.alnelin.common.managements.LocationManager;
import com.alnelin.common.utils.ALog;
import com.alnelin.jsonparser.model.JSONArray;
import com.alnelin.jsonparser.model.JSONObject;
import com.alnelin.jsonparser.source.JSONSourceImpl;
import com.alnelin.trackservice.beans.GPSLocation;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.alnelin.trackservice.listener.ITimeTickListener;
import com.alnelin.trackservice.listener.ITrackListener;
import com.alnelin.trackservice.provider.TrackDBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens for filtered location changes from LocationManager and for ticks from TrackTimer, which
 * calls onTick with elapsed and valid durations.
 */
public class TrackService extends Service implements LocationManager.OnLocationChangeListener, TrackTimer.onTickListener {
    public static final String TAG = "TrackService";

    /**
     * int 最小移动距离
     */
    public static final int MIN_DISTANCE = 1;
    /**
     * Altitude change below which two close points count as a repeat; compared against the
     * absolute altitude difference.
     */
    public static final int MIN_ELEVATION = 3;


    /**
     * 最大利用海拔高度计算出的大约速度   矫正海拔计算误差
     */
    public static final int MAX_ALT_SPEED = 10;
    /**
     * Points whose reported accuracy is above this are dropped, for example accuracy 80 is
     * discarded and 70 is kept.
     */
    public static final int LOC_MAX_ACC = 70;

    /**
     * Per-second distance caps for different movement modes; only RUN_SECOND_DISTANCE is assigned
     * to MAX_SECOND_DISTANCE in this class.
     */
    public static final int DRIVER_SECOND_DISTANCE = 38;
    public static final int BIKE_SECOND_DISTANCE = 20;
    public static final int RUN_SECOND_DISTANCE = 15;
    public static final int WALK_SECOND_DISTANCE = 8;
    /**
     * 最大的速度
     */
    public int MAX_SECOND_DISTANCE = RUN_SECOND_DISTANCE;
    /**
     * 误差偏移
     */
    public int SECOND_DISTANCE_OFFSET = 5;


    /**
     * Index given to the first point of a track; later points take the previous index plus one.
     */
    public static final long FIRST_TRACK_INDEX = 0;

    /**
     * Callbacks for track events; each broadcast over it is wrapped in synchronized
     * (mTrackListener) because RemoteCallbackList allows only one beginBroadcast/finishBroadcast
     * pair at a time.
     */
    final RemoteCallbackList<ITrackListener> mTrackListener = new RemoteCallbackList<>();

    /**
     * Callbacks for timer ticks, broadcast from onTick.
     */
    final RemoteCallbackList<ITimeTickListener> mTrackTimeTickListener = new RemoteCallbackList<>();
    /**
     * 串性化 所有与track相关的事件处理
     */
    ExecutorService workThread = Executors.newSingleThreadExecutor();

    /**
     * Returned from onBind; it is built with this service as its argument.
     */
    final IBinder mBinder = new ITrackServiceBinder(this);

    /**
     * Location mocker
     */
    private LocationMocker mLocationMocker;
    /**
     * 地理位置管理器
     */
    LocationManager mLocationManager;
    /**
     * 轨迹对象
     */
    Track mTrack;

    /**
     * 轨迹数据库操作类
     */
    TrackDB mTrackDB;

    /**
     * 轨迹点计时器
     */
    TrackTimer mTrackTimer;

    /**
     * 是否已经初始化完毕
     */
    boolean isInitialized;

    /**
     * 当前的速度
     */
    float currentSpeed = 0;
    /**
     * 最大的速度
     */
    float maxSpeed = 0;

    /**
     * 最小的速度
     */
    float minSpeed = -1;

    /**
     * 是否是模拟模式
     */
    private boolean isMockMode = false;


    /**
     * Kept from onCreate; this class does not read it again.
     */
    private ContentResolver mContentResolver;
    private TrackDBHelper mTrackDBHelper;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ScreenLockStateReceiver mScreenLockReceiver;

    /**
     * 轨迹Handler
     */
    TrackWeakHandler mTrackHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same binder instance is returned for every bind.
        return mBinder;
    }

    @Override
    public void onCreate() {
        // Builds the helpers before registering for locations, because a location callback uses
        // mTrackDB and mTrackTimer.
        super.onCreate();
        mTrackHandler = new TrackWeakHandler(this);
        mLocationManager = LocationManager.getInstance();
        mTrackDB = new TrackDB(this);
        mTrackTimer = new TrackTimer(this);
        mTrackTimer.setTickListener(this);
        mContentResolver = getContentResolver();
        mTrackDBHelper = new TrackDBHelper(this);
        mScreenLockReceiver = new ScreenLockStateReceiver();
        mScreenLockReceiver.registerReceiver(this);

        // initCheck throwing is taken as "not yet initialized", so the manager is initialized with
        // the application context before the listener is registered.
        try {
            mLocationManager.initCheck();
        } catch (Exception e) {
            mLocationManager.init(getApplicationContext());
        }
        mLocationManager.registerOnLocationChangeListener(this, true);
        // Cleared until the restore task below finishes; the public record methods reject calls
        // with ERROR_CODE_NOT_INITIALIZED until then.
        isInitialized = false;
        // Restoring the last track runs on the work thread, so any startRecord queued after it
        // sees the restored mTrack.
        workThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 恢复上一次未结束的轨迹
                    Track track = mTrackDB.queryLast(Track.class);
                    if (track != null) {
                        // A track left RECORDING gets its timer state back and keeps running; if
                        // no time record was stored, a fresh one starts at the track's start time
                        // with 0 elapsed.
                        if (track.getRecordState() == Track.State.RECORDING) {
                            mTrack = track;
                            TrackTimer.TrackTimeRecord timeRecord = mTrackDB.queryTimeRecordByTrackId(mTrack.getId());
                            if (timeRecord == null) {
                                timeRecord = new TrackTimer.TrackTimeRecord(mTrack.getStartTime(), 0, null);
                            }
                            mTrackTimer.restoreTimeRecord(timeRecord);
                            // The stored time record is removed once loaded into the timer; pause
                            // and each tick save a new one.
                            mTrackDB.deleteTimeRecordByTrackId(mTrack.getId());
                            mTrackTimer.resume();
                        } else if (track.getRecordState() == Track.State.PAUSED) {
                            mTrack = track;
                            TrackTimer.TrackTimeRecord timeRecord = mTrackDB.queryTimeRecordByTrackId(mTrack.getId());
                            mTrackTimer.restoreTimeRecord(timeRecord);
                            mTrackDB.deleteTimeRecordByTrackId(mTrack.getId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally, so listeners get onInitialized even if the restore query
                    // throws.
                    isInitialized = true;
                    ALog.i(TAG, "TrackService -> initialized");
                    synchronized (mTrackListener) {
                        final int size = mTrackListener.beginBroadcast();
                        for (int i = size - 1; i >= 0; i--) {
                            ITrackListener listener = mTrackListener.getBroadcastItem(i);
                            try {
                                if (listener != null) {
                                    listener.onInitialized();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        mTrackListener.finishBroadcast();
                    }
                }
            }
        });
    }

    /**
     * The initialization check runs on the caller thread; the rest is queued on the work thread so
     * it is ordered after the restore task and location tasks.
     */
    public void startRecord() {
        if (!isInitialized) {
            broadException(TrackErrorCodes.ERROR_CODE_NOT_INITIALIZED);
            return;
        }
        workThread.execute(new Runnable() {
            @Override
            public void run() {
                // Only an absent or IDLE track allows a new start; a RECORDING or PAUSED one
                // reports ERROR_CODE_START_FAILURE_ALREADY_STARTED.
                if (mTrack != null && mTrack.getRecordState() != Track.State.IDLE) { // recording | pause
                    broadException(TrackErrorCodes.ERROR_CODE_START_FAILURE_ALREADY_STARTED);
                    ALog.d(TAG, "Already have some track recoding,don't need record.");
                    return;
                }

                // In mock mode the points are read from the raw JSON resource under data.points
                // and replayed through LocationMocker; an IOException leaves the list with
                // whatever was read before it.
                if (isMockMode) {
                    ArrayList<Location> locs = new ArrayList<Location>();
                    //从raw 目录读取文件
                    try {

                        InputStream input = getResources().openRawResource(R.raw.trak);
                        JSONObject jo = new JSONObject(new JSONSourceImpl(input));
                        JSONArray points = jo.getJSONObject("data").getJSONArray("points");
                        ALog.i(TAG, "points size -> " + points.length());
                        for (int i = 0, size = points.length(); i < size; i++) {
                            jo = points.getJSONObject(i);
                            double lat = jo.getDouble("latitude");
                            double lng = jo.getDouble("longitude");
                            double alt = jo.getDouble("elevation");
                            // Only latitude, longitude and altitude are set on each mock location.
                            Location loc = new Location("gps");
                            loc.setLatitude(lat);
                            loc.setLongitude(lng);
                            loc.setAltitude(alt);
                            locs.add(loc);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mLocationMocker = new LocationMocker(mLocationManager, mTrackHandler, 10, locs);
                    mLocationMocker.start();
                }
                mTrack = new Track(); //生成一条新的数据

                mTrack.setRecordState(Track.State.RECORDING);
                // A positive id means the row was inserted; any other value rolls back to no track
                // and reports ERROR_CODE_START_FAILURE.
                long id = mTrackDB.insertTrack(mTrack); // 操作数据库

                // 矫正计时器
                if (id > 0) {
                    // The timer is reset and started first, then its start time is copied into the
                    // track and written to the _start_time column, so the stored start time
                    // matches the timer.
                    mTrackTimer.resetState();
                    mTrackTimer.start();
                    mTrack.setStartTime(mTrackTimer.getStartTime());

                    mTrackDB.updateTrackColumnsById(id, new String[]{"_start_time"}, new Object[]{mTrack.getStartTime()});

                    synchronized (mTrackListener) {
                        final int size = mTrackListener.beginBroadcast();
                        for (int i = 0; i < size; i++) {
                            ITrackListener listener = mTrackListener.getBroadcastItem(i);
                            try {
                                if (listener != null) {   // 开始记录成功
                                    listener.onStartTrack(id);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        mTrackListener.finishBroadcast();
                    }
                } else {
                    mTrack = null;
                    broadException(TrackErrorCodes.ERROR_CODE_START_FAILURE);
                }
                // Location updates are requested after both the success and the failure branch.
                mLocationManager.requestUpdateLocation();  // 启动位置追踪
            }
        });
    }

    /**
     * 派发异常
     *
     * @param exception code
     */
    void broadException(int exception) {
        synchronized (mTrackListener) {
            final int size = mTrackListener.beginBroadcast();
            for (int i = 0; i < size; i++) {
                ITrackListener listener = mTrackListener.getBroadcastItem(i);
                try {
                    listener.onException(exception);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mTrackListener.finishBroadcast();
        }
    }

    /**
     * Runs on the caller thread under the TrackService.class lock, so it cannot interleave with
     * resume, stop or onTick.
     */
    public void pauseRecord() {
        if (!isInitialized) {
            broadException(TrackErrorCodes.ERROR_CODE_NOT_INITIALIZED);
            return;
        }
        // With no track the state defaults to IDLE, which reports
        // ERROR_CODE_PAUSE_FAILURE_NO_TRACK_RECODING.
        Track.State originalState = Track.State.IDLE; //默认未开始
        synchronized (TrackService.class) {
            if (mTrack != null) {
                originalState = mTrack.getRecordState();
            }
            if (originalState != Track.State.IDLE) {
                if (originalState != Track.State.PAUSED) {
                    // The timer is paused and the state set before the writes, so the saved time
                    // record reflects the paused timer.
                    mTrackTimer.pause();
                    mTrack.setRecordState(Track.State.PAUSED);
                    TrackTimer.TrackTimeRecord timeRecord = mTrackTimer.buildTimeRecord();
                    timeRecord.setTrackId(mTrack.getId());
                    // Both the state update and the time record must be written; the ||
                    // short-circuits, so the time record is not saved when the state update fails.
                    // On any failure the timer and state are rolled back.
                    if (!mTrackDB.updateTrackState(mTrack.getId(), Track.State.PAUSED) || !mTrackDB.saveTimeRecord(timeRecord)) {    // 暂停失败
                        mTrackTimer.resume();
                        mTrack.setRecordState(originalState);
                        broadException(TrackErrorCodes.ERROR_CODE_PAUSE_FAILURE);
                    } else {
                        synchronized (mTrackListener) {
                            final int size = mTrackListener.beginBroadcast();
                            for (int i = size - 1; i >= 0; i--) {
                                ITrackListener listener = mTrackListener.getBroadcastItem(i);
                                try {
                                    if (listener != null) { // 暂停成功
                                        listener.onTrackPaused(mTrack.getId());
                                    }
                                } catch (RemoteException ignored) {
                                }
                            }
                            mTrackListener.finishBroadcast();
                        }
                    }
                } else {  // 已经暂停
                    broadException(TrackErrorCodes.ERROR_CODE_PAUSE_FAILURE_ALREADY_PAUSED);
                }
            } else {
                broadException(TrackErrorCodes.ERROR_CODE_PAUSE_FAILURE_NO_TRACK_RECODING);
            }
        }
    }

    /**
     * Resumes the track currently held in mTrack.
     */
    public void resumeRecord() {
        if (!isInitialized) {
            broadException(TrackErrorCodes.ERROR_CODE_NOT_INITIALIZED);
            return;
        }
        synchronized (TrackService.class) {

            // A missing track defaults to RECORDING, so that case reports
            // ERROR_CODE_RESUME_FAILURE_ALREADY_RUNNING.
            Track.State originalState = Track.State.RECORDING; //默认 正在记录

            if (mTrack != null) {
                originalState = mTrack.getRecordState();
            }
            if (originalState != Track.State.RECORDING) {
                // The state is set in memory before the database write and restored to
                // originalState if that write fails.
                mTrack.setRecordState(Track.State.RECORDING);
                if (mTrackDB.updateTrackState(mTrack.getId(), Track.State.RECORDING)) {

                    // Reloads the timer from the record saved at pause, then deletes that record
                    // before the timer resumes.
                    mTrackTimer.restoreTimeRecord(mTrackDB.queryTimeRecordByTrackId(mTrack.getId()));
                    mTrackDB.deleteTimeRecordByTrackId(mTrack.getId());
                    mTrackTimer.resume();
                    synchronized (mTrackListener) {    // 重置数据库状态成功
                        final int size = mTrackListener.beginBroadcast();
                        for (int i = size - 1; i >= 0; i--) {
                            ITrackListener listener = mTrackListener.getBroadcastItem(i);
                            try {
                                if (listener != null) {
                                    listener.onTrackResumed(mTrack.getId());
                                }
                            } catch (RemoteException ignored) {
                            }
                        }
                        mTrackListener.finishBroadcast();
                    }
                } else { //恢复失败
                    mTrack.setRecordState(originalState);
                    broadException(TrackErrorCodes.ERROR_CODE_RESUME_FAILURE);
                }
            } else {  // 已经在记录
                broadException(TrackErrorCodes.ERROR_CODE_RESUME_FAILURE_ALREADY_RUNNING);
            }
        }
    }

    /**
     * Resumes a track by id. The current state is read under the lock, but the database lookup and
     * update run outside it.
     */
    public void resumeRecord(long trackId) {
        if (!isInitialized) {
            broadException(TrackErrorCodes.ERROR_CODE_NOT_INITIALIZED);
            return;
        }
        Track.State originalState = Track.State.IDLE;
        synchronized (TrackService.class) {
            if (mTrack != null) {
                originalState = mTrack.getRecordState();
            }
        }
        // With no active track, the stored track is loaded. A missing row reports
        // NOT_FOUND_MATCHED_TRACK, an IDLE row reports NOT_TRACK_RECORD, and otherwise it becomes
        // mTrack and its timer is restored and resumed.
        if (originalState == Track.State.IDLE) { //没有正在记录的Track 可以恢复
            Track track = mTrackDB.queryTrackById(trackId);
            if (track != null) {
                Track.State state = track.getRecordState();
                if (state != Track.State.IDLE) {
                    track.setRecordState(Track.State.RECORDING);
                    if (mTrackDB.updateTrackState(trackId, Track.State.RECORDING)) {
                        synchronized (TrackService.class) {
                            mTrack = track;
                        }
                        mTrackTimer.restoreTimeRecord(mTrackDB.queryTimeRecordByTrackId(mTrack.getId()));
                        mTrackDB.deleteTimeRecordByTrackId(mTrack.getId());
                        mTrackTimer.resume();

                        synchronized (mTrackListener) {
                            final int size = mTrackListener.beginBroadcast();
                            for (int i = size - 1; i >= 0; i--) {
                                ITrackListener listener = mTrackListener.getBroadcastItem(i);
                                try {
                                    if (listener != null) {
                                        listener.onTrackResumed(mTrack.getId());
                                    }
                                } catch (RemoteException ignored) {
                                }
                            }
                            mTrackListener.finishBroadcast();
                        }
                    } else { //恢复失败
                        broadException(TrackErrorCodes.ERROR_CODE_RESUME_FAILURE);
                    }
                } else { // 已经停止过的Track
                    broadException(TrackErrorCodes.ERROR_CODE_RESUME_FAILURE_NOT_TRACK_RECORD);
                }
            } else {  // Track 不存在
                broadException(TrackErrorCodes.ERROR_CODE_RESUME_FAILURE_NOT_FOUND_MATCHED_TRACK);
            }
        } else if (trackId == mTrack.getId() && mTrack.getRecordState() == Track.State.PAUSED) {
            resumeRecord();
        } else {
            broadException(TrackErrorCodes.ERROR_CODE_RESUME_FAILURE_HAVE_OTHER_TASK_RUNNING_CAN_NOT_RESUME);
        }
    }

    /**
     * The mock replay stops before the initialization check, so it stops even when the call is
     * then rejected.
     */
    public void stopRecord() {
        if(isMockMode && mLocationMocker!=null)
            mLocationMocker.stop();
        if (!isInitialized) {
            broadException(TrackErrorCodes.ERROR_CODE_NOT_INITIALIZED);
            return;
        }
        synchronized (TrackService.class) {
            if (mTrack != null) {
                Track.State originalState = mTrack.getRecordState();
                // Only a RECORDING or PAUSED track can stop; an IDLE one reports
                // ERROR_CODE_STOP_FAILURE_ALREADY_STOPPED, and a null mTrack produces no broadcast
                // at all.
                if (originalState != Track.State.IDLE) {
                    // 1. 移除轨迹记录点对于信息
                    mTrackDB.deleteTimeRecordByTrackId(mTrack.getId());

                    // 2.生成停止点，并设置为停止点类型
                    if (mTrack.getPoints() != null && !mTrack.getPoints().isEmpty()) {
                        // The stop point is a clone of the last point with its type changed,
                        // appended to the in-memory list only; this method does not insert it
                        // through mTrackDB.
                        List<TrackPoint> points = mTrack.getPoints();
                        TrackPoint lastPoint = points.get(points.size() - 1);
                        TrackPoint stopPoint = lastPoint.clone();
                        stopPoint.setTrackPointType(TrackPoint.Type.STOP_POINT);
                        mTrack.getPoints().add(stopPoint);
                    }

                    mTrack.setRecordState(Track.State.IDLE);
                    // On success the timer stops, listeners get the id, and mTrack is cleared
                    // after the broadcast because the loop reads mTrack.getId().
                    if (mTrackDB.updateTrackState(mTrack.getId(), Track.State.IDLE)) {
                        mTrackTimer.stop();
                        synchronized (mTrackListener) {
                            final int size = mTrackListener.beginBroadcast();
                            for (int i = size - 1; i >= 0; i--) {
                                ITrackListener listener = mTrackListener.getBroadcastItem(i);
                                try {
                                    if (listener != null) {
                                        listener.onTrackStopped(mTrack.getId());
                                    }
                                } catch (RemoteException ignored) {

                                }
                            }
                            mTrackListener.finishBroadcast();
                            mTrack = null;
                        }
                    } else {
                        // On failure the state goes back to what it was before the stop, and the
                        // track stays loaded.
                        mTrack.setRecordState(originalState);
                        broadException(TrackErrorCodes.ERROR_CODE_STOP_FAILURE);
                    }
                } else {
                    broadException(TrackErrorCodes.ERROR_CODE_STOP_FAILURE_ALREADY_STOPPED);
                }
            }
        }
    }

    /**
     * 追踪位置
     *
     * @param preToDistance 距离
     * @param pre           上一个位置
     * @param cur           当前位置
     */
    @Override
    public void onLocationChanged(final double preToDistance, final LocationWrapper pre, final LocationWrapper cur) {
        ALog.d(TAG, "location changed -> preToDistance == " + preToDistance);
        workThread.execute(new Runnable() {
            @Override
            public void run() {
                Track.State beforeState = Track.State.IDLE;
                // The track is taken once under the lock: a stop on a binder thread may clear the
                // field while this task runs.
                final Track track;
                synchronized (TrackService.class) {
                    track = mTrack;
                    if (track != null) {
                        beforeState = track.getRecordState();
                    }
                }
                // Checked after the snapshot, so callbacks that arrive before the restore finishes
                // are dropped.
                if (!isInitialized) {
                    return;
                }
                // Points are recorded only while RECORDING; a PAUSED or IDLE track just logs and
                // drops the point.
                if (beforeState == Track.State.RECORDING) {
                    ALog.i(TAG, "Obtained a loc ,acc is : " + cur.getAccuracy());
                    //如果位置精度大于 指定的精度 则丢弃
                    if (cur.getAccuracy() > LOC_MAX_ACC) {
                        ALog.w(TAG, "Obtained a loc,but acc is too big.So we discard it.");
                        return;
                    }
                    // Points outside the fixed latitude and longitude box are reported to
                    // listeners with their coordinates and not recorded.
                    if (isOutOfSpec(cur)) {
                        synchronized (mTrackListener) {
                            final int size = mTrackListener.beginBroadcast();
                            for (int i = size - 1; i >= 0; i--) {
                                ITrackListener listener = mTrackListener.getBroadcastItem(i);
                                try {
                                    if (listener != null) {
                                        listener.onLocOutOfSpec(cur.getLatitude(), cur.getLongitude());
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            mTrackListener.finishBroadcast();//Out of spec
                        }
                        return; //      不做记录，直接丢弃这个点
                    }
                    // The point list is created lazily on the first recorded point.
                    List<TrackPoint> points = track.getPoints();
                    if (points == null) {
                        points = new ArrayList<TrackPoint>();
                        track.setPoints(points);
                    }
                    TrackPoint trackPoint = new TrackPoint();
                    // The first point becomes the START_POINT with index 0, zero duration and zero
                    // distance, and skips the discard checks.
                    if (points.isEmpty()) {
                        trackPoint.setIndex(FIRST_TRACK_INDEX);
                        trackPoint.setToPrePointDuration(0);
                        trackPoint.setToPrePointDistance(0);
                        trackPoint.setTrackPointType(TrackPoint.Type.START_POINT);
                    } else {
                        TrackPoint prePoint = points.get(points.size() - 1); //上一个点
                        trackPoint.setTrackPointType(TrackPoint.Type.RECORD_POINT);
                        if (shouldDiscardLocation(prePoint, cur)) {
                            return;
                        }
                        // For example, after a previous point with index 4 the new point gets
                        // index 5.
                        trackPoint.setIndex(prePoint.getIndex() + 1);
                        long preTimeStamp = prePoint.getPoint().getTime();
                        long curTime = cur.getTime();
                        long diffTime = (curTime - preTimeStamp);
                        if (diffTime < 0) {
                            diffTime = preTimeStamp;
                        }
                        trackPoint.setToPrePointDuration(diffTime);
                        float[] arr = new float[1];
                        // Location.distanceBetween writes the distance in metres into arr[0]; it
                        // becomes this point's distance from the previous one.
                        Location.distanceBetween(prePoint.getPoint().getLat(), prePoint.getPoint().getLng(), cur.getLatitude(), cur.getLongitude(), arr);
                        trackPoint.setToPrePointDistance(arr[0]);
                    }
                    GPSLocation gpsPoint = new GPSLocation();
                    gpsPoint.setAccuracy(cur.getAccuracy());
                    gpsPoint.setAlt(cur.getAlt());
                    gpsPoint.setLat(cur.getLatitude());
                    gpsPoint.setLng(cur.getLongitude());
                    gpsPoint.setTime(cur.getTime());
                    gpsPoint.setBearing(cur.getOriginalLocation().getBearing());
                    trackPoint.setPoint(gpsPoint);
                    long id = mTrackDB.insertTrackPoint(trackPoint); //插入轨迹点
                    // The distance total and the in-memory list grow only for an inserted point;
                    // the mapping row and _distance column are written after, and listeners get
                    // onTrack only when both writes succeed.
                    if (id > 0) { //计算总的距离
                        double before = track.getDistance();
                        track.setDistance(before + trackPoint.getToPrePointDistance());//累计计算距离
                        trackPoint.setId(id);
                        points.add(trackPoint);
                        // The && short-circuits, so the distance column is not updated if the
                        // mapping insert fails, though the in-memory distance has already grown.
                        if (mTrackDB.insertTrackPointRecordToMappingTab(track.getId(), id) && mTrackDB.updateTrackColumnsById(track.getId(), new String[]{"_distance"}, new Object[]{track.getDistance()})) {
                            synchronized (mTrackListener) {
                                final int size = mTrackListener.beginBroadcast();
                                for (int i = 0; i < size; i++) {
                                    ITrackListener listener = mTrackListener.getBroadcastItem(i);
                                    try {
                                        if (listener != null) { // 通知当前的记录点
                                            listener.onTrack(trackPoint);
                                        }
                                    } catch (RemoteException ignored) {
                                    }
                                }
                                mTrackListener.finishBroadcast();
                            }
                        } else {
                            broadException(TrackErrorCodes.ERROR_CODE_UPDATE_FAILURE);
                        }
                    } else {
                        ALog.w(TAG, "Insert track point fail,So ignore this track point.");
                        return;
                    }
                } else {
                    ALog.d(TAG, "Current state is " + beforeState + " so don't record the track point.");
                }
            }
        });
    }


    /**
     * True when the location lies outside a fixed latitude/longitude rectangle; a null location is
     * never out of spec.
     */
    private boolean isOutOfSpec(LocationWrapper cur) {
        // 当前坐标是否不在规定的范围
        return cur != null && (cur.getLatitude() > 28.532957 || cur.getLatitude() < 28.346993 || cur.getLongitude() > 109.154320 || cur.getLongitude() < 108.93734);
    }

    /**
     * 是否该丢掉这个定位点
     * <br/>
     * <li/> first 如果该定位精度很低  丢弃 精度阈值 70米
     * <li/> second 重复点丢弃
     * 1.海拔不等于0， 海拔相差小于3  点与点之间的距离小于1
     * 2.海拔等于0
     *    两个点的距离小于1   丢弃
     * <li/> third 如果该两点之间的速度太快则丢弃
     * <li/> four 如果海拔变化过快 丢弃
     *
     * @param prePoint
     * @param cur
     * @return
     */
    private boolean shouldDiscardLocation(TrackPoint prePoint, LocationWrapper cur) {

        if(isMockMode == true){
            return false;
        }

        // Both arguments are required; the caller passes the last stored point and the new
        // location.
        if (prePoint == null || cur == null){
            throw new IllegalArgumentException("Previous point and current loc must not be null.");
        }
        // 如果该定位精度很低 丢弃
        if (cur.getAccuracy() > LOC_MAX_ACC) {
            ALog.w(TAG, "Low acc point ,discard it !");
            return true;
        }

        float preAlt = (float) prePoint.getPoint().getAlt();
        float curAlt = (float) cur.getAlt();
        // Time difference in milliseconds. A negative value means the new fix is older than the
        // previous point, and it is dropped.
        float timeDifference = (cur.getTime()) - prePoint.getPoint().getTime();
        float altDifference = Math.abs(curAlt - preAlt);
        float[] result = new float[1];
        Location.distanceBetween(prePoint.getPoint().getLat(), prePoint.getPoint().getLng(), cur.getLatitude(), cur.getLongitude(), result);
        float distance = result[0];
        if (timeDifference < 0.f) {
            //上个点要比当前点 晚记录， 数据的顺序出现问题了
            return true;
        }
        // When both altitudes are non-zero, a point is a repeat only if it moved less than
        // MIN_DISTANCE and changed altitude by less than MIN_ELEVATION, for example 0.5 m and 2 m.
        // When either altitude is zero, distance alone decides.
        if (curAlt != 0 && preAlt != 0) {
            if (altDifference < MIN_ELEVATION && distance < MIN_DISTANCE) {
                //1.海拔不等于0， 海拔相差小于3  点与点之间的距离小于1
                ALog.w(TAG, "Repeat point ,discard it !");
                return true;
            }
        } else {
            if (distance < MIN_DISTANCE) {
                //2.海拔等于0  两个点的距离小于1   丢弃
                ALog.w(TAG, "Repeat point ,discard it !");
                return true;
            }
        }

        // 该秒为单位的耗时时间
        float secondTimeDifference = timeDifference / 1000.0f;
        // 距离速度
        float distanceSpeed = distance / secondTimeDifference;
        // 非法点  不可信的点
        if (distanceSpeed > MAX_SECOND_DISTANCE - SECOND_DISTANCE_OFFSET) { //如果该两点之间的速度太快则丢弃
            ALog.w(TAG, "Illegal point ,is very fast,can't believe！discard it !");
            return true;
        }
        // Vertical rate in m/s, checked only when both altitudes are non-zero; for example 30 m of
        // change over 2 s is 15 m/s, above MAX_ALT_SPEED of 10, so the point is dropped.
        float altSpeed = altDifference / secondTimeDifference;
        if (preAlt != 0 && curAlt != 0 && altSpeed > MAX_ALT_SPEED) { //如果海拔变化过快
            ALog.w(TAG, "Illegal point,alt change too fast！discard it !");
            return true;
        }


        // Speed statistics are updated only for kept points; minSpeed uses -1 to mean "no sample
        // yet".
        maxSpeed = Math.max(distanceSpeed, maxSpeed);
        currentSpeed = distanceSpeed;
        if (minSpeed == -1) {
            minSpeed = distanceSpeed;
        } else {
            minSpeed = Math.min(minSpeed, currentSpeed);
        }

        ALog.i(TAG, String.format("Speed statistics information maxSpeed = %.2f , minSpeed = %.2f , currentSpeed = %.2f ", maxSpeed, minSpeed, currentSpeed));
        return false;
    }


    /**
     * 用于广播通知时间变化
     *
     * @param startTime      起始的时间
     * @param toStartTime    到起始时间的距离
     * @param toStartValidTime 到起始时间的有效时长
     */
    @Override
    public void onTick(final long startTime, final long toStartTime, final long toStartValidTime) {
        synchronized (TrackService.class) {
            ALog.d(TAG, String.format("onTick startTime = %d, toStartTime = %d ,toStartValidTime = %d", startTime, toStartTime, toStartValidTime));
            if (mTrack != null) {
                // Both durations are written to the track row, and a time record is saved on every
                // tick so a restarted service can restore the timer from the latest one.
                mTrack.setDuration(toStartTime);
                mTrack.setValidDuration(toStartValidTime);
                boolean isInserted = mTrackDB.updateTrackColumnsById(mTrack.getId(), new String[]{"_duration", "_valid_duration"},
                        new Object[]{toStartTime, toStartValidTime});
                TrackTimer.TrackTimeRecord timeRecord = mTrackTimer.buildTimeRecord();
                timeRecord.setTrackId(mTrack.getId());
                mTrackDB.saveTimeRecord(timeRecord);
                // Tick listeners are notified only when the duration columns were updated; the
                // time record is saved either way.
                if (isInserted) {
                    synchronized (mTrackListener) {
                        int size = mTrackTimeTickListener.beginBroadcast();
                        for (int i = 0; i < size; i++) {
                            ITimeTickListener listener = mTrackTimeTickListener.getBroadcastItem(i);
                            try {
                                if (listener != null) {
                                    listener.onTick(startTime, toStartTime, toStartValidTime);
                                }
                            } catch (RemoteException ignored) {
                            }
                        }
                        mTrackTimeTickListener.finishBroadcast();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the track and releases the database and timer under the lock, so a concurrent
        // pause, resume, stop or tick sees a consistent state.
        synchronized (TrackService.class) {
            mTrack = null;
            mTrackDB.recycle();
            mTrackDB = null;
            mTrackTimer.recycle();
            mTrackTimer = null;
        }

        mScreenLockReceiver.unregisterReceiver();
        isInitialized = false;
    }


    public enum GPSSignalLevel {
        non(-1), low(1), middle(2), high(3);

        GPSSignalLevel(int level) {

        }
    }

    /**
     * Turns screen-on, screen-off, user-present and wake-alarm broadcasts into listener calls, and
     * drives AwakenHelper to keep waking the device while the screen is off.
     */
    class ScreenLockStateReceiver extends BroadcastReceiver {
        public static final int TYPE_OFF_SCREEN = 0x01;
        public static final int TYPE_ON_SCREEN = 0x02;
        public static final int TYPE_ON_AWAKEN = 3;
        private Context mContext;
        private AwakenHelper awakenHelper;

        public ScreenLockStateReceiver() {
            ALog.i(TAG, "Invoke ScreenLockStateReceiver constructor");
        }

        /**
         * Uses isInteractive from API 20 onward and the older isScreenOn below it.
         */
        public boolean screenIsOff(Context context) {
            //Android 5.0 以下的版本需要采用 isScreenOn
            boolean isOff;
            PowerManager manager = (PowerManager) context.getSystemService(POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= 20) {
                boolean isInteractive = manager.isInteractive();
                isOff = !isInteractive;
            } else {
                boolean isScreenOn = manager.isScreenOn();
                isOff = !isScreenOn;
            }
            return isOff;
        }

        /**
         * The context is kept so unregisterReceiver can use the same one; the custom wake-alarm
         * action is in the filter so alarms set by AwakenHelper reach onReceive.
         */
        public void registerReceiver(Context context) {
            if (context == null) {
                throw new NullPointerException("TrackService can't be null.");
            }
            this.mContext = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(AwakenHelper.ACTION_WAKE_LOCK_ALARM);
            context.registerReceiver(this, filter);
        }

        /**
         * Does nothing if registerReceiver was never called.
         */
        public void unregisterReceiver() {
            if (mContext != null) {
                mContext.unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The helper is created on the first broadcast and reused, so its PendingIntent can be
            // cancelled later.
            if (awakenHelper == null) {
                awakenHelper = new AwakenHelper(context);
            }
            String action = intent.getAction();
            int type = -1;

            // Screen on cancels the pending alarm and screen off arms one; user present only
            // reports screen-on and does not cancel.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                type = TYPE_ON_SCREEN;
                awakenHelper.cancel();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                type = TYPE_OFF_SCREEN;
                awakenHelper.start();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                type = TYPE_ON_SCREEN;
            } else if (AwakenHelper.ACTION_WAKE_LOCK_ALARM.equals(action)) {
                awakenHelper.awaken(true);
                type = TYPE_ON_AWAKEN;
            }
            // Actions that do not match any case leave type at -1, and nothing is broadcast.
            if (type != -1) {
                synchronized (mTrackListener) {
                    final int size = mTrackListener.beginBroadcast();
                    for (int i = size - 1; i >= 0; i--) {
                        ITrackListener listener = mTrackListener.getBroadcastItem(i);
                        try {
                            if (listener != null) {
                                switch (type) {
                                    case TYPE_OFF_SCREEN:
                                        listener.onScreenOff();
                                        break;
                                    case TYPE_ON_SCREEN:
                                        listener.onScreenOn();
                                        break;
                                    case TYPE_ON_AWAKEN:
                                        listener.onAwaken();
                                        break;
                                }
                            }
                        } catch (RemoteException e) {
                        }
                    }
                    mTrackListener.finishBroadcast();
                }
            }
        }

        /**
         * The class used to wake up the phone system
         */
        class AwakenHelper {
            /**
             * Fixed request code and action, so each start() with FLAG_UPDATE_CURRENT refers to
             * the same PendingIntent, and a later alarm replaces the earlier one.
             */
            private static final int WAKE_LOCK_ALARM_REQUEST_CODE = 1023;
            public static final String ACTION_WAKE_LOCK_ALARM = "com.track.service.weak.lock.alarm";
            private final Context mContext;
            private final PowerManager manager;
            private final PowerManager.WakeLock wakeLock;
            private final AlarmManager alarmManager;
            private PendingIntent pi;
            private Handler mainHandler = new Handler(Looper.getMainLooper());

            /**
             * 循环间隔
             */
            public static final long LOOP_TIME_INTERVAL = 10 * 60 * 1000;

            /**
             * Hold weak lock  time
             */
            public static final long WAKE_LOCK_HOLD_TIME = 3000;
            private Runnable mRunnable;

            public AwakenHelper(Context context) {
                this.mContext = context;
                this.manager = (PowerManager) context.getSystemService(POWER_SERVICE);
                this.wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, AwakenHelper.class.getCanonicalName());
                this.alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            }

            /**
             * Schedules one RTC_WAKEUP alarm at the current time plus LOOP_TIME_INTERVAL;
             * repeating comes from awaken(true) calling start again.
             */
            public void start() {
                Intent intent = new Intent(ACTION_WAKE_LOCK_ALARM);
                pi = PendingIntent.getBroadcast(mContext, WAKE_LOCK_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + LOOP_TIME_INTERVAL, pi);
            }

            /**
             * Acts only while the screen is off: it holds the partial wake lock for
             * WAKE_LOCK_HOLD_TIME, and with loop set it re-arms the alarm on the main thread after
             * that same 3000 ms delay.
             */
            public void awaken(boolean loop) {
                if (screenIsOff(mContext)) {
                    wakeLock.acquire(WAKE_LOCK_HOLD_TIME);
                    if (loop) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                start();
                            }
                        }, WAKE_LOCK_HOLD_TIME);
                    }
                }
            }

            /**
             * Cancels the pending alarm if one was ever created; before the first start() there is
             * nothing to cancel.
             */
            public void cancel() {
                if (pi != null) {
                    alarmManager.cancel(pi);
                }
            }
        }
    }
}

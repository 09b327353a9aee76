/*
 * Keeps one shared client for TrackService and passes recording control, track queries, updates
 * and deletions to the remote ITrackService interface it gets when the service connects.
 * bindTrackService must run first: it stores a context, builds a TrackDB and a main-thread
 * Handler, and binds. Until onServiceConnected sets proxyTrackService, control calls do nothing
 * and query or update calls return null, false, -1 or 0. Each registered listener is wrapped in
 * its own binder stub and kept in a map. Stub callbacks are posted to the main thread and given to
 * the listeners mapped to that stub. On disconnect both maps are cleared, the ConnectListener is
 * told, and the manager binds again.
 */
package com.alnelin.trackservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.alnelin.common.utils.ALog;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.alnelin.trackservice.listener.ITimeTickListener;
import com.alnelin.trackservice.listener.ITrackListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 跟踪服务代理
 */
public class TrackServiceProxyManager {

    /**
     * Request code for the PendingIntent in autoRestartService. Later calls with the same code and
     * intent match the existing PendingIntent under FLAG_UPDATE_CURRENT, so setRepeating replaces
     * the earlier alarm instead of adding a second one.
     */
    private static final int REQUEST_CODE_SCHEDULE_TRACK_SERVICE = 0x250;

    /**
     * Tag passed to ALog. In this class only unregisterTimeTickListener logs through ALog; the
     * other methods print stack traces.
     */
    private static final String TAG = "TRACK_PROXY_MANAGER";

    /**
     * 服务断开后是否自动重新绑定
     */
    private static final boolean AUTO_RETRY = true;

    /**
     * Eager singleton. The ServiceConnection passes this same instance to ConnectListener
     * callbacks.
     */
    private static final TrackServiceProxyManager INSTANCE = new TrackServiceProxyManager();

    public static final boolean DB_OPERATION_USE_PROXY = true;

    /**
     * Set in onServiceConnected and nulled in onServiceDisconnected. isConnectedProxy checks only
     * whether it is null, so every forwarding method depends on this field.
     */
    private ITrackService proxyTrackService;

    /**
     * Prefers the application context, so the binding is not tied to the lifetime of an Activity.
     * The reconnect path in onServiceDisconnected binds again with it.
     */
    private Context mContext;

    /**
     * Stub callbacks arrive on binder threads, and posting through this handler moves delivery to
     * the main thread. It is created in bindTrackService, which runs before any stub exists
     * because stubs are made only after a connection.
     */
    private Handler mMainHandler;

    /**
     * Holds a single listener, which setConnectListener replaces.
     */
    private ConnectListener mConnectListener;

    /**
     * Maps each local listener to the stub made for it. Because every registration makes a new
     * stub, keysOf can find the listener by the stub's identity.
     */
    private HashMap<TrackListener, ITrackListener> mTrackListenerMap = new HashMap<>();

    /**
     * Pairs each TimeTickListener with its own RemoteTickListener in the same way as the track
     * listener map.
     */
    private HashMap<TimeTickListener, ITimeTickListener> mTimeTickListenerHashMap = new HashMap<>();

    /**
     * Database helper built on the stored context. A new one is made on every bindTrackService
     * call, including each reconnect.
     */
    private TrackDB trackDB;


    /**
     * Private, so getInstance returns the only instance.
     */
    private TrackServiceProxyManager() {

    }

    public static TrackServiceProxyManager getInstance() {
        return INSTANCE;
    }

    /**
     * 定时开启service 防止service 意外停止
     */
    public static void autoRestartService(Context context, long checkInterval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, TrackService.class);

        // PendingIntent.getService makes each alarm firing call startService for TrackService,
        // which creates the service again if it has stopped.
        PendingIntent pi = PendingIntent.getService(context, REQUEST_CODE_SCHEDULE_TRACK_SERVICE,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP with the current time as first trigger fires at once and then every
        // checkInterval milliseconds, waking the device. For example, 60000 gives now, now+60s,
        // now+120s. On API 19 and later, repeating alarms are inexact.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), checkInterval, pi);
    }

    /**
     * 绑定服务(如果服务没有启动则启动服务)
     * 在使用manager 之前不能够直接使用{@link Context#bindService(Intent, ServiceConnection, int)}转而使用该方法
     *
     * @param context 上下文
     */
    public void bindTrackService(Context context) {
        // A null context returns without binding, so the manager stays unconnected and its calls
        // do nothing.
        if (context == null) return;

        // Falls back to the given context only when getApplicationContext returns null.
        this.mContext = null == context.getApplicationContext() ? context : context.getApplicationContext();

        this.trackDB = new TrackDB(mContext);

        this.mMainHandler = new Handler(Looper.getMainLooper());

        Intent intent = new Intent(mContext, TrackService.class);

        // BIND_AUTO_CREATE creates the service if it is not running. The binder arrives later in
        // conn.onServiceConnected, so isConnectedProxy is still false right after this method
        // returns.
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    public void setConnectListener(ConnectListener listener, boolean onLoadCallback) {
        this.mConnectListener = listener;
        // With onLoadCallback true and a connection already present, the new listener is called at
        // once on the caller's thread. Otherwise it waits for the next onServiceConnected.
        if (proxyTrackService != null && onLoadCallback) {
            this.mConnectListener.onServiceConnected(this);
        }
    }

    public void startRecord() {
        // The control calls below all follow one pattern: they do nothing when unconnected, and
        // they print a RemoteException and swallow it, so the caller cannot tell whether the
        // service acted.
        if (this.isConnectedProxy()) {
            try {
                proxyTrackService.startRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseRecord() {
        if (this.isConnectedProxy()) {
            try {
                proxyTrackService.pauseRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeRecord() {
        if (this.isConnectedProxy()) {
            try {
                proxyTrackService.resumeRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeRecord(long trackId) {
        if (this.isConnectedProxy()) {
            try {
                // Resumes the track with the given id through resumeSpecRecord, unlike the
                // no-argument overload.
                proxyTrackService.resumeSpecRecord(trackId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecord() {
        if (this.isConnectedProxy()) {
            try {
                proxyTrackService.stopRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void bindNotification(Notification notification) {
        if (this.isConnectedProxy()) {
            try {
                proxyTrackService.bindNotification(notification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public Track.State getCurrentState() {
        if (this.isConnectedProxy()) {
            try {
                // The service sends the state as a Track.State ordinal, so the enum order must
                // match on both sides. An unmatched value, no connection or a RemoteException all
                // end in the null return below.
                int state = proxyTrackService.getTrackCurrentState();

                if (state == Track.State.RECORDING.ordinal()) {
                    return Track.State.RECORDING;
                } else if (state == Track.State.IDLE.ordinal()) {
                    return Track.State.IDLE;
                } else if (state == Track.State.PAUSED.ordinal()) {
                    return Track.State.PAUSED;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void unbindNotification() {
        if (this.isConnectedProxy()) {
            try {
                proxyTrackService.unbindNotification();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public Track queryTrack(long trackId) {
        if (this.isConnectedProxy()) {
            try {
                // Returns whatever the service gives for this id, or null when unconnected or when
                // the call fails.
                return proxyTrackService.queryTrackById(trackId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Track queryFirstNotCompleteTrack(String owner) {
        // Asks for tracks where is_completed is false and _owner equals owner, ordered by
        // is_completed ascending, with 0 and 1 as limitStart and limitEnable. It takes the first
        // element, and a null or empty result gives null.
        List<Track> result = this.queryTrackByWhere(new String[]{
                        "is_completed",
                        "_owner"
                },
                new Object[]{false, owner}, "is_completed", "asc", 0, 1);
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    /**
     * 复杂的查询
     */
    public List<Track> queryTrackByWhere(String[] whereKeys, Object[] whereValues, @Nullable String orderBykey, @Nullable String orderByMethod, int limitStart, int limitEnable) {
        // Keys and values are paired by position once turned into lists. Null arrays make
        // Arrays.asList throw NullPointerException, and that exception is not caught by the
        // RemoteException handler.
        if (!this.isConnectedProxy()) return null;
        List<Track> list = null;
        try {
            list = proxyTrackService.queryTrackByWhere(Arrays.asList(whereKeys), Arrays.asList(whereValues), orderBykey, orderByMethod, limitStart, limitEnable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Track queryLastTrack() {
        if (this.isConnectedProxy()) {
            try {
                // Returns null when unconnected or on RemoteException, and otherwise passes
                // through whatever queryLastTrack returns.
                return proxyTrackService.queryLastTrack();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否已经连接上 服务器代理
     *
     * @return true 已经连接
     */
    public boolean isConnectedProxy() {
        // Only the reference is checked. A dead binder counts as connected until
        // onServiceDisconnected runs, and calls made meanwhile fail with RemoteException.
        return proxyTrackService != null;
    }

    /**
     * 注册跟踪监听对象
     *
     * @param trackListener 监听对象
     * @return 是否注册成功跟踪监听
     */
    public boolean registerTrackListener(final TrackListener trackListener) {
        try {
            // WARNNING: 默认发送已经连接完成的事件
            if (this.isConnectedProxy()) {
                // A new stub is made on every call. Registering the same listener again replaces
                // its map entry with the new stub.
                RemoteTrackListener remote = new RemoteTrackListener();
                boolean registerResult = proxyTrackService.registerTrackListener(remote);

                if (registerResult) {
                    mTrackListenerMap.put(trackListener, remote);

                    // If the service is already initialized when the listener registers, the
                    // listener gets onInitialized posted to the main thread right away.
                    if (proxyTrackService.isInitialized()) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Checked again inside the runnable because the connection may
                                    // drop between posting and running. A RemoteException here is
                                    // swallowed and the listener is not called.
                                    if (isConnectedProxy() && proxyTrackService.isInitialized()) {
                                        trackListener.onInitialized();
                                    }
                                } catch (RemoteException e) {
                                }
                            }
                        });
                    }

                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean unregisterTrackListener(TrackListener trackListener) {
        // The local entry is removed only after the service confirms the stub was unregistered.
        // When unconnected, or when the service returns false, the entry stays and false is
        // returned.
        if (mTrackListenerMap.keySet().contains(trackListener)) {
            ITrackListener remote = mTrackListenerMap.get(trackListener);
            if (remote != null && proxyTrackService != null) {
                try {
                    // 本地列表删除 远程列表也删除
                    if (proxyTrackService.unregisterTrackListener(remote)) {
                        mTrackListenerMap.remove(trackListener);
                        return true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean registerTimeTickListener(TimeTickListener listener) {
        // Unlike registerTrackListener, a listener that is already present is refused with false,
        // and no second stub is made.
        if (!mTimeTickListenerHashMap.keySet().contains(listener)) {

            if (this.isConnectedProxy()) {
                try {
                    RemoteTickListener remoteTickListener = new RemoteTickListener();
                    if (proxyTrackService.registerTickListener(remoteTickListener)) {
                        mTimeTickListenerHashMap.put(listener, remoteTickListener);
                        return true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean unregisterTimeTickListener(TimeTickListener listener) {
        if (this.isConnectedProxy()) {
            try {
                // An unknown listener yields a null stub, so the method returns false without
                // calling the service.
                ITimeTickListener remote = mTimeTickListenerHashMap.get(listener);
                if (remote != null && proxyTrackService.unregisterTickListener(remote)) {
                    mTimeTickListenerHashMap.remove(listener);
                    return true;
                }
            } catch (RemoteException e) {
                ALog.e(TAG, e);
            }
        }
        return false;
    }

    public long getCurrentTrackId() {
        if (this.isConnectedProxy()) {
            try {
                // Returns -1 when unconnected or on failure, and the caller cannot tell this from
                // an id of -1 sent by the service.
                return proxyTrackService.getCurrentTrackId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    public double getTrackDistance() {
        if (this.isConnectedProxy()) {
            try {
                // Returns 0 when unconnected or on failure.
                return proxyTrackService.getTrackDistance();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean trackServerIsPrepared() {
        if (this.isConnectedProxy()) {
            try {
                // A RemoteException is swallowed without logging, and false is returned.
                return proxyTrackService.isInitialized();
            } catch (RemoteException e) {
            }
        }
        return false;
    }


    public boolean updateTrackPoint(TrackPoint point) {
        // False covers three cases: no connection, a failed call, or the service rejecting the
        // point.
        if (!this.isConnectedProxy()) return false;
        boolean updateTrackPoint = false;
        try {
            updateTrackPoint = proxyTrackService.updateTrackPoint(point);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return updateTrackPoint;
    }

    /**
     * 更新 列
     *
     * @param trackId     跟踪ID
     * @param columnName  列名
     * @param columnValue 值
     * @return 是否更新成功
     */
    public boolean updateTrackColumn(long trackId, String[] columnName, Object[] columnValue) {
        // Names and values are paired by index. For example, trackId 5 with {"is_uploaded"} and
        // {true} sends the lists ["is_uploaded"] and [true] for track 5.
        if (!this.isConnectedProxy()) return false;
        boolean updateTrackColumnsById = false;
        try {
            updateTrackColumnsById = proxyTrackService.updateTrackColumnsById(trackId, Arrays.asList(columnName), Arrays.asList(columnValue));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return updateTrackColumnsById;
    }


    public List<Track> queryNotUploadTracks(String owner) {
        // Filters on is_uploaded false and _owner equal to owner, with no ordering. It passes -1
        // for both limit arguments instead of the 0 and 1 used by queryFirstNotCompleteTrack.
        return queryTrackByWhere(new String[]{"is_uploaded", "_owner"}, new Object[]{false, owner}, null, null, -1, -1);
    }

    /**
     * 删除指定ID 的跟踪记录
     *
     * @param trackID 需要删除跟踪记录的ID
     * @return 是否删除成功
     */
    public boolean deleteTrackById(long trackID) {
        if (!this.isConnectedProxy()) return false;
        boolean deleteTrackId = false;
        try {
            // Makes one deleteTrackId call and returns its result, or false when unconnected or on
            // failure.
            deleteTrackId = proxyTrackService.deleteTrackId(trackID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deleteTrackId;
    }

    /**
     * 删除指定ID 的跟踪记录
     *
     * @param trackId 需要删除跟踪记录的ID
     * @return 是否删除成功
     */
    public boolean deleteTracksById(long trackId) {
        if (!this.isConnectedProxy()) return false;
        boolean deleteTrackId = false;
        try {
            // Behaves exactly like deleteTrackById, calling deleteTrackId once.
            deleteTrackId = proxyTrackService.deleteTrackId(trackId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deleteTrackId;
    }


    /**
     * 通过Owner(用户ID)删除跟踪记录
     *
     * @param uid 用户ID
     * @return 是否删除成功
     */
    public boolean deleteTracksByOwner(String uid) {
        if (!this.isConnectedProxy()) return false;
        boolean deleted = false;
        try {
            // Sends one condition, _owner equal to uid, through deleteTrackByWhere.
            deleted = proxyTrackService.deleteTrackByWhere(Arrays.asList("_owner"),
                    Arrays.asList(uid));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * 插入跟踪 记录
     *
     * @param track 跟踪记录
     * @return -1 插入失败. 其他 插入成功
     */
    public long insertTrack(Track track) {
        if (!this.isConnectedProxy()) return -1;
        long insertTrack = -1;
        try {
            // -1 stands for both no connection and a failed call, the same value the service uses
            // for a failed insert.
            insertTrack = proxyTrackService.insertTrack(track);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return insertTrack;
    }

    /**
     * The listeners that were registered with the given remote stub: the service calls every stub,
     * so each stub delivers to its own listener only.
     */
    private static <L> Set<L> keysOf(HashMap<L, ?> map, Object remote) {
        // A linear scan that compares by reference, since each stub object is a separate
        // registration. Because the result is a new set, listeners may unregister during dispatch
        // without disturbing the map iteration.
        Set<L> keys = new HashSet<>();
        for (Map.Entry<L, ?> entry : map.entrySet()) {
            if (entry.getValue() == remote) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    /**
     * Binder-side stub given to the service; each callback copies its arguments into a runnable
     * and delivers it to its track listener on the main thread.
     */
    class RemoteTrackListener extends ITrackListener.Stub {
        @Override
        public void onStartTrack(final long trackId) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs when the runnable executes, not when the binder call
                    // arrives. A listener removed in between, whether by unregistering or by a
                    // disconnect, gets nothing, because keysOf then returns an empty set.
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onStartTrack(trackId);
                    }
                }
            });
        }

        @Override
        public void onTrackPaused(final long trackId) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onTrackPaused(trackId);
                    }
                }
            });
        }


        @Override
        public void onTrackResumed(final long trackId) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onTrackResumed(trackId);
                    }
                }
            });
        }


        @Override
        public void onTrackStopped(final long trackId) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onTrackStopped(trackId);
                    }
                }
            });
        }


        @Override
        public void onTrack(final TrackPoint trackPoint) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        // The TrackPoint the binder call hands to this stub is passed to each
                        // listener as is.
                        listener.onTrack(trackPoint);
                    }
                }
            });
        }

        @Override
        public void onException(final int errorCode) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onException(errorCode);
                    }
                }
            });
        }

        @Override
        public void onInitialized() throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onInitialized();
                    }
                }
            });
        }

        @Override
        public void onScreenOff() throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onScreenOff();
                    }
                }
            });
        }

        @Override
        public void onScreenOn() throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onScreenOn();
                    }
                }
            });
        }

        @Override
        public void onAwaken() throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onAwaken();
                    }
                }
            });
        }

        @Override
        public void onDown(final float altDelta, final boolean isToUp) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        // The altitude change and direction flag are passed through unchanged, and
                        // onUp below does the same with the same parameters.
                        listener.onDown(altDelta, isToUp);
                    }
                }
            });
        }

        @Override
        public void onUp(final float altDelta, final boolean isToUp) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        listener.onUp(altDelta, isToUp);
                    }
                }
            });
        }

        @Override
        public void onLocOutOfSpec(final double lat, final double lng) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TrackListener> listeners = keysOf(mTrackListenerMap, RemoteTrackListener.this);
                    for (TrackListener listener : listeners) {
                        // The coordinates are passed through unchanged.
                        listener.onLocOutOfSpec(lat, lng);
                    }
                }
            });
        }
    }

    /**
     * Binder-side stub for time ticks; delivers each tick to its tick listener on the main thread.
     */
    class RemoteTickListener extends ITimeTickListener.Stub {

        @Override
        public void onTick(final long startTime, final long toStartTime, final long toStartValidTime) throws RemoteException {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<TimeTickListener> listeners = keysOf(mTimeTickListenerHashMap, RemoteTickListener.this);
                    for (TimeTickListener listener : listeners) {
                        // The three time values from the service reach each listener unchanged.
                        listener.onTick(startTime, toStartTime, toStartValidTime);
                    }
                }
            });
        }
    }


    /**
     * Every method here is called on the main thread, posted by RemoteTrackListener.
     */
    public interface TrackListener {
        void onStartTrack(long trackId);

        void onTrackPaused(long trackId);

        void onTrackResumed(long trackId);

        void onTrackStopped(long trackId);

        void onTrack(TrackPoint trackPoint);

        void onException(int errorCode);

        void onInitialized();

        void onScreenOff();

        void onScreenOn();

        void onAwaken();

        void onDown(float altDelta, boolean isToUp);

        void onUp(float altDelta, boolean isToUp);

        void onLocOutOfSpec(double lat, double lng);
    }

    /**
     * onTick is called on the main thread, posted by RemoteTickListener.
     */
    public interface TimeTickListener {
        void onTick(long startTime, long toStartTime, long toStartValidTime);
    }


    /**
     * Android delivers ServiceConnection callbacks on the main thread, the same thread the stubs
     * post listener calls to.
     */
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local object for an in-process binder, or a proxy for a
            // remote one.
            proxyTrackService = ITrackServiceBinder.asInterface(service);
            if (mConnectListener != null) {
                mConnectListener.onServiceConnected(INSTANCE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Set to null first, so any forwarding call made during the steps below returns its
            // default.
            proxyTrackService = null;

            // Remote stubs registered with the lost service are gone, so track and tick listeners
            // are dropped here and must be registered again after reconnecting.
            mTrackListenerMap.clear();
            mTimeTickListenerHashMap.clear();

            // Called after the maps are cleared. Registering again inside this callback returns
            // false, because the proxy is null until onServiceConnected fires again.
            if (mConnectListener != null) {
                mConnectListener.onServiceDisconnected(INSTANCE);
            }

            if (AUTO_RETRY) {
                // Uses the stored context, so a new TrackDB and Handler are built and bindService
                // is called again.
                bindTrackService(mContext);
            }
        }
    };


    /**
     * onServiceConnected is called from conn, and also from setConnectListener when onLoadCallback
     * is true and a connection already exists.
     */
    public interface ConnectListener {

        void onServiceConnected(TrackServiceProxyManager instance);

        void onServiceDisconnected(TrackServiceProxyManager instance);
    }
}

/*
 * Sends a track's lifecycle to the server and reports each outcome to the caller. startTrack,
 * uploadTrackPoint and overTrack each build a form of fields plus a token and a timestamp. They
 * post it with one shared OkHttp client on a three-thread pool and hand a Response, as the obj of
 * a Message carrying the caller's what code, to the given Handler. Pending point uploads are kept
 * per local track id in QUEUE until the server accepts them, and isUploaded reads that queue. An
 * accepted stop point or track end is announced by an ordered broadcast carrying the track id,
 * which DefaultTrackProcessReceiver turns into an is_uploaded update in the track store, while the
 * other methods query or delete local tracks on the same pool.
 */
package com.belmemex.mountaineerin.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.alnelin.common.CommonApplication;
import com.alnelin.common.beans.LocationWrapper;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.OkHttpUtils;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.TimeUtils;
import com.alnelin.jsonparser.model.JSONObject;
import com.alnelin.trackservice.SportType;
import com.alnelin.trackservice.TrackDB;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SportTrackLogic {

    public static final String ACTION_ALL_TRACK_POINT_UPLOADED = "action.all.track.point.uploaded";
    public static final String ACTION_TRACK_UPLOADED = "action.all.track.uploaded";
    public static final String EXTRA_TRACK_ID = "extra.track.id";
    private static final String TAG = "SportTrackLogic";
    /**
     * Main-looper handler used only for delayed work: the one-second resubmission of a failed
     * point upload, and the 100 ms re-send of a broadcast in the receiver.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static final OkHttpClient OK_HTTP_CLIENT;
    /**
     * Maps a local track id to the point-upload runnables the server has not yet accepted; an
     * absent or empty list means nothing is pending for that track.
     */
    private static final Hashtable<Long, LinkedList<Runnable>> QUEUE;
    /**
     * At most three tasks run at once, so several point uploads of one track can be in flight
     * together and may finish in any order.
     */
    private static final ExecutorService poolExecutor = Executors.newFixedThreadPool(3);
    private static final String DATA_KEY = "data";
    private static final String CODE_KEY = "code";
    private static final TrackDB mTrackDB;
    /**
     * Static initializers run in textual order, so this field is assigned before the static blocks
     * below, and the second block relies on it.
     */
    private static TrackServiceProxyManager mTrackServiceProxyManager = TrackServiceProxyManager.getInstance();

    static {
        OK_HTTP_CLIENT = new OkHttpClient();
        QUEUE = new Hashtable<Long, LinkedList<Runnable>>();
    }

    static {
        // Class initialization waits here until the proxy reports a connection, so mTrackDB is
        // assigned only afterwards and the first thread to touch this class is held until then.
        if (!mTrackServiceProxyManager.isConnectedProxy()) {
            mTrackServiceProxyManager.bindTrackService(CommonApplication.getInstance());
        }

        while (!mTrackServiceProxyManager.isConnectedProxy()) {
            // 等待绑定成功

        }

        mTrackDB = new TrackDB(CommonApplication.getInstance());
    }

    /**
     * 查询是否还有未上传的数据
     *
     * @param trackId
     * @return true 表示没有数据需要上传了
     */
    public static boolean isUploaded(Long trackId) {
        // Reflects local pending work, not server state: a track never passed to uploadTrackPoint
        // also gives true. Example: three points are queued and two are accepted, so one runnable
        // remains and the result is false until the third succeeds.
        LinkedList<Runnable> trackList = QUEUE.get(trackId);
        if (trackList == null || trackList.isEmpty()) // 等于空 表示所有状态已经上传
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queues one point for upload and returns at once. The handler hears only of a success,
     * because a failed attempt is resubmitted rather than reported, and the return value is false
     * on every path.
     */
    public static boolean uploadTrackPoint(final Handler handler, final Track track, final TrackPoint point, final int what) {

        if (poolExecutor != null) {
            // 将其加入队列
            LinkedList<Runnable> uploadedTasks = QUEUE.get(track.getId());
            // The first upload for a track creates its pending list.
            if (uploadedTasks == null) {
                uploadedTasks = new LinkedList<Runnable>();
                synchronized (QUEUE) {
                    QUEUE.put(track.getId(), uploadedTasks);
                }
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Field names pair by position with the values below: number carries the
                    // point's index, and calorie is always sent as "0".
                    String[] column = new String[]{"mount_id", "lng", "lat", "height", "number", "distance", "calorie"};
                    String[] values = new String[]{track.getServiceTrackId(), String.valueOf(point.getPoint().getLng()),
                            String.valueOf(point.getPoint().getLat()), String.valueOf(point.getPoint().getAlt()),
                            String.valueOf(point.getIndex()), String.valueOf(point.getToPrePointDistance()), "0"

                    };

                    FormEncodingBuilder formEncodingBuilder = OkHttpUtils.getFormEncodingBuilder(column, values);

                    // Every request in this class adds its token and timestamp fields the same
                    // way.
                    HandlerRequest.addTokenPair(formEncodingBuilder);
                    HandlerRequest.addTimestamp(formEncodingBuilder);

                    Request request = new Request.Builder().url(URLConst.getInstance().concatAction(URLConst.UPLOAD_TRACK_POINT)).post(formEncodingBuilder.build()).build();
                    Response result = new Response();
                    try {
                        com.squareup.okhttp.Response response = OK_HTTP_CLIENT.newCall(request).execute();
                        // Success needs both a 2xx HTTP status and a code field equal to
                        // CodeTable's successful code; any other code leaves isSuccessful unset
                        // here.
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            result.errorCode = jsonObject.getInt(CODE_KEY);
                            if (result.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                                result.isSuccessful = true;
                            }
                        } else {
                            result.isSuccessful = false;
                        }
                    } catch (IOException e) {
                        result.isSuccessful = false;
                        result.exception = e;
                    } finally {
                        if (result.isSuccessful) {
                            synchronized (QUEUE) {
                                // Only this point leaves the pending list; the track's other
                                // points may still be uploading.
                                QUEUE.get(track.getId()).remove(this);

                                if (handler != null) {
                                    handler.obtainMessage(what, result).sendToTarget();
                                }

                                // 是最后一个停止点
                                if (point.getTrackPointType() == TrackPoint.Type.STOP_POINT) {
                                    // This broadcast is tied to the stop point alone, not to the
                                    // track's pending list in QUEUE becoming empty.
                                    broadTrackIsUploaded(ACTION_ALL_TRACK_POINT_UPLOADED, track.getId());
                                }
                            }

                            // The local flag is written after the queue and handler updates, and
                            // any exception from it is ignored, so it never changes the reported
                            // outcome.
                            try {
                                point.setIsUploaded(true);
                                mTrackServiceProxyManager.updateTrackPoint(point);
                            } catch (Exception e) {
                                // 普通异常 不加以处理
                            }
                        } else {
                            // The same runnable is queued again with the same track and point,
                            // after a pause, so a failing server is not asked in a tight loop.
                            final Runnable retry = this;
                            // The runnable stays in QUEUE across retries, so isUploaded keeps
                            // returning false for the track until an attempt succeeds.
                            mMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    poolExecutor.execute(retry);
                                }
                            }, 1000);
                        }
                    }
                }
            };

            // It is added before execute, so the point already counts as pending if isUploaded is
            // called before the task starts.
            uploadedTasks.add(runnable);
            poolExecutor.execute(runnable);
        }
        return false;
    }

    /**
     * 开始运动
     * @param handler
     * @param sportType
     * @param heartRate
     * @param currentLocation 起始点
     */
    public static void startTrack(final Handler handler,final SportType sportType, final HeartRate heartRate,final LocationWrapper currentLocation, final int what) {


        // Creates the track on the server. On success Response.obj holds the mount_id string from
        // the first element of the data array, and mount_id is the same field that
        // uploadTrackPoint and overTrack fill from getServiceTrackId.
        poolExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Without a current location, the start coordinates are sent as 0.0 and 0.0.
                double lat2 = 0.0d;
                double lon2 = 0.0d;
                if (currentLocation != null) {
                    lat2 = currentLocation.getLatitude();
                    lon2 = currentLocation.getLongitude();
                }
                String[] columns = {"sportitem_id", "startlng", "startlat", "quietheart"};
                // sportitem_id is the enum position of sportType, so reordering SportType changes
                // the id sent; longitude comes before latitude to match the column order.
                String[] values = new String[]{String.valueOf(sportType.ordinal()), String.valueOf(lon2),String.valueOf(lat2), String.valueOf(heartRate == null ? null : heartRate.getStartHeartRate())};
                FormEncodingBuilder formEncodingBuilder = OkHttpUtils.getFormEncodingBuilder(columns, values);
                HandlerRequest.addTokenPair(formEncodingBuilder);
                HandlerRequest.addTimestamp(formEncodingBuilder);
                Request request = new Request.Builder().url(URLConst.getInstance().concatAction(URLConst.START_SPORT)).post(formEncodingBuilder.build()).build();
                Response result = new Response();
                try {
                    com.squareup.okhttp.Response response = OK_HTTP_CLIENT.newCall(request).execute();
                    if (response.isSuccessful()) {
                        JSONObject jo = new JSONObject(response.body().string());
                        ALog.e(TAG, jo);
                        result.errorCode = jo.getInt(CODE_KEY);
                        if (result.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                            result.isSuccessful = true;
                            String service_id = jo.getJSONArray(DATA_KEY).getJSONObject(0).getString("mount_id");
                            result.obj = service_id;
                        }
                        response.body().close();
                    } else {
                        result.isSuccessful = false;
                    }
                } catch (Exception e) {
                    result.isSuccessful = false;
                    result.exception = e;
                } finally {

                    if (handler != null) {
                        handler.obtainMessage(what, result).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Closes the track on the server with its end coordinates and calorie total. On success the
     * track is flagged uploaded both in memory and through the proxy, and ACTION_TRACK_UPLOADED is
     * then broadcast.
     */
    public static void overTrack(final Handler handler, final Track track, final LocationWrapper currentLocation ,final int what) {
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                double lat2 = 0.0d;
                double lon2 = 0.0d;
                if (currentLocation != null) {
                    lat2 = currentLocation.getLatitude();
                    lon2 = currentLocation.getLongitude();
                }
                Response result = new Response();
                try {
                    // Here endlat comes before endlng, and the values follow the same order.
                    String[] columns = {"mount_id", "endlat", "endlng", "calorie"};
                    String[] values = new String[]{track.getServiceTrackId(), String.valueOf(lat2), String.valueOf(lon2), String.valueOf(track.getCalorie())};
                    FormEncodingBuilder formEncodingBuilder = OkHttpUtils.getFormEncodingBuilder(columns, values);

                    HandlerRequest.addTokenPair(formEncodingBuilder);
                    HandlerRequest.addTimestamp(formEncodingBuilder);
                    Request request = new Request.Builder().url(URLConst.getInstance().concatAction(URLConst.OVER_SPORT)).post(formEncodingBuilder.build()).build();
                    com.squareup.okhttp.Response response = OK_HTTP_CLIENT.newCall(request).execute();
                    if (response.isSuccessful()) {
                        JSONObject jo = new JSONObject(response.body().string());
                        ALog.e(TAG, jo);
                        result.errorCode = jo.getInt(CODE_KEY);
                        if (result.errorCode == CodeTable.getInstance().getSuccessfulCode()) {
                            result.isSuccessful = true;
                            try {
                                track.setIsUploaded(true);
                                // A failure to write the local flag is only logged, and the server
                                // result stays successful.
                                mTrackServiceProxyManager.updateTrackColumn(track.getId(), new String[]{"is_uploaded"}, new Object[]{true});
                            } catch (Exception e) {
                                ALog.w(TAG, e);
                            }
                        }
                    } else {
                        result.isSuccessful = false;
                    }
                } catch (IOException e) {
                    result.isSuccessful = false;
                    result.exception = e;
                } finally {
                    if (handler != null) {
                        handler.obtainMessage(what, result).sendToTarget();
                    }

                    // broad message, only once the server has accepted the end of the track
                    if (result.isSuccessful) {
                        broadTrackIsUploaded(ACTION_TRACK_UPLOADED, track.getId());
                    }
                }
            }
        });
    }

    /**
     * 发送头部和轨迹已经上传完成的消息
     *
     * @param action
     * @param id
     */
    static void broadTrackIsUploaded(String action, long id) {
        // Nothing is sent when there is no application instance.
        CommonApplication commonApplication = CommonApplication.getInstance();

        if (commonApplication != null) {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_TRACK_ID, id);
            // Ordered delivery lets DefaultTrackProcessReceiver abort the broadcast after handling
            // it; no receiver permission is required.
            commonApplication.sendOrderedBroadcast(intent, null);
        }

    }

    /**
     * Reads this owner's tracks that queryTrackNoMappingAndNotUpload returns from the local
     * database and turns each into a HistoryBean for the history list.
     */
    public static void queryNotUploadTracksAndNotFetchPoints(final String owner, @Nullable final Handler handler, final int what) {

        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = new Response();
                try {
                    List<Track> notUploadTracks = mTrackDB.queryTrackNoMappingAndNotUpload(owner);
                    // No tracks is reported as a failure with the empty-data code and no
                    // exception, which sets it apart from a database error, which carries one.
                    if (notUploadTracks == null || notUploadTracks.isEmpty()) {
                        response.errorCode = CodeTable.getInstance().getEmptyDataCode();
                        response.isSuccessful = false;
                    } else {
                        response.isSuccessful = true;
                        // 返回值
                        response.errorCode = CodeTable.getInstance().getSuccessfulCode();

                        ArrayList<HistoryBean> notUpload = new ArrayList<HistoryBean>();
                        for (Track tk : notUploadTracks) {
                            HistoryBean hb = new HistoryBean();

                            // The stored start time is divided by 1000, so 5000 becomes 5.
                            hb.setStartTime(tk.getStartTime() / 1000);
                            hb.setDistance(tk.getDistance());
                            hb.setLocalTrackId(tk.getId());
                            // Calorie and hours are formatted to two decimals, so 3.14159 becomes
                            // "3.14".
                            hb.setCalorie(String.format("%.2f", tk.getCalorie()));
                            hb.setTime(String.format("%.2f", TimeUtils.format_Float_Hour(tk.getValidDuration())));
                            // Every entry is labelled with the MOUNT sport item, whatever the
                            // track's own type.
                            hb.setSportitemId(String.valueOf(SportType.MOUNT.ordinal()));
                            notUpload.add(hb);
                        }
                        response.obj = notUpload;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    response.isSuccessful = false;
                    response.exception = e;
                } finally {
                    if (handler != null) {
                        handler.obtainMessage(what, response).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 删除未上传的数据
     *
     * @param handler
     * @param trackId
     * @param what
     */
    public static void deleteTrackById(@Nullable final Handler handler, final long trackId, final int what) {
        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = new Response();
                try {
                    // The proxy's boolean result becomes the success flag directly.
                    response.isSuccessful = mTrackServiceProxyManager.deleteTrackById(trackId);
                } catch (Exception e) {
                    e.printStackTrace();
                    response.isSuccessful = false;
                    response.exception = e;
                } finally {
                    if (handler != null) {
                        handler.obtainMessage(what, response).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 删除该用户在数据库中存在的所有轨迹数据
     *
     * @param handler
     * @param owner
     * @param what
     */
    public static void deleteTracksByOwner(@Nullable final Handler handler, final String owner, final int what) {

        poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response response = new Response();
                try {
                    // The proxy's boolean result for the owner-wide delete becomes the success
                    // flag.
                    response.isSuccessful = mTrackServiceProxyManager.deleteTracksByOwner(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                    response.isSuccessful = false;
                    response.exception = e;
                } finally {
                    if (handler != null) {
                        handler.obtainMessage(what, response).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 轨迹已经上传完毕时候的广播接收器
     */
    public static class DefaultTrackProcessReceiver extends BroadcastReceiver {

        /**
         * Marks the track named in the intent as uploaded in the track store, then aborts the
         * ordered broadcast so that receivers later in the order do not get it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            TrackServiceProxyManager trackServiceProxyManager = TrackServiceProxyManager.getInstance();

            // 重新绑定
            if (!trackServiceProxyManager.isConnectedProxy()) {
                trackServiceProxyManager.bindTrackService(context);
                // The binding completes on the main thread: the broadcast is sent again once it
                // has.
                final long trackId = intent.getLongExtra(EXTRA_TRACK_ID, -1);
                // If the proxy is still unconnected when the copy arrives, this branch runs again,
                // so the broadcast repeats every 100 ms until binding completes; the current
                // delivery is aborted meanwhile.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        broadTrackIsUploaded(action, trackId);
                    }
                }, 100);
                abortBroadcast();
                return;
            }

            if (ACTION_ALL_TRACK_POINT_UPLOADED.equals(action)) {
                // -1, the default for a missing extra, is skipped; both actions lead to the same
                // is_uploaded update.
                long id = intent.getLongExtra(EXTRA_TRACK_ID, -1);
                if (id != -1) {
                    trackServiceProxyManager.updateTrackColumn(id, new String[]{"is_uploaded"}, new Object[]{true});
                }
            } else if (ACTION_TRACK_UPLOADED.equals(action)) {
                long id = intent.getLongExtra(EXTRA_TRACK_ID, -1);
                if (id != -1) {
                    trackServiceProxyManager.updateTrackColumn(id, new String[]{"is_uploaded"}, new Object[]{true});
                }
            }
            abortBroadcast();
        }
    }

}

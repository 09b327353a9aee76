/*
 * Wraps the server's sport endpoints and hands each result to the caller's Handler. Most methods
 * pass an action path and alternating name/value parameters to the inherited process helper. A
 * callback then turns the JSON reply into Response.obj, sometimes adjusting isSuccessful.
 * obtainTrack does its own work on the thread pool: it binds the track service, then returns a
 * local track, a cached copy found through a server-to-local id mapping, or a track built from two
 * server calls. A downloaded track is saved locally together with its heart rate and that id
 * mapping.
 */
package com.belmemex.mountaineerin.request;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.belmemex.mountaineerin.beans.FragmentSprotBean;
import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.beans.ServerTrack;
import com.belmemex.mountaineerin.beans.ServerTrackData;
import com.belmemex.mountaineerin.beans.ServerTrackPoint;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.managements.UserManager;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.OkHttpUtils;
import com.alnelin.common.utils.Response;
import com.alnelin.jsonparser.log.Log;
import com.alnelin.jsonparser.model.JSONArray;
import com.alnelin.jsonparser.model.JSONObject;
import com.alnelin.trackservice.SportType;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.GPSLocation;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SportRequest extends HandlerRequest {


    /**
     * 独立的TrackDBExt实例
     */
    private final TrackExtDB mTrackDBExt = new TrackExtDB(mContext);

    /**
     * A null handler is accepted; obtainTrack then still does its work and recycles its database
     * but posts no message.
     */
    public SportRequest(@Nullable Handler handler) {
        super(handler);
    }

    /**
     * 开始运动页面布局数据
     */
    public void SprotFragmentPageData(final int what) {
        // Only the first element of the data array is mapped to FragmentSprotBean; any further
        // elements are ignored.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful) {
                    JSONArray ja = result.getJSONArray("data");

                    res.obj = ja.getJSONObject(0).createObject(FragmentSprotBean.class);
                }
            }
        }, "/sportController/sportMessage.action", what);
    }

    /**
     * 获取上传历史记录
     */
    public void HistoryActivityFragmentUpLoad(boolean initiative, final int currentIndex, final int what) {
        // The extension's pre-request hook stores currentIndex in res.addtional, so the receiver
        // can tell which page a returned HistoryBean list belongs to.
        process(new ProcessResultExtension() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful) {
                    JSONArray ja = result.getJSONArray("data");
                    res.obj = ja.createObjects(HistoryBean.class);
                }
                // The raw reply is logged whether or not the call succeeded.
                ALog.e("BaseRequest", "获取已上传的接口值-------------------" + result);
            }


            @Override
            public void onRequestBefore(Response res, OkHttpClient client) {

                res.addtional = currentIndex;
            }
        }, "/userCenterController/selectMountMessage.action", what, "page", currentIndex);


    }

    /**
     * 删除单条记录
     */
    public void DeleteSingleData(String history_id, final int what) {
        // The callback only logs the reply and sets no res.obj.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                Log.e("BaseRequest", "删除单条数据-------------》" + result);
            }
        }, "userCenterController/updateHistoryOne.action", what, "mount_id", history_id);
    }

    /**
     * 上传心率数据
     */
    public void updateHeartRate(final Track track, final HeartRate rate, final int what) {
        // mount_id comes from getServiceTrackId, so the track must already carry its server id;
        // the running and recovery heart rates are sent with it.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful) {
                    ALog.i("BaseRequest", "update Heart rate -> " + result);
                }
            }
        }, "/heartController/updateHeartByMount_id.action", what, "mount_id", track.getServiceTrackId(),
                "sportheart", rate.getRunningHeartRate(), "recoverheart", rate.getResumeHeartRate());
    }


    /**
     * 获取语音播报的信息
     */
    public void getVoicePlayList(final int what) {
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful) {
                    //设置结果
                    JSONArray ja = result.getJSONArray("data");
                    // If two entries share a kilometre value, the later one overwrites the earlier
                    // one.
                    HashMap<Integer, String> playList = new HashMap<>(); // key 为公里数,
                    // value为要读的文段.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        int kilometre = jo.getInt("kilometre");
                        String desc = jo.getString("desc");
                        playList.put(kilometre, desc);
                    }
                    res.obj = playList;
                    // A successful reply with an empty data array is turned into a failure, so the
                    // receiver never gets an empty play list marked as successful.
                    res.isSuccessful = !playList.isEmpty();
                }

            }
        }, "/heartController/mountjpush.action", what);
    }


    /**
     * 下载track数据
     *
     * @param trackId       运动ID
     * @param isLocalData   是否为本地数据
     * @param cachePriority 是否已本地数据优先
     * @param what          what
     */
    public void obtainTrack(final String trackId, final boolean isLocalData, final boolean cachePriority, final int what) {
        // Every exit path, including the early returns, runs through the finally block, so a
        // message is always posted when a handler exists.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Response response = new Response();
                TrackExtDB trackExtDB = null;

                TrackServiceProxyManager proxyManager = TrackServiceProxyManager.getInstance();

                // The proxy must be connected before queryTrack or insertTrack is called, so the
                // code binds if needed and then spins until the connection reports ready.
                if (!proxyManager.isConnectedProxy()) {
                    proxyManager.bindTrackService(mContext);
                }

                while (!proxyManager.isConnectedProxy()) {
                    // wait
                }

                try {

                    // A second TrackExtDB is opened for this call and recycled in finally; the
                    // local-data mapping lookup and the heart-rate save use the field instance
                    // instead.
                    trackExtDB = new TrackExtDB(mContext);

                    // Here trackId is the local numeric id; a non-numeric value makes
                    // Long.parseLong throw, which the catch below turns into a failed response.
                    if (isLocalData) { // 本地数据
                        Track track = proxyManager.queryTrack(Long.parseLong(trackId));
                        response.obj = track;
                        // 查询映射的服务端id
                        TrackMapping mapping = mTrackDBExt.queryServerTrackMappingByTrackId(track.getId());
                        if (mapping != null) {
                            track.setServiceTrackId(mapping.getServerTrackId());
                        }
                        response.isSuccessful = response.obj != null;
                        return;
                    }

                    // Here trackId is treated as the server mount id. If a mapping exists and its
                    // local track is found, that track is returned with the server id attached;
                    // otherwise the code falls through to download.
                    if (cachePriority) { // 缓存优先
                        TrackMapping trackMapping = trackExtDB.queryServerTrackMappingByServerMountId(trackId);

                        if (trackMapping != null) { // 存在本地映射
                            Track track = proxyManager.queryTrack(trackMapping.getTrackId()); // 查询本地运动记录
                            if (track != null) { // 如果存在
                                response.isSuccessful = true;
                                track.setServiceTrackId(trackMapping.getServerTrackId());
                                response.obj = track;
                                return;
                            }

                        }

                    }

                    // 读取服务端数据
                    com.squareup.okhttp.FormEncodingBuilder formEncodingBuilder = OkHttpUtils.getFormEncodingBuilder(new String[]{"mount_id"}, new String[]{trackId});

                    // The same form body (mount_id plus timestamp and token) is built again for
                    // both requests below.
                    addTimestamp(formEncodingBuilder);
                    addTokenPair(formEncodingBuilder);

                    // execute() blocks, which is acceptable because this runs on the pool thread,
                    // not the caller's.
                    OkHttpClient okHttpClient = new OkHttpClient();

                    // 读取track
                    Call call = okHttpClient.newCall(new Request.Builder()
                            .post(formEncodingBuilder.build())
                            .url(mURLConst.concatAction("/userCenterController/selectTrajectory.action"))
                            .build());
                    com.squareup.okhttp.Response result;
                    result = call.execute();

                    JSONObject jo = new JSONObject(result.body().string());

                    // errorCode keeps the code of the latest request, so a failing reply shows the
                    // receiver which code the server returned.
                    if ((response.errorCode = jo.getInt("code")) == mBaseCodeTable.getSuccessfulCode()) {

                        JSONArray ja = jo.getJSONArray("data");

                        // Only the first data element is used; it supplies the point list, while
                        // the second request supplies the summary values.
                        ServerTrack serverTrack = ja.getJSONObject(0).createObject(ServerTrack.class);

                        // 查询track数据
                        call = okHttpClient.newCall(new Request.Builder()
                                .post(formEncodingBuilder.build())
                                .url(mURLConst.concatAction("/userCenterController/selectMessage.action"))
                                .build());

                        result = call.execute();
                        jo = new JSONObject(result.body().string());

                        // If this second code is not the success code, this block sets neither obj
                        // nor isSuccessful.
                        if ((response.errorCode = jo.getInt("code")) == mBaseCodeTable.getSuccessfulCode()) {
                            ja = jo.getJSONArray("data");

                            ServerTrackData trackData = ja.getJSONObject(0).createObject(ServerTrackData.class);

                            Track track = new Track();
                            response.obj = track;

                            // 属性赋值
                            track.setServiceTrackId(trackId);
                            // Duration also serves as the valid duration. Start time arrives in
                            // seconds and is stored in ms, e.g. 1500000000 becomes 1500000000000.
                            track.setDuration((long) trackData.getTime());
                            track.setStartTime(trackData.getStarttime() * 1000L); // 单位 : ms
                            track.setIsUploaded(true);
                            track.setValidDuration(track.getDuration());
                            track.setSportType(SportType.MOUNT);
                            track.setDistance(trackData.getDistance());
                            track.setCalorie(trackData.getCalorie());
                            track.setIsCompleted(true);

                            // 设置所属用户
                            User user = UserManager.getInstance().getUser();
                            // The owner is set only when a user is currently logged in.
                            if (user != null) {
                                track.setOwner(user.getUid());
                            }
                            track.setRecordState(Track.State.IDLE);
                            // 配置点信息
                            List<ServerTrackPoint> sPoints = serverTrack.getPoints();
                            ArrayList<TrackPoint> points = new ArrayList<>();
                            track.setPoints(points);
                            if (sPoints != null) {

                                // Sorting by ServerTrackPoint's natural order first makes index -
                                // 1 the previous point when computing durations.
                                Collections.sort(sPoints); // 排序

                                int index = 0;
                                for (ServerTrackPoint sPoint : sPoints) {
                                    TrackPoint point = new TrackPoint();
                                    point.setIndex(sPoint.getNumber());
                                    point.setIsUploaded(true);
                                    point.setServerPointId(sPoint.getMountLogId());

                                    // The first point has no predecessor, so its duration is 0.
                                    if (index == 0) {
                                        point.setToPrePointDuration(0.0);
                                    } else {
                                        ServerTrackPoint prePoint = sPoints.get(index - 1);
                                        // addtime is in seconds: for example, 100 and 103 give
                                        // 103000 - 100000 = 3000 ms.
                                        point.setToPrePointDuration(sPoint.getAddtime() * 1000L - prePoint.getAddtime() * 1000L);
                                    }

                                    // The server's per-point distance is stored unchanged as the
                                    // distance to the previous point.
                                    point.setToPrePointDistance(sPoint.getDistance());

                                    GPSLocation location = new GPSLocation();
                                    location.setLat(sPoint.getLat());
                                    location.setLng(sPoint.getLng());
                                    location.setTime(sPoint.getAddtime() * 1000L);
                                    location.setAlt(sPoint.getHeight());
                                    point.setPoint(location);
                                    points.add(point);
                                    index++;
                                }

                            }

                            // 对points进行排序
                            Collections.sort(points, new Comparator<TrackPoint>() {
                                @Override
                                public int compare(TrackPoint lhs, TrackPoint rhs) {
                                    // The index difference is cast to int to serve as the
                                    // comparison result.
                                    return (int) (lhs.getIndex() - rhs.getIndex());
                                }
                            });

                            HeartRate heartData = new HeartRate();
                            heartData.setStartHeartRate(trackData.getQuietheart());
                            heartData.setRunningHeartRate(trackData.getSportheart());
                            heartData.setResumeHeartRate(trackData.getRecoverheart());
                            heartData.setEvaluate(trackData.getDesc());

                            // 保存到本地数据库 Track,Rate

                            long localTrackId = proxyManager.insertTrack(track);// 保存track

                            if (localTrackId != -1L) { // 保存成功

                                // The heart-rate record is keyed by the new local track id, so it
                                // can be saved only after the insert succeeds.
                                heartData.setTrackId(localTrackId);
                                // 保存RateData
                                mTrackDBExt.saveHeartRate(heartData);

                                //保存服务端id与本地id的映射
                                trackExtDB.saveServerTrackId(new TrackMapping(trackId, localTrackId));

                            } else {
                                ALog.w("BaseRequest", "Insert failure.");
                            }

                            // Success is reported even when the insert failed; the receiver still
                            // gets the downloaded track, but no heart rate or mapping was stored.
                            response.isSuccessful = true;
                        }

                    } else {

                        response.isSuccessful = false;
                    }

                    // This logs the OkHttp response object, not the parsed JSON body.
                    ALog.e("BaseRequest", "ObtainTrack result - > " + result);
                } catch (Exception e) {
                    // The exception is logged only in debug mode, but it is always stored on the
                    // response for the receiver.
                    if (mDebug) {
                        ALog.w("BaseRequest", e);
                    }
                    response.isSuccessful = false;
                    response.exception = e;
                } finally {
                    if (mHandler != null) {
                        // The message's what is the caller's code and its obj is the Response,
                        // whether it succeeded, failed or threw.
                        mHandler.obtainMessage(what, response).sendToTarget();
                    }

                    // trackExtDB stays null if the exception came before its construction, so the
                    // null check keeps recycle from failing.
                    if (trackExtDB != null) {
                        trackExtDB.recycle();
                    }

                }
            }
        });
    }

}

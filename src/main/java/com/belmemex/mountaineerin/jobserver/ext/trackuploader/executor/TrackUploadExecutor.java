/*
 * Uploads one locally recorded track and reports the outcome through a single UploadTrackProgress.
 * execute() loads the track by the task's track id and attaches the server-side track id when a
 * mapping exists. It then serializes the track summary, heart rate and every point to JSON with
 * buildJSONByTrack and posts that JSON as a form field alongside a timestamp and token pair. The
 * HTTP call runs synchronously and is kept in mCall so remove() and stop() can cancel it. Failures
 * are returned rather than thrown, and resume is not supported.
 */
package com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor;

import android.support.annotation.NonNull;

import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.UploadTask;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.factory.TrackUploaderFactory;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.HandlerRequest;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.OkHttpUtils;
import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;
import com.alnelin.jsonparser.log.Log;
import com.alnelin.jsonparser.model.JSONObject;
import com.alnelin.trackservice.TrackDB;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 轨迹上传执行器
 */

public class TrackUploadExecutor extends TaskExecutor.AbstractTaskExecutor {

    /**
     * Most recent HTTP call. remove() cancels it while execute() is blocked waiting for the
     * response.
     */
    private Call mCall;
    /**
     * One progress object per executor, reused by every execute() call and handed out by
     * getProgress().
     */
    private final UploadTrackProgress PROGRESS = new UploadTrackProgress();

    @Override
    public Exception execute(Task task) {
        try {
            // Tagged with the task's what before anything can fail, so a later failure state is
            // still attributed to this task.
            PROGRESS.setTask(task.getWhat());
            PROGRESS.setState(2);
            ALog.e(TAG, "Prepare to execute task");
            // A Task of another class throws ClassCastException here, which the catch below
            // returns like any other failure.
            UploadTask trackUploadTask = (UploadTask) task;


            TrackExtDB trackExtDB = new TrackExtDB(mJobService);
            TrackDB trackDB = new TrackDB(mJobService);

            // A missing track produces TrackNotFoundException, which is returned through the catch
            // block.
            Track track = trackDB.queryTrackById(trackUploadTask.getTrackId());
            if (track == null) {
                throw new TrackNotFoundException();
            }
            // Without a mapping the track keeps whatever service id it already has, and that value
            // is sent as mount_id.
            TrackMapping serverMountMapping = trackExtDB.queryServerTrackMappingByTrackId(track.getId());
            if (serverMountMapping != null) {
                track.setServiceTrackId(serverMountMapping.getServerTrackId());
            }

            // A new client is built per upload, with write, read and connect timeouts each set to
            // 30 minutes.
            OkHttpClient ohc = new OkHttpClient();
            ohc.setWriteTimeout(30, TimeUnit.MINUTES);
            ohc.setReadTimeout(30, TimeUnit.MINUTES);
            ohc.setConnectTimeout(30, TimeUnit.MINUTES);
            // Both arrays are empty, so the form starts with no fields. The timestamp, token pair
            // and jsonParam are added in that order.
            FormEncodingBuilder build = OkHttpUtils.getFormEncodingBuilder(new String[0], new String[0]);

            HandlerRequest.addTimestamp(build);
            HandlerRequest.addTokenPair(build);

            String json = buildJSONByTrack(trackUploadTask.getHeartRate(), track);
            ALog.e(TAG, "build jso " + json);
            build.add("jsonParam", json);

            // The listener only logs bytes written; the progress object is not updated during the
            // transfer.
            Request request = new Request.Builder().post(OkHttpUtils.addProgressRequestListener(build.build(), new OkHttpUtils.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    ALog.e(TAG, "onRequestProgress -> byteWritten " + bytesWritten + " , contentLength " + contentLength + " ,isDone " + done);
                }
            })).url(trackUploadTask.getUploadURL()).build();
            mCall = ohc.newCall(request);
            // Blocks until the server answers. If remove() cancels the call, OkHttp throws an
            // IOException here, and the catch sets state 3.
            com.squareup.okhttp.Response response = mCall.execute();
            Log.e(TAG, "upload Result -> " + response);
            // A non-2xx HTTP status stops here with ServerResponseCodeError, before the body is
            // parsed.
            if (!response.isSuccessful()) {
                throw new ServerResponseCodeError();
            }
            com.alnelin.common.utils.Response resp = HandlerRequest.parseResult(response);
            ALog.e(TAG, "Response -> " + resp);
            // An application-level failure becomes NotLoginException when the error code equals
            // CodeTable's not-login code, and UploadFailureException otherwise.
            if (!resp.isSuccessful) {
                //TODO 此处需要判断 如果出现 未登录 用户改变轨迹所属时则提醒用户离线上传
                if (resp.errorCode == CodeTable.getInstance().getNotLoginCode()) {
                    throw new NotLoginException();
                }
                throw new UploadFailureException();
            }
            // The upload counts as one unit: current and max both become 1, and only after the
            // server reports success.
            PROGRESS.current = 1;
            PROGRESS.max = 1;
            PROGRESS.setState(4);
            JSONObject jo = (JSONObject) resp.obj;
            //TODO 上传后保存mountid 到track 表中
            PROGRESS.setMountId(jo.getJSONArray("data").getJSONObject(0).getString("mountid"));
            return null;
        } catch (Exception e) {
            ALog.e(TAG, e);
            synchronized (PROGRESS) {
                PROGRESS.setState(3);
            }
            return e;
        }
    }


    /**
     * Builds a map with mount (track summary), heart (three heart-rate keys) and mount_logs (one
     * map per point), every value a string. Times are divided by 1000, so a start of 10000 ms with
     * a valid duration of 5000 ms gives startTime "10" and endTime "15". sportitem_id is the enum
     * ordinal, so reordering the sport types changes the value sent.
     */
    String buildJSONByTrack(HeartRate heartRate, Track track) {
        List<TrackPoint> trackPoints = track.getPoints();
        TrackPoint startPoint = null;
        TrackPoint endPoint = null;
        // A null or empty point list leaves both points null, so the startlat, startlng, endlat
        // and endlng keys are left out entirely. A one-point track sends the same coordinates for
        // start and end.
        if (trackPoints != null && !trackPoints.isEmpty()) {
            startPoint = trackPoints.get(0);
            endPoint = trackPoints.get(trackPoints.size() - 1);
        }

        HashMap<Object, Object> object = new HashMap<>();
        HashMap<String, String> mount = new HashMap<>();
        HashMap<String, String> heart = new HashMap<>();
        ArrayList<HashMap> mountLogsList = new ArrayList<>();
        object.put("mount", mount);
        object.put("heart", heart);
        object.put("mount_logs", mountLogsList);
        //----------------mount 部分---------
        //开始时间
        mount.put("startTime", String.valueOf(track.getStartTime() / 1000));
        //结束时间
        mount.put("endTime", String.valueOf((track.getStartTime() + track.getValidDuration()) / 1000));
        //uid
        mount.put("uid", track.getOwner());
        //运动项目
        mount.put("sportitem_id", String.valueOf(track.getSportType().ordinal()));
        //卡路里
        mount.put("calorie", String.valueOf(track.getCalorie()));
        //服务器Id
        mount.put("mount_id", track.getServiceTrackId());
        if (startPoint != null) {
            //当前 足迹 记录时 会出现 (lat,lng) 都是 0 的情况
            //开始维度
            mount.put("startlat", String.valueOf(startPoint.getPoint().getLat()));
            //开始经度
            mount.put("startlng", String.valueOf(startPoint.getPoint().getLng()));
        }
        if (endPoint != null) {
            //结束纬度
            mount.put("endlat", String.valueOf(endPoint.getPoint().getLat()));
            //结束经度
            mount.put("endlng", String.valueOf(endPoint.getPoint().getLng()));
        }

        //----------heart---------
        //安静心率
        if (heartRate != null && heartRate.getStartHeartRate() != -1) {
            // A reading of -1 counts as absent. Each key is sent only when the previous reading
            // exists: quiet, then sport, then recover.
            heart.put("quietheart", String.valueOf(heartRate.getStartHeartRate()));
            //运动心率
            if (heartRate.getRunningHeartRate() != -1) {
                heart.put("sportheart", String.valueOf(heartRate.getRunningHeartRate()));

                if (heartRate.getResumeHeartRate() != -1) {
                    heart.put("recoverheart", String.valueOf(heartRate.getResumeHeartRate()));
                } else {
                    heart.put("recoverheart", "");
                }
            } else {
                // Reached when the running rate is -1. recoverheart is then not put at all, so
                // readings 60/-1/90 give quietheart "60", sportheart "" and no recoverheart key.
                heart.put("sportheart", "");
            }
        } else {
            // A null heart rate, or a quiet rate of -1, sends all three keys as empty strings.
            heart.put("quietheart", "");
            heart.put("sportheart", "");
            heart.put("recoverheart", "");
        }


        //-------mount_logs
        if (trackPoints != null) {
            // Points are written in list order. Each point's time goes from milliseconds to
            // seconds, and its calorie is always "0".
            for (TrackPoint point : trackPoints) {
                HashMap<String, String> trackPoint = new HashMap<>();
                trackPoint.put("number", String.valueOf(point.getIndex()));
                trackPoint.put("distance", String.valueOf(point.getToPrePointDistance()));
                trackPoint.put("addtime", String.valueOf(point.getPoint().getTime() / 1000));
                trackPoint.put("lng", String.valueOf(point.getPoint().getLng()));
                trackPoint.put("lat", String.valueOf(point.getPoint().getLat()));
                trackPoint.put("height", String.valueOf(point.getPoint().getAlt()));
                //暂不支持每个点
                trackPoint.put("calorie", "0");
                mountLogsList.add(trackPoint);
            }
        }

        JSONObject jsonObject = new JSONObject(object);
        return jsonObject.toString();
    }

    @Override
    public void serialize(TaskSerializer taskSerializer) {

    }

    @Override
    public boolean remove() {
        // Cancels only a call that exists and is not already canceled; with nothing to cancel it
        // still reports true.
        if (mCall != null && !mCall.isCanceled()) {
            try {
                mCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                // False is returned only when cancel() itself throws.
                return false;
            }
        }
        return true;
    }

    @Override
    public Exception stop() {
        // Success from remove() becomes null; failure becomes a RuntimeException with no message.
        return remove() ? null : new RuntimeException();
    }

    @Override
    public Exception resume(Task task, Progress progress) {
        // Always returns, never throws, this exception, so an interrupted upload is not continued
        // from partial progress.
        return new UnsupportedOperationException();
    }

    @Override
    public boolean handleable(Task task) {
        // Null tasks and tasks whose type differs from the factory's executor type are rejected.
        return task != null && TrackUploaderFactory.EXECUTOR_TYPE.equals(task.getTaskType());
    }

    @NonNull
    @Override
    public Progress getProgress() {
        return PROGRESS;
    }

    /**
     * 进度变更监听器
     */
    public interface ProgressRequestListener {
        void onRequestProgress(long byteWritten, long contentLength, boolean isDone);
    }

    /**
     * 无法获取到track 数据
     */
    public static class TrackNotFoundException extends Exception {
    }


    /**
     * 服务器响应状态码 非 200
     */
    public static class ServerResponseCodeError extends Exception {
    }

    /**
     * 用户为未登录状态
     */
    public static class NotLoginException extends Exception {
    }

    /**
     * 上传失败
     */
    public static class UploadFailureException extends Exception {
    }
}

/*
 * Sets up crash reporting, push, background jobs and shared managers whenever one of the app's
 * processes starts. Push handling, the heart-rate receivers, audio and the job service are set up
 * only in the main process, the one whose name equals the package name. The push listener turns
 * incoming custom messages into saved PushMessage records and may update a heart-rate evaluation
 * or open a recommendation screen. The job-service listener follows track upload tasks, records
 * the server-side id on success and shows each state in a status-bar notification through
 * showNotification.
 */
package com.belmemex.mountaineerin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.belmemex.jpush.PushManager;
import com.belmemex.mountaineerin.activities.ExerciseRecommendActivity;
import com.belmemex.mountaineerin.activities.HeartRateTestActivity;
import com.belmemex.mountaineerin.activities.SupplementDietActivity;
import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.PushMessage;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.beans.UserPreferences;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.UploadTask;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor.UploadTrackProgress;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.factory.TrackUploaderFactory;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.receiver.HeartRateTestReceiver;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.URLConst;
import com.alnelin.common.CommonApplication;
import com.alnelin.common.managements.LocationManager;
import com.alnelin.common.requests.BaseCodeTable;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.CommonUtils;
import com.alnelin.jobservice.JobServiceManager;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;
import com.alnelin.jsonparser.model.JSONObject;
import com.alnelin.media.AudioManager;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.uec.catcher.ExceptionMessageSerializable;
import com.alnelin.uec.catcher.HTTPExceptionHandler;
import com.alnelin.uec.catcher.utils.CrashHandler;

import java.io.IOException;
import java.util.HashMap;

/**
 * 应用程序上下文
 */
public class MountApplication extends CommonApplication {

    private final static String TAG = "MountApplication";

    @Override
    public void onCreate() {
        // Installed before super.onCreate, so the handler is already in place while the base class
        // initializes.
        initCrashHandler();
        super.onCreate();
        String processName = CommonUtils.getProcessName(this);
        // onCreate runs once in each process the app starts; only the process whose name equals
        // the package name runs this block.
        if (getPackageName().equals(processName)) {
            //如果是主进程
            //注册自测的广播接收器
            HeartRateTestReceiver.register(this);
            //初始化音频资源
            AudioManager.getInstance().initMediaResource(this);
            //初始化推送平台
            PushManager.getInstance().init(this);
            // Passing false means the listener is not called with an already known registration
            // id; it only reacts to messages.
            PushManager.getInstance().registerMessageListener(new PushManager.SimpleMessageListener() {
                @Override
                public int getPriority() {
                    // Returns the smallest int as its priority. Only onMessage is overridden as
                    // well, so the other callbacks keep the default true result.
                    return Integer.MIN_VALUE;
                }

                @Override
                public boolean onMessage(String msgContent, String msgExtra) {
                    //如果用户已经登陆的话
                    if (UserManager.getInstance().isLogin()) {
                        UserPreferences pre = UserManager.getInstance().getUser().getPreference();
                        Context context = CommonApplication.getInstance();
                        TrackExtDB extDB = new TrackExtDB(context);
                        // The extra string is parsed as JSON into a PushMessage, which is marked
                        // read and stored before its type is checked, so each message is saved
                        // whatever its type.
                        JSONObject jo = new JSONObject(msgExtra);
                        PushMessage pm = jo.createObject(PushMessage.class);
                        pm.setIsRead(true);
                        extDB.savePushMessage(pm);//保存进本地数据库
                        Intent intent;
                        switch (pm.getMessageType()) {
                            case 1://心率评估
                                pm.setIsRead(true);
                                extDB.savePushMessage(pm);//保存进本地数据库
                                // Type 1 carries an evaluation text for a server mount id. The
                                // server id is mapped to the local track, and the text is written
                                // onto that track's heart-rate record; when no mapping exists
                                // nothing more happens.
                                TrackMapping mapping = extDB.queryServerTrackMappingByServerMountId(pm.getMountId());
                                //如果能找到相关轨迹
                                if (mapping != null) {
                                    HeartRate heart = extDB.queryHeartRateByTrackId(mapping.getTrackId());
                                    heart.setEvaluate(pm.getText());//设置心率情况评估
                                    extDB.saveHeartRate(heart);
                                }

                                break;
                            case 4://跳转到运动教程页
                                // Types 4 and 3 open a screen only when the user's preference for
                                // that recommendation is on. FLAG_ACTIVITY_NEW_TASK is needed
                                // because the activity is started from the application rather than
                                // from an activity.
                                if (pre.isTurnSportsRecommend()) {
                                    intent = new Intent(context, ExerciseRecommendActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                break;
                            case 3://跳转到饮食推荐
                                if (pre.isTurnDietsRecommend()) {
                                    intent = new Intent(context, SupplementDietActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                break;

                        }
                        // Reached on every path through the switch, including types it does not
                        // list.
                        extDB.recycle();
                    }
                    // Returning true lets PushManager continue to any listeners sorted after this
                    // one.
                    return true;
                }

            }, false);


            JobServiceManager.getInstance().registerJobServiceListener(new JobServiceManager.SimpleJobServiceListener() {
                @Override
                public void onServiceCreated() {
                    // When the job service is created, auto publishing is turned on and the track
                    // upload factory is registered by its class name.
                    JobServiceManager.getInstance().autoPublish(true);
                    JobServiceManager.getInstance().addFactory(TrackUploaderFactory.class.getName());
                }


                @Override
                public void onTaskExecuted(Task task, Exception e, Progress progress) {
                    ALog.e(TAG, "onTaskExecuted");
                    // Only UploadTask results are handled; other task types are ignored here.
                    if (task instanceof UploadTask) {
                        UploadTask uploadTask = (UploadTask) task;
                        if (e == null) {
                            UploadTrackProgress utp = (UploadTrackProgress) progress;
                            TrackExtDB db = new TrackExtDB(CommonApplication.getInstance());
                            // On success the progress object carries the server mount id, which is
                            // stored against the local track id given by getWhat; the local track
                            // is then marked as uploaded.
                            db.saveServerTrackId(new TrackMapping(utp.mountId, task.getWhat()));
                            TrackServiceProxyManager.getInstance().updateTrackColumn(task.getWhat(), new String[]{"is_uploaded"}, new Object[]{true});
                            showNotification(uploadTask.getTrackTitle(), null, (int) uploadTask.getTrackId(), true, uploadTask.getMax(), uploadTask.getCurrent(), true);
                        } else {
                            // An IOException passes the network exception text as the reason; any
                            // other error passes null, so showNotification falls back to the
                            // generic failure text.
                            if (e instanceof IOException) {//网络异常
                                showNotification(uploadTask.getTrackTitle(), getString(R.string.network_exception), (int) uploadTask.getTrackId(), true, uploadTask.getMax(), uploadTask.getCurrent(), false);
                            } else
                                showNotification(uploadTask.getTrackTitle(), null, (int) uploadTask.getTrackId(), true, uploadTask.getMax(), uploadTask.getCurrent(), false);
                        }
                        // The task is removed from the job service whatever the outcome.
                        JobServiceManager.getInstance().removeTask(uploadTask.getWhat());
                    }
                }

                @Override
                public void onProgress(HashMap<Task, Progress> progresses) {
                    for (Task task : progresses.keySet()) {
                        if (task instanceof UploadTask) {
                            UploadTask uploadTask = (UploadTask) task;
                            UploadTrackProgress progress = (UploadTrackProgress) progresses.get(task);
                            // Each state maps to notification arguments. State 4 gives the
                            // uploaded text (max 1, current 1, success) and state 3 the failure
                            // text; state 2 gives a non-cancelable uploading notice (max 1,
                            // current 0). Any other state passes max 0 and current 0, which
                            // showNotification treats as finished without success, so it shows the
                            // failure text. Tasks are removed only for states 4 and 3.
                            if (progress.getState() == 4) {
                                showNotification(uploadTask.getTrackTitle(), null, (int) uploadTask.getTrackId(), true, 1, 1, true);
                                JobServiceManager.getInstance().removeTask(uploadTask.getWhat());
                            } else if (progress.getState() == 3) {
                                showNotification(uploadTask.getTrackTitle(), null, (int) uploadTask.getTrackId(), true, 1, 1, false);
                                JobServiceManager.getInstance().removeTask(uploadTask.getWhat());
                            } else if (progress.getState() == 2) {
                                showNotification(uploadTask.getTrackTitle(), null, (int) uploadTask.getTrackId(), false, 1, 0, false);
                            } else {
                                showNotification(uploadTask.getTrackTitle(), null, (int) uploadTask.getTrackId(), true, 0, 0, false);
                            }
                        }
                    }
                }
            });
            JobServiceManager.getInstance().init(this);
            //注册自测结果代理接收器
            HeartRateTestActivity.DefaultHeartRateTestResultReceiver.register(this);
        }
        // These calls run in every process, not only the main one.
        initSlowEvent();//初始化慢速事件
        UserManager.getInstance().init(this);
        LocationManager.getInstance().init(this);
        BaseCodeTable.init(CodeTable.getInstance());
        TrackServiceProxyManager.getInstance().bindTrackService(this);

    }


    /**
     * Exceptions are serialized by ExceptionMessageSerializable and handed to an HTTP handler
     * built for the server's app-exception action.
     */
    void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.setDefaultExceptionSerializable(new ExceptionMessageSerializable());
        crashHandler.init(this, new HTTPExceptionHandler(URLConst.getInstance().concatAction("/systemcontroller/appexception.do")));
    }

    /**
     * The text depends on max and current. Equal values mean finished: success gives the uploaded
     * text, and failure gives the reason or, when the reason is null, the generic failure text.
     * Unequal values, for example max 1 and current 0, give the uploading text. Using the track id
     * as notifyId makes a later call for the same track replace the earlier notification.
     */
    public void showNotification(String trackTitle, String reason, int notifyId, boolean cancelable, int max, int current, boolean isSuccessful) {
        String content;
        if (max == current) {
            if (isSuccessful)
                content = getString(R.string.track_uploaded);
            else {
                if (reason != null)
                    content = reason;
                else
                    content = getString(R.string.track_upload_failure);
            }
        } else {
            content = getString(R.string.track_uploading);
        }


        // cancelable sets auto cancel, so a tap dismisses the notification only when it is true.
        Notification notification = new NotificationCompat.Builder(MountApplication.getInstance())
                .setContentText(content)
                .setContentTitle(trackTitle)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(cancelable)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .build();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(notifyId, notification);
    }

    /**
     * All three image hooks return the same default drawable.
     */
    @Override
    public int getLoadingFailureResId() {
        return R.drawable.default_img;
    }

    @Override
    public int getLoadingImgResId() {
        return R.drawable.default_img;
    }

    @Override
    public int getEmptyURIImgResId() {
        return R.drawable.default_img;
    }

}

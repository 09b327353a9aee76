/*
 * Shows one track's figures (distance, date, average speed, elevation, duration, calories) and its
 * heart-rate readings, and keeps those readings current. The hosting activity pushes the Track in
 * through onReceive and asks for a screenshot through pageshot. reshowHeartRateData needs the
 * TrackExtDB opened in onViewInitialized, which also binds the track service and registers a local
 * broadcast receiver for heart-rate test results and a push-message listener. onDestroyView
 * unregisters both. The receiver saves test results, schedules the resume test, marks tracks
 * completed and uploads the readings. The push listener stores evaluation text, and both paths end
 * in the same view fields.
 */
package com.belmemex.mountaineerin.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.jpush.PushManager;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.HeartRateTestActivity;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.PushMessage;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.constant.PushMessageConst;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.request.SportRequest;
import com.belmemex.mountaineerin.utils.ScreenShot;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.fragments.BaseCommonFragment;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.LocalBroadcastManager;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.TimeUtils;
import com.alnelin.jsonparser.log.Log;
import com.alnelin.jsonparser.model.JSONObject;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 历史数据 --> 数据
 */
public class HistoryDataFragment extends BaseCommonFragment implements HistoryDetailsActivity.DataReceiver<Track>, HistoryDetailsActivity.GetPageShot {
    private static final String EXTRA_SPORT_HISTORY_ID = "extra.sport.history.id";

    /**
     * 更新心率数据
     */
    public static final int HANDLER_WHAT_UPDATE_HEART_RATE = 0x1223;

    private TrackServiceProxyManager mTrackProxyManager;
    private TrackExtDB mtTrackDB;
    /**
     * Store used by the push listener and reshowHeartRateData; the broadcast receiver opens and
     * recycles its own instance for each broadcast instead.
     */
    private TrackExtDB mTrackDBExt;
    @Bind(R.id.tv_fragment_history_data_mileage)
    TextView tvMileage;

    @Bind(R.id.tv_fragment_history_data_date)
    TextView tvDate;

    @Bind(R.id.tv_fragment_history_speed)
    TextView tvSpeed;

    @Bind(R.id.tv_fragment_history_alt)
    TextView tvElevation;

    @Bind(R.id.tv_fragment_history_calorie)
    TextView tvCalorie;

    @Bind(R.id.tv_fragment_history_time)
    TextView tvTime;

    /**
     * 恢复心率
     */
    @Bind(R.id.tv_fragment_history_resume_heart_rate)
    TextView tvResumeHeartRate;

    /**
     * 运动心率
     */
    @Bind(R.id.tv_fragment_history_sport_heart_rate)
    TextView tvSportHeartRate;

    /**
     * 静止心率
     */
    @Bind(R.id.tv_fragment_history_static_heart_rate)
    TextView tvStaticHeartRate;

    /**
     * 心力评估
     */
    @Bind(R.id.tv_fragment_history_data_heart_power_evaluate)
    TextView tvHeartRatePowerEvaluate;

    /**
     * 轨迹数据
     */
    private Track mTrack;
    /**
     * Both are kept so onDestroyView can unregister the exact instances registered in
     * onViewInitialized.
     */
    private HeartRateTestResultReceiver mHeartRateTestResultReceiver;
    private PushManager.SimpleMessageListener mPushMessageListener;

    /**
     * 获取一个实例
     *
     * @param sportHistoryId 运动历史ID
     * @return
     */
    public static HistoryDataFragment newInstance(long sportHistoryId) {
        // The id travels in the arguments Bundle, which Android restores when it re-creates the
        // fragment, rather than in a field.
        Bundle args = new Bundle();
        args.putLong(EXTRA_SPORT_HISTORY_ID, sportHistoryId);
        HistoryDataFragment fragment = new HistoryDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_history_data;
    }

    @Override
    protected void initViews() {
        // Binding must come first because applyDigitFonts receives the bound TextViews; the date
        // and evaluation views get no digit font.
        ButterKnife.bind(this, mRootView);
        Utils.applyDigitFonts(tvTime, tvCalorie, tvSpeed, tvElevation, tvMileage, tvStaticHeartRate, tvSportHeartRate, tvResumeHeartRate);
    }

    @Override
    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {
    }

    @Override
    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {

    }

    @Override
    protected void onViewInitialized() {
        mTrackDBExt = new TrackExtDB(mActivity);
        mTrackProxyManager = TrackServiceProxyManager.getInstance();
        // Binding is only started here; the receiver checks the connection again since it may
        // still be pending.
        if (!mTrackProxyManager.isConnectedProxy()) {
            mTrackProxyManager.bindTrackService(mActivity);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.static.heart.rate.test.done");
        filter.addAction("action.sport.heart.rate.test.done");
        filter.addAction("action.resume.heart.rate.test.done");
        // The high priority goes with the abortBroadcast calls the receiver makes after handling
        // each test-done action.
        filter.setPriority(1000);

        mHeartRateTestResultReceiver = new HeartRateTestResultReceiver();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mHeartRateTestResultReceiver, filter);

        PushManager.getInstance().registerMessageListener(mPushMessageListener = new PushManager.SimpleMessageListener() {
            @Override
            public int getPriority() {
                // Returns the largest int as this listener's priority.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean onMessage(String msgContent, String msgExtra) {
                // msgExtra holds the JSON parsed into a PushMessage; only type 1 is handled, and a
                // null parse or any other type returns true.
                JSONObject jo = new JSONObject(msgExtra);
                PushMessage pm = jo.createObject(PushMessage.class);
                if (pm != null && pm.getMessageType() == 1) {
                    pm.setIsRead(true);
                    mTrackDBExt.savePushMessage(pm);
                    // The message names a server mount id, so the local track is found through its
                    // mapping before the evaluation text is saved on that track's HeartRate row; a
                    // null from either lookup skips the save.
                    TrackMapping mapping = mTrackDBExt.queryServerTrackMappingByServerMountId(pm.getMountId());
                    if (mapping != null) {
                        HeartRate heart = mTrackDBExt.queryHeartRateByTrackId(mapping.getTrackId());
                        if (heart != null) {
                            heart.setEvaluate(pm.getText());
                            mTrackDBExt.saveHeartRate(heart);
                        }
                    }

                    // The message time is scaled by 1000 to milliseconds to compare with
                    // currentTimeMillis; a time of 1000 gives 1,000,000 ms plus
                    // PUSH_MESSAGE_OUT_DATE.
                    long maxLiveTime = pm.getTime() * 1000L + PushMessageConst.PUSH_MESSAGE_OUT_DATE;
                    // The text is shown only while the view is bound and the message is still
                    // inside its lifetime; otherwise it is only stored and appears at the next
                    // reshowHeartRateData.
                    if (tvHeartRatePowerEvaluate != null && System.currentTimeMillis() <= maxLiveTime) {//30分钟仍有效
                        tvHeartRatePowerEvaluate.setText(pm.getText());
                        pm.setIsRead(true);
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }, false);


    }

    /**
     * 接收数据
     *
     * @param data 数据
     * @return true 表示数据就绪
     */
    @Override
    public boolean onReceive(Track data) {
        // The track is kept even when no view exists yet, so later heart-rate refreshes know its
        // id; the method returns true either way.
        mTrack = data;
        if (mRootView != null) {

            // Distance is divided by 1000 for display: 12345 gives "12.35".
            tvMileage.setText(String.format("%.2f", data.getDistance() / 1000d));

            double distance = data.getDistance();
            // Valid duration is turned into minutes and floored at 0.00001 so a zero duration
            // cannot divide by zero; 5000 over 3,600,000 ms gives 5 / 60, shown as "0.08" per
            // minute.
            double timeWithMinute = Math.max(0.00001, data.getValidDuration() * 1D / (60 * 1000d));
            double distanceWithKm = Math.max(0d, distance / 1000f);
            String avgSpeed = String.format("%.2f", Math.max(0d, distanceWithKm / timeWithMinute));
            tvSpeed.setText(avgSpeed);

            // Locale.US keeps the formatted date the same whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            String startTimeStr = sdf.format(data.getStartTime());
            tvDate.setText(startTimeStr);
            // Average elevation is computed over all points of the track.
            tvElevation.setText(String.format("%.2f", com.alnelin.trackservice.utils.Utils.getAvgElevation(data.getPoints())));
            tvTime.setText(String.format("%.2f", TimeUtils.format_Float_Hour(data.getValidDuration())));
            tvCalorie.setText(String.format("%.2f", mTrack.getCalorie()));
            // Heart-rate values come from the local store, not from the Track itself.
            reshowHeartRateData();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations in onViewInitialized.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mHeartRateTestResultReceiver);
        PushManager.getInstance().unregisterMessageListener(mPushMessageListener);
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        // Only the heart-rate upload, tagged with HANDLER_WHAT_UPDATE_HEART_RATE, is matched here.
        switch (msg.what) {
            case HANDLER_WHAT_UPDATE_HEART_RATE:
                if (response.isSuccessful) {
                    //服务器处理成功
                }
                break;
        }
    }

    /**
     * 心率测试数据接收器
     */
    class HeartRateTestResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A store is opened for each broadcast using the broadcast's context.
            TrackExtDB mTrackExtDB = new TrackExtDB(context);
            TrackServiceProxyManager tspm = TrackServiceProxyManager.getInstance();
            if (!tspm.isConnectedProxy()) {
                tspm.bindTrackService(context);
                // The binding completes on the main thread: this broadcast is taken again once
                // it has.
                mTrackExtDB.recycle();
                LocalBroadcastManager.getInstance(context).abortBroadcast(this);
                // Re-runs this same intent every 100 ms until the proxy reports connected.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReceive(context, intent);
                    }
                }, 100);
                return;
            }
            //本地轨迹ID
            long trackId = intent.getLongExtra("extra.heart.rate.heart.track.id", -1);
            Track track = tspm.queryTrack(trackId);

            if (track == null || track.isCompleted()) return;

            HeartRate heartRate = mTrackExtDB.queryHeartRateByTrackId(track.getId());

            // Setting the server track id lets the upload below refer to the server's record of
            // this track.
            TrackMapping mapping = mTrackExtDB.queryServerTrackMappingByTrackId(trackId);
            if (mapping != null) {
                track.setServiceTrackId(mapping.getServerTrackId());
            }
            String action = intent.getAction();
            if ("action.sport.heart.rate.test.done".equals(action)) {//运动心率测试完成, 保存后安排恢复心率的测试
                if (heartRate != null) {
                    int rate = intent.getIntExtra("extra.heart.rate", -1);
                    // A missing or non-positive rate (default -1) saves nothing and marks the
                    // track completed, as does a missing HeartRate row.
                    if (rate > 0) {
                        heartRate.setRunningHeartRate(rate);
                        mTrackExtDB.saveHeartRate(heartRate);
                    } else {//Set the track completed
                        completedTrack(tspm, track.getId());
                    }
                } else {//Set the track completed
                    completedTrack(tspm, track.getId());
                }
                // The resume test is scheduled 45 s later in every sport-done case, even when the
                // track was just marked completed.
                HeartRateTestActivity.scheduleResumeRate(context, 45 * 1000L, track.getId());
            } else if ("action.resume.heart.rate.test.done".equals(action)) {
                // Both branches close the track; only a positive resume rate is saved and sent to
                // the server.
                if (heartRate != null) {
                    // The in-memory flag is set before the upload so the sent Track carries it;
                    // the stored column is written separately by completedTrack.
                    track.setIsCompleted(true);
                    int rate = intent.getIntExtra("extra.heart.rate", -1);
                    if (rate > 0) {
                        heartRate.setResumeHeartRate(rate);
                        mTrackExtDB.saveHeartRate(heartRate);
                        new SportRequest(getHandler()).updateHeartRate(track, heartRate, HANDLER_WHAT_UPDATE_HEART_RATE);
                    }
                    //Set the track completed
                    completedTrack(tspm, track.getId());
                } else {
                    //Set the track completed
                    completedTrack(tspm, track.getId());
                }
            }
            // The static-test action skips both branches and only reaches this abort and refresh.
            LocalBroadcastManager.getInstance(context).abortBroadcast(this);
            // The refresh reads the heart rate of mTrack, which need not be the track this
            // broadcast updated.
            reshowHeartRateData();
            mTrackExtDB.recycle();
        }

        public void completedTrack(TrackServiceProxyManager tspm, long trackId) {
            // Writes only the is_completed column through the track service proxy, as parallel
            // arrays of column names and values.
            tspm.updateTrackColumn(trackId, new String[]{"is_completed"}, new Object[]{true});
        }

    }

    /**
     * 刷新心率数据的表示
     */
    private void reshowHeartRateData() {
        // Does nothing until onReceive has supplied a track, or when the track has no HeartRate
        // row.
        if (mTrack != null) {
            HeartRate rate = mTrackDBExt.queryHeartRateByTrackId(mTrack.getId());
            if (rate != null) {
                // -1 marks a reading not taken, and the view then keeps whatever text it had.
                if (rate.getStartHeartRate() != -1) {
                    tvStaticHeartRate.setText(String.valueOf(rate.getStartHeartRate()));
                }
                if (rate.getRunningHeartRate() != -1) {
                    tvSportHeartRate.setText(String.valueOf(rate.getRunningHeartRate()));
                }
                if (rate.getResumeHeartRate() != -1) {
                    tvResumeHeartRate.setText(String.valueOf(rate.getResumeHeartRate()));
                }
                // An empty or null evaluation shows a placeholder string resource.
                if (TextUtils.isEmpty(rate.getEvaluate())) {
                    tvHeartRatePowerEvaluate.setText(R.string.not_heart_power_evaluate_information);
                } else {
                    tvHeartRatePowerEvaluate.setText(rate.getEvaluate());
                }
            }
        }
    }

    /**
     * 截屏
     */
    @Override
    public void pageshot(String value) {
        // Only the value "1" takes a screenshot; any other value does nothing.
        if (value.equals("1")) {
            Bitmap bmp = ScreenShot.takeScreenShot(mActivity);
            Date date = new Date();

            File dir = new File(Environment.getExternalStorageDirectory() + "/" + "FirstFolder" + "/" + "SecondFolder" + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is the current epoch milliseconds, so shots taken in different milliseconds
            // get different files.
            File file = new File(dir + "/" + date.getTime() + ".jpg");
            FileOutputStream fops = null;
            try {
                fops = new FileOutputStream(file);
                // compress reports success as a boolean, which is only logged below; flush and
                // close sit in separate try blocks so close still runs when flush throws.
                boolean b = bmp.compress(Bitmap.CompressFormat.PNG, 100, fops);
                try {
                    fops.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fops.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (b) {
                    ALog.e(TAG, "打印截屏成功地址----------------------->" + file);
                } else {
                    com.alnelin.jsonparser.log.Log.e(TAG, "打印截屏失败地址----------------------->" + file);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ((HistoryDetailsActivity) mActivity).showMapBitmap(file);
            Log.e(TAG, "打印一下地图的图片地址----------------------》" + file);
        }
    }
}

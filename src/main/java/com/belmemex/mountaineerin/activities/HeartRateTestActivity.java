/*
 * Runs a heart-rate test dialog in one of three modes: static, sport or resume. The intent action
 * that started the activity picks the mode. Its answer is sent back at once through the app's
 * LocalBroadcastManager as the matching _DONE action, with the rate and track id.
 * DefaultHeartRateTestResultReceiver handles those results for a logged-in user: it marks the
 * track completed and saves the rate in TrackExtDB. After a sport result it schedules the
 * broadcast that starts the resume test. The receiver waits, retrying, until the track service
 * proxy is connected.
 */
package com.belmemex.mountaineerin.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.constant.Const;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.dialogs.HeartPowerTestDialog2;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.SportRequest;
import com.alnelin.common.activities.CommonActivity;
import com.alnelin.common.utils.LocalBroadcastManager;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;

/**
 * 心率测试
 */
public class HeartRateTestActivity extends CommonActivity implements HeartPowerTestDialog2.ConfirmClickedListener {

    private static final int REQUEST_CODE_ALARM_RESUME_HEART_RATE = 74565;

    /**
     * Each start action also chooses the dialog type in onCreate, and onResult maps it to its
     * _DONE counterpart.
     */
    public static final String ACTION_STATIC_HEART_RATE_TEST = "action.static.heart.rate.test";

    public static final String ACTION_SPORT_HEART_RATE_TEST = "action.sport.heart.rate.test";

    public static final String ACTION_RESUME_HEART_RATE_TEST = "action.resume.heart.rate.test";

    /**
     * 静息心率测结果
     */
    public static final String ACTION_STATIC_HEART_RATE_TEST_DONE = "action.static.heart.rate.test.done";

    /**
     * 运动心率测结果
     */
    public static final String ACTION_SPORT_HEART_RATE_TEST_DONE = "action.sport.heart.rate.test.done";

    /**
     * 恢复心率测试结果
     */
    public static final String ACTION_RESUME_HEART_RATE_TEST_DONE = "action.resume.heart.rate.test.done";

    /**
     * The measured rate; onCancel sends -1, and the receiver only saves values above 0.
     */
    public static final String EXTRA_HEART_RATE = "extra.heart.rate";

    /**
     * Local track id; readers fall back to -1 when it is missing.
     */
    public static final String EXTRA_HEART_RATE_HEART_TRACK_ID = "extra.heart.rate.heart.track.id";

    /**
     * 延时发送启动恢复心率测试的广播
     */
    public static void scheduleResumeRate(Context context, long waitTime, long trackId) {

        // Runs on the main thread after waitTime milliseconds and is held only in memory. It is
        // sent with Context.sendBroadcast, not through the local manager that carries the _DONE
        // results.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_RESUME_HEART_RATE_TEST);
                intent.putExtra(EXTRA_HEART_RATE_HEART_TRACK_ID, trackId);
                context.sendBroadcast(intent);
            }
        }, waitTime);
    }

    /**
     * 接收器 用来监听者心跳测试的结果
     */
    public static class DefaultHeartRateTestResultReceiver extends BroadcastReceiver {

        /**
         * 注册接收器
         */
        public static void register(Context context) {
            // One new receiver instance is registered for each call, listening for all three _DONE
            // actions.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STATIC_HEART_RATE_TEST_DONE);
            filter.addAction(ACTION_SPORT_HEART_RATE_TEST_DONE);
            filter.addAction(ACTION_RESUME_HEART_RATE_TEST_DONE);
            // Registered at priority -1000 through the app's LocalBroadcastManager, which also
            // provides the abortBroadcast called in onReceive.
            filter.setPriority(-1000);
            LocalBroadcastManager.getInstance(context).registerReceiver(new DefaultHeartRateTestResultReceiver(), filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is recorded when no user is logged in.
            if (UserManager.getInstance().isLogin()) {
                TrackExtDB mTrackExtDB = new TrackExtDB(context);
                TrackServiceProxyManager tspm = TrackServiceProxyManager.getInstance();
                // While the proxy is not connected, each attempt binds, releases its DB, ends this
                // delivery and calls onReceive again with the same intent 100 ms later. This
                // repeats until the proxy reports connected.
                if (!tspm.isConnectedProxy()) {
                    tspm.bindTrackService(context);
                    // The binding completes on the main thread: this broadcast is taken again
                    // once it has.
                    mTrackExtDB.recycle();
                    LocalBroadcastManager.getInstance(context).abortBroadcast(this);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onReceive(context, intent);
                        }
                    }, 100);
                    return;
                }
                // A missing track id gives -1; if queryTrack then returns null, all handling is
                // skipped and only the DB is released.
                final long trackId = intent.getLongExtra(EXTRA_HEART_RATE_HEART_TRACK_ID, -1);
                Track track = tspm.queryTrack(trackId);
                if (track != null) {
                    // Any _DONE result for an existing track marks it completed here, before the
                    // action is checked; the static result gets nothing beyond this.
                    tspm.updateTrackColumn(track.getId(), new String[]{
                            "is_completed"
                    }, new Object[]{true});
                }

                if (track != null) {
                    HeartRate heartRate = mTrackExtDB.queryHeartRateByTrackId(track.getId());
                    // The server track id from the mapping is put on the track so the upload below
                    // can refer to the server's record.
                    TrackMapping mapping = mTrackExtDB.queryServerTrackMappingByTrackId(trackId);
                    if (mapping != null) {
                        track.setServiceTrackId(mapping.getServerTrackId());
                    }
                    final String action = intent.getAction();
                    // A sport result saves the running rate only if the rate is above 0 and a
                    // HeartRate row exists. Either way, the resume test is scheduled after
                    // SPORT_RESUME_BETWEEN_INTERVAL. For example, a cancel (-1) saves nothing but
                    // still schedules the resume test.
                    if (ACTION_SPORT_HEART_RATE_TEST_DONE.equals(action)) {
                        if (heartRate != null) {
                            int rate = intent.getIntExtra(EXTRA_HEART_RATE, -1);
                            if (rate > 0) {
                                heartRate.setRunningHeartRate(rate);
                                mTrackExtDB.saveHeartRate(heartRate);
                            } else {
                                completedTrack(tspm, track.getId());
                            }
                        } else {
                            completedTrack(tspm, track.getId());
                        }
                        scheduleResumeRate(context, Const.SPORT_RESUME_BETWEEN_INTERVAL, track.getId());
                    } else if (ACTION_RESUME_HEART_RATE_TEST_DONE.equals(action)) {
                        if (heartRate != null) {
                            int rate = intent.getIntExtra(EXTRA_HEART_RATE, -1);
                            if (rate > 0) {
                                heartRate.setResumeHeartRate(rate);
                                mTrackExtDB.saveHeartRate(heartRate);

                                track.setIsCompleted(true);

                                tspm.updateTrackColumn(track.getId(), new String[]{
                                        "is_completed"
                                }, new Object[]{true});
                                new SportRequest(null).updateHeartRate(track, heartRate, -1);
                            }
                            completedTrack(tspm, track.getId());
                        } else {
                            completedTrack(tspm, track.getId());
                        }

                    }
                    // Ends delivery here once an existing track has been handled.
                    LocalBroadcastManager.getInstance(context).abortBroadcast(this);
                }

                // Released on every path that created it: here, and before the retry above.
                mTrackExtDB.recycle();
            }
        }

        /**
         * Writes true to the track's is_completed column through the service proxy.
         */
        public void completedTrack(TrackServiceProxyManager tspm, long trackId) {
            tspm.updateTrackColumn(trackId, new String[]{
                    "is_completed"
            }, new Object[]{true});

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start action picks the dialog type; an unknown or missing action leaves hpt null,
        // and the activity finishes without showing anything.
        final String action = getIntent().getAction();
        HeartPowerTestDialog2 hpt = null;
        if (ACTION_STATIC_HEART_RATE_TEST.equals(action)) {
            hpt = HeartPowerTestDialog2.newInstance(HeartPowerTestDialog2.Type.STATIC);
        } else if (ACTION_SPORT_HEART_RATE_TEST.equals(action)) {
            hpt = HeartPowerTestDialog2.newInstance(HeartPowerTestDialog2.Type.SPORT);
        } else if (ACTION_RESUME_HEART_RATE_TEST.equals(action)) {
            hpt = HeartPowerTestDialog2.newInstance(HeartPowerTestDialog2.Type.RESUME);
        }
        // Kept so onResult can send the track id back with the result.
        trackId = getIntent().getLongExtra(EXTRA_HEART_RATE_HEART_TRACK_ID, -1);
        if (hpt != null) {
            hpt.setConfirmListener(this);
            hpt.show(getSupportFragmentManager(), HeartRateTestActivity.class.getCanonicalName());
        } else {
            finish();
        }
    }

    private long trackId;

    /**
     * Called from both dialog buttons. The broadcast is synchronous, so receivers run before
     * finish is called.
     */
    public void onResult(int rate) {
        Intent intent = new Intent();
        final String action = getIntent().getAction();
        if (ACTION_STATIC_HEART_RATE_TEST.equals(action)) {
            intent.setAction(ACTION_STATIC_HEART_RATE_TEST_DONE);
        } else if (ACTION_SPORT_HEART_RATE_TEST.equals(action)) {
            intent.setAction(ACTION_SPORT_HEART_RATE_TEST_DONE);
        } else if (ACTION_RESUME_HEART_RATE_TEST.equals(action)) {
            intent.setAction(ACTION_RESUME_HEART_RATE_TEST_DONE);
        }
        // An unknown start action leaves the intent without an action, so nothing is sent, but the
        // activity still finishes.
        if (!TextUtils.isEmpty(intent.getAction())) {
            intent.putExtra(EXTRA_HEART_RATE, rate);
            // Limits the result intent to this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra(EXTRA_HEART_RATE_HEART_TRACK_ID, trackId);
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
        }
        finish();
    }

    @Override
    public void onConfirm(int rate) {
        onResult(rate);
    }

    @Override
    public void onCancel() {
        // A cancel is sent as rate -1, which every receiver branch treats as no reading.
        onResult(-1);
    }

    /**
     * Left empty so the back key does nothing; the screen only ends through the dialog's confirm
     * or cancel.
     */
    @Override
    public void onBackPressed() {
    }
}

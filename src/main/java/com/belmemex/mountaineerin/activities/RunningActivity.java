/*
 * Drives the screen shown while a sport track is recorded. It binds to the track service through
 * TrackServiceProxyManager; when that service reports onInitialized, the activity either
 * broadcasts a start heart-rate test or reloads the track already in progress on a background
 * looper thread. Track points, timer ticks and pause, resume and stop callbacks from the service
 * update the distance, elevation, speed, time and calorie views and redraw the route on the map.
 * Calories are added in steps from an anchor point, preComputedCaloriePoint, whose id is saved in
 * TrackExtDB so that a reloaded track carries on from it. Heart-rate test results arrive through a
 * local broadcast receiver that starts, completes or uploads the track, and server replies arrive
 * in handleResponseMessage.
 */
package com.belmemex.mountaineerin.activities;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.jpush.PushManager;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.beans.UserPreferences;
import com.belmemex.mountaineerin.beans.VoicePlayProgress;
import com.belmemex.mountaineerin.constant.Const;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.UploadTask;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor.TrackUploadExecutor;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.map.MapManager;
import com.belmemex.mountaineerin.map.MapManagerProxy;
import com.belmemex.mountaineerin.map.impls.AMapUtils;
import com.belmemex.mountaineerin.request.SportRequest;
import com.belmemex.mountaineerin.request.SportTrackLogic;
import com.belmemex.mountaineerin.request.URLConst;
import com.belmemex.mountaineerin.utils.Utils;
import com.belmemex.mountaineerin.views.UnlockView;
import com.alnelin.common.activities.BaseCommonActivity;
import com.alnelin.common.animations.TranslationFromTop;
import com.alnelin.common.beans.LatLng;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.LocalBroadcastManager;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.TimeUtils;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.common.viewcache.ViewPool;
import com.alnelin.jobservice.JobServiceManager;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;
import com.alnelin.media.AudioManager;
import com.alnelin.trackservice.SportType;
import com.alnelin.trackservice.TrackService;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.GPSLocation;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own unlock-slider, click, connect, track and time-tick listener, so the
 * service callbacks below run on this instance once onServiceConnected registers it.
 */
public class RunningActivity extends BaseCommonActivity implements UnlockView.OnUnlockListener, View.OnClickListener, TrackServiceProxyManager.TrackListener, TrackServiceProxyManager.ConnectListener, TrackServiceProxyManager.TimeTickListener {

    /**
     * KM is a double, so distance / KM keeps the fraction, while an int cast of it truncates (see
     * shouldPlayVoice); MINUTE converts milliseconds to minutes.
     */
    private static final double KM = 1000.00;
    private static final int MINUTE = 60000;
    private static final int SECOND = 1000;
    /**
     * Has the same value as the request code passed literally to PendingIntent.getActivity in
     * bindServiceToNotification.
     */
    private static final int REQUEST_CODE = 10023;
    TextView tvDistance;
    TextView tvElevationBig;
    TextView tvMountConsumedTimeBig;
    TextView tvAvgSpeedBig;
    TextView tvCurrentDate;
    TextView tvPause;
    private TextView tvVerySmallMileage;
    private TextView tvVerySmallConsumedTime;
    FrameLayout mBottomBarContainer;
    private FrameLayout flFuncContainer;
    ImageView ivLock;
    UnlockView mUnlockView;
    private SwitchCompat sbAutoLock;
    private CheckBox cbPlayVoice;
    private CheckBox cbExerciseRecommend;
    private CheckBox cbDietsRecommend;
    private FrameLayout flViewContainer;
    private FrameLayout flContentContainer;
    private ImageView ivSetting;
    View ivViewSwitch;
    TextView tvCalorie;
    ViewGroup vgBigView;
    View mLockBar;
    View mResumeBar;
    private View mRunningController;
    private View mContentView;
    /**
     * Unregistered and set to null in onDestroy.
     */
    private HeartRateTestResultReceiver mHeartRateTestResultReceiver;
    /**
     * Heart-rate record of the current run; the static test saves it with no track, and
     * onStartTrack later attaches the new track id to it.
     */
    private HeartRate mHeartRate;
    private WorkThread mWorkThread;
    /**
     * Assigned inside WorkThread.run on the worker thread, so it is only set once that thread has
     * entered its loop; onInitialized posts the track reload to it.
     */
    private Handler mWorkHandler;
    private TranslationFromTop mTranslationFromTopHelper;

    /**
     * 缓存视图键值
     * 小视图面板
     */
    public static final int VIEW_CACHE_SMALL_VIEW = 100;

    /**
     * 缓存视图键值
     * bottomBar 当前已经暂停,筹备完毕, 停止按钮
     */
    public static final int VIEW_CACHE_RESUME_BAR = 101;

    /**
     * 缓存视图键值
     * controller,但是是处于跑步状态下的
     */
    public static final int VIEW_CACHE_FUNC_CONTROLLER = 102;

    /**
     * 缓存视图键值
     */
    public static final int VIEW_CACHE_LAYOUT = 103;


    /**
     * 缓存视图键值
     * 控制的详细界面
     */
    public static final int VIEW_CACHE_BIG_VIEW = 104;

    /**
     * 缓存小视图面板
     */
    public static final int VIEW_CACHE_VERY_SMALL_VIEW = 105;


    /**
     * 获取播报列表的 Handler what
     */
    private static final int HANDLER_WHAT_GET_VOICE_PLAY_LIST = 52;
    /**
     * Message what codes passed to SportRequest and SportTrackLogic and dispatched in
     * handleResponseMessage; each must differ from the others and from
     * HANDLER_WHAT_GET_VOICE_PLAY_LIST.
     */
    private static final int HANDLER_WHAT_START_SPORT = 19;
    private static final int HANDLER_WHAT_UPLOAD_POINT = 18;
    private static final int HANDLER_WHAT_OVER_SPORT = 4;
    private static final int HANDLER_WHAT_UPLOAD_TRACK = 54;
    private SportRequest mRequest;
    private MapManager mManager;
    private View viewFuncBackground;
    TextView tvContinue;
    TextView tvStop;
    /**
     * Track being recorded, or null until onStartTrack or the reload in onInitialized sets it;
     * most display updates below do nothing while it is null.
     */
    private Track mTrack;
    private GpsStatus.Listener mGPSStatusListener;
    /**
     * Marker returned by makeMarker in onStartTrack; while it is non-null, onStartTrack and
     * onTrack skip drawing another start marker.
     */
    private Object mStartMarker;
    /**
     * Pixel sizes for the route polyline, computed from dp in initViews, so both stay 0 until
     * then.
     */
    private float LINE_WIDTH;
    private float ZINDEX;
    private int LINE_COLOR = Const.LINE_COLOR;
    /**
     * Shared singleton from TrackServiceProxyManager.getInstance(), set in onCreate; every record
     * action and track query goes through it.
     */
    private TrackServiceProxyManager mProxyTrackManager;
    TextView tvElevationSmall;
    TextView tvAvgSpeedSmall;
    TextView tvMountConsumedTimeSmall;
    private TextView tvMilleageUnit;
    View vGpsSignalLow;
    private View vgVerySmallView;
    /**
     * Maps a whole-kilometre count to a text; starts as Const.DEFAULT_VOICE_PLAY_LIST and is
     * replaced by the server list when the HANDLER_WHAT_GET_VOICE_PLAY_LIST reply succeeds.
     */
    private HashMap<Integer, String> playList;
    /**
     * Local store for per-track extras: heart rates, server id mappings, voice progress and the
     * calorie anchor point id.
     */
    private TrackExtDB mTrackExtDB;

    private View mFuncController;
    private LinearLayout llFuncContentView;
    private PushManager.SimpleMessageListener mMessageListener;
    /**
     * 离线数据上传监听器
     */
    private JobServiceManager.SimpleJobServiceListener mSimpleJobServiceListener;
    /**
     * Last out-of-area alert shown; its time keeps new alerts at least NEXT_TIP_INTERVAL apart.
     */
    private OutOfSpecAlertWrapper mOutOfSpecAlertWrapper;

    /**
     * Starts with the default play list, so voice prompts work before the server list arrives or
     * when that request fails.
     */
    public RunningActivity() {
        playList = Const.DEFAULT_VOICE_PLAY_LIST;
    }


    /**
     * -1 is not a layout id; this activity builds its content view in getInflatedContentView
     * instead.
     */
    @Override
    protected int getContentView() {
        return -1;
    }


    @Override
    protected View getInflatedContentView() {
        // Reuses a cached activity_running layout from ViewPool when there is one, and otherwise
        // inflates a new one with no parent.
        ViewPool.ViewWrapper wrapper = ViewPool.findRecycledViewInCachePool(VIEW_CACHE_LAYOUT);
        mContentView = wrapper != null ? wrapper.view : getLayoutInflater().inflate(R.layout.activity_running, null, false);
        // A cached view may still be attached to the hierarchy of an earlier activity; Android
        // will not add a view that already has a parent, so it is detached first.
        ViewParent parent = mContentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Bound by the generated ViewBinder, and assigned again in findView from the same ids.
     */
    @Bind(R.id.view_activity_running_gps_signal_middle)
    View vGpsSignalMiddle;
    @Bind(R.id.view_activity_running_gps_signal_good)
    View vGpsSignalHigh;

    /**
     * Shows the current GPS level once; then, only when fine location is granted, registers a
     * listener that refreshes it on every GPS status event, and keeps it so onDestroy can remove
     * it.
     */
    @Override
    protected void onViewInitialized() {
        permissionChecker();
        final LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        final GpsStatus gpsStatus = locationManager.getGpsStatus(null);
        TrackService.GPSSignalLevel signalLevel = AMapUtils.getGPSSignalLevel(gpsStatus);
        showGPSSignal(signalLevel);
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.addGpsStatusListener(mGPSStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    // Passing the first GpsStatus back in lets getGpsStatus refill that object
                    // instead of building a new one on each event.
                    showGPSSignal(AMapUtils.getGPSSignalLevel(locationManager.getGpsStatus(gpsStatus)));
                }
            });
        }

    }

    @Override
    protected void initViews() {
        // Route line z-index of 3 dp and width of 5 dp, converted to pixels for drawLine.
        ZINDEX = ViewUtils.dp2pxF(3);
        LINE_WIDTH = ViewUtils.dp2pxF(5);
        // findView must run before setListeners and the TranslationFromTop helper below, since
        // both use the views it looks up.
        findView();
        setListeners();
        applyFontEffect();
        // The pause text starts fully transparent; the onTint callbacks fade it in while the
        // unlock slider expands.
        ViewHelper.setAlpha(tvPause, 0);
        mUnlockView.setOnUnlockListener(this);
        mTranslationFromTopHelper = new TranslationFromTop(flFuncContainer, viewFuncBackground, llFuncContentView);
    }

    /**
     * 重新加载显示的平均速度
     */
    void reloadAvgSpeed() {
        // Speed is kilometres per valid minute, with distance taken from the proxy: 1500 m over
        // 600000 ms gives 1.5 / 10 = "0.15".
        if (mTrack != null) {
            double distance = mProxyTrackManager.getTrackDistance();
            double timeWithMinute = mTrack.getValidDuration() * 1D / MINUTE;
            double distanceWithKm = distance / KM;
            distanceWithKm = Math.max(0, distanceWithKm);
            // The tiny floor on minutes avoids dividing by zero at the start of a run; 0 km over
            // it still prints "0.00".
            timeWithMinute = Math.max(0.00001, timeWithMinute);
            String avgSpeed = String.format("%.2f", Math.max(0, distanceWithKm / timeWithMinute));
            tvAvgSpeedBig.setText(avgSpeed);
            tvAvgSpeedSmall.setText(avgSpeed);
        }
    }


    /**
     * 初始化数据
     */
    private void initValues() {
        // Shows today's date as yyyy-MM-dd with US digits, whether or not a track exists.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        tvCurrentDate.setText(sdf.format(new Date()));
        if (mTrack != null) {
            double distance = mTrack.getDistance();
            // Below 1000 m the distance is shown in metres, from 1000 m in kilometres: 850 shows
            // "850.00" m and 2345 shows "2.35" km.
            if (distance >= 1000) {
                tvMilleageUnit.setText(R.string.mileage_km);
                tvDistance.setText(String.format("%.2f", distance == 0 ? 0 : Math.max(0, distance / 1000)));
            } else {
                tvMilleageUnit.setText(R.string.mileage_metre);
                tvDistance.setText(String.format("%.2f", distance == 0 ? 0 : Math.max(0, distance)));
            }
            // The compact view always shows kilometres, so 850 m shows "0.85" there.
            tvVerySmallMileage.setText(String.format("%.2f", distance == 0 ? 0 : Math.max(0, distance / 1000)));
            reloadAvgSpeed();

            String duration = TimeUtils.format_Hours_Minute_Second(mTrack.getValidDuration());
            tvMountConsumedTimeBig.setText(duration);
            tvMountConsumedTimeSmall.setText(duration);
            List<TrackPoint> points = mTrack.getPoints();
            preComputedCaloriePoint = points == null || points.isEmpty() ? null : points.get(points.size() - 1);
            if (preComputedCaloriePoint != null) {
                String alt = String.format("%.2f", preComputedCaloriePoint.getPoint().getAlt());
                tvElevationBig.setText(alt);
                tvElevationSmall.setText(alt);
                GPSLocation lastPoint = preComputedCaloriePoint.getPoint();
                // Centres on the newest point at the highest zoom level before the route is drawn.
                mManager.moveCameraToLatLngZoom(lastPoint.getLat(), lastPoint.getLng(), mManager.getMaxZoomLevel(), false);
                ArrayList<LatLng> latLngs = new ArrayList<>();
                for (TrackPoint point : points) {
                    lastPoint = point.getPoint();
                    latLngs.add(new LatLng(lastPoint.getLat(), lastPoint.getLng(), null));
                }
                // Rebuilds the whole route from every stored point as map LatLng values.
                mManager.drawLine(latLngs, ZINDEX, LINE_WIDTH, LINE_COLOR, true);
                mManager.setLocation(lastPoint.getLat(), lastPoint.getLng());
                // Start marker sits at the first recorded point.
                mManager.makeMarker(points.get(0).getPoint().getLat(), points.get(0).getPoint().getLng(), false, R.drawable.icon_start_point);
                // -1 means no anchor was saved; if the saved id matches none of the loaded points,
                // the last point stays the anchor.
                long lastCalorieComputeTrackPointId = mTrackExtDB.queryLastCalorieComputeTrackPoint(mTrack.getId());
                if (lastCalorieComputeTrackPointId != -1) {
                    for (TrackPoint tp : points) {
                        if (tp.getId() == lastCalorieComputeTrackPointId) {
                            preComputedCaloriePoint = tp;
                            break;
                        }
                    }
                }
                // Forced, so calories between the anchor and the last point are added at once
                // instead of waiting for the compute interval.
                recomputeCalorie(true);
                displayCalorie();
            }
        } else {
            // No track was found for the id, so the screen shows its zero values.
            restoreViewToDefault();
        }
    }

    /**
     * 依据当前的跑步状态调整UI
     */
    private void adjustViewState() {
        // The bar changes wait for a global layout pass rather than running at once.
        mUnlockView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLockBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mTrack == null) {
                    mLockBar.setVisibility(View.VISIBLE);
                    mUnlockView.resetState(false);
                } else {
                    // IDLE and RECORDING show the lock bar with a reset slider; PAUSED hides it
                    // and shows the resume bar with continue and stop.
                    switch (mTrack.getRecordState()) {
                        case IDLE:
                        case RECORDING: {
                            mResumeBar.setVisibility(View.INVISIBLE);
                            mLockBar.setVisibility(View.VISIBLE);
                            // The slider reset waits for one more layout pass, after the lock bar
                            // has been made visible.
                            mUnlockView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mUnlockView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    mUnlockView.resetState(false);
                                }
                            });
                        }
                        break;
                        case PAUSED: {
                            mLockBar.setVisibility(View.INVISIBLE);
                            mResumeBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        });
    }


    /**
     * 查找视图
     */
    void findView() {
        // 主视图容器，用于添加地图视图和功能控制视图
        flContentContainer = (FrameLayout) ButterKnife.findById(this, R.id.fl_activity_running_content_container);

        // The GPS indicators are looked up again here even though two of them are also bound
        // through @Bind.
        vGpsSignalLow = findViewById(R.id.view_activity_running_gps_signal_low);
        vGpsSignalMiddle = findViewById(R.id.view_activity_running_gps_signal_middle);
        vGpsSignalHigh = findViewById(R.id.view_activity_running_gps_signal_good);
        mRunningController = ButterKnife.findById(this, R.id.ll_view_running_controller_container);
        ButterKnife.findById(this, R.id.iv_view_running_controller_my_location).setOnClickListener(this);
        tvDistance = (TextView) ButterKnife.findById(this, R.id.tv_view_running_controller_distance);
        tvCurrentDate = (TextView) ButterKnife.findById(this, R.id.tv_view_running_controller_current_date);
        tvPause = (TextView) ButterKnife.findById(this, R.id.tv_view_running_controller_bar_full_pause);
        ivLock = (ImageView) ButterKnife.findById(this, R.id.iv_view_running_controller_full_lock);
        mUnlockView = (UnlockView) ButterKnife.findById(this, R.id.uv_view_running_controller_full_unlock);
        mLockBar = ButterKnife.findById(this, R.id.fl_view_running_controller_full_lock_bar);
        ivViewSwitch = ButterKnife.findById(this, R.id.iv_view_running_controller_full_view_switch);
        flViewContainer = (FrameLayout) ButterKnife.findById(this, R.id.fl_view_running_controller_full_view_container);
        ivSetting = (ImageView) ButterKnife.findById(this, R.id.iv_activity_running_setting);
        vgBigView = (ViewGroup) findViewById(R.id.ll_view_running_controller_full_big_view);
        // These four text views are searched within the big panel only, not the whole window.
        tvAvgSpeedBig = (TextView) ButterKnife.findById(vgBigView, R.id.tv_view_running_controller_big_speed);
        tvMountConsumedTimeBig = (TextView) ButterKnife.findById(vgBigView, R.id.tv_view_running_controller_big_consumed_time);
        tvElevationBig = (TextView) ButterKnife.findById(vgBigView, R.id.tv_view_running_controller_big_elevation);
        tvCalorie = (TextView) ButterKnife.findById(vgBigView, R.id.tv_view_running_controller_big_consumed_calorie);
        mBottomBarContainer = (FrameLayout) ButterKnife.findById(this, R.id.fl_view_running_controller_full_bottom_container);

        // Same reuse pattern as getInflatedContentView: take the cached resume bar or inflate one
        // with the container's layout params but unattached, detach it, then add it.
        ViewPool.ViewWrapper viewWrapper = ViewPool.findRecycledViewInCachePool(VIEW_CACHE_RESUME_BAR);
        mResumeBar = viewWrapper != null ? viewWrapper.view : getLayoutInflater().inflate(R.layout.view_resume_bar, mBottomBarContainer, false);
        ViewParent parent = mResumeBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mResumeBar);
        }
        mBottomBarContainer.addView(mResumeBar);
        tvContinue = (TextView) ButterKnife.findById(mResumeBar, R.id.tv_view_resume_bar_continue);
        tvStop = (TextView) ButterKnife.findById(mResumeBar, R.id.tv_view_resume_bar_stop);

        // The small panel is cached the same way; only its three text views are looked up here.
        viewWrapper = ViewPool.findRecycledViewInCachePool(VIEW_CACHE_SMALL_VIEW);
        vgSmallView = (ViewGroup) (viewWrapper != null ? viewWrapper.view : getLayoutInflater().inflate(R.layout.view_running_controller_small, flViewContainer, false));
        parent = vgSmallView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(vgSmallView);
        }
        tvElevationSmall = (TextView) ButterKnife.findById(vgSmallView, R.id.tv_view_running_controller_small_elevation);
        tvMountConsumedTimeSmall = (TextView) ButterKnife.findById(vgSmallView, R.id.tv_view_running_controller_small_consumed_time);
        tvAvgSpeedSmall = (TextView) ButterKnife.findById(vgSmallView, R.id.tv_view_running_controller_small_speed);

        // Function controller comes from the cache or is inflated, then detached from any earlier
        // parent.
        viewWrapper = ViewPool.findRecycledViewInCachePool(VIEW_CACHE_FUNC_CONTROLLER);
        mFuncController = viewWrapper != null ? viewWrapper.view : getLayoutInflater().inflate(R.layout.view_running_func_controller, flContentContainer, false);
        getLayoutInflater().inflate(R.layout.view_running_func_controller, flContentContainer, false);
        parent = mFuncController.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mFuncController);
        }
        llFuncContentView = (LinearLayout) ButterKnife.findById(mFuncController, R.id.ll_view_running_func_controller_content_view);
        flFuncContainer = (FrameLayout) ButterKnife.findById(mFuncController, R.id.fl_view_running_func_controller_container);
        viewFuncBackground = ButterKnife.findById(mFuncController, R.id.view_view_running_func_controller_background);
        // Starts hidden; onSettingClicked moves it in or out through TranslationFromTop.
        mFuncController.setVisibility(View.INVISIBLE);

        // Added after the map, and initMapView inserts the map at index 0, so the controller lies
        // above it.
        flContentContainer.addView(mFuncController);

        cbDietsRecommend = ((CheckBox) ButterKnife.findById(llFuncContentView, R.id.cb_view_running_func_controller_dits_recommend));
        cbExerciseRecommend = ((CheckBox) ButterKnife.findById(llFuncContentView, R.id.cb_view_running_func_controller_exercise_recommend));
        cbPlayVoice = (CheckBox) ButterKnife.findById(llFuncContentView, R.id.cb_view_running_func_controller_play_voice);
        sbAutoLock = ((SwitchCompat) ButterKnife.findById(llFuncContentView, R.id.sc_view_running_func_controller_auto_lock));
        tvMilleageUnit = ((TextView) findViewById(R.id.tv_view_running_controller_mileage_unit));
        vgVerySmallView = findViewById(R.id.ll_view_very_small_view);
        tvVerySmallMileage = (TextView) vgVerySmallView.findViewById(R.id.tv_view_very_small_view_mileage);
        tvVerySmallConsumedTime = (TextView) vgVerySmallView.findViewById(R.id.tv_view_very_small_view_consume_time);
        // Runs before setListeners in initViews, so setting the checked states here fires none of
        // the preference listeners.
        reloadFuncController();
    }

    /**
     * Puts the map's centre point in the middle of the area above the running controller: a 1080 x
     * 1920 map with a 600 px controller gives (540, 660).
     */
    void resetCameraPosition() {
        View mapView = mManager.getMapView();
        mManager.setPointToCenter(mapView.getWidth() / 2, (mapView.getHeight() - mRunningController.getHeight()) / 2);
    }

    void setListeners() {
        tvPause.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        ivViewSwitch.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        vgVerySmallView.findViewById(R.id.iv_view_very_small_to_my_location).setOnClickListener(this);
        vgVerySmallView.findViewById(R.id.iv_view_very_small_small_view_switch).setOnClickListener(this);

        // Saves the auto-lock choice for a signed-in user; when signed out the switch changes
        // without a login prompt, unlike the checkboxes below.
        sbAutoLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   //自动锁屏
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UserManager.getInstance().isLogin()) {
                    UserManager userManager = UserManager.getInstance();
                    User user = userManager.getUser();
                    user.getPreference().setTurnAutoLock(isChecked);
                    userManager.notifyUserChanged(user);
                    // reloadFuncController sets the same value again, and CompoundButton calls no
                    // listener when the state does not change, so this does not loop.
                    reloadFuncController();
                }
            }
        });

        // One listener serves all three checkboxes and picks the preference by button identity; a
        // signed-out user is sent to login and nothing is saved.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UserManager.getInstance().isLogin()) {
                    UserManager userManager = UserManager.getInstance();
                    UserPreferences preferences = userManager.getUser().getPreference();
                    if (buttonView == cbDietsRecommend) {
                        preferences.setTurnDietsRecommend(isChecked);
                    } else if (buttonView == cbPlayVoice) {
                        preferences.setTurnAudio(isChecked);
                    } else if (buttonView == cbExerciseRecommend) {
                        preferences.setTurnSportsRecommend(isChecked);
                    }
                    userManager.notifyUserChanged(userManager.getUser());
                    reloadFuncController();
                } else {
                    launchLoginActivity();
                }
            }
        };
        //饮食推荐
        cbDietsRecommend.setOnCheckedChangeListener(onCheckedChangeListener);
        //播放语音
        cbPlayVoice.setOnCheckedChangeListener(onCheckedChangeListener);
        //运动推荐
        cbExerciseRecommend.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * 应用字体效果
     */
    void applyFontEffect() {
        // Gives every numeric readout the digit font.
        Utils.applyDigitFonts(
                tvDistance,     //跑步距离
                tvCalorie,      //消耗
                tvAvgSpeedBig,    //平均配速
                tvAvgSpeedSmall,
                tvElevationBig,   //海拔
                tvElevationSmall,
                tvVerySmallConsumedTime,
                tvVerySmallMileage,
                tvMountConsumedTimeBig, tvMountConsumedTimeSmall // 跑步时间
        );
    }


    /**
     * 恢复视图至默认的开始状态
     */
    void restoreViewToDefault() {
        // Sets every readout to its default resource text; called from onCreate and when
        // initValues has no track.
        tvDistance.setText(R.string.default_running_distance);
        tvVerySmallMileage.setText(R.string.default_running_distance);
        tvElevationBig.setText(R.string.default_elevation); //海拔
        tvElevationSmall.setText(R.string.default_elevation);
        tvAvgSpeedSmall.setText(R.string.default_speed);
        tvAvgSpeedBig.setText(R.string.default_speed);    //平均配速
        tvMountConsumedTimeBig.setText(R.string.default_all_cosumed_time); // 跑步时间
        tvMountConsumedTimeSmall.setText(R.string.default_all_cosumed_time);
        tvVerySmallConsumedTime.setText(R.string.default_all_cosumed_time);
        tvCalorie.setText(R.string.default_calorie);

        mLockBar.setVisibility(View.VISIBLE);
        mResumeBar.setVisibility(View.GONE);
        mUnlockView.resetState(false);
        // Pause stays disabled until the slider is unlocked (see onUnlock).
        tvPause.setEnabled(false);
        mFuncController.setVisibility(View.INVISIBLE);
        // Shows the compact panel and hides the full running controller.
        vgVerySmallView.setVisibility(View.VISIBLE);
        mRunningController.setVisibility(View.GONE);
    }

    /**
     * 依据当前条件判断用户是否应该播报语音.如果当前处于登陆状态.并且语音播报已经关闭,则不需要播放语音
     */
    void shouldPlayVoice() {
        // Announces each new whole kilometre once per track, with progress kept in TrackExtDB so a
        // reloaded run does not repeat a prompt.
        if (mTrack != null) {
            // Truncates to whole kilometres: 2750 m gives 2.
            int currentMovedDistance = (int) (mTrack.getDistance() / KM);
            ALog.i(TAG, "Moved distance " + currentMovedDistance);
            VoicePlayProgress progress = mTrackExtDB.queryVoicePlayProgress(mTrack.getId());
            int playVoice = -1;
            // Plays only when the count has grown past the stored progress: stored 1 and now 2
            // plays the entry for key 2, if playList has one.
            if (progress != null) {
                if (progress.getProgress() < currentMovedDistance)
                    playVoice = currentMovedDistance;
                // The count is saved on every call, even when it has not changed.
                progress.setProgress(currentMovedDistance);
                mTrackExtDB.updateVoicePlayProgress(progress);
                if (playVoice != -1) {
                    String playText = playList.get(playVoice);
                    // The playList text only decides whether to play; the spoken list is built
                    // from the kilometre count.
                    if (playText != null) {
                        // Signed-in users hear it only with audio turned on in their preferences;
                        // signed-out users always hear it.
                        if (UserManager.getInstance().isLogin()) {
                            if (UserManager.getInstance().getUser().getPreference().isTurnAudio()) {
                                AudioManager.getInstance().fastPlay(AudioManager.buildAlreadyMountDistanceVoicePlayList(currentMovedDistance));
                            }
                        } else {
                            AudioManager.getInstance().fastPlay(AudioManager.buildAlreadyMountDistanceVoicePlayList(currentMovedDistance));
                        }
                    }
                }
            } else {
                // The first call for a track only creates a progress row of -1 and plays nothing.
                VoicePlayProgress vpp = new VoicePlayProgress(mTrack.getId(), -1L);
                mTrackExtDB.insertVoicePlayProgress(vpp);
            }
        }
    }

    /**
     * Copies the signed-in user's preferences onto the four toggles; does nothing when signed out.
     */
    void reloadFuncController() {
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            UserPreferences preferences = user.getPreference();
            cbPlayVoice.setChecked(preferences.isTurnAudio());
            cbExerciseRecommend.setChecked(preferences.isTurnSportsRecommend());
            cbDietsRecommend.setChecked(preferences.isTurnDietsRecommend());
            sbAutoLock.setChecked(preferences.isTurnAutoLock());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The worker thread starts here so that onInitialized can post the track reload to
        // mWorkHandler later.
        mWorkThread = new WorkThread();
        mWorkThread.start();
        // Replies to SportRequest arrive on the activity handler and are dispatched in
        // handleResponseMessage.
        mRequest = new SportRequest(getHandler());
        mManager = new MapManagerProxy(this);
        /**或得本地线路服务代理*/
        mProxyTrackManager = TrackServiceProxyManager.getInstance();
        mManager.setLocationType(MapManager.LocationType.LOCATION_TYPE_MAP_FOLLOW);
        // Binds the track service only when the shared proxy is not already connected, since
        // another screen may have bound it.
        if (!mProxyTrackManager.isConnectedProxy()) {
            mProxyTrackManager.bindTrackService(getApplicationContext());
        }

        mProxyTrackManager.setConnectListener(this, true);
        // The camera starts at the fixed default location from Const until a track point arrives.
        mManager.moveCameraToLatLngZoom(Const.CHONG_QING_XIU_SHAN.lat, Const.CHONG_QING_XIU_SHAN.lng, mManager.getMaxZoomLevel(), false);
        JobServiceManager jsm = JobServiceManager.getInstance();
        if (jsm != null) {
            jsm.registerJobServiceListener(mSimpleJobServiceListener = new JobServiceManager.SimpleJobServiceListener() {
                @Override
                public void onTaskExecuted(Task task, Exception e, Progress progress) {
                    if (mTrack == null) return;
                    // Only upload tasks for the current track count, because uploadTrack sets a
                    // task's what to the local track id.
                    if (task.getWhat() == mTrack.getId()) {
                        dismissProgressCircle();
                        if (e != null) {
                            // An upload that failed because the user is not signed in opens the
                            // login screen.
                            if (e instanceof TrackUploadExecutor.NotLoginException) { //没有登录
                                launchLoginActivity(); //启动 登陆页面
                            }
                        }
                    }
                }
            });
        }

        // The map view has to be in the hierarchy before mManager.onCreate is passed the saved
        // state.
        initMapView();
        restoreViewToDefault();
        mManager.onCreate(savedInstanceState);
        mManager.myLocationEnable(true);
        mTrackExtDB = new TrackExtDB(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HeartRateTestActivity.ACTION_STATIC_HEART_RATE_TEST_DONE);
        intentFilter.addAction(HeartRateTestActivity.ACTION_SPORT_HEART_RATE_TEST_DONE);
        intentFilter.addAction(HeartRateTestActivity.ACTION_RESUME_HEART_RATE_TEST_DONE);
        // Receiver for the three heart-rate results; it is unregistered in onDestroy.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mHeartRateTestResultReceiver = new HeartRateTestResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mHeartRateTestResultReceiver, intentFilter);
        // The result replaces playList in handleResponseMessage; on failure the default list
        // stays.
        mRequest.getVoicePlayList(HANDLER_WHAT_GET_VOICE_PLAY_LIST); //获得 语音播报的值
        // The progress circle is dismissed by onStartTrack, by the reload in onInitialized or by
        // an upload result.
        showProgressCircle();

    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    /**
     * 初始化地图视图
     */
    void initMapView() {

        // Removes any view that already has the mapView id, whether a placeholder from the layout
        // or an earlier map, before the current map view is added.
        View originalMapView = findViewById(R.id.mapView);
        if (originalMapView != null && originalMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) originalMapView.getParent()).removeView(originalMapView);
        }

        final View mapView = mManager.getMapView();

        // The id lets the next call to initMapView find and replace this map view.
        mapView.setId(R.id.mapView);
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        // resetCameraPosition needs measured sizes, and views report a width and height of 0
        // before layout, so it waits for the first layout pass and then removes itself.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resetCameraPosition();
            }
        });
        // Index 0 puts the map under the other children; -1 is MATCH_PARENT for both sides.
        flContentContainer.addView(mapView, 0, new FrameLayout.LayoutParams(-1, -1));
    }


    /**
     * 显示开始测量文本提示
     */
    void showHeartRateTestDialogTip() {
        // Track id -1 marks a test taken before any track exists; HeartRateTestResultReceiver
        // starts the record when the test is done.
        Intent intent = new Intent(HeartRateTestActivity.ACTION_STATIC_HEART_RATE_TEST);
        intent.putExtra(HeartRateTestActivity.EXTRA_HEART_RATE_HEART_TRACK_ID, -1L);
        sendBroadcast(intent);
    }

    void startTrack() {
        if (mProxyTrackManager != null) {
            // Starts a record only when the proxy is connected and the service is prepared;
            // otherwise the call does nothing.
            if (mProxyTrackManager.isConnectedProxy() && mProxyTrackManager.trackServerIsPrepared()) {
                mProxyTrackManager.startRecord();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle through the map manager.
        mManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mManager.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map manager add its own state to the saved bundle.
        mManager.onSaveInstance(outState);
    }

    /**
     * 解锁完毕
     */
    @Override
    public void onUnlock() {
        // Once unlocked, the slider stops taking input and pause can be tapped.
        mUnlockView.setEnabled(false);
        tvPause.setEnabled(true);
    }

    /**
     * 平铺已经完成
     */
    @Override
    public void onTintExpanded() {
        // End state of the expand fade: lock icon hidden, pause text fully shown.
        ViewHelper.setAlpha(ivLock, 0);
        ViewHelper.setAlpha(tvPause, 1);
    }

    /**
     * 正在平铺
     *
     * @param percent 平铺的比例
     */
    @Override
    public void onTintExpanding(float percent) {
        // Cross-fade: at 0.3 the pause text has alpha 0.3 and the lock icon 0.7.
        ViewHelper.setAlpha(tvPause, percent);
        ViewHelper.setAlpha(ivLock, 1 - percent);
    }

    /**
     * 正在收起
     *
     * @param percent 收起的比例
     */
    @Override
    public void onTintCollecting(float percent) {
        // Reverse of the expand fade: at 0.3 the pause text has alpha 0.7 and the lock icon 0.3.
        ViewHelper.setAlpha(tvPause, 1 - percent);
        ViewHelper.setAlpha(ivLock, percent);
    }

    /**
     * 平铺收起完毕
     */
    @Override
    public void onTintCollected() {
        ViewHelper.setAlpha(ivLock, 1);
        ViewHelper.setAlpha(tvPause, 0);
    }

    /**
     * 锁屏完毕
     */
    @Override
    public void onLock() {
        // Locking again disables pause and hides it, so a stray touch cannot pause the record.
        mUnlockView.setEnabled(true);
        tvPause.setEnabled(false);
        ViewHelper.setAlpha(tvPause, 0);
    }

    /**
     * 点击了 暂停按钮
     */
    public void onPauseClicked() {
        // Acts only while recording; the bar change happens later in onTrackPaused.
        if (mProxyTrackManager.getCurrentState() == Track.State.RECORDING) {
            mProxyTrackManager.pauseRecord();
        }
    }

    /**
     * 继续
     */
    public void onContinueClicked() {
        // Acts only while paused; the bars change in onTrackResumed.
        if (mProxyTrackManager.getCurrentState() == Track.State.PAUSED) {
            mProxyTrackManager.resumeRecord();
        }
    }

    /**
     * 点击了 停止
     */
    public void onStopClicked() {
        // With no recorded point the stop needs a confirm; the stop runs from the button labelled
        // confirm, whatever the record state.
        if (mTrack == null || mTrack.getPoints() == null || mTrack.getPoints().size() <= 0) {
            new AlertDialog.Builder(this).setTitle(R.string.alert)
                    .setMessage(R.string.not_recorded_any_track_point_do_you_want_to_stop)
                    .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProxyTrackManager.stopRecord();
                        }
                    }).setPositiveButton(R.string.cancel, null).show();
        } else if (mProxyTrackManager.getCurrentState() == Track.State.RECORDING || mProxyTrackManager.getCurrentState() == Track.State.PAUSED) {
            mProxyTrackManager.stopRecord();
        }
    }

    /**
     * 运动设置
     */
    public void onSettingClicked() {
        // The direction of the TranslationFromTop animation follows the controller's current
        // visibility.
        if (mTranslationFromTopHelper != null) {
            if (mFuncController.getVisibility() == View.VISIBLE) {
                mTranslationFromTopHelper.in();
            } else {
                mTranslationFromTopHelper.out();
            }
        }
    }

    /**
     * true shows the full running controller; false goes back to the compact panel and resets the
     * unlock slider.
     */
    public void onViewSizeSwitchClicked(boolean toBigView) {
        if (toBigView) {
            vgVerySmallView.setVisibility(View.GONE);
            mRunningController.setVisibility(View.VISIBLE);
        } else {
            mUnlockView.resetState(false);
            vgVerySmallView.setVisibility(View.VISIBLE);
            mRunningController.setVisibility(View.GONE);

        }
    }

    /**
     * 显示消耗的热量
     */
    void displayCalorie() {
        if (mTrack != null) {
            // Locale.US keeps a decimal point on every device, unlike the other %.2f readouts,
            // which use the default locale.
            tvCalorie.setText(String.format(Locale.US, "%.2f", mTrack.getCalorie()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_running_setting: {
                onSettingClicked();
            }
            break;
            case R.id.tv_view_resume_bar_continue: {
                onContinueClicked();
            }
            break;
            case R.id.tv_view_resume_bar_stop: {
                onStopClicked();
            }
            break;
            // Both location buttons move to the last recorded track point rather than a live fix,
            // and keep the current zoom level.
            case R.id.iv_view_running_controller_my_location: //回到当前位置;
            case R.id.iv_view_very_small_to_my_location: {
                if (mManager != null && mTrack != null) {
                    List<TrackPoint> points = mTrack.getPoints();
                    if (points != null && !points.isEmpty()) {
                        GPSLocation lastPoint = points.get(points.size() - 1).getPoint();
                        Location loc = new Location(LocationManager.GPS_PROVIDER);
                        loc.setLatitude(lastPoint.getLat());
                        loc.setLongitude(lastPoint.getLng());
                        loc.setAccuracy(lastPoint.getAccuracy());
                        loc.setAltitude(lastPoint.getAlt());
                        loc.setBearing(lastPoint.getBearing());
                        mManager.setLocation(loc);
                        mManager.moveCameraToLatLngZoom(lastPoint.getLat(), lastPoint.getLng(), mManager.getCurrentZoomLevel(), false);
                        // Returning here skips the toast, which is shown only when there is no
                        // track or no point.
                        return;
                    }
                }
                showToast(R.string.not_obtained_your_current_location);
            }
            break;
            // The button on the full controller shrinks to the compact panel, and the compact
            // panel's button at 902 expands it.
            case R.id.iv_view_running_controller_full_view_switch://大视图显示
                onViewSizeSwitchClicked(false);
                break;
            case R.id.tv_view_running_controller_bar_full_pause:
                onPauseClicked();
                break;
            case R.id.iv_view_very_small_small_view_switch:
                onViewSizeSwitchClicked(true);
                break;
        }
    }

    /**
     * {@link RunningActivity} 绑定 {@link TrackService}成功
     */

    @Override
    public void onServiceConnected(TrackServiceProxyManager manager) {
        ALog.i(TAG, "On track service connected ");
        // Track and tick callbacks are registered only after binding; onDestroy unregisters both.
        mProxyTrackManager.registerTrackListener(this);
        mProxyTrackManager.registerTimeTickListener(this);
    }

    /**
     * 为跟踪服务绑定 Notification
     */
    protected void bindServiceToNotification() {
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and updates its
        // extras; the intent reopens the app from its launcher entry.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 10023, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.track_recoding))
                .setContentIntent(pendingIntent)
                .build();
        // The service holds this notification until onTrackStopped unbinds it.
        mProxyTrackManager.bindNotification(notification);
    }

    /**
     * {@link RunningActivity} 与 {@link TrackService} 断开链接
     */
    @Override
    public void onServiceDisconnected(TrackServiceProxyManager manager) {
        ALog.i(TAG, "On track service disconnected ");
    }

    /**
     * 开始跟踪线路
     */
    @Override
    public void onStartTrack(long trackId) {
        ALog.i(TAG, "onStartTrack -> " + trackId);
        // The track object is fetched by id from the proxy; a null result is only logged, and the
        // later steps check for it.
        dismissProgressCircle();
        //当前正在跟踪的线路
        mTrack = mProxyTrackManager.queryTrack(trackId);

        if (mTrack == null) {
            ALog.e(TAG, "Illegal state track id is obtained,but not found track object by this id.");
        }
        //线路绑定到用户身上
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.getUid())) {
                // Records the signed-in user's uid in the track's "_owner" column.
                mProxyTrackManager.updateTrackColumn(trackId, new String[]{"_owner"}, new Object[]{user.getUid()});
            }
        }

        // The heart rate from the static test was saved without a track; here it gets the new
        // track id.
        if (mHeartRate != null) {
            mHeartRate.setTrackId(trackId);
            mTrackExtDB.updateHeartRate(mHeartRate);
        }
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getPreference().isTurnAudio()) {// 播放开始爬山语音
            AudioManager.getInstance().fastPlay(AudioManager.START_MOUNT); //播放  开始语音
        }

        if (UserManager.getInstance().isLogin()) {
            SportType type = UserManager.getInstance().getUser().getPreference().getSportType();
            // Tells the server a sport has started; the HANDLER_WHAT_START_SPORT reply stores the
            // server track id mapping.
            SportTrackLogic.startTrack(getHandler(), type, mHeartRate, com.alnelin.common.managements.LocationManager.getInstance().getCurrentLocation(), HANDLER_WHAT_START_SPORT);
        }
        //显示
        if (mTrack != null) {
            List<TrackPoint> points1 = mTrack.getPoints();
            if (points1 != null && !points1.isEmpty()) {
                TrackPoint track = points1.get(0);
                GPSLocation point = track.getPoint();
                // Clears any earlier route lines and centres on the first point, adding the start
                // marker only once.
                mManager.recyclePolyLines();
                mManager.moveCameraToLatLngZoom(point.getLat(), point.getLng(), mManager.getMaxZoomLevel(), true);
                if (mStartMarker == null) {
                    mStartMarker = mManager.makeMarker(point.getLat(), point.getLng(), false, R.drawable.icon_start_point);
                }
            }
        }

    }

    /**
     * 跟踪暂停
     */
    @Override
    public void onTrackPaused(long trackId) {
        ALog.i(TAG, "onTrackPaused -> " + trackId);
        // The null checks guard a callback that arrives before the views exist; the resume bar
        // takes the lock bar's place.
        if (mBottomBarContainer != null && mUnlockView != null) {
            mLockBar.setVisibility(View.INVISIBLE);
            mResumeBar.setVisibility(View.VISIBLE);
            tvPause.setEnabled(true);
        }
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getPreference().isTurnAudio()) {// 播放暂停爬山语音
            AudioManager.getInstance().fastPlay(AudioManager.PAUSE_MOUNT); //播放 暂停语音
        }
    }

    /**
     * 跟踪继续
     */
    @Override
    public void onTrackResumed(long trackId) {
        ALog.i(TAG, "onTrackResumed -> " + trackId);
        // Reverses onTrackPaused: the lock bar returns, pause is disabled and the slider is reset.
        if (mBottomBarContainer != null && mUnlockView != null) {
            mLockBar.setVisibility(View.VISIBLE);
            mResumeBar.setVisibility(View.INVISIBLE);
            tvPause.setEnabled(false);
            mUnlockView.resetState(true);

        }
    }

    /**
     * 跟踪停止
     */
    @Override
    public void onTrackStopped(long trackId) {
        // Tracks with fewer than 3 points are discarded: a 2-point track is deleted with its heart
        // rate, server id and calorie anchor rows, and the screen closes.
        if (mTrack != null && (mTrack.getPoints() == null || mTrack.getPoints().size() < 3)) {
            mProxyTrackManager.deleteTrackById(trackId);
            mTrackExtDB.delHeartByTrackId(trackId);
            mTrackExtDB.delServerTrackId(trackId);
            mTrackExtDB.delLastCalorieComputeTrackPoint(trackId);
            finish();
        } else {
            if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getPreference().isTurnAudio()) {// 播放结束爬山语音
                AudioManager.getInstance().fastPlay(AudioManager.OVER_MOUNT); //播放 结束语音
            }
            mProxyTrackManager.unbindNotification();
            ALog.i(TAG, "onTrackStopped -> " + trackId);
            if (mTrack != null && UserManager.getInstance().isLogin()) {
                // A last forced calorie update comes before the server is told the track is over;
                // the reply is handled at HANDLER_WHAT_OVER_SPORT.
                recomputeCalorie(true);
                showProgressCircle();
                SportTrackLogic.overTrack(getHandler(), mTrack, com.alnelin.common.managements.LocationManager.getInstance().getCurrentLocation(), HANDLER_WHAT_OVER_SPORT); //告知服务器,我完成了线路
            } else {
                // Signed out, or with no track object, the screen just closes.
                finish();
            }
            // From now on onBackPressed lets the user leave.
            canBack = true;
        }

    }

    /**
     * Anchor point for calorie steps; only points after it are counted in the next step.
     */
    private TrackPoint preComputedCaloriePoint = null;


    /**
     * 重新计算热量
     */
    void recomputeCalorie(boolean forceCompute) {
        // Adds calories for the stretch from the anchor to the newest point, then makes that
        // newest point the new anchor and saves its id.
        if (mTrack != null) {
            if (mTrack.getPoints() == null || mTrack.getPoints().isEmpty()) {
                return;
            }
            TrackPoint lastTrackPoint = mTrack.getPoints().get(mTrack.getPoints().size() - 1);
            if (preComputedCaloriePoint != null) {
                long timeDiff = lastTrackPoint.getPoint().getTime() - preComputedCaloriePoint.getPoint().getTime();
                // Runs once the stretch spans at least Const.CALORIE_COMPUTE_INTERVAL, or whenever
                // forced.
                if (timeDiff >= Const.CALORIE_COMPUTE_INTERVAL || forceCompute) {
                    // -1 means the anchor has not been met in the walk; it becomes 0 at the
                    // anchor, so only later points are counted.
                    float movedDistance = -1;
                    TrackPoint preTrackPoint = null;
                    int toPreComputedCount = 0;
                    // the altitudes of the points after the anchor, for their average
                    double altitudeSum = 0;
                    for (TrackPoint tp : mTrack.getPoints()) {
                        // Points are matched by id, not by reference, so an anchor loaded from the
                        // database matches.
                        if (tp.getId() == preComputedCaloriePoint.getId()) {
                            movedDistance = 0;
                        } else {
                            if (movedDistance != -1 && preTrackPoint != null) {
                                toPreComputedCount++;
                                altitudeSum += tp.getPoint().getAlt();
                                float[] arr = new float[1];
                                Location.distanceBetween(preTrackPoint.getPoint().getLat(), preTrackPoint.getPoint().getLng(), tp.getPoint().getLat(), tp.getPoint().getLng(), arr);
                                movedDistance += arr[0];
                            }
                        }
                        preTrackPoint = tp;
                    }
                    // No calories are added when the anchor is not in the list or has no later
                    // point, but the anchor still moves on below.
                    if (movedDistance != -1 && toPreComputedCount > 0) {
                        float avgAlt = (float) (altitudeSum / toPreComputedCount);
                        // Uphill when the anchor is lower than the average of later points: anchor
                        // 100 m with later points at 104 m and 108 m gives an average of 106, so
                        // uphill.
                        boolean isToUp = preComputedCaloriePoint.getPoint().getAlt() < avgAlt;
                        // The time span is passed in minutes: 120000 ms gives 2.0.
                        float calorie = Utils.getCalorie(timeDiff / (60f * 1000f), UserManager.getInstance().getUser().getWeight(), isToUp);
                        ALog.e(TAG, "Recomputed calorie " + calorie + " isToUp " + isToUp);
                        mTrack.setCalorie(mTrack.getCalorie() + calorie);
                        // The new total is written to the track's "_calorie" column as well as
                        // shown.
                        mProxyTrackManager.updateTrackColumn(mTrack.getId(), new String[]{"_calorie"}, new Object[]{mTrack.getCalorie()});
                        displayCalorie();
                    }
                    preComputedCaloriePoint = lastTrackPoint;
                    mTrackExtDB.saveLastCalorieComputeTrackPoint(lastTrackPoint.getId(), mTrack.getId());
                }
            } else {
                // The first call with no anchor only sets one; calories start from the next step.
                preComputedCaloriePoint = lastTrackPoint;
            }
        }
    }

    @Override
    public void onTrack(TrackPoint trackPoint) {
        ALog.i(TAG, "onTrack -> " + trackPoint);
        // Points arriving before the track object exists are ignored.
        if (mTrack != null) {
            /**
             * 将新产生的线路移动到当前的 地图View中
             */
            GPSLocation locPoint = trackPoint.getPoint();
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(locPoint.getLat());
            location.setLongitude(locPoint.getLng());
            location.setTime(locPoint.getTime());
            location.setAccuracy(locPoint.getAccuracy());
            location.setAltitude(locPoint.getAlt());
            mManager.setLocation(location);
            //更新海拔
            String formattedAlt = String.format("%.2f", trackPoint.getPoint().getAlt());
            tvElevationBig.setText(formattedAlt);
            tvElevationSmall.setText(formattedAlt);
            //设置跑步距离
            double distance = mProxyTrackManager.getTrackDistance();
            mTrack.setDistance(distance);
            if (distance >= 1000) {
                tvMilleageUnit.setText(R.string.mileage_km);
                tvDistance.setText(String.format("%.2f", distance == 0 ? 0 : Math.max(0, distance / 1000)));
            } else {
                tvMilleageUnit.setText(R.string.mileage_metre);
                tvDistance.setText(String.format("%.2f", distance == 0 ? 0 : Math.max(0, distance)));
            }
            tvVerySmallMileage.setText(String.format("%.2f", distance == 0 ? 0 : Math.max(0, distance / 1000)));

            List<TrackPoint> points = mTrack.getPoints();
            // A track loaded without points gets a list here, so the first point can be added.
            if (points == null) {
                points = new ArrayList<>();
                mTrack.setPoints(points);
            }

            points.add(trackPoint);
            //尝试更新地图位置
            GPSLocation lastLocPoint = trackPoint.getPoint();
            // After the add, a size of 1 means this was the first point: camera, start marker and
            // calorie anchor are set instead of computing calories.
            if (mTrack.getPoints().size() > 1) {
                recomputeCalorie(false);
            } else {
                mManager.recyclePolyLines();
                mManager.moveCameraToLatLngZoom(location.getLatitude(), location.getLongitude(), mManager.getMaxZoomLevel(), true);
                if (mStartMarker == null) {
                    mManager.makeMarker(location.getLatitude(), location.getLongitude(), false, R.drawable.icon_start_point);
                }
                preComputedCaloriePoint = trackPoint;
            }
            // The whole polyline is redrawn from all points on each new point.
            mManager.drawLine(mTrack.getPoints(), ZINDEX, LINE_WIDTH, LINE_COLOR);
            // Runs after setDistance above, so the kilometre count includes this point.
            shouldPlayVoice();//尝试播放语音
            reloadAvgSpeed();
        }
    }

    /**
     * 当操作出现异常时回调
     */
    @Override
    public void onException(int errorCode) {
        ALog.i(TAG, String.format("Operation occur exception error code is : %d", errorCode));
        switch (errorCode) {
            // Error code 6 takes the same display path as a pause for the current track; other
            // codes are only logged.
            case 6: {
                if (mTrack != null) {
                    onTrackPaused(mTrack.getId());
                }

            }
            break;
        }
    }

    @Override
    public void onInitialized() {
        // The service notification is bound each time the service reports it is initialized.
        bindServiceToNotification();
        ALog.i(TAG, "RunningActivity -> initialized");
        final long remoteTrackId = mProxyTrackManager.getCurrentTrackId();
        // The start heart-rate test is a global broadcast; its reply is registered in onCreate as
        // HeartRateTestActivity.ACTION_STATIC_HEART_RATE_TEST_DONE.
        if (remoteTrackId == -1) { //开始心率测试
            showHeartRateTestDialogTip();
        } else {
            // Loads the track, its heart rate and its server id on the worker thread, then posts
            // back to the main thread, where views may be changed.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTrack = mProxyTrackManager.queryTrack(remoteTrackId);
                    mHeartRate = mTrackExtDB.queryHeartRateByTrackId(remoteTrackId);
                    TrackMapping trackMapping = mTrackExtDB.queryServerTrackMappingByTrackId(remoteTrackId);
                    if (trackMapping != null) {
                        // The stored server id is needed later when the history page is opened.
                        mTrack.setServiceTrackId(trackMapping.getServerTrackId());
                    }
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            adjustViewState();
                            initValues();
                            dismissProgressCircle();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onScreenOff() {
        ALog.i(TAG, "onScreenOff");
        // On screen off an expanded slider is locked again, for signed-out users always and for
        // signed-in users only with auto-lock turned on.
        if (mUnlockView != null && mUnlockView.isExpanded()) {
            if (UserManager.getInstance().isLogin()) {
                if (UserManager.getInstance().getUser().getPreference().isTurnAutoLock()) {
                    mUnlockView.resetState(true);
                }
            } else {
                mUnlockView.resetState(true);
            }
        }
    }

    @Override
    public void onScreenOn() {
        ALog.i(TAG, "onScreenOn");
    }

    /**
     * 屏幕唤醒
     */
    @Override
    public void onAwaken() {
        ALog.i(TAG, "awaken");
    }

    @Override
    public void onDown(float altDelta, boolean isToUp) {

    }

    @Override
    public void onUp(float altDelta, boolean isToUp) {


    }

    /**
     * Holds the shown out-of-area dialog, its pending auto-close task and when it was shown.
     */
    public static final class OutOfSpecAlertWrapper {
        private Runnable autoCloseRunnable;
        private AlertDialog dialog;
        private long time;
    }

    private void showOutOfSpecTip() {
        // Cancels the auto-close task of the earlier alert before a new one replaces it.
        if (mOutOfSpecAlertWrapper != null && mOutOfSpecAlertWrapper.autoCloseRunnable != null) {
            getHandler().removeCallbacks(mOutOfSpecAlertWrapper.autoCloseRunnable);
            mOutOfSpecAlertWrapper.autoCloseRunnable = null;
        }
        mOutOfSpecAlertWrapper = new OutOfSpecAlertWrapper();
        mOutOfSpecAlertWrapper.time = System.currentTimeMillis();
        final AlertDialog alert = showAlertDialog(R.string.please_use_in_xiushan);
        mOutOfSpecAlertWrapper.dialog = alert;
        // The alert closes itself after AUTO_CLOSE_OUT_OF_SPEC_DIALOG_INTERVAL.
        getHandler().postDelayed(mOutOfSpecAlertWrapper.autoCloseRunnable = new Runnable() {

            @Override
            public void run() {
                if (alert != null) {
                    alert.dismiss();
                    mOutOfSpecAlertWrapper.autoCloseRunnable = null;
                }
            }
        }, AUTO_CLOSE_OUT_OF_SPEC_DIALOG_INTERVAL);
    }


    /**
     * The alert closes after 60 s, and a new one is shown no sooner than 2 min after the last.
     */
    private static final long AUTO_CLOSE_OUT_OF_SPEC_DIALOG_INTERVAL = 1000 * 60;
    private static final long NEXT_TIP_INTERVAL = 1000 * 60 * 2;

    @Override
    public void onLocOutOfSpec(double lat, double lng) {
        ALog.e(TAG, "onLocOutOfSpec -> " + lat + " , " + lng);
        // Out-of-area alerts are shown only when isPaused() is false.
        if (!isPaused()) {
            if (mOutOfSpecAlertWrapper != null) {
                // With the last alert 90 s ago nothing is shown; at 130 s a new one appears.
                long interval = System.currentTimeMillis() - mOutOfSpecAlertWrapper.time;
                if (interval >= NEXT_TIP_INTERVAL) {
                    showOutOfSpecTip();
                }
            } else {
                showOutOfSpecTip();
            }
        }
    }

    @Override
    public void onTick(long startTime, long toStartTime, long toStartValidTime) {
        ALog.i(TAG, String.format("onTick startTime = %d, toStartTime = %d ,toStartValidTime = %d", startTime, toStartTime, toStartValidTime));
        // The big and small panels show valid time; the compact panel shows total time as decimal
        // hours.
        String formatted = TimeUtils.format_Hours_Minute_Second(toStartValidTime);
        tvMountConsumedTimeSmall.setText(formatted);
        tvMountConsumedTimeBig.setText(formatted);
        tvVerySmallConsumedTime.setText(String.format("%.2f", TimeUtils.format_Float_Hour(toStartTime)));
        if (mTrack != null) {
            // Mirrors the service times into mTrack, where reloadAvgSpeed reads the valid
            // duration.
            mTrack.setStartTime(startTime);
            mTrack.setValidDuration(toStartValidTime);
            mTrack.setDuration(toStartTime);
            recomputeCalorie(false);
        }
        reloadAvgSpeed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mManager.onDestroy();

        // Each pooled view's wrapper is flagged recycled; getInflatedContentView and findView look
        // views up again through findRecycledViewInCachePool.
        ViewPool.ViewWrapper wrapper = ViewPool.findWrapperByView(mResumeBar);

        if (wrapper != null) {
            wrapper.isRecycled = true;
        }

        wrapper = ViewPool.findWrapperByView(mFuncController);
        if (wrapper != null) {
            wrapper.isRecycled = true;
        }

        wrapper = ViewPool.findWrapperByView(vgSmallView);
        if (wrapper != null) {
            wrapper.isRecycled = true;
        }


        wrapper = ViewPool.findWrapperByView(mContentView);
        if (wrapper != null) {
            wrapper.isRecycled = true;
        }


        // Removes this activity from both listener lists of the shared proxy.
        mProxyTrackManager.unregisterTimeTickListener(this);
        mProxyTrackManager.unregisterTrackListener(this);

        TrackServiceProxyManager.getInstance().unregisterTimeTickListener(this);
        TrackServiceProxyManager.getInstance().unregisterTrackListener(this);

        if (mWorkThread != null) {
            // Quitting the looper ends WorkThread.run; any reload task still queued is dropped.
            mWorkThread.mLooper.quit();
            mWorkThread = null;
        }
        mManager.recycle();

        if (mHeartRateTestResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mHeartRateTestResultReceiver);
            mHeartRateTestResultReceiver = null;
        }

        // Only registered when location permission was granted, hence the null check.
        if (mGPSStatusListener != null) {
            LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeGpsStatusListener(mGPSStatusListener);
        }

        PushManager.getInstance().unregisterMessageListener(mMessageListener);
        if (mSimpleJobServiceListener != null) {
            JobServiceManager.getInstance().unregisterJobServiceListener(mSimpleJobServiceListener);
        }
    }

    /**
     * Set only in onTrackStopped, when the track is kept; blocks the back button while a run is
     * on.
     */
    private boolean canBack = false;

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case HANDLER_WHAT_GET_VOICE_PLAY_LIST: {
                if (response.isSuccessful) {
                    // On success the reply object is used as the play list map.
                    playList = ((HashMap<Integer, String>) response.obj);
                    ALog.d(TAG, "Obtained play list " + playList);
                } else {
                    ALog.d(TAG, "Obtain play list failured use default play playList " + playList);
                }
            }
            break;
            case HANDLER_WHAT_START_SPORT: { //启动跑了一个
                if (mTrack != null && response.isSuccessful) {
                    // Saves the server track id against the local id, and sets it on mTrack for
                    // the history page.
                    TrackMapping trackMapping = new TrackMapping(String.valueOf(response.obj), mTrack.getId());
                    mTrackExtDB.saveServerTrackId(trackMapping);
                    mTrack.setServiceTrackId(String.valueOf(response.obj));
                } else {
                    ALog.w(TAG, "start sport failure!");
                }
            }
            break;
            case HANDLER_WHAT_UPLOAD_POINT: {

            }
            break;
            case HANDLER_WHAT_OVER_SPORT: {
                // With a start heart rate, finishing waits for a sport heart-rate test, and the
                // receiver then uploads and opens the details.
                if (mHeartRate != null && mHeartRate.getStartHeartRate() > 0) {
                    Intent intent = new Intent(HeartRateTestActivity.ACTION_SPORT_HEART_RATE_TEST);
                    intent.putExtra(HeartRateTestActivity.EXTRA_HEART_RATE_HEART_TRACK_ID, mHeartRate.getTrackId());
                    sendBroadcast(intent);
                } else {
                    // With no heart-rate flow the track is marked completed at once; upload runs
                    // only when the server acknowledged the end.
                    mProxyTrackManager.updateTrackColumn(mTrack.getId(), new String[]{"is_completed"}, new Object[]{true});
                    if (response.isSuccessful) {
                        uploadTrack();
                    }
                    launchDataStatisticsInformationAndFinishSelf();
                }
            }
            break;
        }
    }

    /**
     * 上传线路
     */
    private boolean uploadTrack() {
        if (mTrack == null) return false;
        // The upload task's what is the local track id, which the job listener in onCreate
        // matches.
        UploadTask task = new UploadTask(mTrack.getId(), System.currentTimeMillis(), "track.uploader", 0, URLConst.getInstance().concatAction("/heartController/insertLeaveMessage.action"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The title is the start time, such as "2024-05-01 09:30" in yyyy-MM-dd HH:mm form.
        String startTimeStr = sdf.format(mTrack.getStartTime());
        task.setTrackTitle(startTimeStr);
        task.setTrackId(mTrack.getId());
        task.setWhat(mTrack.getId());
        JobServiceManager jsm = JobServiceManager.getInstance();
        // Sets up the job service when it has not been created yet.
        if (!jsm.jobServiceIsCreated()) {
            jsm.init(mActivity);
        }
        // Any earlier task for the same track is removed first, so only one upload is queued.
        jsm.removeTask(task.getWhat());
        jsm.addTask(task, true);
        return true;
    }

    /**
     * 跳转 统计页面，带上要跳转的线路的 信息
     */
    void launchDataStatisticsInformationAndFinishSelf() {
        dismissProgressCircle();
        // Passes the server id and local id, or -1 for each when there is no track, and marks the
        // data as offline.
        launchActivity(HistoryDetailsActivity.class,
                "extra.history.id", mTrack == null ? -1 : mTrack.getServiceTrackId(),
                "extra.history.local.id", mTrack == null ? -1L : mTrack.getId(),
                "extra.is.offline", true);//将本地的信息传递到历史取料页中进行显示
        finish();
    }


    @Override
    public void onBackPressed() {
        // Until the run ends the back button only shows a toast.
        if (canBack) {
            super.onBackPressed();
        } else {
            ALog.d(TAG, "Can't back,Because current is sporting.");
            showToast(R.string.back_before_must_over_sport);
        }
    }


    /**
     * Background looper thread for database reads; onDestroy quits its looper.
     */
    class WorkThread extends Thread {
        private Looper mLooper;

        @Override
        public void run() {
            // The Handler must be built on this thread after prepare so its tasks run here; loop
            // blocks until quit.
            Looper.prepare();
            mLooper = Looper.myLooper();
            mWorkHandler = new Handler(mLooper);
            Looper.loop();
        }

    }

    class HeartRateTestResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long trackId = intent.getLongExtra(HeartRateTestActivity.EXTRA_HEART_RATE_HEART_TRACK_ID, -1L);
            // Static test done: a valid rate is saved with no track yet, and the record starts
            // either way.
            if (HeartRateTestActivity.ACTION_STATIC_HEART_RATE_TEST_DONE.equals(action)) {
                int rate = intent.getIntExtra(HeartRateTestActivity.EXTRA_HEART_RATE, -1);
                if (rate != -1) {
                    mHeartRate = mTrackExtDB.saveHeartRate(new HeartRate(-1, -1, rate));
                }
                startTrack();
            } else if (HeartRateTestActivity.ACTION_SPORT_HEART_RATE_TEST_DONE.equals(action)) {
                HeartRate heartRate = mTrackExtDB.queryHeartRateByTrackId(trackId);
                if (heartRate != null) {
                    int rate = intent.getIntExtra(HeartRateTestActivity.EXTRA_HEART_RATE, -1);
                    if (rate > 0 && heartRate.getStartHeartRate() > 0) {
                        heartRate.setRunningHeartRate(rate);
                        heartRate = mTrackExtDB.saveHeartRate(heartRate);
                        // mHeartRate is replaced only when it belongs to the same track.
                        if (mHeartRate != null && mHeartRate.getTrackId() == heartRate.getTrackId()) {
                            mHeartRate = heartRate;
                        }
                        HeartRateTestActivity.scheduleResumeRate(context, Const.SPORT_RESUME_BETWEEN_INTERVAL, heartRate.getTrackId());
                    } else {
                        completedTrack(heartRate.getTrackId());
                    }
                    // Uploads whether or not a resume test follows; the details page opens even
                    // when no heart-rate record was found.
                    uploadTrack();
                }
                launchDataStatisticsInformationAndFinishSelf();
            } else if (HeartRateTestActivity.ACTION_RESUME_HEART_RATE_TEST_DONE.equals(action)) {
                HeartRate heartRate = mTrackExtDB.queryHeartRateByTrackId(trackId);
                if (heartRate != null) {
                    int rate = intent.getIntExtra(HeartRateTestActivity.EXTRA_HEART_RATE, -1);
                    if (rate > 0 && heartRate.getRunningHeartRate() > 0) {
                        heartRate.setResumeHeartRate(rate);
                        heartRate = mTrackExtDB.saveHeartRate(heartRate);
                        if (mHeartRate != null && mHeartRate.getTrackId() == heartRate.getTrackId()) {
                            mHeartRate = heartRate;
                        }
                    }
                    completedTrack(heartRate.getTrackId());
                }
            }
            LocalBroadcastManager.getInstance(context).abortBroadcast(this);
        }


        /**
         * Marks the track completed through its "is_completed" column.
         */
        public void completedTrack(long trackId) {
            mProxyTrackManager.updateTrackColumn(trackId, new String[]{"is_completed"}, new Object[]{true});
        }
    }

    ViewGroup vgSmallView;

    /**
     * Hides all three indicators and shows one; any level other than high or middle shows the low
     * one.
     */
    void showGPSSignal(TrackService.GPSSignalLevel signalLevel) {
        vGpsSignalHigh.setVisibility(View.INVISIBLE);
        vGpsSignalMiddle.setVisibility(View.INVISIBLE);
        vGpsSignalLow.setVisibility(View.INVISIBLE);
        switch (signalLevel) {
            case high:
                vGpsSignalHigh.setVisibility(View.VISIBLE);
                break;
            case middle:
                vGpsSignalMiddle.setVisibility(View.VISIBLE);
                break;
            default:
                vGpsSignalLow.setVisibility(View.VISIBLE);
        }
    }
}

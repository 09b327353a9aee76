/*
 * Shows one recorded track on a map with its summary figures, and can save a screenshot of the
 * screen for HistoryDetailsActivity. The map manager is created in initViews, its view is put
 * beneath the layout in onCreateView, and it follows the fragment's lifecycle until onDestroyView
 * drops it. The activity hands over a Track through onReceive, which draws the route with start
 * and end markers, fits the camera to it and fills in distance, speed, duration, top elevation and
 * start time. The kept track lets the start-point button move back to the first point later, and
 * pageshot writes a screenshot to external storage and passes the file to the activity.
 */
package com.belmemex.mountaineerin.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.constant.Const;
import com.belmemex.mountaineerin.map.MapManager;
import com.belmemex.mountaineerin.map.MapManagerProxy;
import com.belmemex.mountaineerin.utils.ScreenShot;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.beans.LatLng;
import com.alnelin.common.fragments.BaseCommonFragment;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.TimeUtils;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史 页面中的轨迹fragment
 */
public class HistoryTrackFragment extends BaseCommonFragment implements HistoryDetailsActivity.DataReceiver<Track>, HistoryDetailsActivity.GetPageShot {
    /**
     * 体育历史id
     */
    private static final String EXTRA_SPORT_HISTORY_ID = "extra.sport.history.id";
    /**
     * 处理轨迹数据
     */
    private static final int HANDLER_WHAT_PARSE_TRACK = 1000;

    /***
     * 处理 json
     */
    private static final int HANDLER_WHAT_PARSE_JSON = 100003;
    /**
     * 地图管理
     */
    private MapManager mAmpManager;
    /**
     * 绘制的线 的宽度
     */
    private int LINE_WIDTH;

    /**
     * 绘制线的z轴
     */
    private int ZINDEX;

    /**
     * These fields are filled by HistoryTrackFragment$$ViewBinder when ButterKnife.bind runs in
     * initViews.
     */
    @Bind(R.id.tv_fragment_history_track_millege)
    TextView tvMileage;
    @Bind(R.id.tv_fragment_history_track_speed)
    TextView tvSpeed;
    @Bind(R.id.tv_fragment_history_track_duration)
    TextView tvDuration;
    @Bind(R.id.tv_fragment_history_track_calorie)
    TextView tvCalorie;
    @Bind(R.id.tv_fragment_history_track_elevation)
    TextView tvAlt;
    @Bind(R.id.tv_fragment_history_track_start_time)
    TextView tvStartTime;

    @Bind(R.id.iv_fragment_history_track_start_point)
    ImageView ivStartPoint;

    private Track mTrack;

    /**
     * 获得实例
     *
     * @param sportHistoryId 运动记录ID
     *
     * @return
     */
    public static HistoryTrackFragment newInstance(long sportHistoryId) {
        // The record id is kept in the arguments bundle, which survives the fragment being
        // recreated.
        Bundle args = new Bundle();
        args.putLong(EXTRA_SPORT_HISTORY_ID, sportHistoryId);
        HistoryTrackFragment fragment = new HistoryTrackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_history_track;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, mRootView);
        Utils.applyDigitFonts(tvAlt, tvCalorie, tvDuration, tvMileage, tvSpeed);
        // Both values are pixels converted from dp, so the line looks the same across screen
        // densities; for example 5 dp is 10 px on a density-2 screen.
        ZINDEX = ViewUtils.dp2pxF(3);
        LINE_WIDTH = ViewUtils.dp2pxF(5);
        // A new map manager is made each time views are initialized, which matters because
        // onDestroyView sets this field to null.
        mAmpManager = new MapManagerProxy(null, mActivity);
        mAmpManager.myLocationEnable(true);

        // Until a track arrives, the camera sits on the fixed Const.CHONG_QING_XIU_SHAN position
        // at the highest zoom level.
        mAmpManager.moveCameraToLatLngZoom(Const.CHONG_QING_XIU_SHAN.lat,
                Const.CHONG_QING_XIU_SHAN.lng,
                mAmpManager.getMaxZoomLevel(),
                false
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mAmpManager must be non-null after this call, since the map lines below use it without a
        // check.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The root is cast to ViewGroup and the map is inserted at index 0 with MATCH_PARENT (-1)
        // in both directions, so it fills the root and is drawn under all other children.
        if (rootView != null) {
            //将地图放在底部
            ((ViewGroup) rootView).addView(mAmpManager.getMapView(), 0, new FrameLayout.LayoutParams(-1, -1));
        }

        //地图初始化
        mAmpManager.onCreate(savedInstanceState);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is destroyed and cleared here, which is why the other lifecycle methods
        // check it for null.
        if (mAmpManager != null) {
            mAmpManager.onDestroy();
            mAmpManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAmpManager != null) {
            mAmpManager.onResume();
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAmpManager != null) {
            mAmpManager.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved map state is handed back to mAmpManager.onCreate through savedInstanceState in
        // onCreateView.
        if (mAmpManager != null) {
            mAmpManager.onSaveInstance(outState);
        }
    }

    @Override
    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {

    }

    @Override
    protected void onViewInitialized() {

        // Location display was already enabled in initViews; this enables it again once the view
        // is ready.
        mAmpManager.myLocationEnable(true);

    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
        }
    }


    @Override
    public boolean onReceive(Track track) {
        // The track is kept for onToStartPositionClicked, which does nothing until a track has
        // been received.
        mTrack = track;
        List<TrackPoint> points = track.getPoints();
        if (points != null) {
            // Each point's lat and lng is copied in order, with null passed as the third LatLng
            // argument.
            ArrayList<LatLng> latLngs = new ArrayList<>(points.size());
            for (TrackPoint tp : points) {
                latLngs.add(new LatLng(tp.getPoint().getLat(), tp.getPoint().getLng(),null));
            }
            //设置开始与结束位置的标记
            if (latLngs.size() >= 2) {
                // This runs only with two or more points; a track of zero or one point gets no
                // markers and no camera move, but is still passed to drawLine.
                LatLng firstPoint = latLngs.get(0);
                LatLng lastPoint = latLngs.get(latLngs.size() - 1);
                mAmpManager.makeMarker(firstPoint.lat, firstPoint.lng, false, R.drawable.icon_start_point);
                mAmpManager.makeMarker(lastPoint.lat, lastPoint.lng, false, R.drawable.icon_end_point);

                // The zoom is raised to at least 10 before subtracting 3: a maximum of 19 gives
                // 16, while a maximum of 8 becomes 10 and gives 7.
                float max = mAmpManager.getMaxZoomLevel();
                max = Math.max(max, 10);
                mAmpManager.moveCameraToLatLngZoom(firstPoint.lat,
                        firstPoint.lng,
                        max-3,
                        false
                );

                // When both corners are found, the bounds move replaces the first-point view with
                // 120 dp padding, passing index 1 first and index 0 second.
                LatLng[] maxAndMin = com.alnelin.trackservice.utils.Utils.getMaxSouthAndMinSouth(latLngs);
                if (maxAndMin[0] != null && maxAndMin[1] != null){
                    mAmpManager.moveCameraWithBounds(maxAndMin[1],maxAndMin[0],ViewUtils.dp2pxF(120),false);
                }
            }
            // The route is drawn at ZINDEX with LINE_WIDTH and Const.LINE_COLOR, even when the
            // list is empty.
            mAmpManager.drawLine(latLngs, ZINDEX, LINE_WIDTH, Const.LINE_COLOR, true);
        }

        tvAlt.setText(String.format("%.2f", com.alnelin.trackservice.utils.Utils.getMaxElevation(track.getPoints())));
        // Distance is divided by 1000 and shown with two decimals, so 12345 becomes "12.35".
        tvMileage.setText(String.format("%.2f", track.getDistance() / 1000D));
        double distance = track.getDistance();
        // The floor of 0.00001 keeps a zero duration from dividing by zero; speed is km per
        // Const.MINUTE unit, so 6000 over 30 such units gives "0.20".
        double timeWithMinute = Math.max(0.00001, track.getValidDuration() * 1D / Const.MINUTE);
        double distanceWithKm = Math.max(0, distance / 1000);
        String avgSpeed = String.format("%.2f", Math.max(0, distanceWithKm / timeWithMinute));
        tvSpeed.setText(avgSpeed);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        String startTimeStr = sdf.format(track.getStartTime());
        tvStartTime.setText(startTimeStr);

        // Duration is converted by TimeUtils.format_Float_Hour before the two-decimal formatting.
        tvDuration.setText(String.format("%.2f", TimeUtils.format_Float_Hour(track.getValidDuration())));
        // The track is always reported as handled.
        return true;
    }

    @OnClick(R.id.iv_fragment_history_track_start_point)
    void onToStartPositionClicked() {
        // Without a map or a received track the click does nothing.
        if (mAmpManager != null && mTrack != null) {
            float max = mAmpManager.getMaxZoomLevel();
            max = Math.max(max, 10);
            List<TrackPoint> points = mTrack.getPoints();
            if (points != null && !points.isEmpty()) {
                // Despite the variable name, index 0 is the track's first point, the same point
                // the start marker sits on.
                TrackPoint lastPoint = points.get(0);
                // This uses the raised maximum zoom without the 3-level step back from onReceive,
                // and passes true as the last flag where the other camera moves in this class pass
                // false.
                mAmpManager.moveCameraToLatLngZoom(lastPoint.getPoint().getLat(),
                        lastPoint.getPoint().getLng(),
                        max,
                        true
                );
            }
        }
    }


    @Override
    public void pageshot(String value) {

        // Only the value "1" takes a screenshot; any other string does nothing, and a null value
        // throws at equals.
        if (value.equals("1")) {
            Bitmap bp = ScreenShot.takeScreenShot(mActivity);

            Date date = new Date();

            // If mkdirs cannot create the folder, opening the stream below throws
            // FileNotFoundException.
            File file = new File(Environment.getExternalStorageDirectory() + "/FirstFolder/SecondFolder/");
            if (!file.exists()) {
                file.mkdirs();
            }
            //图片的存储路径
            File imageFile = new File(file + "/" + date.getTime() + ".jpg");

            try {
                FileOutputStream fops = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                boolean isSaved = bp.compress(Bitmap.CompressFormat.PNG, 100, fops);
                try {
                    // Flush and close each catch their own IOException, so a failed flush still
                    // lets close run.
                    fops.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fops.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // isSaved only reports compress's result; it is logged and does not change what
                // follows.
                if (isSaved) {
                    ALog.e(TAG, "打印截屏成功地址----------------------->" + imageFile);
                } else {
                    ALog.e(TAG, "打印截屏失败地址----------------------->" + imageFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            ((HistoryDetailsActivity) mActivity).showMapBitmap(imageFile);

            // The cast just above requires the host to be a HistoryDetailsActivity, and the
            // activity receives the file path even when writing failed.
            ALog.e(TAG, "打印一下地图的图片地址----------------------》" + imageFile);
        }


    }
}

/*
 * Reads GPS state for the map screens. It copies the satellites a GpsStatus reports into lists and
 * grades signal strength from two inputs: how many satellites were used in the fix, and the
 * accuracy of the current location held by LocationManager. It also checks whether the device's
 * GPS provider is on and opens the system setting for it. getGPSSignalLevel builds on
 * getFixInGpsSatellite, so a null status grades as non instead of failing. All methods are static
 * and keep no state.
 */
package com.belmemex.mountaineerin.map.impls;

import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.provider.Settings;

import com.alnelin.common.beans.LocationWrapper;
import com.alnelin.common.managements.LocationManager;
import com.alnelin.trackservice.TrackService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 高德地图工具类
 * </p>
 */
public class AMapUtils {

    private static final String TAG = "AMapUtils";

    /**
     * 获取当前的GPS卫星列表
     *
     * @param gpsStatus gps状态
     * @return 当前设备所有的卫星信号
     */
    public static List<GpsSatellite> getGpsSatellite(GpsStatus gpsStatus) {
        // The iterable is copied into a new list so callers get a size and index access; a null
        // iterable yields an empty list.
        Iterable<GpsSatellite> _satellites = gpsStatus.getSatellites();
        List<GpsSatellite> satellites = new ArrayList<>();
        if (_satellites != null) {
            for (GpsSatellite satellite : _satellites) {
                satellites.add(satellite);
            }
        }
        return satellites;
    }

    /**
     * 获取已经使用的卫星列表
     *
     * @param gpsStatus gps状态
     * @return 获取已经使用的卫星列表
     */
    public static List<GpsSatellite> getFixInGpsSatellite(GpsStatus gpsStatus) {
        // no status (without the location permission) has no satellites
        Iterable<GpsSatellite> _satellites = gpsStatus == null ? null : gpsStatus.getSatellites();
        List<GpsSatellite> satellites = new ArrayList<>();
        if (_satellites != null) {
            for (GpsSatellite satellite : _satellites) {
                // Only satellites the receiver used in the current position fix are kept;
                // satellites merely in view are skipped.
                if (satellite.usedInFix()) {
                    satellites.add(satellite);
                }
            }
        }
        return satellites;
    }

    /**
     * 获取GPS信号级别
     *
     * @param gpsStatus gps状态
     * @return 获取GPS信号级别
     */
    public static TrackService.GPSSignalLevel getGPSSignalLevel(GpsStatus gpsStatus) {
        TrackService.GPSSignalLevel level;
        // An empty list here gives level non; it comes from a null status or from no satellite
        // being used in the fix.
        List<GpsSatellite> satellites = getFixInGpsSatellite(gpsStatus);
        if (satellites != null && !satellites.isEmpty()) {
            int sz = satellites.size();   // 获取有效使用的卫星数量
            // Accuracy comes from the last location held by the shared LocationManager, not from
            // the GpsStatus, and stays -1 when there is no location.
            LocationWrapper locationWrapper = LocationManager.getInstance().getCurrentLocation();
            float acct = -1f;

            if (locationWrapper != null) {
                acct = locationWrapper.getAccuracy();
            }

            // 少于4颗卫星、没有精度或误差大于20米为低信号; 少于8颗卫星且误差小于20米为中等信号; 误差小于10米为高信号
            if (sz < 4 || (acct == -1 || acct > 20)) {
                level = TrackService.GPSSignalLevel.low;
            } else if (sz < 8 && (acct > -1 && acct < 20)) {
                level = TrackService.GPSSignalLevel.middle;
            } else if (acct > -1 && acct < 10) {
                level = TrackService.GPSSignalLevel.high;
            } else {
                // eight or more satellites, within 20 metres
                level = TrackService.GPSSignalLevel.middle;
            }
        } else {
            level = TrackService.GPSSignalLevel.non;
        }

        return level;
    }


    /**
     * 打开系统的位置信息设置页面
     *
     * @param context 上下文
     */
    public static void openGPS(Context context) {
        // Opens the system location-source settings screen so the user can switch GPS on; nothing
        // reports back whether they did, so callers can check again with isOpen.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 判断gps是否打开
     *
     * @param context 上下文
     */
    public static boolean isOpen(final Context context) {
        android.location.LocationManager locationManager = (android.location.LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so this returns false when GPS is off even if
        // network-based location is on.
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

}

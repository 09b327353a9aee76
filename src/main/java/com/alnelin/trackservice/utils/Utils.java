/*
 * Static helpers that reduce point lists: one picks the points with the largest and smallest
 * latitude from LatLng coordinates, and the other two reduce track points to their mean and peak
 * altitude.
 */
package com.alnelin.trackservice.utils;

import com.alnelin.common.beans.LatLng;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 工具类
 */
public class Utils {


    /**
     * @param points 点坐标集合
     * @return 纬度最大(索引0)的点和纬度最小(索引1)的点
     */
    public static LatLng[] getMaxSouthAndMinSouth(ArrayList<LatLng> points) {
        // Both stay null until the first point arrives, so an empty list returns an array holding
        // two nulls.
        LatLng maxSouth = null, minSouth = null;
        for (LatLng point : points) {
            if (maxSouth == null) {
                minSouth = maxSouth = point;
                continue;
            }
            // The comparisons are strict, so when latitudes tie the earlier point is kept at
            // either end.
            if (maxSouth.lat < point.lat) {
                maxSouth = point;
            }
            if (point.lat < minSouth.lat) {
                minSouth = point;
            }
        }
        return new LatLng[]{maxSouth, minSouth};
    }

    /**
     * 获取平均海拔
     *
     * @param trackPoints 轨迹点集合
     * @return 平均海拔, 集合为空时为 0
     */
    public static float getAvgElevation(List<TrackPoint> trackPoints) {
        float avgElevation = 0.0f;
        if (trackPoints != null) {
            float totalElevation = 0;
            for (TrackPoint trackPoint : trackPoints) {
                totalElevation += trackPoint.getPoint().getAlt();
            }
            // Altitudes are summed in a float, so large lists lose precision; for example,
            // altitudes 100 and 200 give 300 / 2 = 150.
            avgElevation = trackPoints.size() == 0 ? 0 : totalElevation / trackPoints.size();
        }
        return avgElevation;
    }

    /**
     * 获取最大海拔
     *
     * @return 最大海拔;
     */
    public static float getMaxElevation(List<TrackPoint> trackPoints) {
        // Starting from 0 means an empty list, or a list whose altitudes are all negative, yields
        // 0.
        double maxElevation = 0;
        if (trackPoints == null) {
            return 0.0f;
        } else {
            for (TrackPoint trackPoint : trackPoints) {
                maxElevation = Math.max(maxElevation, trackPoint.getPoint().getAlt());
            }
        }
        return (float) maxElevation;
    }
}

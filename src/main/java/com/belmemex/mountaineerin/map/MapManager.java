package com.belmemex.mountaineerin.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alnelin.common.beans.LatLng;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图抽象类
 * <p>
 */

public interface MapManager {

    /**
     * Locating mode passed to setLocationType. The note on each constant names the map SDK whose
     * behaviour that mode follows: AMap (高德) for MAP_FOLLOW and Baidu (百度) for MAP_ROTATE. Compare
     * constants by identity; the int given to each one is not stored.
     */
    enum LocationType {
        /**
         * 只定位一次
         */
        LOCATION_TYPE_LOCATE(1),
        /**
         * 定位, 并且将视角移动到地图中心点,定位点依照设备方向旋转, 并且会跟随设备移动 （高德）
         */
        LOCATION_TYPE_MAP_FOLLOW(2),
        /**
         * 定位、且地图跟随设备移动和旋转（百度）
         */
        LOCATION_TYPE_MAP_ROTATE(3);
        LocationType(int value) {
        }
    }

    /**
     * 绘制线段
     *
     * @param from        起始点
     * @param to          结束点
     * @param zIndex      zIndex 越大越在上面
     * @param width       线宽
     * @param color       颜色
     * @param recyclePrev 是否回回收上一次绘制的线段
     * @return 线段对象 Object
     */
    Object drawLine(LatLng from, LatLng to, float zIndex, float width, int color, boolean recyclePrev);

    /**
     * 绘制线段
     *
     * @param lines       点列表
     * @param zIndex      zIndex 越大越在上面
     * @param width       线宽
     * @param color       颜色
     * @param recyclePrev 是否回回收上一次绘制的线段
     * @return 线段对象 Object
     */
    Object drawLine(ArrayList<LatLng> lines, float zIndex, float width, int color, boolean recyclePrev);

    /**
     * 绘制线段
     *
     * @param lines       点列表
     * @param zIndex      zIndex 越大越在上面
     * @param width       线宽
     * @param color       颜色
     * @return 线段对象 Object
     */
    Object drawLine(List<TrackPoint> lines, float zIndex, float width, int color);

    /**
     * 移动相机至此处
     *
     * @param lat     纬度
     * @param lng     经度
     * @param hasAnim 是否有动画效果
     */
    void moveCameraToLatLng(double lat, double lng, boolean hasAnim);

    /**
     * 移动相机到特定位置(有缩放级别)
     *
     * @param lat
     * @param lng
     * @param zoom    缩放级别
     * @param hasAnim 是否有动画
     */
    void moveCameraToLatLngZoom(double lat, double lng, float zoom, boolean hasAnim);

    /**
     * 移动相机到特定位置
     *
     * @param zoom    要移动到的缩放级别
     * @param hasAnim 是否有动画
     */
    void moveCameraToZoom(float zoom, boolean hasAnim);

    /**
     * 获得当前缩放的最大级别
     *
     * @return 缩放的最大级别
     */
    float getMaxZoomLevel();

    /**
     * 获取当前缩放的最小级别
     *
     * @return 缩放最小级别
     */
    float getMinZoomLevel();

    /**
     * 回收地图绘制的线段
     */
    void recyclePolyLines();

    /**
     * 回收地图资源
     */
    void recycle();

    /**
     * 获取地图当前的缩放级别
     *
     * @return 缩放级别
     */
    float getCurrentZoomLevel();

    /**
     * 设置位置点
     *
     * @param location 位置
     */
    void setLocation(Location location);

    /**
     * 设置位置
     *
     * @param lat 纬度
     * @param lng 经度
     */
    void setLocation(double lat, double lng);

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    void onCreate(@Nullable Bundle instance);

    /**
     * @see  android.app.Activity#onDestroy
     */
    void onDestroy();

    /**
     * @see  Activity#onPause()
     */
    void onPause();

    /**
     * @see  android.app.Activity#onResume
     */
    void onResume();

    /**
     * @see  Activity#onSaveInstanceState(Bundle)
     */
    void onSaveInstance(@NonNull Bundle instance);

    /**
     * 设置定位点显示在地图中心
     *
     * @param percentageX x轴的百分比
     * @param percentageY y轴的百分比
     */
    void setPointToCenter(int percentageX, int percentageY);


    //------------转换部分高德与百度不一样的代码

    View getMapView();


    //------------------点线面-----------------------
    Object makeMarker(double lat, double lng, boolean draggable, Bitmap bm);


    /**
     * Returns the map SDK's own marker typed as Object, so this interface names no SDK class.
     * Callers cast the result, as the AMap implementation does with Marker. That implementation
     * returns null once it no longer holds a map, for example after recycle().
     */
    Object makeMarker(double lat, double lng, boolean draggable, @DrawableRes int drawable);

    /**
     * assetName names a file in the app's assets. The AMap implementation loads it through the
     * SDK's bitmap factory and follows the same null rule as the drawable overload.
     */
    Object makeMarker(double lat, double lng, boolean draggable, String assetName);

    /**
     * 通过地图的最大边界移动相机
     *
     * @param from    边界最小点
     * @param to      边界最大点
     * @param margin  边界白边宽度
     * @param hasAnim 是否有动画
     */
    void moveCameraWithBounds(LatLng from, LatLng to, int margin, boolean hasAnim);

    /**
     * 设置我的位置显示开关
     *
     * @param enableDisable true--显示定位小蓝点， false--不显示定位小蓝点
     */
    void myLocationEnable(boolean enableDisable);

    /**
     * 设置定位模式
     *
     * @param locationType <p>
     * <p>
     * Value  LOCATION_TYPE_LOCATE，LOCATION_TYPE_MAP_FOLLOW ，LOCATION_TYPE_MAP_ROTATE.
     * LOCATION_TYPE_LOCATE: 只定位一次
     * LOCATION_TYPE_MAP_FOLLOW: 定位、且将视角移动到地图中心点,定位点依照设备方向旋转，并且跟随设备移动。（1秒1次定位回调）
     * LOCATION_TYPE_MAP_ROTATE:定位、且地图跟随设备移动和旋转。（1秒1次定位回调）
     * </p>
     */
    void setLocationType(LocationType locationType);

    /**
     * 地图截屏监听器
     */
    interface ScreenShotListener {
        /**
         * 当截屏完成
         *
         * @param b 截屏的图片
         */
        void onScreenShot(Bitmap b);
    }

    /**
     * 对地图进行截屏
     *
     * @param listener 监听器
     */
    void screenShot(ScreenShotListener listener);

    /**
     * 对地图进行截屏
     */
    Bitmap screenShotSync();
}

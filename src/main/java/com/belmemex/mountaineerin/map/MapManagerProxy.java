/*
 * Implements MapManager by handing each call to one backing implementation built in setupMap from
 * a map-type code. Each constructor stores the context and the type, then calls setupMap, which
 * creates the backing manager. After that, every interface method passes its arguments on
 * unchanged and returns whatever the backing manager returns. The proxy keeps no map state of its
 * own, so lifecycle order and threading rules are those of the backing implementation.
 */
package com.belmemex.mountaineerin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belmemex.mountaineerin.map.impls.AMapMapManager;
import com.alnelin.common.beans.LatLng;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图操作代理提供类
 */

public class MapManagerProxy implements MapManager {

    /**
     * Map-type codes accepted by the first constructor; the other two constructors fix the type to
     * MAP_TYPE_GD.
     */
    public static final int MAP_TYPE_BD = 1;
    public static final int MAP_TYPE_GD = 2;
    /**
     * 地图类型
     */
    private final int mMapType;

    /**
     * 地图实现类
     */
    private MapManager mMapManagerImpl;

    /**
     * Kept only for setupMap, which builds the map view from it.
     */
    private final Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param mapView 地图控件（当前未使用，会新建高德地图控件）
     * @param mapType 地图类型
     */
    public MapManagerProxy(Context context, @Nullable View mapView, int mapType) {
        // Both fields must be set before setupMap runs, because it switches on mMapType and builds
        // the view from mContext.
        mContext = context;
        mMapType = mapType;
        setupMap(mapView);
    }

    /**
     * 构造函数
     *
     * @param mapView 地图视图
     */
    public MapManagerProxy(@Nullable View mapView, Context context) {
        // Works like the first constructor with mapType fixed to MAP_TYPE_GD; note that the view
        // comes first here and the context second.
        mContext = context;
        mMapType = MAP_TYPE_GD;
        setupMap(mapView);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MapManagerProxy(Context context) {
        // No view is given, so setupMap receives null; the map view is created inside setupMap
        // either way.
        mContext = context;
        mMapType = MAP_TYPE_GD;
        setupMap(null);
    }

    /**
     * 安装地图
     */
    void setupMap(View view) {
        // Any code other than MAP_TYPE_BD, including unknown values, falls through to default and
        // gets an AMap 2D MapView wrapped in AMapMapManager.
        switch (mMapType) {
            case MAP_TYPE_BD:
                break;
            case MAP_TYPE_GD:
            default:
                // AMapMapManager's constructor calls ViewUtils.mainThreadChecker and throws
                // NullPointerException if this new view returns no map from getMap().
                com.amap.api.maps2d.MapView mapView = new com.amap.api.maps2d.MapView(mContext);
                mMapManagerImpl = new AMapMapManager(mapView);
                break;
        }
    }

    @Override
    public Object drawLine(ArrayList<LatLng> lines, float zIndex, float width, int color, boolean recyclePrev) {
        // With the AMap backing, this returns a Polyline, or null while the map has not finished
        // loading.
        return mMapManagerImpl.drawLine(lines, zIndex, width, color, recyclePrev);
    }

    @Override
    public Object drawLine(List<TrackPoint> lines, float zIndex, float width, int color) {
        return mMapManagerImpl.drawLine(lines, zIndex, width, color);
    }

    @Override
    public Object drawLine(LatLng from, LatLng to, float zIndex, float width, int color, boolean recyclePrev) {
        return mMapManagerImpl.drawLine(from, to, zIndex, width, color, recyclePrev);
    }

    @Override
    public void moveCameraToLatLngZoom(double lat, double lng, float zoom, boolean hasAnim) {
        mMapManagerImpl.moveCameraToLatLngZoom(lat, lng, zoom, hasAnim);
    }

    @Override
    public void moveCameraToLatLng(double lat, double lng, boolean hasAnim) {
        mMapManagerImpl.moveCameraToLatLng(lat, lng, hasAnim);
    }

    @Override
    public void moveCameraToZoom(float zoom, boolean hasAnim) {
        mMapManagerImpl.moveCameraToZoom(zoom, hasAnim);
    }

    @Override
    public float getMaxZoomLevel() {
        return mMapManagerImpl.getMaxZoomLevel();
    }

    @Override
    public void recyclePolyLines() {
        mMapManagerImpl.recyclePolyLines();
    }

    @Override
    public void recycle() {
        mMapManagerImpl.recycle();
    }

    @Override
    public float getMinZoomLevel() {
        return mMapManagerImpl.getMinZoomLevel();
    }

    @Override
    public void myLocationEnable(boolean enable) {
        mMapManagerImpl.myLocationEnable(enable);
    }

    @Override
    public void setLocationType(LocationType locationType) {
        mMapManagerImpl.setLocationType(locationType);
    }

    @Override
    public void setLocation(Location location) {
        mMapManagerImpl.setLocation(location);
    }

    @Override
    public void setLocation(double lat, double lng) {
        mMapManagerImpl.setLocation(lat, lng);
    }

    @Override
    public float getCurrentZoomLevel() {
        return mMapManagerImpl.getCurrentZoomLevel();
    }

    @Override
    public void onCreate(Bundle instance) {
        // The backing MapView only sees lifecycle callbacks through the proxy, so the host has to
        // call each of these from its matching Activity or Fragment callback.
        mMapManagerImpl.onCreate(instance);
    }

    @Override
    public void onDestroy() {
        mMapManagerImpl.onDestroy();
    }

    @Override
    public void onPause() {
        mMapManagerImpl.onPause();
    }

    @Override
    public void onResume() {
        mMapManagerImpl.onResume();
    }

    @Override
    public void onSaveInstance(@NonNull Bundle instance) {
        mMapManagerImpl.onSaveInstance(instance);
    }

    @Override
    public void setPointToCenter(int percentageX, int percentageY) {
        mMapManagerImpl.setPointToCenter(percentageX, percentageY);
    }

    @Override
    public View getMapView() {
        // Returns the view created in setupMap, not the view passed to the constructor.
        return mMapManagerImpl.getMapView();
    }

    @Override
    public Object makeMarker(double lat, double lng, boolean draggable, Bitmap bm) {
        return mMapManagerImpl.makeMarker(lat, lng, draggable, bm);
    }

    @Override
    public Object makeMarker(double lat, double lng, boolean draggable, @DrawableRes int drawable) {
        return mMapManagerImpl.makeMarker(lat, lng, draggable, drawable);
    }

    @Override
    public Object makeMarker(double lat, double lng, boolean draggable, String assetName) {
        return mMapManagerImpl.makeMarker(lat, lng, draggable, assetName);
    }

    @Override
    public void moveCameraWithBounds(LatLng from, LatLng to, int margin, boolean hasAnim) {
        mMapManagerImpl.moveCameraWithBounds(from, to, margin, hasAnim);
    }

    @Override
    public void screenShot(ScreenShotListener listener) {
        mMapManagerImpl.screenShot(listener);
    }

    @Override
    public Bitmap screenShotSync() {
        // Blocks until the backing manager delivers the screenshot; see
        // AMapMapManager.screenShotSync for the cases that return null.
        return mMapManagerImpl.screenShotSync();
    }
}

/*
 * Drives an AMap 2D map for the MapManager interface: it draws polylines and markers, moves the
 * camera, passes lifecycle callbacks to the MapView and takes screenshots. Camera moves and
 * location settings are wrapped in Runnables and queued in loadedExes. If the map already counts
 * as loaded they run at once; otherwise onMapLoaded drains the queue oldest first. Line drawing is
 * not queued, so the drawLine methods return null until mIsLoaded is true. Each drawn Polyline is
 * kept in polyLines so recyclePolyLines can remove it, and the loaded flag is re-read from the
 * camera position after construction and after each lifecycle call.
 */
package com.belmemex.mountaineerin.map.impls;

import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.map.MapManager;
import com.alnelin.common.beans.LatLng;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 高德地图的地图操作实现类
 */

public class AMapMapManager implements MapManager, AMap.OnMapLoadedListener, LocationSource {

    private static final String TAG = "AMapMapManager";
    /**
     * 地图控件
     */
    private final View mMapView;


    /**
     * 地图绘制线缓存
     */
    private ArrayList<Polyline> polyLines = new ArrayList<>();

    /**
     * 地图是否已加载完成
     */
    private boolean mIsLoaded;

    /**
     * 地图操作
     */
    private AMap mMap;

    /**
     * 地图加载完成前需要做的操作将会放置在这里, 加载完成后从队首依次取出执行
     */
    private LinkedList<Runnable> loadedExes = new LinkedList<>();

    /**
     * Refreshed from the map each time resetIsLoaded runs.
     */
    private Projection mProjection;

    /**
     * 默认的地图缩放级别
     */
    private int DEFAULT_MAP_ZOOM_LEVEL = 31;


    /**
     * AMap sets this through activate once this object is registered as the location source;
     * deactivate clears it.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    /**
     * 移动我的位置的图标
     */
    private Marker myLocationMarker;

    /**
     * 构造函数
     *
     * @param view 已有的地图控件, 不能为空且必须带有地图, 否则抛出 NullPointerException
     */
    public AMapMapManager(MapView view) {
        // 必须包证主线程中执行此操作
        ViewUtils.mainThreadChecker();
        // 必须包证传入的地图控件不能且有地图的控件
        if (view == null || view.getMap() == null) {
            // The check fails before any field is set, so no half-built manager is left when the
            // view has no map.
            throw new NullPointerException();
        }
        mMapView = view;
        mMap = view.getMap();
        // init needs mMap to be set, because it reads the projection, camera position and UI
        // settings from it.
        init();
    }

    private void resetIsLoaded() {
        mProjection = mMap.getProjection();

        // The map counts as loaded as soon as it reports a camera position, without waiting for
        // onMapLoaded; pullFirstExecIfLoaded and the drawLine methods then act at once.
        mIsLoaded = mMap.getCameraPosition() != null;
    }

    /**
     * Registers this manager as the location source through the load queue, hides AMap's own
     * controls, and subscribes to map-loaded and camera-change events; the constructor calls it
     * once, after mMap is set.
     */
    void init() {
        // init
        resetIsLoaded();

        // register run for onMapLoad
        synchronized (AMapMapManager.class) {
            // 因为地图准备加载完成后，才能做的一些工作
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    if (mIsLoaded)
                        mMap.setLocationSource(AMapMapManager.this);
                }
            });
            // If resetIsLoaded already found a camera position, the registration runs here;
            // otherwise it waits in the queue for onMapLoaded.
            pullFirstExecIfLoaded();
        }

        // setup ui settings
        UiSettings uiSetting = mMap.getUiSettings();
        // Turns off AMap's built-in my-location button and zoom buttons.
        uiSetting.setMyLocationButtonEnabled(false);
        uiSetting.setZoomControlsEnabled(false);
        // 设置地图加事件
        mMap.setOnMapLoadedListener(this);

        // Camera changes are only logged once they finish; onCameraChange itself does nothing.
        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                ALog.i(TAG, "CameraChangeFinish " + cameraPosition);
            }
        });
    }


    /**
     * Returns the new Polyline, or returns null and draws nothing while mIsLoaded is false;
     * nothing is queued for later. With recyclePrev false, the new line is added next to earlier
     * ones, and each line stays in polyLines until recyclePolyLines runs.
     */
    @Override
    public Polyline drawLine(ArrayList<LatLng> lines, float zIndex, float width, int color, boolean recyclePrev) {
        ViewUtils.mainThreadChecker();
        if (mIsLoaded) {
            recycleCheck();
            ALog.d(TAG, "drawLine " + lines + "#" + zIndex + "#" + width + "#" + color + "#" + recyclePrev);
            if (recyclePrev) {
                recyclePolyLines();
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.zIndex(zIndex);
            polylineOptions.color(color);
            polylineOptions.width(width);

            // Each point is copied into the SDK's own LatLng type; an empty list still adds a
            // polyline with no vertices.
            for (LatLng latLng : lines) {
                polylineOptions.add(new com.amap.api.maps2d.model.LatLng(latLng.lat, latLng.lng));
            }
            com.amap.api.maps2d.model.Polyline polyline;
            polyline = mMap.addPolyline(polylineOptions);
            // Tracking the line here is what lets a later recyclePrev or recyclePolyLines call
            // take it off the map.
            polyLines.add(polyline);
            return polyline;
        }
        return null;
    }

    /**
     * Unlike the other overloads, this one always clears earlier lines first, so only this track
     * stays drawn; the getPoint() coordinates of each TrackPoint become one vertex.
     */
    @Override
    public Object drawLine(List<TrackPoint> lines, float zIndex, float width, int color) {
        ViewUtils.mainThreadChecker();
        if (mIsLoaded) {
            recycleCheck();
            ALog.d(TAG, "drawLine " + lines + "#" + zIndex + "#" + width + "#" + color);
            recyclePolyLines();

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.zIndex(zIndex);
            polylineOptions.color(color);
            polylineOptions.width(width);

            for (TrackPoint latLng : lines) {
                polylineOptions.add(new com.amap.api.maps2d.model.LatLng(latLng.getPoint().getLat(), latLng.getPoint().getLng()));
            }
            com.amap.api.maps2d.model.Polyline polyline;
            polyline = mMap.addPolyline(polylineOptions);
            polyLines.add(polyline);
            return polyline;
        }
        return null;
    }

    /**
     * Draws a polyline with two vertices, from and to; the log line is written even when the map
     * is not loaded and the method returns null.
     */
    @Override
    public Object drawLine(LatLng from, LatLng to, float zIndex, float width, int color, boolean recyclePrev) {
        ViewUtils.mainThreadChecker();
        ALog.d(TAG, "drawLine " + from + "#" + to + "#" + zIndex + "#" + width + "#" + color + "#" + recyclePrev);
        if (mIsLoaded) {

            if (recyclePrev) {
                recyclePolyLines();
            }

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.zIndex(zIndex);
            polylineOptions.color(color);
            polylineOptions.width(width);
            polylineOptions.add(new com.amap.api.maps2d.model.LatLng(from.lat, from.lng));
            polylineOptions.add(new com.amap.api.maps2d.model.LatLng(to.lat, to.lng));
            com.amap.api.maps2d.model.Polyline polyline;
            polyline = mMap.addPolyline(polylineOptions);
            polyLines.add(polyline);
            return polyline;
        }
        return null;
    }

    /**
     * Queues the move so it can run after load. If the map is already loaded,
     * pullFirstExecIfLoaded runs the Runnable just pushed, because push and pollFirst both work at
     * the head of the list.
     */
    @Override
    public void moveCameraToLatLngZoom(final double lat, final double lng, final float zoom, final boolean hasAnim) {
        ALog.d(TAG, "moveCameraToLatLngZoom isLoaded #" + mIsLoaded + lat + "#" + lng + "#" + zoom + "#" + hasAnim);
        recycleCheck();
        synchronized (AMapMapManager.class) {
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    recycleCheck();
                    CameraUpdate camera;
                    camera = CameraUpdateFactory.newLatLngZoom(
                            new com.amap.api.maps2d.model.LatLng(lat, lng), zoom);
                    if (hasAnim) {
                        mMap.animateCamera(camera);
                    } else {
                        mMap.moveCamera(camera);
                    }
                }
            });
        }
        pullFirstExecIfLoaded();
    }

    @Override
    public void moveCameraToLatLng(final double lat, final double lng, final boolean hasAnim) {
        ALog.d(TAG, "moveCameraToLatLng " + lat + "#" + lng + "#" + hasAnim);
        synchronized (AMapMapManager.class) {
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    recycleCheck();
                    CameraUpdate camera;
                    camera = CameraUpdateFactory.newLatLng(new com.amap.api.maps2d.model.LatLng(lat, lng)
                    );
                    if (hasAnim) {
                        mMap.animateCamera(camera);
                    } else {
                        mMap.moveCamera(camera);
                    }
                }
            });
            pullFirstExecIfLoaded();
        }
    }

    /**
     * The current target is read when the Runnable runs, not when it is queued, so the zoom keeps
     * whatever center the map has then, including one set by earlier queued moves.
     */
    @Override
    public void moveCameraToZoom(final float zoom, final boolean hasAnim) {
        ALog.d(TAG, "moveCameraToZoom #" + hasAnim);
        synchronized (AMapMapManager.class) {
            recycleCheck();
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    recycleCheck();

                    // 获得当前的经纬度
                    com.amap.api.maps2d.model.LatLng target =
                            mMap.getCameraPosition().target;
                    CameraUpdate camera;
                    camera = CameraUpdateFactory.newLatLngZoom(
                            new com.amap.api.maps2d.model.LatLng(target.latitude, target.longitude), zoom);
                    if (hasAnim) {
                        mMap.animateCamera(camera);
                    } else {
                        mMap.moveCamera(camera);
                    }
                }
            });
            pullFirstExecIfLoaded();
        }
    }

    @Override
    public float getMaxZoomLevel() {
        recycleCheck();
        return mMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        recycleCheck();
        return mMap.getMinZoomLevel();
    }

    @Override
    public void recyclePolyLines() {
        recycleCheck();
        // Each line is taken off the map and out of polyLines.
        for (Polyline line : polyLines) {
            line.remove();
        }
        polyLines.clear();
    }

    /**
     * Queued Runnables are discarded, and polyLines is emptied without calling remove on its
     * lines. mIsLoaded drops to false, so drawLine returns null and new queued actions wait again.
     * makeMarker, screenShot and screenShotSync check mMap and do nothing once it is null.
     */
    @Override
    public void recycle() {
        ViewUtils.mainThreadChecker();
        polyLines.clear();
        mMap = null;
        mIsLoaded = false;
        loadedExes.clear();
    }

    void recycleCheck() {
    }

    /**
     * The flag is set before draining so that the Runnables' own mIsLoaded checks pass and the
     * drawLine methods work from then on.
     */
    @Override
    public void onMapLoaded() {
        ALog.i(TAG, "onMapLoaded");
        mIsLoaded = true;
        synchronized (AMapMapManager.class) {
            Runnable first;
            // push() inserts at the head and pollLast() takes from the tail, so queued work runs
            // in the order it was queued.
            while ((first = loadedExes.pollLast()) != null) {
                first.run();
            }
        }
    }

    /**
     * Queued like the camera moves; this toggles AMap's own my-location display, which is separate
     * from the marker that setLocation places.
     */
    @Override
    public void myLocationEnable(final boolean enableDisable) {
        synchronized (AMapMapManager.class) {
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    if (mIsLoaded) {
                        mMap.setMyLocationEnabled(enableDisable);
                    }
                }
            });
            pullFirstExecIfLoaded();
        }
    }

    @Override
    public void setLocationType(final LocationType locationType) {
        synchronized (AMapMapManager.class) {
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    if (mIsLoaded) {

                    }
                }
            });
            pullFirstExecIfLoaded();
        }
    }

    /**
     * Builds a Location with the GPS provider name and only latitude and longitude set, then
     * reuses the Location overload.
     */
    @Override
    public void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        setLocation(location);
    }

    @Override
    public void setLocation(Location location) {
        // The marker is made from the marker_mylocaion drawable on the first call and reused
        // afterwards, so repeated calls move one marker instead of adding new ones; on the first
        // call, setPosition repeats the coordinates the marker was created with.
        if (myLocationMarker == null) {
            myLocationMarker = (Marker) makeMarker(location.getLatitude(), location.getLongitude(), false, R.drawable.marker_mylocaion);
        }
        myLocationMarker.setPosition(new com.amap.api.maps2d.model.LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public float getCurrentZoomLevel() {
        // The live zoom is returned only when the map is loaded, present and reports a camera
        // position; in every other case, including after recycle, DEFAULT_MAP_ZOOM_LEVEL is
        // returned.
        if (mIsLoaded && mMap != null && mMap.getCameraPosition() != null)
            return mMap.getCameraPosition().zoom;
        return DEFAULT_MAP_ZOOM_LEVEL;
    }

    @Override
    public void onCreate(@Nullable Bundle instance) {
        // The instanceof check guards the cast because mMapView is typed as View; resetIsLoaded
        // then re-reads the loaded state after the MapView has handled the callback, and each
        // lifecycle method below follows the same pattern.
        if (mMapView instanceof com.amap.api.maps2d.MapView)
            ((com.amap.api.maps2d.MapView) mMapView).onCreate(instance);
        resetIsLoaded();
    }

    @Override
    public void onDestroy() {
        if (mMapView instanceof com.amap.api.maps2d.MapView)
            ((com.amap.api.maps2d.MapView) mMapView).onDestroy();
        resetIsLoaded();
    }

    @Override
    public void onPause() {
        if (mMapView instanceof com.amap.api.maps2d.MapView)
            ((com.amap.api.maps2d.MapView) mMapView).onPause();
        resetIsLoaded();
    }

    @Override
    public void onResume() {
        if (mMapView instanceof com.amap.api.maps2d.MapView)
            ((com.amap.api.maps2d.MapView) mMapView).onResume();
        resetIsLoaded();
    }

    @Override
    public void onSaveInstance(@NonNull Bundle instance) {
        if (mMapView instanceof com.amap.api.maps2d.MapView)
            ((com.amap.api.maps2d.MapView) mMapView).onSaveInstanceState(instance);
        resetIsLoaded();
    }

    @Override
    public void setPointToCenter(int percentageX, int percentageY) {

    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    /**
     * 获取第一个未执行的操作, 如果地图已经"加载完毕"
     */
    public void pullFirstExecIfLoaded() {
        // Runs at most one Runnable, taken from the head, which holds the most recently pushed
        // one. Because callers push and then call this, each new action runs at once after load;
        // before load, nothing runs and the queue waits for onMapLoaded.
        if (mIsLoaded) {
            Runnable runnable;
            if ((runnable = loadedExes.pollFirst()) != null) {
                runnable.run();
            }
        }
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Stores the listener that AMap hands over after setLocationSource has registered this
        // object.
        this.mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        this.mOnLocationChangedListener = null;
    }

    @Override
    public Object makeMarker(double lat, double lng, boolean draggable, @DrawableRes int drawable) {
        // Returns the AMap Marker, or null once recycle has cleared mMap; unlike line drawing,
        // this does not wait for the map to load.
        if (mMap != null) {
            MarkerOptions option = new MarkerOptions();
            option.draggable(draggable);
            option.position(new com.amap.api.maps2d.model.LatLng(lat, lng));
            option.icon(BitmapDescriptorFactory.fromResource(drawable));
            return mMap.addMarker(option);
        }
        return null;
    }

    @Override
    public Object makeMarker(double lat, double lng, boolean draggable, String assetName) {
        if (mMap != null) {
            MarkerOptions option = new MarkerOptions();
            option.draggable(draggable);
            option.position(new com.amap.api.maps2d.model.LatLng(lat, lng));
            option.icon(BitmapDescriptorFactory.fromAsset(assetName));
            return mMap.addMarker(option);
        }
        return null;
    }

    @Override
    public Object makeMarker(double lat, double lng, boolean draggable, Bitmap bm) {
        if (mMap != null) {
            MarkerOptions option = new MarkerOptions();
            option.draggable(draggable);
            option.position(new com.amap.api.maps2d.model.LatLng(lat, lng));
            option.icon(BitmapDescriptorFactory.fromBitmap(bm));
            return mMap.addMarker(option);
        }
        return null;
    }


    @Override
    public void moveCameraWithBounds(final LatLng from, final LatLng to, final int padding, final boolean hasAnim) {
        // Queued like the other camera moves; from and to become opposite corners of the bounds,
        // and padding is the margin kept around them.
        synchronized (AMapMapManager.class) {
            // 因为地图准备加载完成后，才能做的一些工作
            loadedExes.push(new Runnable() {
                @Override
                public void run() {
                    recycleCheck();
                    // The builder takes both corners in any order (the map SDK's constructor
                    // throws a checked exception for a wrong order).
                    LatLngBounds llb = LatLngBounds.builder()
                            .include(new com.amap.api.maps2d.model.LatLng(from.lat, from.lng))
                            .include(new com.amap.api.maps2d.model.LatLng(to.lat, to.lng)).build();
                    CameraUpdate camera;
                    camera = CameraUpdateFactory.newLatLngBounds(llb, padding);
                    if (hasAnim) {
                        mMap.animateCamera(camera);
                    } else {
                        mMap.moveCamera(camera);
                    }
                }
            });
            pullFirstExecIfLoaded();
        }
    }

    @Override
    public void screenShot(final ScreenShotListener listener) {
        // Does nothing when listener is null or the map has been recycled; otherwise the bitmap
        // arrives later through AMap's callback.
        if (listener != null && mMap != null) {
            mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    listener.onScreenShot(bitmap);
                }
            });
        }
    }

    @Override
    public Bitmap screenShotSync() {

        // The holder lets the anonymous callback, which can only capture final variables, hand the
        // bitmap back to this method.
        final BitmapWrapper bw = new BitmapWrapper();

        if (mMap != null) {
            mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    bw.bitmap = bitmap;
                    // Notifies on the same monitor, this, that the waiting block below holds, so
                    // the wait ends once the bitmap is stored.
                    synchronized (AMapMapManager.this) {
                        try {
                            AMapMapManager.this.notifyAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
        // 等待截屏回调通知
        synchronized (this) {
            try {
                // Waiting is skipped when there is no map, or when the callback already stored the
                // bitmap before this block was entered, so a callback that comes early does not
                // leave the thread waiting.
                if (mMap != null && bw.bitmap == null) {
                    wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Null when there is no map or when the wait was interrupted before the callback arrived.
        return bw.bitmap;
    }

    /**
     * Mutable holder that passes the bitmap from the screenshot callback to screenShotSync.
     */
    private static class BitmapWrapper {
        Bitmap bitmap;
    }
}

// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.maps.MapboxMap): the map of a
// SupportMapFragment. Holds the camera (zoom kept within the min/max preferences; every move
// fires the OnCameraChangeListener), the style URL and the added markers, polygons and polylines.
// Taps on the fragment's view go to the nearest marker within a finger's width (24 dp).
// Snapshots draw the fragment's view into a bitmap.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapboxMap {
    /** Touch radius around a marker, in dp. */
    private static final float MARKER_TOUCH_DP = 24f;

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double minZoom = 0;
    private double maxZoom = 22;
    private String styleUrl;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private float downX;
    private float downY;

    MapboxMap(SupportMapFragment fragment, MapboxMapOptions options) {
        this.fragment = fragment;
        if (options != null) {
            styleUrl = options.styleUrl;
            if (options.camera != null) {
                camera = merge(options.camera);
            }
        }
    }

    public void setMinZoomPreference(double zoom) {
        minZoom = zoom;
        camera = merge(camera);
    }

    public void setMaxZoomPreference(double zoom) {
        maxZoom = zoom;
        camera = merge(camera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the URL, which getStyleUrl hands back; unlike the Mapbox SDK, no style is loaded
     * and the view does not change.
     */
    public void setStyleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    /** Resets the bearing to north. */
    public void resetNorth() {
        // Jumps at once and fires the camera listener a single time, whereas the Mapbox SDK's
        // resetNorth animates the bearing back to north.
        setCameraPosition(new CameraPosition.Builder().bearing(0).build());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Sets the camera position; unset parts of position keep their current value. */
    public void setCameraPosition(CameraPosition position) {
        camera = merge(position);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    public void moveCamera(CameraUpdate update) {
        setCameraPosition(update.getCameraPosition());
    }

    /** Takes a snapshot of the map view; a view without a size gives a small blank bitmap. */
    public void snapshot(SnapshotReadyCallback callback) {
        // The callback runs at once on the calling thread with the fragment's plain view drawn
        // into the bitmap, not rendered map tiles; the Mapbox SDK renders its map and delivers the
        // snapshot later.
        View view = getView();
        Bitmap bitmap;
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        callback.onSnapshotReady(bitmap);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Called by Annotation.remove(). */
    public void removeAnnotation(Annotation annotation) {
        markers.remove(annotation);
        polygons.remove(annotation);
        polylines.remove(annotation);
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Projection getProjection() {
        return projection;
    }

    View getView() {
        return fragment.getView();
    }

    /** Touch handler of the map view: a press released without moving past the touch slop is a tap. */
    boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                onTap(view, event.getX(), event.getY());
            }
        }
        return true;
    }

    private void onTap(View view, float x, float y) {
        Marker nearest = null;
        double nearestDistance = MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        for (Marker marker : markers) {
            PointF point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        // The listener's boolean result is ignored here; in the Mapbox SDK a false result lets the
        // map select the marker and show its info window.
        if (nearest != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(nearest);
        }
    }

    /** position with unset parts (null target, NaN numbers) taken from the camera, zoom clamped. */
    private CameraPosition merge(CameraPosition position) {
        LatLng target = position.target != null ? position.target : camera.target;
        double zoom = Double.isNaN(position.zoom) ? camera.zoom : position.zoom;
        double tilt = Double.isNaN(position.tilt) ? camera.tilt : position.tilt;
        double bearing = Double.isNaN(position.bearing) ? camera.bearing : position.bearing;
        return new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)), tilt, bearing);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * This class has no setter for this listener or for OnMapLongClickListener, unlike the Mapbox
     * SDK's MapboxMap, so neither is ever called.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}

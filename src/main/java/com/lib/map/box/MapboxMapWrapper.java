/*
 * Adapts a Mapbox map to IMapDelegate. The constructor creates a SupportMapFragment with a stored
 * style and a default camera, and the MapboxMap arrives later through getMapAsync. Until then map
 * is null, and only the two listener setters and takeSnapshot check for that. Coordinates pass
 * through toMapSystem before becoming Mapbox LatLng values, and come back as OLatLng tagged with
 * MapConfig.getCoordSystem(). Shapes and markers are returned as wrapper objects, and marker
 * clicks are mapped back to their wrappers through BoxMarkerHelper.
 */
package com.lib.map.box;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lib.map.base.MapConfig;
import com.lib.map.core.interfaces.ICircleDelegate;
import com.lib.map.core.interfaces.IMapDelegate;
import com.lib.map.core.interfaces.IMarkerDelegate;
import com.lib.map.core.interfaces.IPolygonDelegate;
import com.lib.map.core.interfaces.IPolylineDelegate;
import com.lib.map.core.listener.ICameraChangeListener;
import com.lib.map.core.listener.IMapClickListener;
import com.lib.map.core.listener.IMapLongClickListener;
import com.lib.map.core.listener.IMapReadyCallbackListener;
import com.lib.map.core.listener.IMarkerClickListener;
import com.lib.map.enums.MapStyle;
import com.lib.map.model.OCameraPosition;
import com.lib.map.model.OCircleOptions;
import com.lib.map.model.OLatLng;
import com.lib.map.model.OMarkerOptions;
import com.lib.map.model.OPolygonOptions;
import com.lib.map.model.OPolylineOptions;
import com.lib.map.model.OSnapshotOptions;
import com.lib.map.sp.SharePreMapConfig;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.mapbox.mapboxsdk.maps.UiSettings;

import java.util.ArrayList;
import java.util.List;

public class MapboxMapWrapper implements IMapDelegate {
    private MapboxMap map;
    private final SupportMapFragment mapFragment;
    private Context context;
    private ICameraChangeListener cameraChangeListener;
    private IMarkerClickListener markerClickListener;
    /**
     * The last position passed to cameraChangeListener; hasCameraChanged compares against it, and
     * it stays null until the first forward.
     */
    private CameraPosition lastCameraPosition;
    /**
     * Package-private so the nested click forwarders can read them through their wrapper field.
     */
    IMapClickListener mapClickListener;
    IMapLongClickListener mapLongClickListener;

    public MapboxMapWrapper(Context context, IMapReadyCallbackListener listener) {
        this.context = context;
        MapboxMapOptions options = createMapOptions();
        mapFragment = SupportMapFragment.newInstance(options);
        // setupMap runs before the listener is told, so the callback sees the zoom limits and UI
        // settings already applied. The listener is called without a null check, so it must be
        // non-null.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map = mapboxMap;
                setupMap(mapboxMap);
                listener.onMapReady(MapboxMapWrapper.this);
            }
        });
    }

    private MapboxMapOptions createMapOptions() {
        MapboxMapOptions options = new MapboxMapOptions();
        // The initial style follows the stored big-text preference, while the later style setters
        // use their argument or MapConfig.bigTextSize.
        String styleUrl = getStyleUrl(SharePreMapConfig.getInstance().isBigTextSize());
        options.styleUrl(styleUrl);
        OLatLng defaultLatLng = MapConfig.defaultLatLng;
        // The default centre is converted with toGcj02 rather than toMapSystem, and the camera
        // opens at zoom 14.
        OLatLng target = defaultLatLng.toGcj02();
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(target.getLatitude(), target.getLongitude())).zoom(14.0d).build();
        options.camera(cameraPosition);
        return options;
    }

    public MapboxMap getMap() {
        return map;
    }

    private void setupMap(MapboxMap mapboxMap) {
        // This 0 to 21 range matches the zooms that setCenterAndZoom applies.
        mapboxMap.setMinZoomPreference(0.0d);
        mapboxMap.setMaxZoomPreference(21.0d);
        UiSettings uiSettings = mapboxMap.getUiSettings();
        // The same two calls, b and j, later take the flag passed to setRotateEnabled.
        uiSettings.b(MapConfig.mapRotate);
        uiSettings.j(MapConfig.mapRotate);
        uiSettings.c(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        uiSettings.n(false);
        uiSettings.a(false);
        uiSettings.i(false);
    }

    private String getStyleUrl(boolean bigTextSize) {
        // The satellite and default branches ignore bigTextSize; the other three choose a "-bs"
        // asset when it is true, so NORMAL with big text loads gcn-normal-bs.json.
        switch (MapConfig.mapStyle) {
            case MAP_STYLE_NORMAL:
                return bigTextSize ? "asset://gcn-normal-bs.json" : "asset://gcn-normal.json";
            case MAP_STYLE_SATELLITE:
                return "asset://gcn-satellite.json";
            case MAP_STYLE_TAG_SATELLITE:
                return bigTextSize ? "asset://gcn-satellite-tag-bs.json" : "asset://gcn-satellite-tag.json";
            case MAP_STYLE_TERRAIN:
                return bigTextSize ? "asset://gcn-terrain-bs.json" : "asset://gcn-terrain.json";
            default:
                return "asset://gcn-satellite.json";
        }
    }

    @Override
    public Object getNativeMap() {
        return mapFragment;
    }

    /**
     * The flag is not stored anywhere, so a later setMapStyle again picks its variant from
     * MapConfig.bigTextSize.
     */
    @Override
    public void setBigTextSize(boolean bigTextSize) {
        // This only reloads the style; bigTextSize picks the alternate or default variant, the
        // same flag getStyleUrl reads.
        map.setStyleUrl(getStyleUrl(bigTextSize));
    }

    private boolean hasCameraChanged(@NonNull CameraPosition cameraPosition) {
        if (lastCameraPosition == null) {
            return true;
        }
        // distanceTo gives metres, so moves of 0.1 m or less count as no change, while zoom, tilt
        // and bearing must match exactly. Example: a 0.05 m drift at the same zoom returns false,
        // and nothing is forwarded.
        double distance = lastCameraPosition.target.distanceTo(cameraPosition.target);
        return distance > 0.1d || lastCameraPosition.zoom != cameraPosition.zoom || lastCameraPosition.tilt != cameraPosition.tilt || lastCameraPosition.bearing != cameraPosition.bearing;
    }

    @Override
    public void setMapStyle(MapStyle mapStyle) {
        // The global is written first because getStyleUrl reads MapConfig.mapStyle to pick the
        // asset.
        MapConfig.mapStyle = mapStyle;
        // Reloads the style for the new mapStyle, with the variant chosen by bigTextSize.
        map.setStyleUrl(getStyleUrl(MapConfig.bigTextSize));
    }

    @Override
    public void setRotateEnabled(boolean enabled) {
        // The bearing returns to north on every call, whether rotation is being enabled or
        // disabled.
        map.resetNorth();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.b(enabled);
        uiSettings.j(enabled);
    }

    @Override
    public OCameraPosition getCameraPosition() {
        return convertCameraPosition(map.getCameraPosition());
    }

    private OCameraPosition convertCameraPosition(CameraPosition cameraPosition) {
        // The coordinates are copied as the map holds them and only tagged with the configured
        // system; nothing is converted here.
        OLatLng oLatLng = new OLatLng(cameraPosition.target.getLatitude(), cameraPosition.target.getLongitude(), MapConfig.getCoordSystem());
        OCameraPosition.Builder builder = new OCameraPosition.Builder();
        return builder.setTarget(oLatLng).setZoom(cameraPosition.zoom).setTilt(cameraPosition.tilt).setBearing(cameraPosition.bearing).build();
    }

    @Override
    public void setBearing(double bearing) {
        OCameraPosition cameraPosition = getCameraPosition();
        // Keeps the current target, re-converted to the map's system; the builder is given only
        // the target and the bearing.
        OLatLng oLatLng = cameraPosition.target.toMapSystem();
        CameraPosition.Builder builder = new CameraPosition.Builder().target(new LatLng(oLatLng.getLatitude(), oLatLng.getLongitude())).bearing(bearing);
        map.setCameraPosition(builder.build());
    }

    @Override
    public void setCenterAndZoom(OLatLng oLatLng, double zoom) {
        if (oLatLng == null) {
            return;
        }
        OLatLng mapPoint = oLatLng.toMapSystem();
        LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
        // A zoom outside 0 to 21 keeps the current zoom and moves only the centre, which is how
        // setCenter's -1 works. Example: zoom 22 recentres without zooming.
        if (zoom < 0.0d || zoom > 21.0d) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    @Override
    public void setCenter(OLatLng oLatLng) {
        setCenterAndZoom(oLatLng, -1.0d);
    }

    @Override
    public IMarkerDelegate addMarker(OMarkerOptions options) {
        OLatLng position;
        // Only positions flagged as needing a transform are converted to the map's system;
        // others pass through unchanged.
        if (options.getPosition().needsCoordinateTransform()) {
            position = options.getPosition().toMapSystem();
        } else {
            position = options.getPosition();
        }

        // The options must carry an icon bitmap. When a rotation is applied, setRotation rebuilds
        // the icon from the resource id and replaces this one.
        Icon icon = IconFactory.getInstance(context).fromBitmap(options.getIcon().getBitmap());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(icon);
        markerOptions.position(new LatLng(position.getLatitude(), position.getLongitude()));
        markerOptions.title(options.getTitle());
        markerOptions.snippet(options.getSnippet());
        Marker marker = map.addMarker(markerOptions);
        // Constructing MapboxMarker registers it in BoxMarkerHelper, which is how marker clicks
        // find it.
        MapboxMarker mapboxMarker = new MapboxMarker(context, marker, options);
        if (options.hasIcon()) {
            mapboxMarker.setRotation(options.getRotation());
        }
        return mapboxMarker;
    }

    @Override
    public IPolygonDelegate addPolygon(OPolygonOptions options) {
        List<LatLng> list = new ArrayList<>();
        for (OLatLng position : options.getPoints()) {
            OLatLng point = position.toMapSystem();
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // The fill and the outline share one converted point list; the outline is drawn at a third
        // of the given stroke width.
        Polygon polygon = map.addPolygon(new PolygonOptions().addAll(list).fillColor(options.getFillColor()));
        Polyline polyLine = map.addPolyline(new PolylineOptions().addAll(list).color(options.getStrokeColor()).width(options.getStrokeWidth() / 3.f));
        return new MapboxPolygon(context, polygon, polyLine);
    }

    @Override
    public IPolylineDelegate addPolyline(OPolylineOptions options) {
        List<LatLng> list = new ArrayList<>();
        for (OLatLng position : options.getPoints()) {
            OLatLng point = position.toMapSystem();
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // The width is divided by three here too, so a line of width 6 is drawn at 2.
        Polyline polyLine = map.addPolyline(new PolylineOptions().addAll(list).color(options.getColor()).width(options.getWidth() / 3.f).alpha(options.getAlpha()));
        return new MapboxPolyline(context, polyLine);
    }

    @Override
    public ICircleDelegate addCircle(OCircleOptions options) {
        // The circle draws its outline at a third of the given width, as lines and polygons are
        // drawn; the caller's options are left as they are, so they can be reused.
        return new MapboxCircle(map, options);
    }

    @Override
    public void setOnCameraChangeListener(ICameraChangeListener listener) {
        cameraChangeListener = listener;
        // A listener set before the map is ready is stored but not attached. The Mapbox listener
        // installed below reads the field on each event.
        if (map == null || cameraChangeListener == null) {
            return;
        }
        map.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // lastCameraPosition is updated before forwarding, so small changes are measured
                // from the last reported position, not from the last event.
                if (hasCameraChanged(cameraPosition)) {
                    lastCameraPosition = cameraPosition;
                    cameraChangeListener.onCameraChange(convertCameraPosition(cameraPosition));
                }
            }
        });
    }

    @Override
    public void setOnMarkerClickListener(IMarkerClickListener listener) {
        markerClickListener = listener;
        if (map == null || markerClickListener == null) {
            return;
        }
        map.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                // find returns null for a marker with no registered MapboxMarker. The listener's
                // boolean is passed back to Mapbox as the click result.
                return markerClickListener.onMarkerClick(BoxMarkerHelper.find(marker));
            }
        });
    }

    @Override
    public void takeSnapshot(@NonNull final OSnapshotOptions options) {
        // Before the map is ready, no snapshot is taken and the listener is never called.
        if (this.map == null) {
            return;
        }
        // The bitmap reaches the options' snapshotListener from inside Mapbox's snapshot callback.
        this.map.snapshot(bitmap -> {
            options.snapshotListener.onSnapshotReady(bitmap);
        });
    }

    /**
     * Forwards Mapbox clicks to wrapper.mapClickListener; wrapper must be assigned before this
     * forwarder is registered with the map.
     */
    static class MapClickForwarder implements MapboxMap.OnMapClickListener {
        MapboxMapWrapper wrapper;
        @Override
        public void onMapClick(@NonNull LatLng latLng) {
            // mapClickListener must be set before any click arrives; the OLatLng takes the
            // two-argument constructor's GCJ-02.
            wrapper.mapClickListener.onMapClick(new OLatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
    }

    /**
     * Works like MapClickForwarder, for long clicks through mapLongClickListener.
     */
    static class MapLongClickForwarder implements MapboxMap.OnMapLongClickListener {
        MapboxMapWrapper wrapper;
        @Override
        public void onMapLongClick(@NonNull LatLng latLng) {
            // mapLongClickListener must be set before any long click arrives; the OLatLng takes
            // the two-argument constructor's GCJ-02.
            wrapper.mapLongClickListener.onMapLongClick(new OLatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
    }
}

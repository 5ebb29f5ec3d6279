/*
 * Wraps one Mapbox Marker and registers it in BoxMarkerHelper on construction, so clicks resolve
 * back to this object. Rotation redraws the icon from iconResId through BitmapUtil, so both
 * setIcon and the options' icon feed later rotations. remove unregisters the marker before taking
 * it off the map.
 */
package com.lib.map.box;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.lib.map.base.MapConfig;
import com.lib.map.core.interfaces.IMarkerDelegate;
import com.lib.map.model.OLatLng;
import com.lib.map.model.OMarkerOptions;
import com.lib.map.utils.BitmapUtil;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

class MapboxMarker implements IMarkerDelegate {
    private Marker marker;
    private Icon icon;
    private Context context;
    private float rotation;
    private float zIndex;
    /**
     * Used for rotation when the options carry no icon.
     */
    private int iconResId = R.drawable.map_my_position;
    private Object object;
    private OMarkerOptions markerOptions;

    public MapboxMarker(Context context, Marker marker, OMarkerOptions options) {
        this.context = context;
        markerOptions = options;
        if (options.hasIcon()) {
            iconResId = options.getIconResId();
        }
        this.marker = marker;
        BoxMarkerHelper.register(this.marker, this);
    }

    @Override
    public void setRotation(float degrees) {
        try {
            // The angle is stored before drawing, so it is kept even when the bitmap is null or an
            // exception is caught. A null bitmap leaves the current icon in place.
            rotation = degrees;
            Bitmap bitmap = BitmapUtil.getRotatedBitmap(iconResId, degrees);
            if (bitmap != null) {
                Icon icon = IconFactory.getInstance(context).fromBitmap(bitmap);
                marker.setIcon(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPosition(OLatLng oLatLng) {
        // Always converted to the map's system, whereas addMarker converts only when
        // needsCoordinateTransform is true.
        OLatLng mapPoint = oLatLng.toMapSystem();
        LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
        marker.setPosition(latLng);

    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public OLatLng getPosition() {
        LatLng markerLatLng = marker.getPosition();
        // The map's coordinates are returned unconverted, only tagged with the configured system.
        return new OLatLng(markerLatLng.getLatitude(), markerLatLng.getLongitude(), MapConfig.getCoordSystem());
    }

    @Override
    public void remove() {
        // Unregistering first keeps BoxMarkerHelper from holding a removed marker, and nulling the
        // field makes a second remove skip this block.
        if (marker != null) {
            BoxMarkerHelper.remove(this.marker);
            marker.remove();
            marker = null;
        }
        // Recycles the bitmap of any held icon and clears the field.
        replaceIcon(null);
    }

    @Override
    public void setIcon(@DrawableRes int resId) {
        // The id is stored before loading, so later rotations use this resource even if loading
        // the icon fails.
        this.iconResId = resId;
        try {
            Icon icon = IconFactory.getInstance(context).fromResource(resId);
            marker.setIcon(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "MapboxMarker{" +
                "marker=" + marker +
                ", iconBitmapDescriptor=" + icon +
                ", mDegrees=" + rotation +
                ", zIndex=" + zIndex +
                ", resIconId=" + iconResId +
                ", object=" + object +
                ", mMarkerOptions=" + markerOptions +
                '}';
    }

    private void replaceIcon(Icon icon) {
        // The old bitmap is recycled before the reference is replaced, so it must no longer be
        // shown anywhere.
        if (this.icon != null) {
            this.icon.getBitmap().recycle();
            this.icon = null;
        }
        this.icon = icon;
    }
}

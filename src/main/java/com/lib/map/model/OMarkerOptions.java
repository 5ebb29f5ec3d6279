/*
 * Mutable options for IMapDelegate.addMarker; every setter returns this for chaining. The icon
 * image and the resource id are kept side by side: setIconResource fills both, while setIcon sets
 * only the image.
 */
package com.lib.map.model;

import androidx.annotation.DrawableRes;

/**
 * Options for a new marker. The icon is either a drawable resource (setIconResource, which can
 * later be rotated) or a ready image (setIcon, e.g. from a view).
 */
public class OMarkerOptions {
    private OLatLng position;
    private OBitmapDescriptor icon;
    /**
     * 0 means no resource, since Android never assigns id 0; hasIcon relies on this.
     */
    private int iconResId;
    /**
     * Defaults to 0 when never set.
     */
    private float rotation;
    private float zIndex;
    /**
     * Defaults to false, which means the bottom-middle anchor.
     */
    private boolean anchorCenter;
    private String title;
    private String snippet;

    public OMarkerOptions setPosition(OLatLng position) {
        this.position = position;
        return this;
    }

    public OLatLng getPosition() {
        return position;
    }

    /**
     * Anchors the icon at its centre instead of its bottom middle.
     */
    public OMarkerOptions setAnchorCenter() {
        anchorCenter = true;
        return this;
    }

    public OMarkerOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public OMarkerOptions setIcon(OBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public OBitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Uses a drawable resource as the icon; getIcon then gives its decoded image.
     */
    public OMarkerOptions setIconResource(@DrawableRes int resId) {
        this.iconResId = resId;
        // Decoded right here, on the calling thread, through
        // OBitmapDescriptorFactory.fromResource.
        this.icon = OBitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * True when the icon comes from a drawable resource.
     */
    public boolean hasIcon() {
        // An image set only through setIcon still gives false here.
        return iconResId != 0;
    }

    public OMarkerOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}

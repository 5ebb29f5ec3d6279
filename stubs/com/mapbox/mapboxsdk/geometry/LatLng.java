// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.geometry.LatLng): an immutable
// latitude/longitude pair in degrees.
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
    /** Mean earth radius in metres, for the haversine distance. */
    private static final double EARTH_RADIUS = 6371008.8d;

    private final double latitude;
    private final double longitude;

    /**
     * Stores the values as given, unlike the Mapbox SDK's LatLng, which throws
     * IllegalArgumentException for a NaN latitude or one outside -90..90.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Longitude in degrees. */
    public double getLongitude() {
        return longitude;
    }

    /** Latitude in degrees. */
    public double getLatitude() {
        return latitude;
    }

    /** Great-circle distance to other in metres (haversine). */
    public double distanceTo(LatLng other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(other.longitude - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }

    @Override
    public String toString() {
        return "LatLng[latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}

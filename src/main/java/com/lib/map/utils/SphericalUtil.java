/*
 * Measures on a sphere: great-circle distance, bearing, path length and polygon area for OLatLng
 * points. Angles come from MathUtil's haversine helpers on radians and are scaled by the radius
 * constant 6.370856E06, the same in every method. The formatting helpers show distances as metres
 * or kilometres. Only computeDistance checks coordinate systems; the other methods use the stored
 * latitude and longitude as they are.
 */
package com.lib.map.utils;

import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;

import java.util.List;

public final class SphericalUtil {

    private SphericalUtil() {
    }

    private static double angleBetween(double lat1, double lng1, double lat2, double lng2) {
        return MathUtil.archaversin(MathUtil.centralAngle(lat1, lat2, lng1 - lng2));
    }

    public static double computeDistance(OLatLng from, OLatLng to) {
        double distance;
        // 坐标系不同时，先统一转换为GCJ-02
        if (from.getCsysType().getType() != to.getCsysType().getType()) {
            // When the systems differ, the point that is not GCJ-02 is converted so both are
            // compared in the same system; when they match, no conversion is made.
            distance = CsysTypeLatLng.GCJ02 == from.getCsysType() ? centralAngle(from, to.toGcj02()) : centralAngle(from.toGcj02(), to);
        } else {
            distance = centralAngle(from, to);
        }
        // The angle is in radians, so distance is the arc length on a sphere of this radius.
        return 6.370856E06 * distance;
    }


    public static double initialBearing(OLatLng from, OLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lon1 = Math.toRadians(from.getLongitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double lon2 = Math.toRadians(to.getLongitude());
        double heading = Math.atan2(Math.sin(lon2 - lon1) * Math.cos(lat2), Math.cos(lat1)
                * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1));
        // atan2 gives (-180, 180]; wrapping maps 180 to -180, so the result lies in [-180, 180).
        return MathUtil.wrap(Math.toDegrees(heading), -180, 180);
    }

    public static double normalizedBearing(OLatLng from, OLatLng to) {
        double bearing = initialBearing(from, to);
        // The result lies in (0, 360]: -90 becomes 270, and a due-north bearing of 0 becomes 360,
        // not 0.
        return bearing > 0.0 ? bearing : bearing+360;
    }

    static double centralAngle(OLatLng from, OLatLng to) {
        return angleBetween(Math.toRadians(from.getLatitude()), Math.toRadians(from.getLongitude()),
                Math.toRadians(to.getLatitude()), Math.toRadians(to.getLongitude()));
    }

    public static double area(List<OLatLng> poly) {
        return Math.abs(signedArea(poly));
    }

    private static double polygonArea(List<OLatLng> path, double radius) {
        // Fewer than three vertices cannot enclose an area, so 0 is returned.
        if (path.size() < 3) {
            return 0;
        }
        double total = 0;
        OLatLng prev = path.get(path.size() - 1);
        // Starts from the last vertex so the first edge closes the ring from last to first;
        // latitudes are turned into tan of half the colatitude for areaTerm.
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.getLatitude())) / 2);
        double prevLng = Math.toRadians(prev.getLongitude());
        // For each edge, accumulate the signed area of the triangle formed by the North Pole
        // and that edge ("polar triangle").
        for (OLatLng point : path) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(point.getLatitude())) / 2);
            double lng = Math.toRadians(point.getLongitude());
            total += areaTerm(tanLat, lng, prevTanLat, prevLng);
            prevTanLat = tanLat;
            prevLng = lng;
        }
        // The sum depends on winding direction, so it can be negative; area() removes the sign.
        return total * (radius * radius);

    }

    public static double computeLength(List<OLatLng> path) {
        if (path.size() < 2) {
            return 0;
        }
        double length = 0;
        // The loop starts with the first point as its own predecessor, adding a zero segment, then
        // sums each consecutive pair; the path is not closed.
        OLatLng prevLatLng = path.get(0);
        double prevLat = Math.toRadians(prevLatLng.getLatitude());
        double prevLng = Math.toRadians(prevLatLng.getLongitude());
        for (OLatLng point : path) {
            double lat = Math.toRadians(point.getLatitude());
            double lng = Math.toRadians(point.getLongitude());
            length += angleBetween(prevLat, prevLng, lat, lng);
            prevLat = lat;
            prevLng = lng;
        }
        return length * 6.370856E06;
    }

    private static double signedArea(List<OLatLng> path) {
        return polygonArea(path, 6.370856E06);
    }

    private static double areaTerm(double tanLat1, double lng1, double tanLat2, double lng2) {
        double deltaLng = lng1 - lng2;
        double t = tanLat1 * tanLat2;
        // Signed area of the polar triangle for one edge on a unit sphere, which polygonArea later
        // scales by radius squared.
        return 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
    }

}

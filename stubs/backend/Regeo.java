// Stand-in for the app's backend servers (AMap's web API, https://restapi.amap.com/v3/geocode/regeo):
// reverse geocoding from the places table stubs/places.tsv, the one the search stand-in also reads.
// A location gets the address fields of the nearest place, in AMap's compact JSON shape.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Regeo {

    private static final double EARTH_RADIUS_M = 6371000.0;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Rows of the table, each keyed by the header's column names. */
    private final List<Map<String, String>> places = new ArrayList<>();

    /**
     * Reads a tab-separated table: '#' comment lines, then a header line naming the columns, then
     * one place a line (GCJ-02 lat and lon).
     */
    Regeo(File table) {
        List<String> lines;
        try {
            lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> header = null;
        for (String line : lines) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            List<String> cells = Arrays.asList(line.split("\t", -1));
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> place = new HashMap<>();
            for (int i = 0; i < header.size() && i < cells.size(); i++) {
                place.put(header.get(i), cells.get(i).trim());
            }
            places.add(place);
        }
    }

    /**
     * The reply to location=lon,lat (AMap's order): the nearest place's address, with the places
     * within radius metres (default 1000) as businessAreas, placed right after township as AMap
     * does (the app's district fallback cuts the raw text there).
     */
    String answer(Map<String, String> params) {
        double[] lonLat = parseLocation(params.get("location"));
        if (lonLat == null || places.isEmpty()) {
            JsonObject failure = new JsonObject();
            failure.addProperty("status", "0");
            failure.addProperty("info", "INVALID_PARAMS");
            failure.addProperty("infocode", "20000");
            return gson.toJson(failure);
        }
        double lon = lonLat[0];
        double lat = lonLat[1];
        double radius = parseRadius(params.get("radius"));

        List<Map<String, String>> byDistance = new ArrayList<>(places);
        byDistance.sort(Comparator.comparingDouble(place -> distance(lat, lon, place)));
        Map<String, String> nearest = byDistance.get(0);

        JsonArray businessAreas = new JsonArray();
        for (Map<String, String> place : byDistance) {
            if (distance(lat, lon, place) > radius) {
                break;
            }
            JsonObject area = new JsonObject();
            area.addProperty("location", place.get("lon") + "," + place.get("lat"));
            area.addProperty("name", place.get("name"));
            area.addProperty("id", place.get("adcode"));
            businessAreas.add(area);
        }

        JsonObject address = new JsonObject();
        address.addProperty("country", "中国");
        address.addProperty("province", nearest.get("province"));
        addTextOrEmpty(address, "city", nearest.get("city"));
        address.addProperty("citycode", nearest.get("citycode"));
        addTextOrEmpty(address, "district", nearest.get("district"));
        address.addProperty("adcode", nearest.get("adcode"));
        addTextOrEmpty(address, "township", nearest.get("township"));
        address.add("businessAreas", businessAreas);

        String province = nearest.get("province");
        String city = nearest.get("city");
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", province + (city.equals(province) ? "" : city)
                + nearest.get("district") + nearest.get("township") + nearest.get("address") + nearest.get("name"));
        regeocode.add("addressComponent", address);

        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add("regeocode", regeocode);
        reply.addProperty("info", "OK");
        reply.addProperty("infocode", "10000");
        return gson.toJson(reply);
    }

    /** AMap writes an empty field as []. */
    private static void addTextOrEmpty(JsonObject object, String key, String value) {
        if (value == null || value.isEmpty()) {
            object.add(key, new JsonArray());
        } else {
            object.addProperty(key, value);
        }
    }

    private static double[] parseLocation(String location) {
        if (location == null) {
            return null;
        }
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lon = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            return Math.abs(lon) <= 180 && Math.abs(lat) <= 90 ? new double[]{lon, lat} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double parseRadius(String radius) {
        try {
            return radius == null ? 1000 : Double.parseDouble(radius);
        } catch (NumberFormatException e) {
            return 1000;
        }
    }

    /** Great-circle distance in metres from lat, lon to the place. */
    private static double distance(double lat, double lon, Map<String, String> place) {
        double lat2 = Math.toRadians(Double.parseDouble(place.get("lat")));
        double lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(place.get("lon")) - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

// Stand-in for the app's backend servers (AMap's web API, https://restapi.amap.com/v3/geocode/regeo):
// reverse geocoding from the places table stubs/places.tsv, read through the search stand-in's
// PlaceTable. A location gets the address fields of the nearest place, in AMap's compact JSON shape;
// a location farther than REACH_METRES from every place gets a successful reply with an empty
// address, as AMap answers for a point it has no data for.
package backend;

import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PlaceTable.Place;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Regeo {

    /** How far from a place of the table an address is still given. */
    static final double REACH_METRES = 50_000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Place> places;

    Regeo() {
        try {
            places = PlaceTable.getPlaces();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The reply to location=lon,lat (AMap's order): the nearest place's address, with the places
     * within radius metres (default 1000) as businessAreas, placed right after township as AMap
     * does (the app's district fallback cuts the raw text there).
     */
    String answer(Map<String, String> params) {
        // Any key parameter is ignored here, unlike AMap's web API, which rejects a request
        // without a valid key.
        double[] lonLat = parseLocation(params.get("location"));
        // An empty table also gives this failure, even for a valid location, where AMap's service
        // would answer with an address.
        if (lonLat == null || places.isEmpty()) {
            JsonObject failure = new JsonObject();
            failure.addProperty("status", "0");
            failure.addProperty("info", "INVALID_PARAMS");
            failure.addProperty("infocode", "20000");
            return gson.toJson(failure);
        }
        double lon = lonLat[0];
        double lat = lonLat[1];
        // The radius is used as given, with no range check, while AMap's web API accepts only 0 to
        // 3000 metres.
        double radius = parseRadius(params.get("radius"));

        List<Place> byDistance = new ArrayList<>(places);
        byDistance.sort(Comparator.comparingDouble(place -> PlaceTable.distance(lat, lon, place.latitude, place.longitude)));
        Place nearest = byDistance.get(0);
        if (PlaceTable.distance(lat, lon, nearest.latitude, nearest.longitude) > REACH_METRES) {
            return reply(emptyAddress());
        }

        JsonArray businessAreas = new JsonArray();
        for (Place place : byDistance) {
            if (PlaceTable.distance(lat, lon, place.latitude, place.longitude) > radius) {
                break;
            }
            JsonObject area = new JsonObject();
            area.addProperty("location", place.longitude + "," + place.latitude);
            area.addProperty("name", place.name);
            area.addProperty("id", place.adCode);
            businessAreas.add(area);
        }

        JsonObject address = new JsonObject();
        address.addProperty("country", "中国");
        address.addProperty("province", nearest.province);
        addTextOrEmpty(address, "city", nearest.city);
        address.addProperty("citycode", nearest.cityCode);
        addTextOrEmpty(address, "district", nearest.district);
        address.addProperty("adcode", nearest.adCode);
        addTextOrEmpty(address, "township", nearest.township);
        address.add("businessAreas", businessAreas);

        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", nearest.province + (nearest.city.equals(nearest.province) ? "" : nearest.city)
                + nearest.district + nearest.township + nearest.address + nearest.name);
        regeocode.add("addressComponent", address);
        return reply(regeocode);
    }

    /** An empty address: AMap's [] for the fields the app reads as objects, "" for its text fields. */
    private static JsonObject emptyAddress() {
        JsonObject address = new JsonObject();
        for (String key : new String[]{"country", "province", "citycode", "adcode"}) {
            address.addProperty(key, "");
        }
        for (String key : new String[]{"city", "district", "township", "businessAreas"}) {
            address.add(key, new JsonArray());
        }
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", "");
        regeocode.add("addressComponent", address);
        return regeocode;
    }

    private String reply(JsonObject regeocode) {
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
}

// Stand-in for the AMap search SDK (the search servers behind com.amap.api.services): the
// offline table of places the POI and district searches answer from. It is the file
// stubs/places.tsv, read relative to the working directory (the repository root under Maven):
// tab-separated, '#' comment lines, a header line naming the columns name, address, province,
// city, citycode, district, adcode, township, lat, lon (GCJ-02).
package com.amap.api.services.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

    public static final String PATH = "stubs/places.tsv";

    private static List<Place> places;

    private PlaceTable() {
    }

    /**
     * One row of the table.
     */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final String township;
        public final double latitude;
        public final double longitude;

        Place(List<String> header, String[] cells) {
            name = cell(header, cells, "name");
            address = cell(header, cells, "address");
            province = cell(header, cells, "province");
            city = cell(header, cells, "city");
            cityCode = cell(header, cells, "citycode");
            district = cell(header, cells, "district");
            adCode = cell(header, cells, "adcode");
            township = cell(header, cells, "township");
            latitude = Double.parseDouble(cell(header, cells, "lat"));
            longitude = Double.parseDouble(cell(header, cells, "lon"));
        }

        private static String cell(List<String> header, String[] cells, String column) {
            int index = header.indexOf(column);
            return index >= 0 && index < cells.length ? cells[index].trim() : "";
        }

        public LatLonPoint getPoint() {
            return new LatLonPoint(latitude, longitude);
        }

        /**
         * The adcode of the place's city: the district adcode with its last two digits zeroed.
         */
        public String getCityAdCode() {
            return adCode.length() == 6 ? adCode.substring(0, 4) + "00" : adCode;
        }

        /**
         * The adcode of the place's province: the district adcode with its last four digits zeroed.
         */
        public String getProvinceAdCode() {
            return adCode.length() == 6 ? adCode.substring(0, 2) + "0000" : adCode;
        }
    }

    /**
     * The rows in file order, read once.
     */
    public static synchronized List<Place> getPlaces() throws IOException {
        if (places == null) {
            List<Place> rows = new ArrayList<>();
            List<String> header = null;
            // The path is relative to the working directory, so a run from elsewhere fails with an
            // IOException where AMap's servers would answer.
            for (String line : Files.readAllLines(Paths.get(PATH), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t");
                if (header == null) {
                    header = Arrays.asList(cells);
                } else {
                    rows.add(new Place(header, cells));
                }
            }
            places = Collections.unmodifiableList(rows);
        }
        return places;
    }

    /**
     * Great-circle distance between two points in metres.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}

// Part of the AMap search stand-in (not an SDK class): the places that the geocoder, POI search
// and input tips stand-ins answer from. The start class or a test feeds them with
// PlaceBook.add(PoiItem); nothing else is known, so a search that matches none of them finds
// nothing.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceBook {
    private static final ArrayList<PoiItem> places = new ArrayList<PoiItem>();

    private PlaceBook() {
    }

    public static synchronized void add(PoiItem place) {
        if (place != null) {
            places.add(place);
        }
    }

    public static synchronized void clear() {
        places.clear();
    }

    public static synchronized List<PoiItem> all() {
        return new ArrayList<PoiItem>(places);
    }

    public static synchronized PoiItem byId(String poiId) {
        for (PoiItem place : places) {
            if (place.getPoiId() != null && place.getPoiId().equals(poiId)) {
                return place;
            }
        }
        return null;
    }

    /**
     * The places whose name or address holds the keyword; a leading province, city or district
     * name of the place in the keyword is skipped first, so "CityName PlaceName" finds the place
     * too. Places of the given city (name or ad code) come alone when there are any.
     */
    public static List<PoiItem> search(String keyword, String city) {
        ArrayList<PoiItem> matches = new ArrayList<PoiItem>();
        ArrayList<PoiItem> inCity = new ArrayList<PoiItem>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return matches;
        }
        for (PoiItem place : all()) {
            if (!matches(place, keyword)) {
                continue;
            }
            matches.add(place);
            if (inCity(place, city)) {
                inCity.add(place);
            }
        }
        return inCity.isEmpty() ? matches : inCity;
    }

    /**
     * The cities of the places that hold the keyword when none of them lies in the given city;
     * empty when the city is not given or has a match.
     */
    public static List<String> otherCities(String keyword, String city) {
        ArrayList<String> cities = new ArrayList<String>();
        if (lower(city).trim().isEmpty()) {
            return cities;
        }
        for (PoiItem place : search(keyword, city)) {
            if (inCity(place, city)) {
                return new ArrayList<String>();
            }
            if (!cities.contains(place.getCityName())) {
                cities.add(place.getCityName());
            }
        }
        return cities;
    }

    /** The places within radius meters of point, nearest first. */
    public static List<PoiItem> near(final LatLonPoint point, double radius) {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem place : all()) {
            if (place.getLatLonPoint() != null && distance(point, place.getLatLonPoint()) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
            }
        });
        return found;
    }

    /** Great-circle distance in meters. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static boolean matches(PoiItem place, String keyword) {
        String k = lower(keyword).trim();
        for (String area : new String[]{place.getProvinceName(), place.getCityName(), place.getAdName()}) {
            String a = lower(area);
            if (!a.isEmpty() && k.startsWith(a)) {
                k = k.substring(a.length()).trim();
            }
        }
        return k.isEmpty() || lower(place.getTitle()).contains(k) || lower(place.getSnippet()).contains(k);
    }

    private static boolean inCity(PoiItem place, String city) {
        String c = lower(city).trim();
        if (c.isEmpty()) {
            return true;
        }
        String name = lower(place.getCityName());
        return c.equals(lower(place.getAdCode()))
                || (!name.isEmpty() && (name.startsWith(c) || c.startsWith(name)));
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}

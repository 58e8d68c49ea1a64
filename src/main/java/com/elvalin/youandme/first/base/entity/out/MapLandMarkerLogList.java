package com.elvalin.youandme.first.base.entity.out;

/**
 * One landmark event of Marker/getLandMarkLog. time is in epoch seconds as text; entries order
 * by it, oldest first.
 */
public class MapLandMarkerLogList extends BaseInfo implements Comparable<MapLandMarkerLogList> {

    private String title;
    private String time;
    private String lat;
    private String lng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public int compareTo(MapLandMarkerLogList another) {
        return Double.valueOf(time).compareTo(Double.valueOf(another.time));
    }
}

package com.elvalin.youandme.util.roadpath.location;

import com.elvalin.youandme.first.base.entity.out.Points;
import com.elvalin.youandme.first.base.entity.out.RoadPathList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a road path as the JSON text that RoadPathDetailFragment.parseRoadPath reads back:
 * the path fields and its points as {lat, lng} objects.
 */
public class JsonUtil {

    public static String toJson(RoadPathList path) {
        JSONObject json = new JSONObject();
        try {
            JSONArray points = new JSONArray();
            if (path.points != null) {
                for (Points p : path.points) {
                    JSONObject point = new JSONObject();
                    point.put("lat", p.lat);
                    point.put("lng", p.lng);
                    points.put(point);
                }
            }
            json.put("points", points);
            json.put("psize", path.psize != null ? path.psize : points.length());
            json.put("pathct", path.pathct);
            json.put("pathet", path.pathet);
            json.put("pathid", path.pathid);
            json.put("utcOn", path.utcOn);
            json.put("utcDiff", path.utcDiff);
            json.put("pathType", path.pathType);
            json.put("addrName", path.addrName);
            json.put("eventDesc", path.eventDesc);
            json.put("eventTime", path.eventTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

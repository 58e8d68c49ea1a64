/*
 * Part of the replacement backend (see BackendServer): Marker/* (landmarks watched on the partner and
 * their enter/leave log), Lbs/* (POI favourites) and RoadPath/* (footprints and their settings).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MapApi {
    private MapApi() {
    }

    static void register(Map<String, BackendServer.Handler> h) {
        h.put("Marker/getLandMarkerList", MapApi::landmarks);
        h.put("Marker/isAllowUseLandMarker", c -> allow(c, c.me()));
        h.put("Marker/updateLandMarkerLoc", MapApi::updateLandmark);
        h.put("Marker/getLandMarkLog", MapApi::landmarkLog);
        h.put("Marker/tigerLandMarkerLoc", MapApi::landmarkEvent);
        h.put("Lbs/poiFavoriteList", MapApi::favourites);
        h.put("Lbs/addPoiFavorite", MapApi::addFavourite);
        h.put("Lbs/removePoiFavorite", c -> {
            List<String> ids = Arrays.asList(c.s("favoriteId", "").replace(" ", "").split(","));
            if (!c.me().favourites.removeIf(p -> ids.contains(p.id))) c.reason(-1);
        });
        h.put("RoadPath/getRoadPathByDay", MapApi::roadPaths);
        h.put("RoadPath/uploadRoadPathV2", MapApi::uploadRoadPath);
        h.put("RoadPath/getRPNotifySetting", c -> c.put("notifyState", c.me().rpNotify));
        h.put("RoadPath/updateRPNotifySetting", c -> c.me().rpNotify = c.i("notifyState", c.me().rpNotify));
        h.put("RoadPath/getRoadPathIdentify", c -> {
            State.Account f = c.me().partner();
            c.put("identify", f == null || f.paths.isEmpty() ? "" : f.paths.get(f.paths.size() - 1).id);
        });
    }

    private static JSONObject json(State.Landmark l) {
        JSONObject o = new JSONObject(true);
        o.put("identify", l.id);
        o.put("title", l.title);
        o.put("owner", l.owner);
        o.put("recv", l.recv);
        o.put("enter", l.enter);
        o.put("leave", l.leave);
        o.put("visible", l.visible);
        o.put("lastVisible", l.lastVisible);
        o.put("distance", l.distance);
        o.put("latGCJ", l.latGCJ);
        o.put("lngGCJ", l.lngGCJ);
        o.put("latW84", l.latW84);
        o.put("lngW84", l.lngW84);
        return o;
    }

    private static void landmarks(Call c) {
        State.Account me = c.me();
        JSONArray list = new JSONArray();
        for (State.Landmark l : c.st.landmarks) {
            if (l.owner.equals(me.id) || l.recv.equals(me.id)) list.add(json(l));
        }
        c.put("landMarkerList", list).put("hashCache", Integer.toHexString(list.toJSONString().hashCode()));
    }

    /** Whether the caller may add a landmark on the partner: -2 without one, -4 at the limit. */
    private static boolean allow(Call c, State.Account me) {
        State.Account f = me.partner();
        String you = c.s("you", c.s("recv"));
        if (f == null || (you != null && !you.isEmpty() && !you.equals(f.id))) {
            c.reason(-2).put("error", "");
            return false;
        }
        int owned = 0;
        for (State.Landmark l : c.st.landmarks) {
            if (l.owner.equals(me.id)) owned++;
        }
        int limit = me.vipDays() > 0 ? c.st.catalogue.limit("vipLandmarks", 20) : c.st.catalogue.limit("freeLandmarks", 2);
        if (owned >= limit) {
            c.reason(-4).put("error", String.format(c.st.catalogue.object("texts", c.base).getString("landmarkLimit"), limit));
            return false;
        }
        return true;
    }

    private static State.Landmark landmark(Call c, State.Account me) {
        for (State.Landmark l : c.st.landmarks) {
            if (l.id.equals(c.s("identify")) && (l.owner.equals(me.id) || l.recv.equals(me.id))) return l;
        }
        return null;
    }

    private static void updateLandmark(Call c) {
        State.Account me = c.me();
        String action = c.s("action", "insert");
        if ("delete".equals(action)) {
            State.Landmark l = landmark(c, me);
            if (l == null) c.reason(-1);
            else c.st.landmarks.remove(l);
            return;
        }
        State.Landmark l;
        if ("insert".equals(action)) {
            if (!allow(c, me)) return;
            l = new State.Landmark();
            l.id = c.st.newId();
            l.owner = me.id;
            l.recv = me.partner().id;
            l.enter = "1";
            l.leave = "1";
            l.visible = "1";
            l.lastVisible = "1";
            l.distance = "200";
        } else {
            l = landmark(c, me);
            if (l == null) {
                c.reason(-2).put("error", c.st.catalogue.object("texts", c.base).getString("landmarkGone"));
                return;
            }
        }
        String latG = c.s("latGCJ", l.latGCJ), lngG = c.s("lngGCJ", l.lngGCJ);
        double lat, lng;
        try {
            lat = Double.parseDouble(latG);
            lng = Double.parseDouble(lngG);
        } catch (RuntimeException e) {
            c.reason(-3);
            return;
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            c.reason(-3);
            return;
        }
        l.title = c.s("title", l.title == null ? "" : l.title);
        l.enter = c.s("enter", l.enter);
        l.leave = c.s("leave", l.leave);
        l.visible = c.s("visible", l.visible);
        l.lastVisible = c.s("lastVisible", l.lastVisible);
        l.distance = String.valueOf((int) c.d("distance", Double.parseDouble(l.distance)));
        l.latGCJ = latG;
        l.lngGCJ = lngG;
        String latW = c.s("latW84"), lngW = c.s("lngW84");
        if (latW == null || latW.isEmpty() || lngW == null || lngW.isEmpty()) {
            double[] w = gcjToWgs(lat, lng);
            latW = String.valueOf(w[0]);
            lngW = String.valueOf(w[1]);
        }
        l.latW84 = latW;
        l.lngW84 = lngW;
        boolean first = true;
        for (State.Landmark x : c.st.landmarks) {
            if (x.owner.equals(me.id)) first = false;
        }
        if ("insert".equals(action)) c.st.landmarks.add(l);
        c.put("identify", l.id).put("latW84", l.latW84).put("lngW84", l.lngW84);
        c.put("firstUsed", "insert".equals(action) && first ? "1" : "0");
    }

    /** GCJ-02 (the map's coordinates) to WGS-84, by the usual approximate inverse offset. */
    static double[] gcjToWgs(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat - dLat, lng - dLng};
    }

    private static void landmarkLog(Call c) {
        State.Account me = c.me();
        JSONArray list = new JSONArray();
        for (State.LandLog log : me.landLogs) {
            if (log.delivered) continue;
            JSONObject o = new JSONObject(true);
            o.put("title", log.title);
            o.put("time", log.time);
            o.put("lat", log.lat);
            o.put("lng", log.lng);
            list.add(o);
            log.delivered = true;
        }
        c.put("logList", list);
    }

    /** The watched partner's device reports entering or leaving a landmark: log it for the owner. */
    private static void landmarkEvent(Call c) {
        State.Account me = c.me();
        State.Landmark l = null;
        for (State.Landmark x : c.st.landmarks) {
            if (x.id.equals(c.s("markerID")) && x.recv.equals(me.id)) l = x;
        }
        if (l == null) {
            c.reason(-1);
            return;
        }
        State.Account owner = c.st.users.get(l.owner);
        boolean enter = "enter".equals(c.s("action"));
        String time = c.s("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject texts = c.st.catalogue.object("texts", c.base);
        String who = me.nickName.isEmpty() ? me.phone : me.nickName;
        if (owner != null && "1".equals(enter ? l.enter : l.leave)) {
            State.LandLog log = new State.LandLog();
            log.title = String.format(texts.getString(enter ? "landmarkEnter" : "landmarkLeave"), who, l.title);
            log.time = time;
            log.lat = l.latGCJ;
            log.lng = l.lngGCJ;
            owner.landLogs.add(log);
            c.push(owner, "apn_new_push", log.title, null);
        }
        JSONObject job = new JSONObject(true);
        job.put("markerID", l.id);
        job.put("markerName", l.title);
        job.put("timeStamp", time);
        job.put("friendID", l.owner);
        job.put("action", c.s("action"));
        JSONArray jobs = new JSONArray();
        jobs.add(job);
        c.put("tigerLandMarkerJobList", jobs);
    }

    private static void favourites(Call c) {
        JSONArray list = new JSONArray();
        for (State.Poi p : c.me().favourites) {
            JSONObject o = new JSONObject(true);
            o.put("identify", p.id);
            o.put("uid", p.uid);
            o.put("name", p.name);
            o.put("address", p.address);
            o.put("lat", p.lat);
            o.put("lng", p.lng);
            list.add(o);
        }
        c.put("poiList", list);
    }

    private static void addFavourite(Call c) {
        State.Account me = c.me();
        State.Poi p = new State.Poi();
        p.uid = c.s("uid", "");
        p.name = c.s("poiName", c.s("name", ""));
        p.address = c.s("address", "");
        p.lat = c.s("lat", "");
        p.lng = c.s("lng", "");
        for (State.Poi x : me.favourites) {
            if (!p.uid.isEmpty() ? p.uid.equals(x.uid) : (x.lat.equals(p.lat) && x.lng.equals(p.lng))) {
                c.put("identify", x.id);
                return;
            }
        }
        p.id = c.st.newId();
        me.favourites.add(p);
        c.put("identify", p.id);
    }

    private static void roadPaths(Call c) {
        State.Account me = c.me();
        String who = c.s("friendId");
        State.Account owner = who == null || who.equals(me.id) ? me : me.partner();
        if (owner == null || (who != null && !who.equals(owner.id))) {
            c.reason(-1);
            return;
        }
        // The app sends the day's first second as beforeTime and its last second as afterTime.
        long from = c.l("beforeTime", 0), to = c.l("afterTime", Long.MAX_VALUE);
        int rows = c.i("rowSize", 20);
        JSONArray list = new JSONArray();
        Set<Long> days = new HashSet<>();
        for (State.RoadPath p : owner.paths) {
            days.add((p.start + p.utcDiff * 60L) / 86400);
            if (p.start < from || p.start > to || list.size() >= rows) continue;
            JSONObject o = new JSONObject(true);
            o.put("pathid", p.id);
            o.put("pathType", p.type);
            JSONArray pts = new JSONArray();
            for (double[] pt : p.points) {
                JSONObject q = new JSONObject(true);
                q.put("lat", pt[0]);
                q.put("lng", pt[1]);
                pts.add(q);
            }
            o.put("points", pts);
            o.put("psize", pts.size());
            o.put("pathct", (int) p.start);
            o.put("pathet", (int) p.end);
            o.put("utcOn", p.utcOn);
            o.put("utcDiff", p.utcDiff);
            o.put("addrName", p.addrName);
            o.put("eventDesc", p.eventDesc);
            o.put("eventTime", p.eventTime);
            list.add(o);
        }
        c.put("roadPathList", list).put("rowSize", list.size()).put("pathDays", days.size());
        c.put("limit", me.vipDays() > 0 ? c.st.catalogue.limit("vipRoadPathDays", 30) : c.st.catalogue.limit("freeRoadPathDays", 1));
        if (owner != me) me.roadpathViews++;
    }

    /** Accepts one path at the top level, or a list under "paths"/"rows"; points as objects or [lat,lng,time]. */
    private static void uploadRoadPath(Call c) {
        State.Account me = c.me();
        Object rows = c.in.containsKey("paths") ? c.in.get("paths") : c.in.get("rows");
        if (rows instanceof String) rows = JSON.parse((String) rows);
        JSONArray list = rows instanceof JSONArray ? (JSONArray) rows : null;
        if (list == null) {
            list = new JSONArray();
            list.add(c.in);
        }
        int stored = 0;
        for (Object row : list) {
            if (!(row instanceof JSONObject)) continue;
            JSONObject r = (JSONObject) row;
            State.RoadPath p = new State.RoadPath();
            p.id = first(r, "pathId", "pathid", "identify");
            if (p.id == null) p.id = c.st.newId();
            p.type = intOf(first(r, "type", "pathType"), 0);
            Object pts = r.get("points");
            if (pts instanceof String) pts = JSON.parse((String) pts);
            if (pts instanceof JSONArray) {
                for (Object pt : (JSONArray) pts) {
                    if (pt instanceof JSONObject) {
                        JSONObject q = (JSONObject) pt;
                        p.points.add(new double[]{q.getDoubleValue("lat"), q.getDoubleValue(q.containsKey("lng") ? "lng" : "lon")});
                    } else if (pt instanceof JSONArray && ((JSONArray) pt).size() >= 2) {
                        p.points.add(new double[]{((JSONArray) pt).getDoubleValue(0), ((JSONArray) pt).getDoubleValue(1)});
                    }
                }
            }
            long now = System.currentTimeMillis() / 1000;
            p.start = seconds(first(r, "startTime", "pathct", "start"), now);
            p.end = seconds(first(r, "endTime", "pathet", "end"), p.start);
            String place = first(r, "placeName", "addrName");
            p.addrName = place == null ? "" : place;
            String desc = first(r, "eventDesc");
            p.eventDesc = desc == null ? "" : desc;
            String et = first(r, "eventTime");
            p.eventTime = et == null ? "" : et;
            p.utcOn = intOf(first(r, "utcOn"), 0);
            p.utcDiff = intOf(first(r, "utcDiff"), 0);
            if (p.points.isEmpty() && p.type == 0 && p.addrName.isEmpty()) continue;
            me.paths.removeIf(x -> x.id.equals(p.id));
            me.paths.add(p);
            stored++;
        }
        me.paths.sort((x, y) -> Long.compare(x.start, y.start));
        if (stored == 0) c.reason(-1);
    }

    private static String first(JSONObject o, String... keys) {
        for (String k : keys) {
            if (o.get(k) != null) return o.getString(k);
        }
        return null;
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Epoch seconds from seconds, milliseconds or "yyyy-MM-dd HH:mm:ss". */
    private static long seconds(String s, long def) {
        if (s == null || s.isEmpty()) return def;
        try {
            long v = (long) Double.parseDouble(s);
            return v > 100000000000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime() / 1000;
            } catch (java.text.ParseException pe) {
                return def;
            }
        }
    }
}

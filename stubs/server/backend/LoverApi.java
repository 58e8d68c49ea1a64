/*
 * Part of the replacement backend (see BackendServer): Lover/* and Photo/* (the pair's love date,
 * birthdays and memory days, diaries with read state and deletion log, the shared photo album).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LoverApi {
    private static final int PAGE = 20;

    private LoverApi() {
    }

    static void register(Map<String, BackendServer.Handler> h) {
        h.put("Lover/getLoveDate", c -> {
            State.Pair p = pair(c);
            // the love tab parses "yyyy-MM-dd HH:mm:ss", its reminders take the first 10 characters
            if (p != null && p.loveDate != null) c.put("loveDate", p.loveDate + " 00:00:00");
        });
        h.put("Lover/setLoveDate", c -> {
            State.Pair p = pair(c);
            if (p != null) p.loveDate = date(c.s("loveDate"));
        });
        h.put("Lover/updateBirthday", LoverApi::birthday);
        h.put("Lover/updateMemoryDay", LoverApi::memoryDay);
        h.put("Lover/getLoveDateList", LoverApi::loveDates);
        h.put("Lover/diaryList", LoverApi::diaryList);
        h.put("Lover/diaryInfo", LoverApi::diaryInfo);
        h.put("Lover/updateDiary", LoverApi::updateDiary);
        h.put("Lover/deleteDiary", LoverApi::deleteDiary);
        h.put("Lover/updateDiaryRead", LoverApi::diaryRead);
        h.put("Lover/diaryOpList", LoverApi::diaryOps);
        h.put("Lover/getUnreadCount", c -> {
            State.Pair p = pair(c);
            if (p != null) c.put("unread", String.valueOf(unread(p, c.me())));
        });
        h.put("Lover/loverDistance", LoverApi::distance);
        h.put("Lover/getIYBucket", SettingApi::sts);
        h.put("Lover/getAppUsageSetting", c -> c.put("host", c.base).put("whites", "").put("salt", Integer.parseInt(c.me().id.substring(0, 4), 16)).put("ssk", ""));
        h.put("Lover/getDStateByDay", LoverApi::dStates);
        h.put("Photo/listPhoto", LoverApi::listPhotos);
        h.put("Photo/addPhoto", LoverApi::addPhotos);
        h.put("Photo/removePhoto", LoverApi::removePhotos);
    }

    /** The partner's reported app states of the day "prefix" (yyyyMMdd) after row "rowid", each until the next report. */
    private static void dStates(Call c) {
        State.Account f = c.me().partner();
        if (f == null) {
            c.reason(-1);
            return;
        }
        JSONArray list = new JSONArray();
        long rowid = c.l("rowid", 0);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < f.appStates.size(); i++) {
            State.AppStateLog s = f.appStates.get(i);
            if (s.id <= rowid || !day.format(new java.util.Date(s.time * 1000)).equals(c.s("prefix"))) continue;
            JSONObject row = new JSONObject();
            row.put("uploadid", s.id);
            row.put("dname", s.state);
            row.put("owner", f.id);
            row.put("recv", c.me().id);
            row.put("crtime", s.time);
            if (i + 1 < f.appStates.size()) row.put("etime", f.appStates.get(i + 1).time);
            row.put("utcdiff", java.util.TimeZone.getDefault().getOffset(s.time * 1000) / 1000);
            for (String k : new String[]{"screen", "wifi", "cell"}) {
                if (s.data != null && s.data.containsKey(k)) row.put(k, s.data.getIntValue(k));
            }
            list.add(row);
            rowid = s.id;
        }
        c.put("dStateList", list).put("rowSize", list.size()).put("rowid", rowid);
    }

    /** The caller's pair; reason -1 when the caller has none. */
    private static State.Pair pair(Call c) {
        State.Pair p = c.me().pair;
        if (p == null) c.reason(-1);
        return p;
    }

    /** "yyyy-M-d" as the app sends it, to "yyyy-MM-dd". */
    static String date(String s) {
        if (s == null) return null;
        String[] f = s.trim().split("[- ]");
        if (f.length < 3) return s;
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } catch (NumberFormatException e) {
            return s;
        }
    }

    /** A diary's date kept as a date: "2026-12-5 21:52:14", as the app sends an edited one, is stored and answered as "2026-12-05 21:52:14" (so its text sorts as the date). */
    private static String stamp(String s) {
        try {
            return BackendServer.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s));
        } catch (ParseException e) {
            return s;
        }
    }

    private static void birthday(Call c) {
        State.Account me = c.me();
        String to = c.s("toUser");
        State.Account who = to == null || to.equals(me.id) ? me : me.partner();
        if (who == null || !(to == null || to.equals(who.id))) {
            c.reason(-1);
            return;
        }
        who.birthday = date(c.s("birthday"));
        who.gongli = c.s("gongli", "0");
    }

    private static void memoryDay(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        String id = c.s("loveid");
        State.MemoryDay day = null;
        for (State.MemoryDay d : p.memoryDays) {
            if (d.id.equals(id)) day = d;
        }
        if ("1".equals(c.s("isDel"))) {
            if (day == null) c.reason(-1);
            else p.memoryDays.remove(day);
            return;
        }
        if (day == null) {
            if (id != null && !id.isEmpty()) {
                c.reason(-1);
                return;
            }
            day = new State.MemoryDay();
            day.id = c.st.newId();
            p.memoryDays.add(day);
        }
        day.title = c.s("title", "");
        day.date = date(c.s("lovedate"));
        day.gongli = c.s("gongli", "0");
        c.put("loveid", day.id);
    }

    private static void loveDates(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        State.Account me = c.me(), you = me.partner();
        if (p.loveDate != null) c.put("loveDate", p.loveDate);
        if (me.birthday != null) c.put("birthdayMe", me.birthday).put("gonglibirthdayMe", me.gongli);
        if (you.birthday != null) c.put("birthdayYou", you.birthday).put("gongliBirthdayYou", you.gongli);
        JSONArray list = new JSONArray();
        for (State.MemoryDay d : p.memoryDays) {
            JSONObject o = new JSONObject(true);
            o.put("loveid", d.id);
            o.put("title", d.title);
            o.put("lovetime", d.date);
            o.put("gongli", d.gongli);
            list.add(o);
        }
        c.put("loveDayList", list);
    }

    private static int unread(State.Pair p, State.Account me) {
        int n = 0;
        for (State.Diary d : p.diaries) {
            if (!d.creator.equals(me.id) && !d.readByPartner) n++;
        }
        return n;
    }

    private static void diaryList(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        State.Account me = c.me();
        List<State.Diary> all = new ArrayList<>(p.diaries);
        Comparator<State.Diary> order = c.i("sortType", 0) == 1
                ? Comparator.comparing((State.Diary d) -> d.updateTime) : Comparator.comparing((State.Diary d) -> d.diaryTime);
        all.sort(order.thenComparing(d -> Integer.parseInt(d.id)).reversed());
        String cursor = c.s("diaryId");
        int from = 0;
        for (int i = 0; cursor != null && i < all.size(); i++) {
            if (all.get(i).id.equals(cursor)) from = i + 1;
        }
        JSONArray list = new JSONArray();
        for (State.Diary d : all.subList(from, Math.min(all.size(), from + PAGE))) {
            JSONObject o = new JSONObject(true);
            o.put("diaryId", d.id);
            o.put("summary", base64(d.body.length() > 40 ? d.body.substring(0, 40) : d.body));
            o.put("diaryTime", d.diaryTime);
            o.put("updateTime", d.updateTime);
            o.put("weather", d.weather);
            o.put("read", d.creator.equals(me.id) || d.readByPartner ? "1" : "0");
            o.put("creator", d.creator);
            o.put("reader", d.creator.equals(p.a.id) ? p.b.id : p.a.id);
            list.add(o);
        }
        c.put("diaryList", list);
    }

    private static State.Diary diary(State.Pair p, String id) {
        for (State.Diary d : p.diaries) {
            if (d.id.equals(id)) return d;
        }
        return null;
    }

    private static void diaryInfo(Call c) {
        State.Pair p = pair(c);
        State.Diary d = p == null ? null : diary(p, c.s("diaryId"));
        if (d == null) {
            c.reason(-1);
            return;
        }
        c.put("body", base64(d.body)).put("diaryTime", d.diaryTime).put("updateTime", d.updateTime).put("weather", d.weather);
    }

    /** The app keeps and shows diary texts as Base64 of their UTF-8 bytes. */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void updateDiary(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        State.Account me = c.me();
        String id = c.s("diaryId");
        State.Diary d = id == null || id.isEmpty() ? null : diary(p, id);
        boolean created = d == null;
        if (created && id != null && !id.isEmpty()) {
            c.reason(-1);
            return;
        }
        if (created) {
            d = new State.Diary();
            d.id = c.st.newId();
            d.creator = me.id;
            p.diaries.add(d);
        }
        d.body = c.s("body", "");
        d.weather = c.s("weather", "");
        d.updateTime = BackendServer.now();
        String happen = c.s("happenTime");
        d.diaryTime = happen == null || happen.isEmpty() ? (d.diaryTime != null ? d.diaryTime : d.updateTime) : stamp(happen);
        if (!d.creator.equals(me.id)) d.readByPartner = true;
        else d.readByPartner = false;
        c.put("diaryId", d.id);
        JSONObject data = new JSONObject();
        data.put("unread", String.valueOf(unread(p, me.partner())));
        c.push(me.partner(), created ? "apn_diary_new" : "apn_diary_update", "", data);
    }

    private static void deleteDiary(Call c) {
        State.Pair p = pair(c);
        State.Diary d = p == null ? null : diary(p, c.s("diaryId"));
        if (d == null) {
            c.reason(-1);
            return;
        }
        p.diaries.remove(d);
        p.deletedDiaries.computeIfAbsent(d.creator, k -> new ArrayList<>()).add(d.id);
    }

    private static void diaryRead(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        State.Account me = c.me();
        for (String id : c.s("diaryId", "").split(",")) {
            State.Diary d = diary(p, id.trim());
            if (d != null && !d.creator.equals(me.id)) d.readByPartner = true;
        }
    }

    private static void diaryOps(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        JSONArray list = new JSONArray();
        for (String id : p.deletedDiaries.getOrDefault(c.s("owner", c.me().partner().id), new ArrayList<>())) {
            JSONObject o = new JSONObject();
            o.put("diaryId", id);
            list.add(o);
        }
        c.put("diaryOpList", list);
    }

    private static void distance(Call c) {
        State.Account f = c.me().partner();
        if (f == null || f.lat == null) {
            c.reason(-1);
            return;
        }
        JSONObject o = new JSONObject(true);
        o.put("latitude", String.valueOf(f.lat));
        o.put("longitude", String.valueOf(f.lng));
        c.put("loverUserDistance", o.toJSONString());
    }

    private static void listPhotos(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        List<State.Photo> all = new ArrayList<>(p.photos);
        all.sort(Comparator.comparing((State.Photo x) -> Integer.parseInt(x.id)).reversed());
        String cursor = c.s("photoId");
        int from = 0;
        for (int i = 0; cursor != null && i < all.size(); i++) {
            if (all.get(i).id.equals(cursor)) from = i + 1;
        }
        JSONArray list = new JSONArray();
        for (State.Photo x : all.subList(from, Math.min(all.size(), from + PAGE))) {
            JSONObject o = new JSONObject(true);
            o.put("photoId", x.id);
            o.put("photoUrl", x.url);
            o.put("thumbUrl", x.thumb);
            o.put("createTime", x.createTime);
            o.put("size", x.size);
            o.put("owner", x.owner);
            o.put("reveiver", x.receiver);
            list.add(o);
        }
        c.put("photoList", list);
    }

    private static void addPhotos(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        State.Account me = c.me();
        String[] urls = c.s("urls", "").split(",");
        String[] thumbs = c.s("thumbs", "").split(",");
        String[] sizes = c.s("photoSize", "").split(",");
        List<String> ids = new ArrayList<>(), keys = new ArrayList<>(), sizeList = new ArrayList<>();
        String now = BackendServer.now();
        for (int i = 0; i < urls.length; i++) {
            if (urls[i].trim().isEmpty()) continue;
            State.Photo x = new State.Photo();
            x.id = c.st.newId();
            x.owner = me.id;
            x.receiver = me.partner().id;
            x.url = urls[i].trim();
            x.thumb = i < thumbs.length ? thumbs[i].trim() : x.url;
            x.size = i < sizes.length ? sizes[i].trim() : "";
            x.createTime = now;
            p.photos.add(x);
            ids.add(x.id);
            keys.add(x.url);
            sizeList.add(x.size);
        }
        if (ids.isEmpty()) {
            c.reason(-1).put("reasonMsg", "no photo");
            return;
        }
        c.put("urls", String.join(",", keys)).put("ids", String.join(",", ids));
        c.put("createTime", now).put("size", String.join(",", sizeList));
    }

    private static void removePhotos(Call c) {
        State.Pair p = pair(c);
        if (p == null) return;
        List<String> ids = Arrays.asList(c.s("photoId", "").replace(" ", "").split(","));
        if (!p.photos.removeIf(x -> ids.contains(x.id))) c.reason(-1);
    }
}

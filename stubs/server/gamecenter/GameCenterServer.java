// Stand-in: replacement for the game-centre server of com.lannolia.sdk (see the class comment).
package gamecenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Replacement for the game-centre server that com.lannolia.sdk calls (its net package): a small
 * HTTP server on the JDK's com.sun.net.httpserver keeping everything in memory: games,
 * categories and tags, banners, users and their tokens, SMS codes (printed to the log), daily
 * sign-in, messages, points, gold and their histories, competitions and gift boxes. It also serves
 * the H5 game and ad pages (each ad page links a small APK file under /apk/), the recharge page
 * (payment is not available: it always answers "fail") and
 * plain generated images. The app points at it through the SharedPreferences setting "server_url"
 * in "mrq_sdk_settings" (for example http://127.0.0.1:PORT/).
 */
public class GameCenterServer {
    static final long TOKEN_SECONDS = 7200;

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Long> appTokens = new HashMap<>();
    private final Map<String, Account> users = new LinkedHashMap<>();
    private final Map<String, String> userTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JSONObject> games = new ArrayList<>();
    private final List<JSONObject> categories = new ArrayList<>();
    private final Map<String, List<String>> tagGames = new HashMap<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> competitions = new ArrayList<>();
    private final List<JSONObject> giftBoxes = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUid = 1000;

    /**
     * One user: guest (platform 1), the host app's user (0) or a phone account (2).
     */
    static class Account {
        String uid;
        String openId;
        String device;
        String nickname;
        String icon;
        String phone;
        String password;
        String token;
        int platform;
        int points;
        double golds;
        LocalDate lastCheckin;
        int streak;
        final List<JSONObject> pointHistory = new ArrayList<>();
        final List<JSONObject> goldHistory = new ArrayList<>();
        final Map<String, Float> bestScores = new HashMap<>();
    }

    private GameCenterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        seed();
    }

    public static GameCenterServer start(int port) {
        try {
            GameCenterServer s = new GameCenterServer(port);
            s.server.start();
            log("listening on port " + s.port());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("game centre server could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void log(String text) {
        System.out.println("[gamecenter] " + text);
    }

    // ---- seed data ----

    private void seed() {
        String[][] cats = {{"1", "休闲", "消除,跑酷"}, {"2", "益智", "解谜,棋牌"}, {"3", "动作", "射击,格斗"}, {"4", "体育", "球类,竞速"}};
        int ctid = 100;
        for (String[] c : cats) {
            JSONObject category = new JSONObject(true);
            category.put("cid", c[0]);
            category.put("name", c[1]);
            category.put("icon", "images/category_" + c[0] + ".png");
            JSONArray tags = new JSONArray();
            for (String tagName : c[2].split(",")) {
                JSONObject tag = new JSONObject(true);
                tag.put("ctid", String.valueOf(++ctid));
                tag.put("name", tagName);
                tag.put("cid", c[0]);
                tags.add(tag);
                tagGames.put(String.valueOf(ctid), new ArrayList<>());
            }
            category.put("tags", tags);
            categories.add(category);
        }
        String[] names = {"开心消消乐", "天天跑酷", "数独大师", "五子棋", "神枪手", "街头格斗", "指尖篮球", "极速赛车",
                "水果连连看", "地铁冲刺", "推箱子", "中国象棋", "太空射击", "功夫小子", "足球射门", "漂移飞车",
                "泡泡龙", "森林跑酷", "华容道", "斗地主", "坦克大战", "拳皇对决", "网球高手", "摩托越野"};
        for (int i = 0; i < names.length; i++) {
            String gid = String.valueOf(i + 1);
            JSONObject category = categories.get((i / 2) % categories.size());
            JSONObject tag = category.getJSONArray("tags").getJSONObject(i % 2);
            JSONObject game = new JSONObject(true);
            game.put("gid", gid);
            game.put("cid", category.getString("cid"));
            game.put("name", names[i]);
            game.put("icon", "images/game_" + gid + ".png");
            game.put("description", names[i] + ",简单好玩的" + category.getString("name") + "小游戏");
            game.put("url", "h5/games/" + gid);
            game.put("big_icon", "images/cover_" + gid + ".png");
            game.put("count", 100 * (names.length - i));
            game.put("orientation", i % 5 == 4 ? 1 : 0);
            game.put("type", 0);
            game.put("share_icon", "images/game_" + gid + ".png");
            game.put("share_link", "h5/games/" + gid);
            game.put("share_text", "我在玩" + names[i] + ",快来挑战我吧!");
            game.put("share_title", names[i]);
            games.add(game);
            tagGames.get(tag.getString("ctid")).add(gid);
        }
        long now = System.currentTimeMillis();
        banners.add(banner("1", "本周推荐:" + names[0], "images/banner_1.png", "h5/games/1", 0, 0, now - 3000));
        banners.add(banner("2", "新游上线", "images/banner_2.png", "h5/pages/new", 2, 0, now - 2000));
        banners.add(banner("3", "签到领积分", "images/banner_3.png", "h5/pages/checkin", 2, 0, now - 1000));
        for (int i = 0; i < 12; i++) {
            JSONObject m = new JSONObject(true);
            m.put("context", i == 0 ? "欢迎来到游戏中心!" : "第" + (i + 1) + "期活动已经开始,快来参加吧");
            m.put("created_at", now - (long) i * 26 * 3600 * 1000);
            m.put("orders", i == 0 ? 0 : 1);
            messages.add(m);
        }
        for (int i = 1; i <= 12; i++) {
            competitions.add(prize("aid", "A" + i, "周赛第" + i + "期", "h5/pages/competition_" + i, i));
            giftBoxes.add(prize("gid", "G" + i, "新手礼包" + i, "h5/pages/giftbox_" + i, i));
        }
        Account demo = newAccount(2);
        demo.phone = "13800000000";
        demo.password = "123456";
        demo.nickname = "示例用户";
        demo.icon = "images/avatar_demo.png";
    }

    private JSONObject banner(String bid, String name, String image, String url, int type, int orientation, long time) {
        JSONObject b = new JSONObject(true);
        b.put("bid", bid);
        b.put("name", name);
        b.put("image", image);
        b.put("url", url);
        b.put("type", type);
        b.put("orientation", orientation);
        b.put("time", time);
        return b;
    }

    private JSONObject prize(String key, String id, String name, String url, int i) {
        JSONObject p = new JSONObject(true);
        p.put(key, id);
        p.put("name", name);
        p.put("url", url);
        p.put("icon", "images/prize_" + id + ".png");
        p.put("description", name + ",积分兑换,先到先得");
        LocalDate begin = LocalDate.of(2026, 1, 1).plusWeeks(i);
        p.put("begin_date", begin.toString());
        p.put("end_date", begin.plusDays(6).toString());
        p.put("quantity", 100 - i * 5);
        return p;
    }

    private Account newAccount(int platform) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.platform = platform;
        a.token = UUID.randomUUID().toString();
        a.golds = 10;
        a.goldHistory.add(goldRecord("新用户赠送", 10, 0));
        users.put(a.uid, a);
        userTokens.put(a.token, a.uid);
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JSONObject goldRecord(String source, int count, double money) {
        JSONObject r = new JSONObject(true);
        r.put("source", source);
        r.put("time", now());
        r.put("count", count);
        r.put("money", money);
        return r;
    }

    // ---- HTTP plumbing ----

    /**
     * An answer with a status and a JSON (or other) body.
     */
    static class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    static Reply json(Object value) {
        return new Reply(200, JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Reply error(int status, String code, String message) {
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("message", message);
        return new Reply(status, e.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Reply html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>";
        return new Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /**
     * One request: its path, query and form fields, headers and the base URL the client used.
     */
    static class Call {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        byte[] body;
        String base;
        String appToken;
        String userToken;

        String get(String key) {
            return params.get(key);
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return def;
            }
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            try (InputStream in = exchange.getRequestBody()) {
                call.body = in.readAllBytes();
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            call.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            call.appToken = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            call.userToken = exchange.getRequestHeaders().getFirst("X-User-Token");
            synchronized (this) {
                reply = route(call);
            }
            log(call.method + " " + call.path + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "server_error", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Call c) throws IOException {
        String p = c.path;
        if (p.equals("/oauth/token")) {
            return token(c);
        }
        if (p.startsWith("/images/")) {
            return image(p.substring(8));
        }
        if (p.startsWith("/files/")) {
            byte[] data = files.get(p.substring(7));
            return data == null ? error(404, "not_found", "文件不存在") : new Reply(200, data, "image/jpeg");
        }
        if (p.startsWith("/h5/games/")) {
            return gamePage(p.substring(10));
        }
        if (p.startsWith("/h5/pages/")) {
            return html("<h3>" + p.substring(10) + "</h3><p>游戏中心活动页</p><a href=\"/apk/" + p.substring(10) + ".apk\">下载</a>");
        }
        if (p.startsWith("/apk/")) {
            return new Reply(200, ("apk " + p.substring(5)).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
        }
        if (p.equals("/pay/recharge")) {
            return html("<p>充值暂不可用</p><button onclick=\"GameObj.endPay('fail')\">返回</button>"
                    + "<script>if(window.GameObj){GameObj.endPay('fail');}</script>");
        }
        if (!p.startsWith("/api/")) {
            return error(404, "not_found", "no such path");
        }
        Long expires = c.appToken == null ? null : appTokens.get(c.appToken);
        if (expires == null || expires < System.currentTimeMillis()) {
            return error(401, "invalid_token", "授权无效");
        }
        String api = p.substring(5);
        Account me = c.userToken == null ? null : users.get(userTokens.get(c.userToken));
        switch (api) {
            case "statistics":
                events.add(c.get("event"));
                return json(new JSONObject());
            case "banners":
                return json(absolute(banners, c.base, "image", "url"));
            case "games":
                return json(absolute(page(games, c), c.base, "icon", "url", "big_icon", "share_icon", "share_link"));
            case "categories":
                return json(absolute(categories, c.base, "icon"));
            case "messages":
                return json(page(messages, c));
            case "messages/check": {
                JSONObject o = new JSONObject();
                long newest = 0;
                for (JSONObject m : messages) {
                    newest = Math.max(newest, m.getLongValue("created_at"));
                }
                o.put("updated_at", newest);
                return json(o);
            }
            case "competitions":
                return json(absolute(page(competitions, c), c.base, "icon", "url"));
            case "giftboxes":
                return json(absolute(page(giftBoxes, c), c.base, "icon", "url"));
            case "about": {
                Account demo = users.values().iterator().next();
                JSONObject o = new JSONObject(true);
                o.put("account", demo.phone);
                o.put("password", demo.password);
                o.put("nickname", demo.nickname);
                o.put("icon", c.base + demo.icon);
                return json(o);
            }
            case "users/login":
                return hostLogin(c);
            case "users/guest":
                return guest(c);
            case "sms/send":
                return sendCode(c);
            case "sms/verify":
                return checkCode(c.get("phone"), c.get("code")) ? json(new JSONObject()) : error(400, "invalid_code", "验证码错误");
            case "account/login":
                return phoneLogin(c);
            case "account/register":
                return register(c);
            case "account/password":
                return resetPassword(c);
            default:
                break;
        }
        if (api.startsWith("categories/") && api.endsWith("/games")) {
            String cid = api.substring(11, api.length() - 6);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : games) {
                if (cid.equals(g.getString("cid"))) {
                    list.add(g);
                }
            }
            return json(absolute(page(list, c), c.base, "icon", "url", "big_icon", "share_icon", "share_link"));
        }
        if (api.startsWith("tags/") && api.endsWith("/games")) {
            List<String> ids = tagGames.get(api.substring(5, api.length() - 6));
            if (ids == null) {
                return error(404, "not_found", "标签不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (String gid : ids) {
                list.add(findGame(gid));
            }
            return json(absolute(page(list, c), c.base, "icon", "url", "big_icon", "share_icon", "share_link"));
        }
        if (api.startsWith("games/") && api.endsWith("/plays")) {
            JSONObject game = findGame(api.substring(6, api.length() - 6));
            if (game == null) {
                return error(404, "not_found", "游戏不存在");
            }
            game.put("count", game.getIntValue("count") + 1);
            JSONObject o = new JSONObject();
            o.put("count", game.getIntValue("count"));
            return json(o);
        }
        // everything below acts for the user of X-User-Token
        if (me == null) {
            return error(401, "invalid_user", "请先登录");
        }
        if (api.startsWith("games/") && api.endsWith("/scores")) {
            return score(me, api.substring(6, api.length() - 7), c);
        }
        switch (api) {
            case "users/logout":
                userTokens.remove(me.token);
                return json(new JSONObject());
            case "users/update":
                if (c.get("nickname") != null) {
                    me.nickname = c.get("nickname");
                }
                if (c.get("icon") != null) {
                    me.icon = c.get("icon").startsWith(c.base) ? c.get("icon").substring(c.base.length()) : c.get("icon");
                }
                return json(userJson(me, c.base));
            case "users/avatar": {
                if (c.body.length == 0) {
                    return error(400, "empty_file", "图片为空");
                }
                String name = me.uid + "_" + System.currentTimeMillis() + ".jpg";
                files.put(name, c.body);
                JSONObject o = new JSONObject();
                o.put("icon", c.base + "files/" + name);
                return json(o);
            }
            case "checkin":
                return checkin(me);
            case "points": {
                JSONObject o = new JSONObject(true);
                o.put("point", me.points);
                o.put("golds", me.golds);
                o.put("continuous_checkin_days", me.lastCheckin != null && !me.lastCheckin.isBefore(LocalDate.now().minusDays(1)) ? me.streak : 0);
                return json(o);
            }
            case "golds": {
                JSONObject o = new JSONObject(true);
                o.put("point", me.points);
                o.put("golds", me.golds);
                return json(o);
            }
            case "golds/details":
                return json(page(me.goldHistory, c));
            case "points/history":
                return json(page(me.pointHistory, c));
            case "account/password/verify":
                return me.password != null && me.password.equals(c.get("password")) ? json(new JSONObject()) : error(400, "wrong_password", "密码错误");
            case "account/phone":
                return changePhone(me, c);
            default:
                return error(404, "not_found", "no such path");
        }
    }

    private Reply token(Call c) {
        if (!"client_credentials".equals(c.get("grant_type")) || c.get("client_id") == null || c.get("client_id").isEmpty()) {
            return error(400, "invalid_request", "grant_type client_credentials and client_id are required");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        appTokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        JSONObject o = new JSONObject(true);
        o.put("access_token", token);
        o.put("token_type", "bearer");
        o.put("expires_in", TOKEN_SECONDS);
        return json(o);
    }

    private JSONObject findGame(String gid) {
        for (JSONObject g : games) {
            if (g.getString("gid").equals(gid)) {
                return g;
            }
        }
        return null;
    }

    /**
     * One page (from 1) of per_page rows (10 by default); past the end an empty list.
     */
    static List<JSONObject> page(List<JSONObject> all, Call c) {
        int page = Math.max(1, c.getInt("page", 1));
        int per = Math.max(1, c.getInt("per_page", 10));
        int from = (page - 1) * per;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    /**
     * Copies of the rows with the named relative links made absolute for this client.
     */
    static List<JSONObject> absolute(List<JSONObject> rows, String base, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject copy = (JSONObject) row.clone();
            for (String k : keys) {
                String v = copy.getString(k);
                if (v != null && !v.startsWith("http")) {
                    copy.put(k, base + v);
                }
            }
            out.add(copy);
        }
        return out;
    }

    JSONObject userJson(Account a, String base) {
        JSONObject o = new JSONObject(true);
        o.put("uid", a.uid);
        o.put("id", a.openId != null ? a.openId : a.uid);
        o.put("name", a.phone != null ? a.phone : a.nickname);
        o.put("nickname", a.nickname);
        o.put("icon", a.icon == null ? null : a.icon.startsWith("http") ? a.icon : base + a.icon);
        o.put("phone", a.phone);
        o.put("token", a.token);
        o.put("platform", a.platform);
        o.put("point", a.points);
        o.put("golds", a.golds);
        return o;
    }

    private String newToken(Account a) {
        userTokens.remove(a.token);
        a.token = UUID.randomUUID().toString();
        userTokens.put(a.token, a.uid);
        return a.token;
    }

    private Account byPhone(String phone) {
        for (Account a : users.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Reply hostLogin(Call c) {
        String openId = c.get("openid");
        if (openId == null || openId.isEmpty()) {
            return error(400, "invalid_openid", "缺少openid");
        }
        Account found = null;
        for (Account a : users.values()) {
            if (openId.equals(a.openId)) {
                found = a;
            }
        }
        if (found == null) {
            found = newAccount(0);
            found.openId = openId;
        } else {
            newToken(found);
        }
        if (c.get("nickname") != null) {
            found.nickname = c.get("nickname");
        }
        if (c.get("icon") != null) {
            found.icon = c.get("icon");
        }
        return json(userJson(found, c.base));
    }

    private Reply guest(Call c) {
        String device = c.get("device");
        for (Account a : users.values()) {
            if (device != null && device.equals(a.device)) {
                return json(userJson(a, c.base));
            }
        }
        Account a = newAccount(1);
        a.device = device;
        a.nickname = "游客" + a.uid;
        return json(userJson(a, c.base));
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Reply sendCode(Call c) {
        String phone = c.get("phone");
        if (!validPhone(phone)) {
            return error(400, "invalid_phone", "手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return json(new JSONObject());
    }

    private boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private Reply phoneLogin(Call c) {
        Account a = byPhone(c.get("phone"));
        if (a == null || a.password == null || !a.password.equals(c.get("password"))) {
            return error(400, "wrong_password", "手机号码或密码错误");
        }
        newToken(a);
        return json(userJson(a, c.base));
    }

    private Reply register(Call c) {
        String phone = c.get("phone");
        String password = c.get("password");
        if (!checkCode(phone, c.get("code"))) {
            return error(400, "invalid_code", "验证码错误");
        }
        if (byPhone(phone) != null) {
            return error(400, "phone_taken", "该手机号已注册");
        }
        if (password == null || password.length() < 6) {
            return error(400, "weak_password", "密码至少6位");
        }
        smsCodes.remove(phone);
        Account a = newAccount(2);
        a.phone = phone;
        a.password = password;
        a.nickname = "玩家" + a.uid;
        return json(userJson(a, c.base));
    }

    private Reply resetPassword(Call c) {
        String phone = c.get("phone");
        Account a = byPhone(phone);
        if (!checkCode(phone, c.get("code"))) {
            return error(400, "invalid_code", "验证码错误");
        }
        if (a == null) {
            return error(404, "no_account", "该手机号未注册");
        }
        if (c.get("password") == null || c.get("password").length() < 6) {
            return error(400, "weak_password", "密码至少6位");
        }
        smsCodes.remove(phone);
        a.password = c.get("password");
        newToken(a);
        return json(userJson(a, c.base));
    }

    private Reply changePhone(Account me, Call c) {
        String phone = c.get("phone");
        if (!checkCode(phone, c.get("code"))) {
            return error(400, "invalid_code", "验证码错误");
        }
        Account other = byPhone(phone);
        if (other != null && other != me) {
            return error(400, "phone_taken", "该手机号已被绑定");
        }
        smsCodes.remove(phone);
        me.phone = phone;
        return json(userJson(me, c.base));
    }

    /**
     * One sign-in a day; consecutive days raise the award (5 points a day of the streak, up to 35).
     */
    private Reply checkin(Account me) {
        LocalDate today = LocalDate.now();
        if (today.equals(me.lastCheckin)) {
            return error(400, "aleary_checkin", "今天已经签到过了");
        }
        me.streak = today.minusDays(1).equals(me.lastCheckin) ? me.streak + 1 : 1;
        me.lastCheckin = today;
        int award = 5 * Math.min(me.streak, 7);
        me.points += award;
        JSONObject h = new JSONObject(true);
        h.put("title", "每日签到");
        h.put("subtitle", now() + " 连续签到" + me.streak + "天");
        h.put("note", "+" + award);
        me.pointHistory.add(0, h);
        JSONObject o = new JSONObject(true);
        o.put("award", String.valueOf(award));
        o.put("point", me.points);
        return json(o);
    }

    private Reply score(Account me, String gid, Call c) {
        JSONObject game = findGame(gid);
        if (game == null) {
            return error(404, "not_found", "游戏不存在");
        }
        float score;
        try {
            score = Float.parseFloat(c.get("score"));
        } catch (Exception e) {
            return error(400, "invalid_score", "成绩无效");
        }
        Float best = me.bestScores.get(gid);
        boolean record = best == null || score > best;
        if (record) {
            me.bestScores.put(gid, score);
        }
        float newBest = me.bestScores.get(gid);
        JSONObject o = new JSONObject(true);
        o.put("score", score);
        o.put("best_score", newBest);
        o.put("new_record", record);
        o.put("message", record ? "新纪录!" + game.getString("name") + "得分" + score : "得分" + score + ",最好成绩" + newBest);
        return json(o);
    }

    private Reply gamePage(String gid) {
        JSONObject game = findGame(gid);
        if (game == null) {
            return error(404, "not_found", "游戏不存在");
        }
        return html("<h3>" + game.getString("name") + "</h3><p id=\"s\">0</p>"
                + "<button onclick=\"var e=document.getElementById('s');e.innerHTML=+e.innerHTML+1\">+1</button>"
                + "<button onclick=\"GameObj.submitScore(+document.getElementById('s').innerHTML)\">结束</button>");
    }

    /**
     * A plain 64x64 square in a colour picked from the name.
     */
    private Reply image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, out.toByteArray(), "image/png");
    }

    /**
     * The usage events received so far ("0" is "game centre opened").
     */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /**
     * The last SMS code sent to a phone, as printed to the log.
     */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        Thread.currentThread().join();
    }
}

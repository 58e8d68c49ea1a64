/*
 * Part of the replacement backend (see BackendServer): Setting/* (profile, password, unbinding,
 * object store credentials, quotas, help, upgrades), Store/*, AStore/*, PayWX/*, H5Store/* (VIP
 * products and orders: nothing is paid until a test calls BackendServer.payOrder), Tbk/* (the shop
 * catalogue and its search, games), autoupdate/updateself (the market SDK's update query) and the
 * remaining small paths.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SettingApi {
    private static final int SHOP_PAGE = 10;

    private SettingApi() {
    }

    static void register(Map<String, BackendServer.Handler> h) {
        h.put("Setting/sts", SettingApi::sts);
        h.put("Setting/existNickName", c -> c.put("existNick", c.me().nickName.isEmpty() ? 0 : 1));
        h.put("Setting/updateMyFace", SettingApi::updateFace);
        h.put("Setting/updatePassword", c -> {
            String pwd = c.s("password");
            if (pwd == null || pwd.length() < 6) c.reason(-1);
            else c.me().password = pwd;
        });
        h.put("Setting/updateEmail", c -> {
            String email = c.s("email");
            if (email == null || !email.contains("@")) c.reason(-1);
            else c.me().email = email;
        });
        h.put("Setting/unbindUser", c -> {
            State.Account me = c.me();
            if (me.partner() == null) c.reason(-1);
            else c.push(me.partner(), "unbind", "", null);
            c.st.unpair(me);
        });
        h.put("Setting/destoryAccount", SettingApi::destroyAccount);
        h.put("Setting/changeLocationType", c -> c.me().locationType = c.i("locationType", c.me().locationType));
        h.put("Setting/help", c -> {
            c.me();
            c.put("helpUrl", c.base + "/page/help" + (c.s("romName") != null ? "?rom=" + c.s("romName") : ""));
        });
        h.put("Setting/getAutoGuideInfo", SettingApi::autoGuide);
        h.put("Setting/workInfo", SettingApi::workInfo);
        h.put("Setting/workInfoV2", SettingApi::workInfoV2);
        h.put("Setting/incWorkLimit", c -> c.me().roadpathViews += c.i("roadpathViews", 1));
        h.put("Setting/getAccountInfo", c -> {
            c.me();
            c.put("accountInfo", UserApi.accountConfig(c));
        });
        h.put("Setting/getUserProp", SettingApi::userProp);
        h.put("Setting/getInviteInfo", c -> c.put("linkUrl", c.base + "/page/invite?from=" + c.me().phone));
        h.put("Setting/GetAnyUserTokenInfo", c -> c.put("validToken", "0").put("validPeriod", c.st.catalogue.limit("validPeriod", 7)));
        h.put("Setting/upgradeAppNewV2", SettingApi::upgrade);
        h.put("Setting/upgradeAppNew", SettingApi::upgrade);
        h.put("Setting/getUpgrade", SettingApi::upgrade);
        h.put("autoupdate/updateself", SettingApi::marketUpdate);
        h.put("Setting/getAppInfo", c -> c.put("version", String.valueOf(Math.max(c.st.upgradeVersion, UserApi.parseInt(c.s("version"))))));
        h.put("Setting/uploadEventLog", c -> BackendServer.log("event log from " + c.s("memberEncode") + ": " + c.s("logMessage")));

        h.put("Store/getVipProductList", SettingApi::vipProducts);
        h.put("Store/expireDateV2", c -> {
            State.Account me = c.me();
            c.put("vipDays", String.valueOf(me.vipDays()));
            if (me.vipExpire != null) c.put("vipExpire", BackendServer.format(me.vipExpire));
        });
        h.put("AStore/alipayOrder", SettingApi::order);
        h.put("AStore/alipayVerify", c -> verify(c, "vip"));
        h.put("AStore/alipayPropVerify", c -> verify(c, "prop"));
        h.put("AStore/getRenewProduct", SettingApi::renewProduct);
        h.put("PayWX/wxOrderPay", c -> c.reason(-1));
        h.put("H5Store/getUserAuthToken", c -> {
            State.Account me = c.me();
            me.webToken = State.hex(16);
            c.put("userToken", me.webToken);
        });

        h.put("Tbk/category", c -> {
            c.put("categoryList", c.st.catalogue.list("categories", c.base));
            c.put("unionList", c.st.catalogue.list("unions", c.base));
            c.put("searchTip", c.st.catalogue.object("texts", c.base).getString("searchTip"));
        });
        h.put("Tbk/items", SettingApi::items);
        h.put("Tbk/searchItem", SettingApi::search);
        h.put("Tbk/games", c -> c.put("gameList", c.st.catalogue.list("games", c.base)));
        h.put("Tbk/clickBuy", c -> BackendServer.log("clickBuy " + c.s("memberEncode") + " " + c.s("productId") + " " + c.s("title")));

        h.put("Log/limit", c -> BackendServer.log("limit " + c.s("memberEncode") + " im=" + c.s("im") + " loc=" + c.s("loc")));
        h.put("Test/testMonitor", c -> c.put("svrTime", System.currentTimeMillis() / 1000));
        h.put("Activity/incActiveDays", c -> c.me().activeDays++);
        h.put("Activity/openAppPage", c -> c.put("progress", c.me().activeDays));
    }

    static void sts(Call c) {
        c.me();
        String ak = "STS." + State.hex(8);
        long expires = System.currentTimeMillis() + 3600 * 1000;
        c.st.stsKeys.put(ak, expires);
        c.put("ak", ak).put("sk", State.hex(16)).put("st", State.hex(24));
        c.put("bk", ObjectStore.BUCKET).put("bs", c.server.objectStore().host());
        c.put("ts", BackendServer.format(new Date(expires)));
    }

    private static void updateFace(Call c) {
        State.Account me = c.me();
        String face = c.storeBase64(c.s("face"), "image/png", "png");
        if (face != null) me.faceId = face;
        if (c.s("nickName") != null) me.nickName = c.s("nickName");
        if (c.s("sex") != null) me.sex = c.i("sex", me.sex);
        c.put("faceUrl", c.fileUrl(me.faceId));
        c.push(me.partner(), "apn_friend_info_change", "", "face");
    }

    private static void destroyAccount(Call c) {
        State.Account me = c.me();
        if (c.s("phone") != null && !c.s("phone").equals(me.phone)) {
            c.reason(-1);
            return;
        }
        c.st.unpair(me);
        c.st.users.remove(me.id);
        c.st.invites.removeIf(i -> i.from == me || i.to == me);
        c.st.messages.removeIf(m -> m.sender.equals(me.id) || m.receiver.equals(me.id));
        c.st.codes.remove(me.phone);
    }

    private static void autoGuide(Call c) {
        String rom = c.s("romName", "").toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (Object o : c.st.catalogue.list("autoGuide", c.base)) {
            JSONObject item = (JSONObject) o;
            String r = item.getString("rom");
            if (r != null && !rom.isEmpty() && rom.contains(r)) {
                item.remove("rom");
                out.add(item);
            }
        }
        c.put("settings", out.toJSONString());
    }

    private static void workInfo(Call c) {
        c.me();
        JSONObject w = c.st.catalogue.object("workInfo", c.base);
        w.put("svrTime", System.currentTimeMillis() / 1000);
        w.put("viewRoadPathInc", c.st.catalogue.limit("freeRoadPathViews", 3));
        c.put("workInfo", w.toJSONString());
    }

    private static void workInfoV2(Call c) {
        State.Account me = c.me();
        JSONObject w = c.st.catalogue.object("workInfoV2", c.base);
        for (String k : w.keySet()) c.put(k, w.get(k));
        c.put("limitTryDays", UserApi.tryDays(c, me)).put("roadpathViews", me.roadpathViews);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static void userProp(Call c) {
        State.Account me = c.me();
        JSONArray props = c.st.catalogue.list("props", c.base);
        String want = c.s("propid");
        JSONObject chosen = find(props, "propid", want);
        if (chosen == null && !props.isEmpty()) chosen = props.getJSONObject(0);
        JSONArray list = new JSONArray();
        for (Object o : props) {
            JSONObject p = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("propid", p.getString("propid"));
            item.put("name", p.getString("name"));
            item.put("price", p.getString("price"));
            item.put("selected", p == chosen ? 1 : 0);
            list.add(item);
        }
        c.put("days", UserApi.days(me.propExpire)).put("list", list.toJSONString());
        if (me.propExpire != null) c.put("expire", BackendServer.format(me.propExpire));
        JSONObject texts = c.st.catalogue.object("texts", c.base);
        c.put("tips", texts.getString("propTips")).put("propType", chosen == null ? 0 : chosen.getIntValue("type"));
        c.put("payChannel", c.st.catalogue.object("payChannel", c.base).toJSONString());
        c.put("vipTermInfo", c.st.catalogue.object("vipTerms", c.base).toJSONString());
    }

    private static void upgrade(Call c) {
        int mine = UserApi.parseInt(c.s("version"));
        boolean newer = c.st.upgradeVersion > mine;
        c.put("hasNew", newer ? "1" : "0").put("prdnum", "1").put("force", newer && c.st.upgradeForce ? "1" : "0");
        if (newer) {
            c.put("url", c.base + "/page/download?version=" + c.st.upgradeVersion);
            c.put("title", c.st.upgradeTitle).put("body", c.st.upgradeBody);
        }
    }

    /**
     * The market SDK's update query (GET with packageName, versionCode, sdk; the app's market_sdk
     * update_url points here): the published version with its package under /files/ and the MD5 of
     * that file; no fields when nothing newer is published.
     */
    private static void marketUpdate(Call c) throws Exception {
        int version = c.st.upgradeVersion;
        if (version <= c.i("versionCode", 0)) return;
        String id = "app-" + version + ".apk";
        if (!c.st.files.containsKey(id)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((c.s("packageName", "") + " " + version).getBytes(StandardCharsets.UTF_8));
            }
            c.st.files.put(id, c.st.files.remove(c.st.storeFile(bos.toByteArray(), "application/vnd.android.package-archive", "apk")));
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(c.st.files.get(id).bytes)) md5.append(String.format("%02x", b));
        c.put("versionCode", version).put("title", c.st.upgradeTitle).put("changelog", c.st.upgradeBody);
        c.put("apkUrl", c.fileUrl(id)).put("apkHash", md5.toString());
    }

    private static void vipProducts(Call c) {
        State.Account me = c.me();
        JSONArray list = new JSONArray();
        for (Object o : c.st.catalogue.list("vipProducts", c.base)) {
            JSONObject p = (JSONObject) o;
            if ("1".equals(c.s("renew")) != p.getBooleanValue("renew")) continue;
            p.remove("days");
            p.remove("renew");
            for (String k : new String[]{"titles", "descs", "icons"}) p.put(k, p.getJSONArray(k).toJSONString()); // JSON-array text: one row per title
            p.put("buyId", p.getString("productId"));
            p.put("buyURL", c.base + "/page/store?product=" + p.getString("productId") + "&user=" + me.id);
            list.add(p);
        }
        String useAsk = c.st.catalogue.object("texts", c.base).getString("vipUseAsk");
        c.put("productList", list).put("from", "0").put("useAsk", useAsk).put("alert", "").put("support", "alipay");
    }

    private static void order(Call c) {
        State.Account me = c.me();
        String id = c.s("productId");
        JSONObject product = find(c.st.catalogue.list("vipProducts", c.base), "productId", id);
        String kind = "vip";
        if (product == null) {
            product = find(c.st.catalogue.list("props", c.base), "propid", id);
            kind = "prop";
        }
        if (product == null) {
            c.reason(-1);
            return;
        }
        State.Order o = new State.Order();
        o.id = "YM" + System.currentTimeMillis() + State.hex(2);
        o.userId = me.id;
        o.productId = id;
        o.kind = kind;
        o.days = product.getIntValue("days");
        c.st.orders.put(o.id, o);
        me.lastOrderId = o.id;
        c.put("orderid", o.id);
        c.put("orderAlipay", "out_trade_no=" + o.id + "&subject=" + product.getString(kind.equals("vip") ? "title" : "name")
                + "&total_amount=" + product.getString("price"));
    }

    private static void verify(Call c, String kind) {
        State.Account me = c.me();
        State.Order o = c.st.orders.get(c.s("orderid"));
        if (o == null || !o.userId.equals(me.id) || !o.kind.equals(kind) || !o.paid) {
            c.reason(-1);
            return;
        }
        if (!o.applied) {
            o.applied = true;
            Date current = kind.equals("vip") ? me.vipExpire : me.propExpire;
            long from = Math.max(System.currentTimeMillis(), current == null ? 0 : current.getTime());
            Date expire = new Date(from + o.days * State.DAY);
            if (kind.equals("vip")) me.vipExpire = expire;
            else me.propExpire = expire;
        }
        Date expire = kind.equals("vip") ? me.vipExpire : me.propExpire;
        c.put("vipDays", String.valueOf(UserApi.days(expire))).put("vipExpire", BackendServer.format(expire)).put("type", 0); // 0: until an expiry date
    }

    private static void renewProduct(Call c) {
        State.Account me = c.me();
        JSONObject texts = c.st.catalogue.object("texts", c.base);
        c.put("title", texts.getString("renewTitle")).put("message", texts.getString("renewMessage"));
        c.put("iknow", texts.getString("renewOk")).put("freeLMarkerLimit", String.valueOf(c.st.catalogue.limit("freeLandmarks", 2)));
        c.put("renew", me.vipExpire != null ? "1" : "0");
    }

    private static void items(Call c) {
        String category = c.s("category");
        String cursor = c.s("aid");
        JSONArray out = new JSONArray();
        boolean after = cursor == null || cursor.isEmpty();
        for (Object o : c.st.catalogue.list("items", c.base)) {
            JSONObject item = (JSONObject) o;
            if (category != null && !category.isEmpty() && !category.equals(item.getString("category"))) continue;
            if (!after) {
                after = cursor.equals(item.getString("aid"));
                continue;
            }
            if (out.size() < SHOP_PAGE) out.add(item);
        }
        c.put("itemsList", out);
    }

    private static void search(Call c) {
        String keyword = c.s("keyword", "").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, c.i("page", 1));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : c.st.catalogue.list("items", c.base)) {
            JSONObject item = (JSONObject) o;
            String text = (item.getString("title") + " " + item.getString("keywords")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : keyword.split("\\s+")) {
                if (!word.isEmpty() && !text.contains(word)) all = false;
            }
            if (all) found.add(item);
        }
        Matcher m = Pattern.compile("(\\w+)_(asc|desc)").matcher(c.s("sort", ""));
        if (m.matches()) {
            String field = m.group(1);
            boolean desc = m.group(2).equals("desc");
            found.sort((a, b) -> (desc ? -1 : 1) * Double.compare(a.getDoubleValue(field), b.getDoubleValue(field)));
        }
        JSONArray out = new JSONArray();
        for (JSONObject item : found.subList(Math.min(found.size(), (page - 1) * SHOP_PAGE), Math.min(found.size(), page * SHOP_PAGE))) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"title", "picUrl", "mmpid", "price", "zkPrice", "location", "volume", "shopeType", "openIID"}) {
                r.put(k, item.getString(k));
            }
            out.add(r);
        }
        c.put("page", String.valueOf(page)).put("tbkSearchList", out);
    }
}

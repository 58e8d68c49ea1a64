/*
 * Part of the replacement backend (see BackendServer): User/* and UserEx/* (accounts, SMS codes,
 * pairing, social bindings, friend state, locations, chat messages sent by text, the push queue).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

final class UserApi {
    private UserApi() {
    }

    static void register(Map<String, BackendServer.Handler> h) {
        h.put("User/reg", UserApi::reg);
        h.put("User/login", UserApi::login);
        h.put("User/getValidApnByVersionId", UserApi::validApn);
        h.put("User/getbindrequest", UserApi::bindRequest);
        h.put("User/bindYou", UserApi::bindYou);
        h.put("User/acceptbind", UserApi::acceptBind);
        h.put("User/rejectaccept", UserApi::rejectBind);
        h.put("User/checkPairWithMe", UserApi::checkPair);
        h.put("User/getFriendInfo", UserApi::friendInfo);
        h.put("User/getFriendOnlineState", UserApi::friendOnlineState);
        h.put("User/updateAppState", c -> appState(c, c.me()));
        h.put("User/updateFriendAppState", c -> appState(c, c.me().partner()));
        h.put("User/updateUserInfo", UserApi::updateUserInfo);
        h.put("User/uploadlocation", c -> storeLocation(c, c.me()));
        h.put("User/uploadtoken", UserApi::uploadToken);
        h.put("User/sendmessage", ChatApi::sendMessage);
        h.put("User/responseInputStatus", c -> c.push(c.me().partner(), "apn_response_input_status", "", c.i("ask", 2)));
        h.put("User/requestLocationWIthUserId", UserApi::requestLocation);
        h.put("User/responseLocationWIthUserId", UserApi::responseLocation);
        h.put("User/triggerUserEvent", c -> BackendServer.log("event " + c.me().id + " " + c.s("eventName") + " " + c.s("eventTime")));
        h.put("User/getKVPush", UserApi::kvPush);

        h.put("UserEx/getSmsProvider", c -> c.reason(1));
        h.put("UserEx/getValidCode", c -> c.reason(c.st.byPhone(c.s("phone")) == null ? -2 : issue(c, c.s("phone"))));
        h.put("UserEx/passwordReset", UserApi::passwordReset);
        h.put("UserEx/getValidCodeForNewUser", c -> c.reason(c.st.byPhone(c.s("phone")) != null ? -5 : issue(c, c.s("phone"))));
        h.put("UserEx/validCodeForChangePhone", UserApi::codeForChangePhone);
        h.put("UserEx/changePhone", UserApi::changePhone);
        h.put("UserEx/loginWithSocialId", UserApi::loginWithSocial);
        h.put("UserEx/logout", c -> c.me().loginState = "0");
        h.put("UserEx/getSocialList", UserApi::socialList);
        h.put("UserEx/changeSocial", UserApi::changeSocial);
        h.put("UserEx/unbindSocial", UserApi::unbindSocial);
        h.put("UserEx/getFriendLevel", UserApi::friendLevel);
        h.put("UserEx/getFriendPropExpire", c -> c.put("propVipDays", days(c.me().partner() == null ? null : c.me().partner().propExpire)));
        h.put("UserEx/getLocationState", UserApi::locationState);
    }

    static int days(Date expire) {
        if (expire == null) return 0;
        long left = expire.getTime() - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + State.DAY - 1) / State.DAY);
    }

    /** The days left of the account's trial (the catalogue's limitTryDays from its registration), 0 once it has ended. */
    static int tryDays(Call c, State.Account a) {
        return days(new Date(a.regTime + c.st.catalogue.limit("limitTryDays", 7) * State.DAY));
    }

    private static int issue(Call c, String phone) {
        if (phone == null || phone.length() < 6) return -3;
        c.st.issueCode(phone);
        return 1;
    }

    static String accountConfig(Call c) {
        return c.st.catalogue.object("accountConfig", c.base).toJSONString();
    }

    /** The fields of UserInfo about the user and, when paired, the partner. */
    static void putUser(Call c, State.Account a) {
        c.put("memberEncode", a.id).put("userName", a.phone).put("mySex", a.sex);
        c.put("face", c.fileUrl(a.faceId)).put("faceUrl", c.fileUrl(a.faceId));
        c.put("nickName", a.nickName).put("realName", a.realName).put("loginFrom", a.loginFrom);
        c.put("socialFrom", a.socialFrom).put("dismiss", "0");
        c.put("tokenExpire", 0).put("limitTryDays", tryDays(c, a));
        c.put("accountTokenInfo", accountConfig(c));
        putFriend(c, a.partner());
    }

    static void putFriend(Call c, State.Account f) {
        if (f == null) return;
        c.put("friendId", f.id).put("friendUserName", f.phone).put("friendSex", f.sex);
        c.put("faceFriend", c.fileUrl(f.faceId)).put("friendRealName", f.realName);
        c.put("friendSocialFrom", f.socialFrom).put("friendSocialUid", f.socialUid).put("friendLoginFrom", f.loginFrom);
    }

    private static void device(Call c, State.Account a) {
        if (c.s("deviceId") != null) a.deviceId = c.s("deviceId");
        if (c.s("brand") != null) a.brand = c.s("brand");
        if (c.s("channel") != null) a.channel = c.s("channel");
        if (c.s("os") != null) a.os = c.s("os");
        if (c.s("version") != null) a.version = c.s("version");
    }

    private static void reg(Call c) {
        String phone = c.s("userName");
        String code = c.s("reqCode");
        String socialFrom = c.s("socialFrom", ""), socialUid = c.s("socialUID", "");
        if (phone == null || phone.isEmpty() || c.st.byPhone(phone) != null || c.st.bySocial(socialFrom, socialUid) != null) {
            c.reason(101);
            return;
        }
        if (code != null && !code.isEmpty() && c.st.codes.containsKey(phone) && !c.st.checkCode(phone, code)) {
            c.reason(-1001);
            return;
        }
        State.Account a = new State.Account();
        a.id = State.hex(16);
        a.phone = phone;
        a.password = c.s("password");
        a.sex = c.i("mySex", 0);
        a.loginFrom = c.s("loginFrom", "0");
        a.realName = c.s("realName", "");
        if (!socialUid.isEmpty()) {
            State.Social s = new State.Social();
            s.uid = socialUid;
            s.nickName = a.realName;
            a.socials.put(socialFrom, s);
            a.socialFrom = socialFrom;
            a.socialUid = socialUid;
        }
        a.faceId = c.storeBase64(c.s("face"), "image/png", "png");
        if (a.faceId == null) a.faceId = c.st.placeholderFace(a.sex);
        a.loginState = "1";
        a.regTime = System.currentTimeMillis();
        if (c.s("latitude") != null && c.d("latitude", 0) != 0) {
            a.lat = c.d("latitude", 0);
            a.lng = c.d("longitude", 0);
            a.locTime = System.currentTimeMillis();
        }
        device(c, a);
        c.st.users.put(a.id, a);
        putUser(c, a);
    }

    private static void login(Call c) {
        State.Account a = c.st.byPhone(c.s("userName"));
        if (a == null || a.password == null || !a.password.equals(c.s("password"))) {
            c.reason(1001);
            return;
        }
        String from = c.s("deviceId");
        if ("1".equals(a.loginState) && a.deviceId != null && from != null && !from.equals(a.deviceId)) {
            // the session on the other device ends; the KV poll names no device, so it goes to the account's queue
            c.push(a, "force_login", "", null);
        }
        a.loginState = "1";
        device(c, a);
        putUser(c, a);
        c.reason(a.partner() != null ? 2 : 4);
    }

    private static void validApn(Call c) {
        State.Account me = c.me();
        device(c, me);
        State.Account f = me.partner();
        JSONObject act = c.st.catalogue.object("activity", c.base);
        if (!act.isEmpty()) c.put("actInfo", act.toJSONString());
        c.put("accountTokenInfo", accountConfig(c)).put("tokenExpire", 0);
        c.put("limitTryDays", tryDays(c, me));
        c.put("vipDays", String.valueOf(me.vipDays()));
        if (me.vipExpire != null) c.put("vipExpire", BackendServer.format(me.vipExpire));
        c.put("locationType", me.locationType).put("udid", me.id);
        c.put("xmpp", c.st.catalogue.object("friendVersions", c.base).toJSONString());
        c.put("kvpushTimeOut", c.st.catalogue.limit("kvpushTimeOut", 600));
        c.put("polling", c.st.catalogue.limit("polling", 1)).put("jpush", 0).put("apple", 0);
        c.put("hasNewly", c.st.upgradeVersion > parseInt(me.version) ? 1 : 0);
        if (f != null) {
            c.put("friendOs", f.os).put("friendVer", String.valueOf(parseInt(f.version)));
            c.put("friendVipDays", f.vipDays()).put("friendUdid", f.id);
        }
        JSONObject comment = c.st.catalogue.object("comment", c.base);
        for (String k : comment.keySet()) c.put(k, comment.getString(k));
    }

    static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static State.Invite latestInvite(Call c, State.Account from, State.Account to) {
        State.Invite found = null;
        for (State.Invite i : c.st.invites) {
            if ((from == null || i.from == from) && (to == null || i.to == to)) found = i;
        }
        return found;
    }

    private static void bindRequest(Call c) {
        State.Account me = c.me();
        State.Invite toMe = latestInvite(c, null, me);
        State.Invite mine = latestInvite(c, me, null);
        if (toMe != null && toMe.state == 0 && me.partner() == null) {
            c.reason(1).put("friendUserName", toMe.from.phone);
        } else if (mine != null && mine.state == 1 && me.partner() == mine.to) {
            c.reason(2);
            putFriend(c, mine.to);
        } else if (mine != null && (mine.state == 2 || (mine.state == 0 && mine.to.partner() != null))) {
            c.reason(3);
        } else {
            c.reason(0);
        }
    }

    private static void bindYou(Call c) {
        State.Account me = c.me();
        State.Account to = c.st.byPhone(c.s("friendUserName"));
        if (to == null || to == me) {
            c.reason(4);
        } else if (to.partner() != null || me.partner() != null) {
            c.reason(2);
        } else {
            for (State.Invite i : c.st.invites) {
                if (i.from == me && i.state == 0) {
                    i.state = 2; // cancelled by a newer invitation: not reported as rejected
                    i.rejectionReported = true;
                }
            }
            State.Invite inv = new State.Invite();
            inv.from = me;
            inv.to = to;
            c.st.invites.add(inv);
            c.push(to, "invite_confirm", me.phone, null);
        }
    }

    private static State.Invite pendingFrom(Call c, State.Account me) {
        State.Account from = c.st.byPhone(c.s("friendUserName"));
        State.Invite inv = from == null ? null : latestInvite(c, from, me);
        return inv != null && inv.state == 0 ? inv : null;
    }

    private static void acceptBind(Call c) {
        State.Account me = c.me();
        State.Invite inv = pendingFrom(c, me);
        if (inv == null || inv.from.partner() != null || me.partner() != null) {
            c.reason(-1);
            return;
        }
        inv.state = 1;
        c.st.pair(me, inv.from);
        putFriend(c, inv.from);
        c.push(inv.from, "invite_succ", me.phone, null);
    }

    private static void rejectBind(Call c) {
        State.Invite inv = pendingFrom(c, c.me());
        if (inv == null) {
            c.reason(-1);
        } else {
            inv.state = 2;
            c.push(inv.from, "invite_reject", c.me().phone, null);
        }
    }

    private static void checkPair(Call c) {
        State.Account me = c.me();
        State.Invite mine = latestInvite(c, me, null);
        if (me.unboundByPartner && me.partner() == null) {
            me.unboundByPartner = false;
            c.reason(5);
        } else if (me.partner() == null && mine != null && mine.state == 2 && !mine.rejectionReported) {
            mine.rejectionReported = true;
            c.reason(6);
        }
    }

    private static State.Account friend(Call c) {
        State.Account f = c.me().partner();
        String id = c.s("friendId");
        return f != null && (id == null || id.equals(f.id)) ? f : null;
    }

    private static void friendInfo(Call c) {
        State.Account f = friend(c);
        if (f == null) {
            c.reason(-1);
            return;
        }
        c.put("loginState", f.loginState).put("locationType", f.locationType).put("os", f.os);
        c.put("version", parseInt(f.version)).put("socialFrom", f.socialFrom).put("loginFrom", f.loginFrom);
        c.put("nickName", f.nickName).put("userName", f.phone).put("memberEncode", f.id).put("mySex", f.sex);
        c.put("face", c.fileUrl(f.faceId));
        if (f.lat != null) {
            c.put("latitude", f.lat).put("longitude", f.lng).put("angle", (double) f.angle).put("radius", f.radius);
            c.put("locationDate", BackendServer.format(new Date(f.locTime)));
        }
    }

    private static void friendOnlineState(Call c) {
        State.Account f = friend(c);
        if (f == null) {
            c.reason(-1);
            return;
        }
        c.put("pow", (double) f.pow).put("lastTime", (int) (f.stateTime / 1000));
        JSONObject states = c.st.catalogue.object("appStates", c.base);
        JSONObject s = f.appState == null || f.appState.startsWith("start_") ? null : states.getJSONObject(f.appState);
        if (f.appState != null && !f.appState.startsWith("start_") && s == null) s = states.getJSONObject("stop_app_unknow");
        if (s == null) {
            c.put("stateType", 0);
        } else {
            for (String k : s.keySet()) c.put(k, s.get(k));
        }
    }

    private static void appState(Call c, State.Account a) {
        if (a == null) {
            c.put("updateResult", 0).reason(-1);
            return;
        }
        a.appState = c.s("appState");
        a.stateTime = System.currentTimeMillis();
        String bundle = c.s("bundle");
        JSONObject push = null;
        try {
            push = bundle == null ? null : JSON.parseObject(bundle);
        } catch (RuntimeException e) {
            push = null;
        }
        if (push != null) {
            JSONObject data = push.getJSONObject("mydata") != null ? push.getJSONObject("mydata") : push.getJSONObject("appdata");
            if (data != null && data.containsKey("pow")) a.pow = data.getIntValue("pow");
            State.Account to = a.partner();
            if (to != null && a == c.me()) to.kv.add(push.toJSONString());
        }
        State.AppStateLog log = new State.AppStateLog();
        log.id = a.appStates.size() + 1;
        log.time = a.stateTime / 1000;
        log.state = a.appState;
        log.data = push == null ? null : push.getJSONObject("payload") != null ? push.getJSONObject("payload").getJSONObject("mydata") : push.getJSONObject("mydata");
        a.appStates.add(log);
        c.put("updateResult", 1);
    }

    static void storeLocation(Call c, State.Account a) {
        if (c.s("latitude") == null || c.s("longitude") == null) return;
        a.lat = c.d("latitude", 0);
        a.lng = c.d("longitude", 0);
        if (c.s("angle") != null) a.angle = (float) c.d("angle", 0);
        if (c.s("radius") != null) a.radius = c.s("radius");
        if (c.s("speed") != null) a.speed = c.d("speed", 0);
        a.locTime = System.currentTimeMillis();
    }

    private static void updateUserInfo(Call c) {
        State.Account me = c.me();
        storeLocation(c, me);
        if (c.s("osver") != null) me.osver = c.s("osver");
        State.Account f = me.partner();
        if (f != null) {
            c.put("friendRealName", f.realName).put("friendSocialFrom", f.socialFrom).put("friendSocialUid", f.socialUid);
        }
    }

    private static void uploadToken(Call c) {
        State.Account me = c.me();
        me.pushToken = c.s("token");
        me.tokenType = c.i("tokenType", 0);
    }

    private static void requestLocation(Call c) {
        State.Account f = friend(c.me(), c.s("friendUserId"));
        if (f == null) {
            c.reason(-1);
            return;
        }
        JSONObject d = new JSONObject(true);
        d.put("lat", c.s("latitude", ""));
        d.put("lng", c.s("longitude", ""));
        d.put("locType", c.i("locType", 0));
        d.put("times", c.i("times", 0));
        d.put("tryUse", c.i("tryUse", 0));
        c.push(f, "apn_request_location", "", d);
    }

    private static State.Account friend(State.Account me, String id) {
        State.Account f = me.partner();
        return f != null && (id == null || id.equals(f.id)) ? f : null;
    }

    private static void responseLocation(Call c) {
        State.Account me = c.me();
        storeLocation(c, me);
        State.Account f = friend(me, c.s("friendUserId"));
        if (f == null) {
            c.reason(-1);
            return;
        }
        JSONObject d = new JSONObject(true);
        d.put("latitude", c.s("latitude", ""));
        d.put("longitude", c.s("longitude", ""));
        d.put("angle", c.s("angle", "0"));
        d.put("locationDate", BackendServer.now());
        d.put("locType", c.i("locType", 0));
        c.push(f, "apn_response_location", "", d);
    }

    private static void kvPush(Call c) {
        State.Account me = c.me();
        c.put("udid", me.id).put("kvInfo", new JSONArray(new java.util.ArrayList<Object>(me.kv)));
        me.kv.clear();
    }

    private static void passwordReset(Call c) {
        State.Account a = c.st.byPhone(c.s("phone"));
        if (a == null || !c.st.checkCode(a.phone, c.s("reqCode"))) {
            c.reason(-2);
        } else {
            a.password = c.s("pwd");
        }
    }

    private static void codeForChangePhone(Call c) {
        String phone = c.s("phone");
        State.Account owner = c.st.byPhone(phone);
        State.Account me = c.caller();
        if (phone == null || phone.length() < 6) {
            c.reason(c.s("from") != null || c.in.containsKey("zone") ? -2 : -4);
        } else if (owner != null && owner == me) {
            c.reason(-3);
        } else if (owner != null) {
            c.reason(c.s("from") != null ? -3 : -5);
        } else {
            c.reason(issue(c, phone));
        }
    }

    private static void changePhone(Call c) {
        State.Account me = c.me();
        String phone = c.s("phoneNew");
        if (phone == null || c.st.byPhone(phone) != null || !c.st.checkCode(phone, c.s("reqCode"))) {
            c.reason(-1);
        } else {
            me.phone = phone;
        }
    }

    private static void loginWithSocial(Call c) {
        State.Account a = c.st.bySocial(c.s("socialfrom"), c.s("socialuid"));
        if (a == null) {
            c.reason(101);
            return;
        }
        a.loginState = "1";
        device(c, a);
        c.reason(102).put("dismiss", "0").put("tokenExpire", 0).put("limitTryDays", tryDays(c, a));
        JSONObject u = new JSONObject(true);
        State.Account f = a.partner();
        u.put("reason", f != null ? 2 : 4);
        u.put("memberEncode", a.id);
        u.put("userName", a.phone);
        u.put("face", c.fileUrl(a.faceId));
        u.put("mySex", String.valueOf(a.sex));
        u.put("realName", a.realName);
        u.put("tokenExpire", 0);
        u.put("limitTryDays", tryDays(c, a));
        u.put("accountTokenInfo", accountConfig(c));
        if (f != null) {
            u.put("friendId", f.id);
            u.put("friendUserName", f.phone);
            u.put("faceFriend", c.fileUrl(f.faceId));
            u.put("friendSex", String.valueOf(f.sex));
            u.put("friendRealName", f.realName);
            u.put("friendSocialFrom", f.socialFrom);
            u.put("friendSocialUid", f.socialUid);
            if (f.lat != null) {
                u.put("friendLat", String.valueOf(f.lat));
                u.put("friendLng", String.valueOf(f.lng));
            }
        }
        c.put("user", u);
    }

    private static void socialList(Call c) {
        State.Account me = c.me();
        JSONArray list = new JSONArray();
        for (String type : new String[]{"1", "2", "3"}) {
            State.Social s = me.socials.get(type);
            JSONObject o = new JSONObject(true);
            o.put("socialType", type);
            o.put("bind", s == null ? "0" : "1");
            o.put("socialUid", s == null ? "" : s.uid);
            o.put("face", s == null || s.faceId == null ? "" : c.fileUrl(s.faceId));
            list.add(o);
        }
        c.put("socialList", list);
    }

    private static void changeSocial(Call c) {
        State.Account me = c.me();
        String from = c.s("socialFrom"), uid = c.s("socialUid");
        State.Account other = c.st.bySocial(from, uid);
        if (from == null || uid == null || uid.isEmpty()) {
            c.reason(-1);
        } else if (other != null && other != me) {
            c.reason(-2);
        } else {
            State.Social s = new State.Social();
            s.uid = uid;
            s.nickName = c.s("nickName", "");
            s.faceId = c.storeBase64(c.s("face"), "image/png", "png");
            me.socials.put(from, s);
            if (me.socialFrom.isEmpty()) {
                me.socialFrom = from;
                me.socialUid = uid;
            }
            if (!s.nickName.isEmpty()) me.realName = s.nickName;
            c.put("face", c.fileUrl(s.faceId != null ? s.faceId : me.faceId));
            c.push(me.partner(), "apn_friend_info_change", "", "social");
        }
    }

    private static void unbindSocial(Call c) {
        State.Account me = c.me();
        String from = c.s("socialFrom");
        State.Social s = me.socials.get(from);
        if (s == null || (c.s("socialUid") != null && !c.s("socialUid").equals(s.uid))) {
            c.reason(-2);
            return;
        }
        me.socials.remove(from);
        if (from.equals(me.socialFrom)) {
            me.socialFrom = "";
            me.socialUid = "";
        }
    }

    private static void friendLevel(Call c) {
        State.Account f = c.me().partner();
        c.put("expire", f == null || f.vipExpire == null ? 0L : f.vipExpire.getTime() / 1000);
        c.put("vipDays", f == null ? 0 : f.vipDays());
        c.put("freeUpRoadPath", c.st.catalogue.limit("freeUpRoadPath", 1));
    }

    private static void locationState(Call c) {
        State.Account f = friend(c);
        if (f == null || f.lat == null) {
            c.reason(-1);
            return;
        }
        c.put("lat", f.lat).put("lng", f.lng).put("speed", f.speed).put("angle", (double) f.angle);
        c.put("course", (double) f.angle).put("pow", (double) f.pow).put("charge", 0);
        c.put("stay", f.speed > 0 ? 0 : 1).put("time", (int) (f.locTime / 1000));
        c.put("isapn", f.appState != null && f.appState.startsWith("stop_") ? 1 : 0);
    }
}

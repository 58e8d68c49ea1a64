/*
 * Part of the replacement backend (see BackendServer): IM/* and User/sendmessage (chat messages and
 * their read state, uploads of pictures and voices, call and film operations relayed to the partner,
 * the XMPP server address).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

final class ChatApi {
    private ChatApi() {
    }

    static void register(Map<String, BackendServer.Handler> h) {
        h.put("IM/readmessage", ChatApi::readMessages);
        h.put("IM/sendMessageReadedStatus", ChatApi::readStatus);
        h.put("IM/removeMessage", c -> {
            State.Account me = c.me();
            c.st.messages.removeIf(m -> m.receiver.equals(me.id) || (m.sender.equals(me.id) && m.delivered));
        });
        h.put("IM/uploadPhoto", ChatApi::uploadPhoto);
        h.put("IM/uploadVoice", ChatApi::uploadVoice);
        h.put("IM/sendOperation", ChatApi::sendOperation);
        h.put("IM/slientMode", ChatApi::silentMode);
        h.put("IM/getIMServer", c -> c.put("imAddr", System.getProperty("backend.imAddr", "127.0.0.1")));
        h.put("IM/getFilmUrlWithMessageId", ChatApi::filmUrl);
        h.put("IM/getPlaySource", c -> c.put("filmSourceList", c.st.catalogue.list("filmSources", c.base)));
    }

    private static State.Account receiver(Call c, State.Account me) {
        State.Account f = me.partner();
        String id = c.s("receiverId");
        return f != null && (id == null || id.isEmpty() || id.equals(f.id)) ? f : null;
    }

    /** Stores a message for the partner, pushes apn_message_new and answers its fields. */
    private static State.Message newMessage(Call c, State.Account me, State.Account to, int type, String image, String thumb) {
        State.Message m = new State.Message();
        m.id = c.st.nextMessageId++;
        m.sender = me.id;
        m.receiver = to.id;
        m.body = c.s("body", "");
        m.type = type;
        m.image = image;
        m.thumb = thumb;
        m.lat = c.d("latitude", 0);
        m.lng = c.d("longitude", 0);
        m.timestamp = BackendServer.now();
        c.st.messages.add(m);
        JSONObject d = new JSONObject(true);
        d.put("body", m.body);
        d.put("ismore", 0);
        d.put("local_messageid", c.i("localMessageId", 0));
        d.put("msgid", m.id);
        d.put("timestamp", m.timestamp);
        c.push(to, "apn_message_new", type <= 1 ? m.body : "", d);
        c.put("message_id", String.valueOf(m.id)).put("newid", String.valueOf(m.id)).put("type", type);
        c.put("message_body", m.body).put("message_timestamp", m.timestamp).put("message_state", 0);
        c.put("sender_id", m.sender).put("receiver_id", m.receiver);
        if (image != null) c.put("image", image);
        if (thumb != null) c.put("thumb", thumb);
        return m;
    }

    static void sendMessage(Call c) {
        State.Account me = c.me();
        State.Account to = receiver(c, me);
        if (to == null) {
            c.reason(-1);
            return;
        }
        newMessage(c, me, to, c.i("type", 1), c.s("image"), c.s("thumb"));
    }

    private static void readMessages(Call c) {
        State.Account me = c.me();
        boolean peek = c.i("noChanged", 0) == 1;
        JSONArray list = new JSONArray();
        for (State.Message m : c.st.messages) {
            if (!m.receiver.equals(me.id) || m.delivered) continue;
            JSONObject o = new JSONObject(true);
            o.put("message_id", m.id);
            o.put("sender_id", m.sender);
            o.put("receiver_id", m.receiver);
            o.put("message_body", m.body);
            o.put("message_timestamp", m.timestamp);
            o.put("message_state", m.state);
            o.put("type", m.type);
            if (m.image != null) o.put("image", m.image);
            if (m.thumb != null) o.put("thumb", m.thumb);
            o.put("message_latitude", m.lat);
            o.put("message_longitude", m.lng);
            JSONObject wrap = new JSONObject();
            wrap.put("sjMessageInfo", o);
            list.add(wrap);
            if (!peek) m.delivered = true;
        }
        c.put("messageList", list);
    }

    private static void readStatus(Call c) {
        State.Account me = c.me();
        State.Account f = me.partner();
        long upTo = c.l("messageId", 0);
        if (f == null || (c.s("friendUserId") != null && !c.s("friendUserId").equals(f.id))) {
            c.reason(-1);
            return;
        }
        for (State.Message m : c.st.messages) {
            if (m.sender.equals(f.id) && m.receiver.equals(me.id) && m.id <= upTo) {
                m.read = true;
                m.delivered = true;
                m.state = 1;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("messageid", String.valueOf(upTo));
        d.put("timestamp", BackendServer.now());
        d.put("depend", c.s("depend", "messageid"));
        c.push(f, "apn_message_status", "", d);
    }

    private static void uploadPhoto(Call c) {
        State.Account me = c.me();
        State.Account to = receiver(c, me);
        String image = c.storePart("image", "image/jpeg", "jpg");
        String thumb = c.storePart("thumb", "image/jpeg", "jpg");
        if (to == null || image == null) {
            c.reason(-1);
            return;
        }
        newMessage(c, me, to, 2, image, thumb != null ? thumb : image);
    }

    private static void uploadVoice(Call c) {
        c.me();
        String voice = c.storePart("voice", "audio/amr", "amr");
        if (voice == null) {
            c.reason(-1);
            return;
        }
        c.put("image", voice).put("type", 3);
    }

    private static void sendOperation(Call c) {
        State.Account me = c.me();
        State.Account f = me.partner();
        if (f == null) {
            c.reason(-1);
            return;
        }
        JSONObject d = new JSONObject(true);
        Object payload = c.in.get("payload");
        JSONObject p = null;
        if (payload instanceof JSONObject) {
            p = (JSONObject) payload;
        } else if (payload != null) {
            try {
                p = JSON.parseObject(payload.toString());
            } catch (RuntimeException e) {
                p = null;
            }
        }
        if (p != null) {
            d.putAll(p);
            d.put("pv2", p.toJSONString());
        }
        d.put("code", c.s("opCode", ""));
        d.put("os", me.os);
        d.put("ver", me.version);
        c.push(f, "apn_send_operation", c.s("notifyMsg", ""), d);
    }

    private static void silentMode(Call c) {
        State.Account f = c.me().partner();
        if (f == null) {
            c.reason(-1);
            return;
        }
        JSONObject d = new JSONObject();
        d.put("slient", c.s("slient", "0"));
        c.push(f, "apn_slient_mode", "", d);
    }

    private static void filmUrl(Call c) throws ParseException {
        State.Account me = c.me();
        long id = c.l("messageId", -1);
        for (State.Message m : c.st.messages) {
            if (m.id == id && m.type == 21 && (m.sender.equals(me.id) || m.receiver.equals(me.id))) {
                c.put("filmUrl", m.thumb);
                c.put("filmTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.timestamp).getTime() / 1000);
                return;
            }
        }
        c.reason(-1);
    }
}

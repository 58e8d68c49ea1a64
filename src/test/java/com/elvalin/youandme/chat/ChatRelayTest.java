package com.elvalin.youandme.chat;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.chat.ImChatManager;
import com.elvalin.youandme.util.chat.XmppManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's XMPP relay against the prosody that .ci/run starts (127.0.0.1:16222, domain service.example). */
@RunWith(RobolectricTestRunner.class)
public class ChatRelayTest {
    private static final String DOMAIN = "service.example";

    /** The partner's device: a plain XMPP client, registered on first use. */
    private static XMPPTCPConnection partnerClient(String userId) throws Exception {
        XMPPTCPConnection xmpp = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(JidCreate.domainBareFrom(DOMAIN)).setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(16222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setUsernameAndPassword(userId, "______")
                .setResource("m").build());
        xmpp.connect();
        AccountManager accounts = AccountManager.getInstance(xmpp);
        accounts.sensitiveOperationOverInsecureConnection(true);
        try {
            accounts.createAccount(Localpart.from(userId), "______");
        } catch (Exception alreadyThere) {
            // registered by an earlier run against the same server
        }
        xmpp.login();
        return xmpp;
    }

    /** Pumps the app until the condition holds, for at most about 15 s. */
    private static void until(BooleanSupplier done, Object shown) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppHost.pump(300);
        }
        assertTrue(String.valueOf(shown), done.getAsBoolean());
    }

    /** Hands the app's started push-service intents to the running service, as the system does. */
    private static void deliver(IMPushService service) {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(IMPushService.class.getName())) {
                service.onStartCommand(next, 0, 1);
            }
        }
    }

    /** Closes the app's XMPP connection without its reconnect, and drops the client as a new process would. */
    private static void signOff() throws ReflectiveOperationException {
        Field client = ImChatManager.class.getDeclaredField("pushClient");
        client.setAccessible(true);
        XmppManager xmpp = (XmppManager) client.get(ImChatManager.getInstance());
        Field connection = XmppManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        if (xmpp.reconnectionManager != null) {
            xmpp.reconnectionManager.disableAutomaticReconnection();
        }
        AbstractXMPPConnection open = (AbstractXMPPConnection) connection.get(xmpp);
        if (open != null) {
            open.disconnect();
        }
        Field instance = ImChatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Chat over XMPP: the push service signs the app in to the XMPP server (registering it the first
     * time); my message reaches the partner's client over XMPP, and the partner's relayed answer
     * shows as a row before any polling has fetched it.
     */
    @Test
    public void messagesGoBothWaysThroughTheXmppRelay() throws Exception {
        AppHost.Couple c = ChatHost.couple("13930090001", "13930090002");
        // the address an earlier IM/getIMServer answer left (the app's own fetch retries only after 8-16 s)
        AppPrefs.getInstance().putString("imServerAddress", "127.0.0.1");
        XMPPTCPConnection partner = partnerClient(c.partnerId);
        List<String> received = new CopyOnWriteArrayList<String>();
        ChatManager.getInstanceFor(partner).addIncomingListener((from, message, chat) -> received.add(message.getSubject() + " " + message.getBody()));
        try {
            IMPushService service = Robolectric.buildService(IMPushService.class).create().get();
            until(() -> ImChatManager.getInstance().isLogin(), "xmpp login");
            IMChatFragment chat = ChatHost.chat(ChatHost.home());

            chat.sendTextString("over xmpp");
            AppHost.pump(1500);
            deliver(service);
            until(() -> received.stream().anyMatch(m -> m.startsWith("fmt:json ") && m.contains("over xmpp")), received);

            JSONObject answer = ChatHost.partner(c, "User/sendmessage",
                    "{\"body\":\"xmpp reply\",\"type\":1,\"receiverId\":\"" + c.myId + "\"}");
            Message reply = new Message();
            reply.setSubject("fmt:json");
            reply.setBody(ChatHost.relayed(answer));
            ChatManager.getInstanceFor(partner).chatWith(JidCreate.entityBareFrom(c.myId + "@" + DOMAIN)).send(reply);
            until(() -> "xmpp reply".equals(ChatHost.last(chat).getText()), "reply row");
            ChatMsgEntity row = ChatHost.last(chat);
            assertTrue(row.getMsgFromOther());
            // no polling took it: the push still waits in my queue
            JSONObject queued = JSON.parseObject(AppHost.post("User/getKVPush", "{\"memberEncode\":\"" + c.myId + "\"}"));
            assertEquals(1, queued.getJSONArray("kvInfo").size());
        } finally {
            partner.disconnect();
            signOff();
        }
    }
}

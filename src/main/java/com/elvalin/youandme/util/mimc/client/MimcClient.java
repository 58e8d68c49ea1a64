package com.elvalin.youandme.util.mimc.client;

import com.elvalin.youandme.util.mimc.message.OutboundMessage;
import com.elvalin.youandme.util.mimc.message.Packet;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

/**
 * Holds the one MIMC user of this app (made by newUser) and sends its packets; the listener hears
 * each packet before it is sent (onLocalSendMessage) and whether it was taken (onHandleResult).
 */
public class MimcClient {

    public interface Listener {
        void onHandleSendGroupMessageTimeout(MIMCGroupMessage msg);

        void onHandleResult(String packetId, boolean sent);

        void onHandleOnlineMessageAck(MIMCOnlineMessageAck msg);

        void onHandleServerAck(MIMCServerAck msg);

        void onHandleStatusChanged(MIMCConstant.OnlineStatus status);

        void onHandleSendMessageTimeout(MIMCMessage msg);

        void onPullNotification();

        void onHandleJoinUnlimitedGroup(long timestamp, int code, String desc);

        void onHandleQuitUnlimitedGroup(long timestamp, int code, String desc);

        void onLocalSendMessage(OutboundMessage message);

        void onHandleOutboundMessage(OutboundMessage message);
    }

    private static MimcClient instance;
    private MIMCUser user;
    private Listener listener;

    public static synchronized MimcClient getInstance() {
        if (instance == null)
            instance = new MimcClient();
        return instance;
    }

    /** Replaces the current user (destroying it) with a new one for the account. */
    public synchronized MIMCUser newUser(String account) {
        if (account == null)
            return null;
        if (user != null)
            user.destroy();
        user = new MIMCUser(account);
        return user;
    }

    public MIMCUser getUser() {
        return user;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sends payload to the account; returns the packet id, or null when it was not taken. */
    public String sendMessage(String toAccount, byte[] payload, String bizType) {
        MIMCUser u = user;
        if (u == null)
            return null;
        Packet packet = new Packet();
        packet.setPayload(payload);
        packet.setTimestamp(System.currentTimeMillis());
        OutboundMessage message = new OutboundMessage();
        message.setMessage(packet);
        message.setUser(toAccount);
        Listener l = listener;
        if (l != null)
            l.onLocalSendMessage(message);
        String packetId = u.sendMessage(toAccount, payload, bizType);
        if (l != null) {
            l.onHandleResult(packetId != null ? packetId : packet.getId(), packetId != null);
            l.onHandleOutboundMessage(message);
        }
        return packetId;
    }
}

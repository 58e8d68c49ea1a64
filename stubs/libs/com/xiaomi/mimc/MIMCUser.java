// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCUser): no messaging service is
// reached. Users are kept in this process: a message sent to an account reaches that account's
// message handler when both the sender and that account are logged in here; otherwise it is
// dropped.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MIMCUser {
    private static final Map<String, MIMCUser> online = new HashMap<String, MIMCUser>();
    private static final AtomicLong packetCounter = new AtomicLong();

    private final String appAccount;
    private volatile MIMCConstant.OnlineStatus status = MIMCConstant.OnlineStatus.OFFLINE;
    private volatile MIMCMessageHandler messageHandler;
    private volatile MIMCOnlineStatusListener statusListener;
    private boolean destroyed;

    public MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    public void enableSSO(boolean enable) {
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.statusListener = listener;
    }

    public MIMCConstant.OnlineStatus getOnlineStatus() {
        return status;
    }

    public boolean login() {
        synchronized (online) {
            if (destroyed) return false;
            online.put(appAccount, this);
        }
        setStatus(MIMCConstant.OnlineStatus.ONLINE, "login");
        return true;
    }

    public boolean logout() {
        synchronized (online) {
            if (online.get(appAccount) == this) online.remove(appAccount);
        }
        setStatus(MIMCConstant.OnlineStatus.OFFLINE, "logout");
        return true;
    }

    public void destroy() {
        logout();
        synchronized (online) {
            destroyed = true;
        }
    }

    private void setStatus(MIMCConstant.OnlineStatus newStatus, String reason) {
        status = newStatus;
        MIMCOnlineStatusListener listener = statusListener;
        if (listener != null) listener.statusChange(newStatus, null, reason, null);
    }

    /**
     * Sends payload to toAccount; returns the packet id, or null when the message is dropped
     * (this user or the receiver is not logged in).
     */
    public String sendMessage(String toAccount, byte[] payload, String bizType) {
        MIMCUser receiver;
        synchronized (online) {
            if (online.get(appAccount) != this) return null;
            receiver = online.get(toAccount);
        }
        if (receiver == null) return null;
        long now = System.currentTimeMillis();
        String packetId = appAccount + "-" + packetCounter.incrementAndGet();
        MIMCMessage message = new MIMCMessage(toAccount, payload, bizType);
        MIMCMessageHandler own = messageHandler;
        if (own != null) own.handleServerAck(new MIMCServerAck(packetId, now));
        MIMCMessageHandler handler = receiver.messageHandler;
        if (handler != null) handler.handleMessage(Collections.singletonList(message));
        return packetId;
    }
}

// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCMessage): one message passed
// between two MIMCUser accounts of the in-process stand-in.
package com.xiaomi.mimc;

public class MIMCMessage {
    private final String packetId;
    private final String fromAccount;
    private final String toAccount;
    private final byte[] payload;
    private final String bizType;
    private final long timestamp;

    MIMCMessage(String packetId, String fromAccount, String toAccount, byte[] payload, String bizType, long timestamp) {
        this.packetId = packetId;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.payload = payload;
        this.bizType = bizType;
        this.timestamp = timestamp;
    }

    public String getToAccount() {
        return toAccount;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getBizType() {
        return bizType;
    }

    @Override
    public String toString() {
        return "MIMCMessage{packetId=" + packetId + ", from=" + fromAccount + ", to=" + toAccount
                + ", bizType=" + bizType + ", payloadLength=" + (payload == null ? 0 : payload.length)
                + ", timestamp=" + timestamp + "}";
    }
}

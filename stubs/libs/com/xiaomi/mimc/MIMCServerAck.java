// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCServerAck): the stand-in's
// acknowledgement that a message was taken for delivery.
package com.xiaomi.mimc;

public class MIMCServerAck {
    private final String packetId;
    private final long timestamp;

    MIMCServerAck(String packetId, long timestamp) {
        this.packetId = packetId;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "MIMCServerAck{packetId=" + packetId + ", timestamp=" + timestamp + "}";
    }
}

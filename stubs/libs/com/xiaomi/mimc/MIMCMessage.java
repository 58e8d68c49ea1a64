// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCMessage): one message passed
// between two MIMCUser accounts of the in-process stand-in.
package com.xiaomi.mimc;

public class MIMCMessage {
    private final String toAccount;
    private final byte[] payload;
    private final String bizType;

    MIMCMessage(String toAccount, byte[] payload, String bizType) {
        this.toAccount = toAccount;
        this.payload = payload;
        this.bizType = bizType;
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
}

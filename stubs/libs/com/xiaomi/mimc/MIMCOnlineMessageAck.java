// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCOnlineMessageAck): the type of
// an online-message acknowledgement. The in-process stand-in sends no online messages.
package com.xiaomi.mimc;

public class MIMCOnlineMessageAck {
    private MIMCOnlineMessageAck() {
    }
}

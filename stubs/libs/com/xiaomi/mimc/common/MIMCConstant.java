// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.common.MIMCConstant): the online
// states of a MIMCUser of the in-process stand-in.
package com.xiaomi.mimc.common;

public class MIMCConstant {
    public enum OnlineStatus {
        ONLINE, OFFLINE
    }
}

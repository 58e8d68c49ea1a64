// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCOnlineStatusListener): told when
// a MIMCUser of the in-process stand-in logs in or out.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface MIMCOnlineStatusListener {
    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String description);
}

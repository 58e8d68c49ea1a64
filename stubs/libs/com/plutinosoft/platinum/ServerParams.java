// Stand-in for the Platinum UPnP renderer's start settings (com.plutinosoft.platinum.ServerParams):
// the friendly name (the IP flag and device UUID are not used by the stand-in). Serializable only,
// so Intent.putExtra has a single match.
package com.plutinosoft.platinum;

import java.io.Serializable;

public class ServerParams implements Serializable {
    private final String friendlyName;

    public ServerParams(String friendlyName, boolean showIp, String uuid) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}

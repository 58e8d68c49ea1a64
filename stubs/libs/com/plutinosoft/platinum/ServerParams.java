// Stand-in for the Platinum UPnP renderer's start settings (com.plutinosoft.platinum.ServerParams):
// the friendly name, whether to show the device's IP in it, and the device UUID. Serializable only,
// so Intent.putExtra has a single match.
package com.plutinosoft.platinum;

import java.io.Serializable;

public class ServerParams implements Serializable {
    private final String friendlyName;
    private final boolean showIp;
    private final String uuid;

    public ServerParams(String friendlyName, boolean showIp, String uuid) {
        this.friendlyName = friendlyName;
        this.showIp = showIp;
        this.uuid = uuid;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}

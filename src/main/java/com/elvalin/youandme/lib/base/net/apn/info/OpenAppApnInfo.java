package com.elvalin.youandme.lib.base.net.apn.info;

/**
 * Push apn_open_app. Its appdata carries nothing that is read, so it parcels like NormalApnInfo.
 */
public class OpenAppApnInfo extends NormalApnInfo {
}

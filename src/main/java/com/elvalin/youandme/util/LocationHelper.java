/*
 * Lazily created singleton whose pause method only writes a log line and whose stop method does
 * nothing.
 */
package com.elvalin.youandme.util;

import com.elvalin.youandme.lib.util.LogUtil;

public class LocationHelper
{

    private static LocationHelper instance;

    public static LocationHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void pauseOriginLocation() {
        LogUtil.log("定位服务", "orginLocation Pause");
    }

    public void stop()
    {
    }
}

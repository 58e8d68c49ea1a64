/*
 * Static switch for road path recording, which returns false.
 */
package com.elvalin.youandme.util.roadpath;

public class RoadPathSwitch {
    public static boolean isEnabled() {
        return false;
    }
}

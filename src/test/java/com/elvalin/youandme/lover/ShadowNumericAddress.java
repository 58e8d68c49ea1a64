package com.elvalin.youandme.lover;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** InetAddresses.isNumericAddress needs libcore's native parser, which the JVM host lacks. */
@Implements(InetAddresses.class)
public class ShadowNumericAddress {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}

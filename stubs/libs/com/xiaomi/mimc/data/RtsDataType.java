// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.data.RtsDataType): the kinds of
// real-time call data. The stand-in carries no call media.
package com.xiaomi.mimc.data;

public enum RtsDataType {
    AUDIO, VIDEO
}

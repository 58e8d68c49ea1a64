// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.logger.MIMCLog): the stand-in
// writes no log, so the log settings are accepted and ignored.
package com.xiaomi.mimc.logger;

public class MIMCLog {
    public static void setLogPrintLevel(int level) {
    }

    public static void setLogSaveLevel(int level) {
    }

    public static void stopMIMCLog() {
    }
}

// Stand-in for the Xiaomi MIMC messaging SDK (com.xiaomi.mimc.MIMCGroupMessage): the type of a
// group message. The in-process stand-in has no groups, so none is ever made.
package com.xiaomi.mimc;

public class MIMCGroupMessage {
    private MIMCGroupMessage() {
    }
}

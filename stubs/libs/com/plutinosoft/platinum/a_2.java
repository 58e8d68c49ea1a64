// Stand-in for the Platinum UPnP renderer's callback (com.plutinosoft.platinum, obfuscated name
// a_2): what the renderer stand-in, DlnaRenderer, reports a cast to. Type 1007 carries the media
// URL in param1 and its DIDL-Lite metadata in param2.
package com.plutinosoft.platinum;

public interface a_2 {
    void a(int type, String param1, String param2, String param3);
}

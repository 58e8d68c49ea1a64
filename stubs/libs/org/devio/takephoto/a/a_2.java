// Stand-in for TakePhoto's CompressConfig (ProGuard-renamed a.a_2): n(LubanOptions) makes a
// configuration that scales each result down to fit the options' maximum width and height.
package org.devio.takephoto.a;

import java.io.Serializable;

public class a_2 implements Serializable {
    private final org.devio.takephoto.b.c_2 options;

    private a_2(org.devio.takephoto.b.c_2 options) {
        this.options = options;
    }

    public static a_2 n(org.devio.takephoto.b.c_2 options) {
        return new a_2(options);
    }

    public int getMaxWidth() {
        return options.getMaxWidth();
    }

    public int getMaxHeight() {
        return options.getMaxHeight();
    }
}

// Stand-in for TakePhoto's LubanOptions (ProGuard-renamed b.c_2) and its builder b_2:
// b(int) maximum width, c(int) maximum height, a() build.
package org.devio.takephoto.b;

import java.io.Serializable;

public class c_2 implements Serializable {
    int maxWidth;
    int maxHeight;

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public static class b_2 {
        private final c_2 options = new c_2();

        public b_2 b(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public b_2 c(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public c_2 a() {
            return options;
        }
    }
}

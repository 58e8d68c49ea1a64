// Stand-in for TakePhoto's CropOptions (ProGuard-renamed b.a_2) and its builder b_2:
// b(int) aspect x, c(int) aspect y, d(int) output width, e(int) output height,
// f(boolean) crop with the library's own cropper (the stand-in always uses the system cropper), a() build.
package org.devio.takephoto.b;

import java.io.Serializable;

public class a_2 implements Serializable {
    int aspectX;
    int aspectY;
    int outputX;
    int outputY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class b_2 {
        private final a_2 options = new a_2();

        public b_2 b(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public b_2 c(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public b_2 d(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public b_2 e(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public b_2 f(boolean withOwnCrop) {
            return this;
        }

        public a_2 a() {
            return options;
        }
    }
}

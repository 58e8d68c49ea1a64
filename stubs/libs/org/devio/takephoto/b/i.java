// Stand-in for TakePhoto's TImage (ProGuard-renamed): one result image, a() the compressed file's
// path (the original's when it needed no compression), d() the original file's path.
package org.devio.takephoto.b;

public class i {
    private final String originalPath;
    private String compressPath;

    public i(String originalPath) {
        this.originalPath = originalPath;
        this.compressPath = originalPath;
    }

    public String a() {
        return compressPath;
    }

    public String d() {
        return originalPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}

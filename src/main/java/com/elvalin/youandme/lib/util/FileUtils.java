/*
 * Helpers that read a whole file into memory and turn a URL into an MD5-based name.
 */
package com.elvalin.youandme.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileUtils {

    public static byte[] readFileBytes(String file_path) {
        byte[] buf = null;

        File f = null;
        try {
            f = new File(file_path);
        } catch (Exception e) {
            e.printStackTrace();
            return buf;
        }
        // Returns null when the path is missing, is not a regular file, or cannot be read. It also
        // returns null when reading throws.
        if (f.exists() && f.isFile() && f.canRead()) {

            try {
                FileInputStream fis = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] bb = new byte[1024];
                int len = 0;
                // Copies in 1 KB chunks while read reports a positive count.
                while ((len = fis.read(bb)) > 0) {
                    bos.write(bb, 0, len);
                }
                buf = bos.toByteArray();

                fis.close();
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buf;
    }

    /**
     * The same URL always gives the same name, so it works as a stable cache key.
     */
    public static String getHashedName(String url){
        String filename = Md5Util.md5(url);
        filename=Md5Util.md5(url);
        return  filename;
    }
}

/*
 * Converts strings and bitmaps to and from Base64 text using Android's Base64 with DEFAULT flags,
 * which wraps output in lines. Strings are encoded and decoded as UTF-8, and a null string throws
 * a NullPointerException.
 */
package com.elvalin.youandme.lib.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Util {
    /**
     * 将s进行BASE64编码
     */
    public static String encode(String s) {
        String result = null;
        try {
            result = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        String result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        return result;
    }

    /**
     * 将BASE64编码的字符串s进行解码
     */
    public static String decode(String s) {
        String result = null;
        try {
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which is not caught here.
            byte[] bytes = Base64.decode(s.getBytes("UTF-8"), Base64.DEFAULT);
            if (bytes != null) {
                result = new String(bytes, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}

// Stand-in for the emoji vendor's base-frame string helper (com.ixdetec.baseframe.utils).
// decodestr: URL-decodes an escaped string (emoji image URLs arrive escaped); bad input comes back as is.
package com.ixdetec.baseframe.utils;

import java.net.URLDecoder;

public class StringUtils {

    public static String decodestr(String str) {
        if (str == null) return null;
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}

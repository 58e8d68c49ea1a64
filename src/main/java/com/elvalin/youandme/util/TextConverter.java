package com.elvalin.youandme.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Turns a diary body as the server keeps it (Base64 of the UTF-8 text, like the list summaries
 * that DiaryListAdapter decodes) into the text shown and cached. Text that is not Base64 is
 * returned as it is.
 */
public class TextConverter {

    public static String convertBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return body;
        }
        try {
            return new String(Base64.decode(body, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return body;
        }
    }
}

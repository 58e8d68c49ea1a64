package com.elvalin.youandme.util;

import android.text.TextUtils;

import com.elvalin.youandme.lib.util.Base64Util;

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
            return Base64Util.decode(body);
        } catch (IllegalArgumentException e) {
            return body;
        }
    }
}

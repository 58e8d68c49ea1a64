// Stand-in for XhsEmoticonsKeyboard's image loader: the URI scheme of emoticon icons (the app names
// them all drawable://name), and loading an icon from such a URI.
package com.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ImageBase {

    public enum Scheme {
        DRAWABLE("drawable");

        private final String uriPrefix;

        Scheme(String scheme) {
            this.uriPrefix = scheme + "://";
        }

        public String toUri(String path) {
            return uriPrefix + path;
        }
    }

    /** Loads the icon that a drawable:// URI names; null when it cannot be found. */
    public static Drawable loadDrawable(Context context, String uri) {
        String prefix = Scheme.DRAWABLE.uriPrefix;
        if (uri == null || !uri.startsWith(prefix)) return null;
        int id = context.getResources().getIdentifier(uri.substring(prefix.length()), "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}

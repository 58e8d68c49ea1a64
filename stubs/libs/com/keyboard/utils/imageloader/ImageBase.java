// Stand-in for XhsEmoticonsKeyboard's image loader: the URI schemes of emoticon icons, and loading an
// icon from such a URI (drawable://name, file://path, assets://path).
package com.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ImageBase {

    public enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && uri.startsWith(s.uriPrefix)) return s;
                }
            }
            return UNKNOWN;
        }

        public String toUri(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            return uri.substring(uriPrefix.length());
        }
    }

    /** Loads the icon that a URI names; null when it cannot be found. */
    public static Drawable loadDrawable(Context context, String uri) {
        Scheme scheme = Scheme.ofUri(uri);
        try {
            switch (scheme) {
                case DRAWABLE: {
                    int id = context.getResources().getIdentifier(scheme.crop(uri), "drawable", context.getPackageName());
                    return id == 0 ? null : context.getResources().getDrawable(id);
                }
                case FILE:
                    return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(scheme.crop(uri)));
                case ASSETS: {
                    InputStream in = context.getAssets().open(scheme.crop(uri));
                    try {
                        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}

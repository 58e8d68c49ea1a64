// Stand-in for TakePhoto's TUriParse (ProGuard-renamed uitl.f): a(Context, Uri) turns a file Uri into
// a FileProvider content Uri, e(Context) gives a new file Uri in the app's cache for a photo,
// f(Context, File) the Uri to hand to other apps for a file. The FileProvider's authority is
// "<package>.fileprovider".
package org.devio.takephoto.uitl;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class f {

    public static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri a(Context context, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return FileProvider.getUriForFile(context, authority(context), new File(uri.getPath()));
        }
        return uri;
    }

    public static Uri e(Context context) {
        return Uri.fromFile(tempFile(context, ".jpg"));
    }

    public static Uri f(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) return FileProvider.getUriForFile(context, authority(context), file);
        return Uri.fromFile(file);
    }

    /** A new file in the app's (external, else internal) cache, under takephoto/. */
    public static File tempFile(Context context, String suffix) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "takephoto");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + suffix);
    }
}

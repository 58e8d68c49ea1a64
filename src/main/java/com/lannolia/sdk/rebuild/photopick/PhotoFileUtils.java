/*
 * Helpers for camera capture files: one builds a time-stamped file in a subfolder of the public
 * pictures directory, the other shrinks an image in place. compressImageFile decodes at a reduced
 * size aimed at 640x640, re-encodes as JPEG at falling quality until the data fits in 50 KB or
 * quality runs out, and overwrites the source file.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoFileUtils {
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Takes the larger rounded ratio: 3000x4000 against 640x640 gives round(6.25) = 6 and
        // round(4.69) = 5, so 6; images within both bounds keep 1.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static File createImageFile() {
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "examplesdk");
        // Returns null when the directory is missing and cannot be made; the returned File is not
        // created on disk here.
        if (!path.exists() && !path.mkdirs()) {
            Log.d("MyCameraApp", "failed to create directory");
            return null;
        }
        // Names are unique only to the second, so two captures within one second get the same
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(path.getPath() + File.separator + "IMG_" + timeStamp + ".png");
        return mediaFile;
    }

    public static void compressImageFile(String path) {
        int targetWidth = 640;
        int targetHeight = 640;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves the source untouched.
        if (bm == null) {
            return;
        }
        FileOutputStream out = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        try {
            baos = new ByteArrayOutputStream();
            // Qualities tried are 30, 20 and 10; after the pass at 10 the counter reaches 0 and
            // the loop stops even if the data is still over 50 KB.
            int options2 = 30;
            // lower the quality until the result fits in 50 KB or no lower quality is left
            do {
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, options2, baos);
                options2 -= 10;
            } while (baos.toByteArray().length > 50 * 1024 && options2 > 0);
            out = new FileOutputStream(path);
            is = new ByteArrayInputStream(baos.toByteArray());
            byte[] buf = new byte[1024];
            int read;
            while ((read = is.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

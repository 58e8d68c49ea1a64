package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling, compression and rounding used by faces, chat images and photos.
 * Decoders return null for input that is not an image.
 */
public class BitmapUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Bitmap decodeBytes(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleDrawable(Drawable drawable, int width, int height) {
        Bitmap bitmap = drawableToBitmap(drawable);
        return bitmap == null ? null : scaleToSize(bitmap, width, height);
    }

    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
        if (bitmap == null)
            return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] compressJpeg(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.JPEG, 85);
    }

    public static byte[] compressWebp(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.WEBP, 80);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        return compress(bitmap, Bitmap.CompressFormat.JPEG, 100);
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /** Decodes an image Uri, sampled down to about maxHeight x maxWidth (0: no limit). */
    public static Bitmap decodeUri(Uri uri, int maxHeight, int maxWidth) {
        if (uri == null)
            return null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream in = MyApplication.instance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            opts.inSampleSize = sampleSize(opts.outHeight, opts.outWidth, maxHeight, maxWidth);
            opts.inJustDecodeBounds = false;
            in = MyApplication.instance().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes a file no larger than about maxHeight x maxWidth, then rotates it by degree. */
    public static Bitmap decodeScaled(String path, float maxHeight, float maxWidth, int degree) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0)
            return null;
        float hLimit = maxHeight, wLimit = maxWidth;
        if (opts.outWidth > opts.outHeight) {
            hLimit = maxWidth;
            wLimit = maxHeight;
        }
        opts.inSampleSize = sampleSize(opts.outHeight, opts.outWidth, (int) hLimit, (int) wLimit);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null)
            return null;
        float scale = Math.min(1f, Math.min(hLimit / bitmap.getHeight(), wLimit / bitmap.getWidth()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (degree != 0)
            matrix.postRotate(degree);
        if (scale == 1f && degree == 0)
            return bitmap;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeFileScaled(String path, float maxHeight, float maxWidth, int degree) {
        return decodeScaled(path, maxHeight, maxWidth, degree);
    }

    private static int sampleSize(int height, int width, int maxHeight, int maxWidth) {
        int sample = 1;
        if (maxHeight <= 0 && maxWidth <= 0)
            return sample;
        while ((maxHeight > 0 && height / (sample * 2) >= maxHeight) || (maxWidth > 0 && width / (sample * 2) >= maxWidth))
            sample *= 2;
        return sample;
    }

    private static Bitmap fitInto(Bitmap bitmap, int maxSide) {
        if (bitmap == null)
            return null;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide)
            return bitmap;
        float scale = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Down-scaling for upload: a large picture, a chat thumbnail, a photo for the album. */
    public static class BitmapCompressor {

        public static Bitmap compressSmall(Bitmap bitmap) {
            return fitInto(bitmap, 1280);
        }

        public static Bitmap compressThumbnail(Bitmap bitmap) {
            return fitInto(bitmap, 200);
        }

        public static Bitmap compressWithScale(Bitmap bitmap) {
            return fitInto(bitmap, 1707);
        }
    }

    /** The rotation, in degrees, that an image file's EXIF orientation asks for. */
    public static class Orientation {

        public static int readDegree(String path) {
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }

    public static class ExifRotation {

        public static int getExifRotation(String path) {
            return Orientation.readDegree(path);
        }
    }

    /** Round (circular) and rounded-corner drawables, and the small copy a blurred face uses. */
    public static class RoundedBitmapUtils {

        public static Drawable roundedDrawable(Bitmap bitmap, Resources res) {
            if (bitmap == null)
                return null;
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            // A BitmapDrawable: callers cast the stored face back to BitmapDrawable.
            Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawCircle(side / 2f, side / 2f, side / 2f, paint);
            return new BitmapDrawable(res, round);
        }

        public static Drawable roundedDrawableWithRadius(Bitmap bitmap, Resources res, float radius) {
            if (bitmap == null)
                return null;
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
            drawable.setCornerRadius(radius);
            drawable.setAntiAlias(true);
            return drawable;
        }

        public static Bitmap compressForBlur(Bitmap bitmap) {
            return fitInto(bitmap, 200);
        }
    }
}

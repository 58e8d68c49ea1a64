/*
 * A Glide transformation that center-crops an image to the requested size and then masks it to a
 * rounded rectangle with transparent corners.
 */
package com.elvalin.youandme.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop
{
    private final float radius;

    public RoundedCornersTransformation(int dp) {
        // The value is used as a pixel radius as-is, with no density scaling; for example, 8 gives
        // 8-pixel corners at any screen density.
        radius = dp;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap)
    {
        if (bitmap == null) {
            return null;
        }

        // The output bitmap comes from Glide's pool when possible. ARGB_4444 keeps an alpha
        // channel, so pixels outside the rounded rectangle stay transparent.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels inside the drawn shape. Because the rectangle is the
        // same size as the bitmap, CLAMP edge repetition never shows.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        // Cropping first means the radius applies to the final outWidth by outHeight image rather
        // than to the original.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
    {
    }
}

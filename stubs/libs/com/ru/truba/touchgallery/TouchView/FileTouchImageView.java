// Stand-in for TouchGallery's file page (the app's modified copy): a zoomable image of a local file,
// or of an object-store key fetched through the app's ImageTransfer, with a progress bar (field `c`)
// shown until the image is in.
package com.ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.elvalin.youandme.io.ImageTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTouchImageView extends RelativeLayout {
    public interface OnLoadedListener {
        void onLoaded();
    }

    public final TouchImageView b;
    public final ProgressBar c;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileTouchImageView(Context context) {
        super(context);
        b = new TouchImageView(context);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        c = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(c, lp);
        setGravity(Gravity.CENTER);
    }

    /** Shows a local file, or fetches the key through transfer (cached under the app's cache folder). */
    public void setPath(final String path, final ImageTransfer transfer, final OnLoadedListener listener) {
        c.setVisibility(VISIBLE);
        final File local = new File(path);
        final File cached = new File(new File(getContext().getCacheDir(), "touchgallery"), Integer.toHexString(path.hashCode()) + ".img");
        if (local.isFile() || cached.isFile() || transfer == null) {
            final File file = local.isFile() ? local : cached;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    show(decode(file), listener);
                }
            }, "touchgallery-load").start();
            return;
        }
        transfer.getObjectAsync(path, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try {
                    cached.getParentFile().mkdirs();
                    InputStream in = result.getObjectContent();
                    OutputStream out = new FileOutputStream(cached);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    } finally {
                        out.close();
                        in.close();
                    }
                    show(decode(cached), listener);
                } catch (Exception e) {
                    show(null, listener);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                show(null, listener);
            }
        });
    }

    private Bitmap decode(File file) {
        if (!file.isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 2;
        int sample = 1;
        while (options.outWidth / sample > max || options.outHeight / sample > max) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private void show(final Bitmap bitmap, final OnLoadedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    b.setImageBitmap(bitmap);
                    c.setVisibility(GONE);
                    if (listener != null) listener.onLoaded();
                }
            }
        });
    }
}

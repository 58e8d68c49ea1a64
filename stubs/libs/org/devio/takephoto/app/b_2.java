// Stand-in for TakePhoto's TakePhotoImpl (ProGuard-renamed app.b_2), through the platform's intents:
// the camera (ACTION_IMAGE_CAPTURE into a file of the app's cache), the gallery (ACTION_GET_CONTENT,
// copied into the cache), the system cropper ("com.android.camera.action.CROP") when crop options are
// given and a cropper is installed, and an optional scale-down compression; the resulting files go to
// the TakeResultListener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import org.devio.takephoto.uitl.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class b_2 implements a_2 {
    private static final int REQ_CAPTURE = 1001;
    private static final int REQ_PICK = 1002;
    private static final int REQ_CROP = 1003;

    private final Fragment fragment;
    private final a_2.a_3 listener;
    private org.devio.takephoto.b.a_2 cropOptions;
    private org.devio.takephoto.a.a_2 compressConfig;
    private Uri outPutUri;
    private File captureFile;
    private int limit = 1;
    private final ArrayList<String> pendingCrops = new ArrayList<String>();
    private final ArrayList<String> results = new ArrayList<String>();
    private String cropSource;
    private File cropTarget;

    public b_2(Fragment fragment, a_2.a_3 listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return fragment.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        cropOptions = (org.devio.takephoto.b.a_2) savedInstanceState.getSerializable("takephoto_crop");
        compressConfig = (org.devio.takephoto.a.a_2) savedInstanceState.getSerializable("takephoto_compress");
        outPutUri = savedInstanceState.getParcelable("takephoto_output");
        String capture = savedInstanceState.getString("takephoto_capture");
        captureFile = capture == null ? null : new File(capture);
        String target = savedInstanceState.getString("takephoto_crop_target");
        cropTarget = target == null ? null : new File(target);
        cropSource = savedInstanceState.getString("takephoto_crop_source");
        limit = savedInstanceState.getInt("takephoto_limit", 1);
        ArrayList<String> pending = savedInstanceState.getStringArrayList("takephoto_pending");
        if (pending != null) pendingCrops.addAll(pending);
        ArrayList<String> done = savedInstanceState.getStringArrayList("takephoto_results");
        if (done != null) results.addAll(done);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("takephoto_crop", cropOptions);
        outState.putSerializable("takephoto_compress", compressConfig);
        outState.putParcelable("takephoto_output", outPutUri);
        outState.putString("takephoto_capture", captureFile == null ? null : captureFile.getPath());
        outState.putString("takephoto_crop_target", cropTarget == null ? null : cropTarget.getPath());
        outState.putString("takephoto_crop_source", cropSource);
        outState.putInt("takephoto_limit", limit);
        outState.putStringArrayList("takephoto_pending", pendingCrops);
        outState.putStringArrayList("takephoto_results", results);
    }

    @Override
    public void c(org.devio.takephoto.a.a_2 config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void a(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void b(Uri outPutUri, org.devio.takephoto.b.a_2 options) {
        capture(outPutUri, options);
    }

    @Override
    public void e(int limit, org.devio.takephoto.b.a_2 options) {
        pick(limit, options);
    }

    @Override
    public void f(int limit) {
        pick(limit, null);
    }

    private void capture(Uri uri, org.devio.takephoto.b.a_2 options) {
        cropOptions = options;
        outPutUri = uri;
        captureFile = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        if (captureFile != null && captureFile.getParentFile() != null) captureFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri target = captureFile != null ? f.f(context(), captureFile) : uri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("output", target));
        start(intent, REQ_CAPTURE);
    }

    private void pick(int limit, org.devio.takephoto.b.a_2 options) {
        cropOptions = options;
        this.limit = Math.max(1, limit);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (this.limit > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        start(intent, REQ_PICK);
    }

    private void start(Intent intent, int requestCode) {
        if (context() == null || intent.resolveActivity(context().getPackageManager()) == null) {
            listener.takeFail(new org.devio.takephoto.b.j(null), "no app can handle " + intent.getAction());
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAPTURE && requestCode != REQ_PICK && requestCode != REQ_CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQ_CROP && cropSource != null) {
                // A cancelled crop keeps the uncropped image.
                results.add(cropSource);
                cropNextOrFinish();
                return;
            }
            listener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case REQ_CAPTURE: {
                    File file = captureFile;
                    if (file == null || !file.isFile() || file.length() == 0) file = copyToCache(outPutUri);
                    begin(listOf(file.getPath()));
                    break;
                }
                case REQ_PICK: {
                    List<String> paths = new ArrayList<String>();
                    if (data != null && data.getClipData() != null) {
                        ClipData clip = data.getClipData();
                        for (int i = 0; i < clip.getItemCount() && paths.size() < limit; i++) {
                            paths.add(copyToCache(clip.getItemAt(i).getUri()).getPath());
                        }
                    } else if (data != null && data.getData() != null) {
                        paths.add(copyToCache(data.getData()).getPath());
                    }
                    if (paths.isEmpty()) {
                        listener.takeFail(new org.devio.takephoto.b.j(null), "no image was picked");
                        return;
                    }
                    begin(paths);
                    break;
                }
                case REQ_CROP:
                    results.add(cropTarget != null && cropTarget.isFile() && cropTarget.length() > 0
                            ? cropTarget.getPath() : cropSource);
                    cropNextOrFinish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            listener.takeFail(new org.devio.takephoto.b.j(null), String.valueOf(e));
        }
    }

    private static List<String> listOf(String path) {
        List<String> list = new ArrayList<String>();
        list.add(path);
        return list;
    }

    private void begin(List<String> paths) {
        results.clear();
        pendingCrops.clear();
        if (cropOptions == null) {
            results.addAll(paths);
            finish();
            return;
        }
        pendingCrops.addAll(paths);
        cropNextOrFinish();
    }

    private void cropNextOrFinish() {
        cropSource = null;
        while (!pendingCrops.isEmpty()) {
            String source = pendingCrops.remove(0);
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (intent.setDataAndType(f.f(context(), new File(source)), "image/*").resolveActivity(context().getPackageManager()) == null) {
                // No cropper installed: the image is kept as it is.
                results.add(source);
                continue;
            }
            cropSource = source;
            cropTarget = f.tempFile(context(), "_crop.jpg");
            Uri output = f.f(context(), cropTarget);
            intent.putExtra("crop", "true");
            if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
                intent.putExtra("aspectX", cropOptions.getAspectX());
                intent.putExtra("aspectY", cropOptions.getAspectY());
            }
            if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                intent.putExtra("outputX", cropOptions.getOutputX());
                intent.putExtra("outputY", cropOptions.getOutputY());
            }
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.setClipData(ClipData.newRawUri("output", output));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.startActivityForResult(intent, REQ_CROP);
            return;
        }
        finish();
    }

    /** Compresses (if configured) off the main thread, then reports the images. */
    private void finish() {
        final List<String> originals = new ArrayList<String>(results);
        results.clear();
        final org.devio.takephoto.a.a_2 config = compressConfig;
        final Context context = context().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<org.devio.takephoto.b.i> images = new ArrayList<org.devio.takephoto.b.i>();
                for (String path : originals) {
                    org.devio.takephoto.b.i image = new org.devio.takephoto.b.i(path);
                    if (config != null) {
                        String compressed = compress(context, path, config.getMaxWidth(), config.getMaxHeight());
                        if (compressed != null) image.setCompressPath(compressed);
                    }
                    images.add(image);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.takeSuccess(new org.devio.takephoto.b.j(images));
                    }
                });
            }
        }, "takephoto-compress").start();
    }

    /** Scales the image down to fit maxWidth x maxHeight and writes it as JPEG; null when it fits already or fails. */
    private static String compress(Context context, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        float scale = 1f;
        if (maxWidth > 0) scale = Math.min(scale, maxWidth / (float) bounds.outWidth);
        if (maxHeight > 0) scale = Math.min(scale, maxHeight / (float) bounds.outHeight);
        if (scale >= 1f) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= 1f / scale) options.inSampleSize *= 2;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) return null;
        int w = Math.max(1, Math.round(bounds.outWidth * scale));
        int h = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
        File out = f.tempFile(context, "_compress.jpg");
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } finally {
                os.close();
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private File copyToCache(Uri uri) throws java.io.IOException {
        File out = f.tempFile(context(), ".jpg");
        InputStream in = context().getContentResolver().openInputStream(uri);
        if (in == null) throw new java.io.FileNotFoundException(String.valueOf(uri));
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out;
    }
}

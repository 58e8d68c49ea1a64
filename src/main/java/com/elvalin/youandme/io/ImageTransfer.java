/*
 * Moves images between the device and one OSS bucket and reports results to a Handler as message
 * codes. uploadImage checks the key and local file, then an UploadTask on a new thread decodes,
 * rotates and scales the image, records its size, compresses it to WebP and starts an asynchronous
 * put. Progress goes to the optional ProgressCallback, and completion posts 145 on success or 146
 * on failure. downloadImage fetches and decodes an object, posts 147 or 148, and can save the
 * bitmap to the gallery; deleteObject posts 149 or 150. The bitmap and sizeText fields are shared
 * by all uploads on one instance.
 */
package com.elvalin.youandme.io;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class ImageTransfer {
    /**
     * Used to reach the ContentResolver in the gallery path for releases before Q.
     */
    private Context context;
    OSS ossClient;
    String bucketName;
    /**
     * Receives the result messages from the OSS callbacks and the upload thread, and also runs the
     * clock-skew toast.
     */
    Handler handler;
    /**
     * Null unless setProgressCallback was called; it is checked on every progress tick.
     */
    ProgressCallback progressCallback;


    /**
     * Receives upload progress as a whole percentage computed in OssProgressAdapter.
     */
    public interface ProgressCallback {
        void onProgress2(int progress);
    }

    /**
     * Stores the client, bucket, handler and context that uploads, downloads and deletes use.
     */
    public ImageTransfer(OSS ossClient, String bucketName, Handler handler, Context context){
        this.context = context;
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.handler = handler;
        new OssClientHolder(ossClient, bucketName, 256 * 1024, null);
    }





    /**
     * Per-instance fields. The upload thread writes bitmap and sizeText, so a later
     * upload replaces an earlier one's values.
     */
    String callbackUrl;
    Bitmap bitmap;
    /**
     * One upload job that runs off the main thread. The nested callbacks reach its data through
     * their uploadTask field instead of capturing locals.
     */
    class UploadTask implements Runnable {
        final ImageTransfer imageTransfer;
        final File file;
        final String localPath;
        final PathHolder holder;
        final String objectName;

        public void run() {
            // 压缩图片
            int rotation = BitmapUtils.ExifRotation.getExifRotation(this.file.getAbsolutePath());
            Bitmap bm = BitmapUtils.decodeFileScaled(this.localPath, 1707.0f, 1280.0f, rotation);
            byte[] imageBytes;
            if (bm != null) {
                Bitmap scaled = BitmapUtils.BitmapCompressor.compressWithScale(bm);
                // These shared fields are overwritten by whichever upload decodes last. The
                // per-task holder keeps this upload's own size for the success message.
                this.imageTransfer.bitmap = scaled;
                // The size text is width, underscore, height; a 1280x960 bitmap gives "1280_960".
                String size = scaled.getWidth() + "_" + scaled.getHeight();
                this.imageTransfer.sizeText = size;
                this.holder.setPath(size);
                Log.e("阿木","图片size"+size);
                imageBytes = BitmapUtils.compressWebp(scaled);
            } else {
                // A decode failure posts 146 with objectName and localPath, the same shape as a
                // put failure, and no request is made.
                Message message = this.imageTransfer.handler.obtainMessage();
                message.obj = new String[]{this.objectName, this.localPath};
                message.what = 146;
                this.imageTransfer.handler.sendMessage(message);
                return;
            }


            // The WebP bytes, not the original file, are uploaded under objectName in the
            // configured bucket.
            PutObjectRequest put = new PutObjectRequest(this.imageTransfer.bucketName, this.objectName, imageBytes);
            if (this.imageTransfer.callbackUrl != null) {
                put.setCallbackParam(new CallbackParams(this));
            }
            put.setProgressCallback(new OssProgressAdapter(this));
            // asyncPutObject returns at once, and the result arrives later in UploadCallback on an
            // SDK thread.
            this.imageTransfer.ossClient.asyncPutObject(put, new UploadCallback(this));
        }

        UploadTask(ImageTransfer imageTransfer, File file, String localPath, PathHolder holder, String objectName) {
            this.imageTransfer = imageTransfer;
            this.file = file;
            this.localPath = localPath;
            this.holder = holder;
            this.objectName = objectName;
        }

        /**
         * Callback parameters for the put: the URL from the enclosing transfer and a body template
         * passed through exactly as written.
         */
        class CallbackParams extends HashMap<String, String> {
            final UploadTask uploadTask;

            CallbackParams(UploadTask uploadTask) {
                this.uploadTask = uploadTask;
                put("callbackUrl", uploadTask.imageTransfer.callbackUrl);
                put("callbackBody", "filename=${object}");
            }
        }
        class OssProgressAdapter implements OSSProgressCallback<PutObjectRequest> {
            final UploadTask uploadTask;

            OssProgressAdapter(UploadTask uploadTask) {
                this.uploadTask = uploadTask;
            }

            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplying before dividing keeps the percentage exact in long arithmetic: 51200
                // of 204800 bytes gives 5120000 / 204800 = 25.
                int progress = (int) ((100 * currentSize) / totalSize);
                if (uploadTask.imageTransfer.progressCallback != null) {
                    uploadTask.imageTransfer.progressCallback.onProgress2(progress);
                    Log.d("阿木", "回调进度");
                }
            }
        }
        /**
         * Turns the put outcome into handler messages so that the receiver runs on the handler's
         * thread.
         */
        class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            final UploadTask uploadTask;
            class TimeSkewToastTask implements Runnable {
                public void run() {
                    ToastUtil.showToastRes(MyApplication.instance().getApplicationContext(), R.string.time_skewed);
                }
            }

            UploadCallback(UploadTask uploadTask) {
                this.uploadTask = uploadTask;
            }

            public void onSuccess(PutObjectRequest put, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                Message message = this.uploadTask.imageTransfer.handler.obtainMessage();
                // The success message carries three strings: object name, local path, and the
                // "width_height" size from this task's holder.
                message.obj = new String[]{this.uploadTask.objectName, this.uploadTask.localPath, this.uploadTask.holder.getPath()};
                message.what = 145;
                this.uploadTask.imageTransfer.handler.sendMessage(message);
            }

            public void onFailure(PutObjectRequest put, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                    clientException.toString();
                    Log.d("阿木","阿里云上传本地异常");
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                    Log.d("阿木","阿里云上传服务异常");
                    // A RequestTimeTooSkewed service error also shows a toast. It is posted
                    // through the handler so it runs on that thread rather than on the SDK
                    // callback thread.
                    if (serviceException.getErrorCode() != null && serviceException.getErrorCode().contentEquals("RequestTimeTooSkewed")) {
                        this.uploadTask.imageTransfer.handler.post(new TimeSkewToastTask());
                    }
                }
                // Each call to onFailure, whether from a client or a service error, ends with
                // message 146 holding the object name and local path.
                Message message = this.uploadTask.imageTransfer.handler.obtainMessage();
                message.obj = new String[]{this.uploadTask.objectName, this.uploadTask.localPath};
                message.what = 146;
                this.uploadTask.imageTransfer.handler.sendMessage(message);
            }
        }
    }

    /**
     * Per-upload slot for the size string. run() writes it before the put starts and onSuccess
     * reads it, and each upload gets a new holder, so another upload can't overwrite it.
     */
    class PathHolder {
        String path;

        PathHolder() {
        }

        public String getPath() {
            return this.path;
        }

        public void setPath(String path2) {
            this.path = path2;
        }
    }



    /**
     * Last written by an upload thread, so a reader may see the value from a different upload than
     * the one it expects.
     */
    String sizeText;

    /**
     * Does nothing unless external storage is mounted. On Q and later it saves a PNG through
     * MediaStore named after the key's last path segment, so "users/42/pic" becomes "pic.png".
     * Before Q it writes JPEG bytes into the cache's "photo" folder, renames the file with ".jpg"
     * and registers that path with the media provider.
     */
    private void saveBitmapToGallery(Bitmap bmp, String objectName) {
        if (CacheManager.getInstance().isExternalStorageMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                saveBitmapToMediaStore(MyApplication.instance().getApplicationContext(),bmp,objectName.split("/")[objectName.split("/").length-1]);
                return;
            }
            byte[] bytes = BitmapUtils.compressJpeg(bmp);
            CacheManager.getInstance().saveBytes(objectName, bytes, "photo");
            String path = CacheManager.getInstance().getFilePath("photo", objectName);
            File file = new File(path);
            File destFile = new File(path + ".jpg");
            file.renameTo(destFile);
            // These are the raw column names of the media table; _data points the provider at the
            // renamed .jpg file.
            ContentValues values = new ContentValues(5);
            values.put("title", "YouAndMe");
            values.put("_display_name", "YouAndMe");
            values.put("mime_type", "image/jpeg");
            values.put("_data", path + ".jpg");
            values.put("_size", Integer.valueOf(bytes.length));
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                LogUtil.logWithTag("youandme", "picture_downloading:" + uri.toString());
            }
        }
    }

    /**
     * Returns the new item's Uri, or null when the insert fails or the write throws IOException.
     * IS_PENDING stays 1 while the bytes are written and is cleared afterwards, so other apps do
     * not see a half-written file. RELATIVE_PATH places it under Pictures.
     */
    public static Uri saveBitmapToMediaStore(Context context, Bitmap bitmap, String filename) {
        String fileName = filename + ".png";
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);

        Uri updatedUri = null;
        if (uri != null) {
            OutputStream out = null;
            try {
                // 将 Bitmap 写入到 OutputStream 中
                out = resolver.openOutputStream(uri);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                // 通知媒体库更新
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                updatedUri = uri;
            } catch (IOException e) {
                e.printStackTrace();
                // 删除已经创建的 Uri
                if (uri != null) {
                    // The pending row is removed so that a failed write leaves no empty entry in
                    // the gallery.
                    resolver.delete(uri, null, null);
                    updatedUri = null;
                }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return updatedUri;
    }

    /**
     * Asynchronous: the handler later gets 149 on success or 150 on failure, with no object
     * attached.
     */
    public void deleteObject(String objectkey){
        // 创建删除请求
        DeleteObjectRequest delete = new DeleteObjectRequest(bucketName, objectkey);
        ossClient.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {


            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("阿木", "删除success!");
                handler.sendEmptyMessage(149);
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                handler.sendEmptyMessage(150);
            }
        });
    }

    // 根据传递的objectKey异步获取图片
    public OSSAsyncTask getObjectAsync(String objectKey , OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback){
        // 创建GetObjectRequest，并指定要获取的bucketName和objectKey
        if (objectKey == null || objectKey.equals("")) {
            // A null or empty key returns null without contacting the service, so callers must
            // check the task for null.
            Log.w("AsyncGetImage", "ObjectNull");
            return null;
        }
        // The caller's callback receives the result directly; this path sends no handler message.
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, objectKey);
        // 发起异步获取操作，并返回OSSAsyncTask对象
        OSSAsyncTask getObjectTask = ossClient.asyncGetObject(getObjectRequest, completedCallback);
        return  getObjectTask;
    }

    /**
     * Fetches one object, and a null or empty key only logs. The handler gets 147 as soon as the
     * fetch succeeds, before decoding, and 148 on failure. A stream that fails to decode logs and
     * sends nothing more.
     */
    public void downloadImage(final String objectKey, final boolean shouldStoreInGallery) {
        if (objectKey == null || objectKey.equals("")) {
            Log.w("AsyncGetImage", "ObjectNull");
            return;
        }
        // 创建GetObjectRequest，并指定要获取的bucketName和objectKey
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, objectKey);

        // 发起异步获取操作
        ossClient.asyncGetObject(getObjectRequest,
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        handler.sendEmptyMessage(147);
                        InputStream objectContent = result.getObjectContent();

                        new ProgressInputStream(objectContent, new OSSProgressCallback<GetObjectRequest>() {
                            @Override
                            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                                Log.d("GetObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                                // 计算下载进度百分比
                                long progress = currentSize * 100L / totalSize;
                            }
                        }, result.getContentLength());

                        Bitmap bmp;
                        try {
                            // The stream is closed in finally whether decoding returns a bitmap or
                            // throws.
                            bmp = BitmapFactory.decodeStream(objectContent);
                        } finally {
                            try {
                                objectContent.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bmp == null) {
                            Log.w("AsyncGetImage", "DecodeFailed");
                            return;
                        }
                        Log.d("阿木", ""+bmp.getHeight());

                        // The save runs on the SDK callback thread, and only when the caller asked
                        // for it.
                        if (shouldStoreInGallery) {
                            saveBitmapToGallery(bmp, objectKey);
                        }
                    }
                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (clientException != null) {
                            // 本地异常，如网络异常等
                            clientException.printStackTrace();
                            clientException.toString();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            serviceException.toString();
                        }
                        handler.sendEmptyMessage(148);
                    }
                });
    }

//图片上传
    public void uploadImage(String objectKey, byte[] imageBytes, String localFile) {

        // Only an empty key is checked here. A missing local file sends 146 with no object, unlike
        // the string array sent on the other failure paths.
        if (objectKey.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }

        final File file = new File(localFile);

        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            handler.sendEmptyMessage(146);
            return;
        }
        final PathHolder holder = new PathHolder();
        // The work moves to a new thread because decoding and compression are slow. Each call gets
        // a fresh PathHolder.
        new Thread(new UploadTask(this, file, localFile, holder, objectKey)).start();
    }

    /**
     * Set this before starting an upload; the callback is invoked from the SDK's progress callback
     * with the computed percentage.
     */
    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }




}

/*
 * Completes a thumbnail download started by ThumbnailTask. On success it decodes the object stream
 * and re-encodes it with BitmapUtils.compressJpeg. The bytes are stored in CacheManager's "files"
 * area under the photo's thumb key, and the photo's address is pointed at that file. It then posts
 * message 30 to the adapter's handler for a redraw, updates PhotoListDao on a new thread through
 * PhotoSaveRunnable, and records the thumb-to-path mapping in PrefsStore. Failures are only
 * logged.
 */
package com.elvalin.youandme.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.elvalin.youandme.io.ProgressInputStream;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.PrefsStore;

import java.io.IOException;
import java.io.InputStream;

class ThumbDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    /**
     * Supplies the adapter and the position used to find the photo.
     */
    ThumbnailTask task;

    ThumbDownloadCallback(ThumbnailTask task) {
        this.task = task;
    }

    /**
     * The photo is left unchanged here, so isdown stays false and a later getView with loading on
     * may hand it to the throttler again.
     */
    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException,
                          ServiceException serviceException) {
        // 请求异常
        Log.d("youandme","缩略图下载失败");
        if (clientException != null) {
            // 本地异常如网络异常等
            Log.d("youandme","缩略图下载"+clientException.toString());
        }
        if (serviceException != null) {
            // 服务异常
            Log.e("youandme", serviceException.getErrorCode());
            Log.e("youandme", serviceException.getRequestId());
            Log.e("youandme", serviceException.getHostId());
            Log.e("youandme", serviceException.getRawMessage());
        }
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        // 请求成功
        InputStream inputStream = result.getObjectContent();

        // 处理下载的数据
        InputStream progressStream = new ProgressInputStream(inputStream, new DownloadProgressCallback(this), result.getContentLength());
        Bitmap bmp = null;
        try {
            // Decodes from the progress wrapper, which reports each read to
            // DownloadProgressCallback against the content length.
            bmp = BitmapFactory.decodeStream(progressStream);
            //保存为缓存文件
            byte[] out = BitmapUtils.compressJpeg(bmp);
            // The bitmap is released once its JPEG bytes exist; only the bytes are kept.
            bmp.recycle();
            CacheManager.getInstance().saveBytes(task.adapter.photos.get(task.position).getThumb(), out,
                    "files");
            String filePath = CacheManager.getInstance().getFilePath("files", task.adapter.photos.get(task.position).getThumb());
            Message message = task.adapter.handler.obtainMessage();
            message.obj = filePath;
            message.arg1=task.position;
            task.adapter.photos.get(task.position).setAddress(filePath);
            task.adapter.photos.get(task.position).setIsdown(true);
            // Only the message code is sent. The handler redraws all cells, and getView reads the
            // new address from the photo itself.
            task.adapter.handler.sendEmptyMessage(30);
            Log.d("youandme","缩略图下载成功"+ task.adapter.photos.get(task.position).getAddress()+task.adapter.photos.get(task.position).isdown());
            //保存到缓存
            new Thread(new PhotoSaveRunnable(this)).start();
            PrefsStore.putPref(task.adapter.context,task.adapter.photos.get(task.position).getThumb(),filePath);
        } catch (Exception e) {
            // An exception thrown before setAddress leaves the photo with no address and not
            // marked as downloaded.
            e.printStackTrace();

        } finally {
            try {
                // Closes the raw object stream that the progress wrapper reads from.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}

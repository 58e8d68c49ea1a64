/*
 * Downloads a URL's whole body as bytes with a blocking GET on a background thread started by
 * requestBytesWithDialog. The worker posts what 0 with the bytes, or what 1 with the exception, to
 * a CallbackHandler. That handler calls handleDownloadMessage on the thread that built the
 * downloader, which dismisses the dialog and calls the listener. The inherited ApiClient
 * constructor runs first, so requestJson, baseUrl and the ClientHandler are also set up.
 */
package com.elvalin.youandme.lib.network;

import android.os.Handler;
import android.os.Message;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

/**
 * 字节流下载
 */
public class ByteDownloader extends ApiClient {
    /**
     * Shared by all downloaders. download sets its connect timeout to 30 seconds on every call,
     * which changes it for all of them.
     */
    private static final OkHttpClient downloadClient = new OkHttpClient();
    /**
     * Holds the downloader only weakly, so a result that arrives after the downloader is collected
     * is dropped.
     */
    private CallbackHandler callbackHandler;

    public ByteDownloader() {
        callbackHandler = new CallbackHandler(new WeakReference<ByteDownloader>(this));
    }

    public void handleDownloadMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Exception e = (Exception) msg.obj;
                // The timeout toast appears only when a dialog was showing, which needs a fragment
                // and needDialog in requestBytesWithDialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (SocketTimeoutException.class.isInstance(e)) {
                        ToastUtil.showToastRes(MyApplication.instance().getApplicationContext(), R.string.download_failed);
                    }
                }
                // callback must be non-null here; only requestBytesWithDialog sets it.
                callback.onFailed(e, e.toString(), this);
                break;
            case 0:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Success reaches only a ByteCallback with a byte[] payload; other listeners get
                // nothing.
                if (callback instanceof ByteCallback)
                    if (msg.obj instanceof byte[]) {
                        ((ByteCallback) callback).onSucc((byte[]) msg.obj);
                    }
                break;
        }
    }

    public void download(final String url, final RequestListener callback) {
        if (TextUtils.isEmpty(url))
            return;
        System.out.println(url);
        // The listener must be a ByteCallback or null, since this cast throws otherwise.
        final ByteCallback call = (ByteCallback) callback;
        //下载超时时长
        downloadClient.setConnectTimeout(30, TimeUnit.SECONDS);
        final Request request = new Request.Builder().url(url).build();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    //同步方法下载
                    Response response = downloadClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        response.body().close();
                        callbackHandler.obtainMessage(1, new IOException("Unexpected code " + response.toString())).sendToTarget();
                        return;
                    }
                    // bytes() reads the whole body into memory at once.
                    byte[] bytes = response.body().bytes();
                    callbackHandler.obtainMessage(0, bytes).sendToTarget();

                } catch (Exception e) {
                    e.printStackTrace();
                    callbackHandler.obtainMessage(1, e).sendToTarget();
                }
            }
        };
        // runs on the calling thread
        new Thread(task).run();
    }

    public void requestBytes(final String url, BaseFragment fragment, final Resources resources, boolean needDialog, final RequestListener callback) {
        requestBytesWithDialog(url, fragment, resources, needDialog, callback);
    }

    public void requestBytesWithDialog(final String url, BaseFragment fragment, final Resources resources, boolean needDialog, final RequestListener callback) {
        // A dialog needs both a fragment and needDialog. Without resources, the fragment supplies
        // the message string.
        if (fragment != null && needDialog) {
            if (resources != null)
                this.loadingDialog = DialogUtil.showFragmentLoadingDialog(fragment, resources.getString(R.string.loading_and_wait));
            else
                this.loadingDialog = DialogUtil.showFragmentLoadingDialog(fragment, fragment.getString(R.string.loading_and_wait));
        }

        // Adds the inherited requestJson size to the shared total, as ApiClient.sendRequest does.
        String bodyStr = requestJson.toString();
        synchronized (ApiClient.class) {
            totalBytes += bodyStr.getBytes().length;
        }
        this.callback = callback;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                download(url, callback);
            }
        };
        // The new thread runs download, which blocks on the GET; results come back through
        // callbackHandler.
        new Thread(task).start();
    }

    public static class CallbackHandler extends Handler {
        private WeakReference<ByteDownloader> clientRef;

        public CallbackHandler(WeakReference<ByteDownloader> client) {
            this.clientRef = client;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ByteDownloader client = clientRef.get();
            // A collected downloader means the message is dropped silently.
            if (client == null) {
                return;
            }

            client.handleDownloadMessage(msg);
        }
    }

}

/*
 * Reads an HTTP response on a worker thread, buffers its body, and turns start, progress, success,
 * failure, cancel and finish events into Android messages. Each send method packs its arguments
 * into an Object array, obtainMessage wraps that array with an event code, and dispatchMessage
 * either posts the message to a WeakHandler bound to the constructing thread's looper or calls
 * handleMessage2 at once. handleMessage2 unpacks the array and calls the matching on callback.
 * Success and failure bodies are decoded with getCharset and then pass down a chain of deprecated
 * overloads ending in onSuccess(String) or onFailureCause. Interrupting the worker thread stops
 * the read and stops messages from being posted to the handler.
 */
package com.elvalin.youandme.lib.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Handles the responses of HTTP requests. Results are turned into messages that are
 * delivered through a {@link Handler} on the creating thread's looper, or handled
 * directly when that thread has no looper or the handler is cancelled.
 * <p>
 * The on* callbacks are meant to be overridden, typically anonymously.
 */
public class AsyncResponseHandler implements ResponseHandler {
    private static final String LOG_TAG = "AsyncHttpResponseHandler";
    /**
     * Size of each read chunk, and the starting buffer capacity when the response length is
     * unknown.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Values of Message.what that handleMessage2 switches on; each code expects its own Object
     * array layout in msg.obj.
     */
    private static final int SUCCESS_MESSAGE = 0;
    private static final int FAILURE_MESSAGE = 1;
    private static final int START_MESSAGE = 2;
    private static final int FINISH_MESSAGE = 3;
    private static final int PROGRESS_MESSAGE = 4;
    private static final int CANCEL_MESSAGE = 5;

    /**
     * Stays null when the object is built on a thread without a looper, and then every callback
     * runs synchronously on the thread that sends it.
     */
    private Handler handler;

    public AsyncResponseHandler() {
        // Only threads with a message loop get a handler
        Looper looper = Looper.myLooper();
        // The looper is fixed at construction, so the creating thread decides where callbacks run;
        // the weak reference lets a queued message drop out if this object has been collected.
        if (looper != null)
            handler = new WeakHandler(this);
    }


    protected void dispatchMessage(Message msg) {
        // With no handler, or when cancelled, the callback runs right here on the sending worker
        // thread instead of being queued.
        if (isCancelled() || handler == null) {
            handleMessage2(msg);
        } else {
            if (!Thread.currentThread().isInterrupted()) { // do not send messages if the thread has been interrupted
                handler.sendMessage(msg);
            }
        }
    }

    //
    // Pre-processing of messages (executes in background threadpool thread)
    //

    public final void sendSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Layout {Integer status, Header[], byte[]} matches the SUCCESS case, which needs at least
        // three entries.
        dispatchMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode, headers, responseBody}));
    }

    @Override
    public void handleResponse(HttpResponse response) throws IOException {
        // Checked before reading so that an interrupted request does not touch the body at all.
        if (!Thread.currentThread().isInterrupted()) {
            StatusLine status = response.getStatusLine();
            byte[] responseBody = null;
            // Blocks until the body is read and emits a progress message for each chunk; the
            // result is null when there is no entity or stream.
            responseBody = readResponseBytes(response.getEntity());

            // Checked again because the read loop quits early on interrupt and returns a partial
            // body, which must not be reported as a result.
            if (!Thread.currentThread().isInterrupted()) {
                // Any status of 300 or more, redirects included, counts as failure; a 404, for
                // example, becomes sendFailure with HttpResponseException(404, reason) and still
                // carries the body.
                if (status.getStatusCode() >= 300) {
                    sendFailure(status.getStatusCode(),response.getAllHeaders(),responseBody,new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
                } else {
                    sendSuccess(status.getStatusCode(), response.getAllHeaders(),responseBody);
                }
            }
        }
    }

    @Override
    public final void sendStart() {
        // Start, finish and cancel carry no data, and their cases never read msg.obj.
        dispatchMessage(obtainMessage(START_MESSAGE, null));
    }

    @Override
    public final void sendFinish() {
        dispatchMessage(obtainMessage(FINISH_MESSAGE, null));

    }

    @Override
    public final void sendProgress(int progress, int total) {
        // Both values are byte counts; total is the Content-Length, or 4096 when that is unknown,
        // so progress can exceed total.
        dispatchMessage(obtainMessage(PROGRESS_MESSAGE, new Object[]{progress, total}));
    }

    @Override
    public final void sendCancel() {
        dispatchMessage(obtainMessage(CANCEL_MESSAGE, null));
    }

    @Override
    public final void sendFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
        // A four-entry array; the FAILURE case rejects anything shorter.
        dispatchMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{statusCode, headers, responseBody, error}));
    }

    //
    // Callbacks to be overridden, typically anonymously
    //

    @Deprecated
    public void onSuccessText(int statusCode, String responseBody) {
        // Last step of the success chain onSuccessBytes, onSuccessWithHeaders, onSuccessText,
        // onSuccess; overriding any link stops the later ones unless it calls super.
        onSuccess(responseBody);
    }

    public void onSuccessBytes(int statusCode, Header[] headers,
                               byte[] responseBody) {
        try {
            // A null body stays null rather than becoming an empty string.
            onSuccessWithHeaders(statusCode, headers, responseBody == null ? null
                    : new String(responseBody, getCharset()));
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, e.toString());
            // An unsupported charset name turns a success into a failure that carries the encoding
            // exception and no body text.
            onFailureWithHeaders(statusCode, headers, e, null);
        }
    }

    @Deprecated
    public void onSuccessWithHeaders(int statusCode, Header[] headers,
                               String responseBody) {
        onSuccessText(statusCode, responseBody);
    }

    @Deprecated
    public void onFailureText(Throwable e, String responseBody) {
        // Last step of the failure chain onFailureBytes, onFailureWithHeaders, onFailureCode,
        // onFailureText, onFailureCause; the response text is dropped here.
        onFailureCause(e);
    }

    public void onFailureBytes(int statusCode, Header[] headers,
                               byte[] responseBody, Throwable error) {
        try {
            onFailureWithHeaders(statusCode, headers, error, responseBody == null ? null
                    : new String(responseBody, getCharset()));
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, e.toString());
            // The encoding exception replaces the original error, and the body is lost.
            onFailureWithHeaders(statusCode, headers, e, null);
        }
    }

    @Deprecated
    public void onFailureWithHeaders(int statusCode, Header[] headers, Throwable error,
                               String responseString) {
        onFailureCode(statusCode, error, responseString);
    }

    @Deprecated
    public void onFailureCode(int statusCode, Throwable error, String responseString) {
        onFailureText(error, responseString);
    }

    /**
     * Empty hooks for subclasses; each runs on the looper thread when a handler exists.
     */
    public void onStart() {}

    public void onProgress(int currentSize, int totalSize) {}

    public void onCancel() {}

    public void onFinish() {}

    /**
     * Required by ResponseHandler; nothing in this class calls these two hooks.
     */
    @Override
    public void onRedirect(URI location) { }

    @Override
    public void onHeaders(Header[] headers) { }

    @Deprecated
    public void onSuccess(String contont) {
    }

    @Deprecated
    public void onFailureCause(Throwable error) {
    }


    // ### private
    private String charset = HTTP.UTF_8; // The default charset (mainly of String messages) is utf-8
    /**
     * Boxed value unboxed in isCancelled, so it must never be set to null.
     */
    private Boolean canceled = false;
    // Methods which handle and parse response data from worker thread


    public String getCharset() {
        // Falls back to UTF-8 if the field has been set to null.
        return charset == null ? HTTP.UTF_8 : charset;
    }

    byte[] readResponseBytes(HttpEntity entity) throws IOException {
        if (entity  != null) {
            InputStream instream = entity.getContent();
            if (instream != null) {
                long contentLength = entity.getContentLength();
                // An array cannot hold more than Integer.MAX_VALUE bytes, so such a length is
                // rejected, after the stream is closed.
                if (contentLength > Integer.MAX_VALUE) {
                    instream.close();
                    throw new IllegalArgumentException(
                            "HTTP entity too large to be buffered in memory");
                }
                try{
                    // An unknown length arrives as a negative value and gets 4096; ByteArrayBuffer
                    // grows as needed, so a Content-Length of 10000 simply starts at 10000.
                    int buffersize = (int) ((contentLength < 0) ? BUFFER_SIZE
                            : contentLength);
                    ByteArrayBuffer buffer = new ByteArrayBuffer(buffersize);
                    try {
                        byte[] tmp = new byte[BUFFER_SIZE];
                        int l, count = 0;
                        // stop reading once the thread has been interrupted
                        while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                            // For a 10000-byte body read as 4096, 4096 and 1808 bytes, progress is
                            // sent as 4096/10000, 8192/10000 and 10000/10000.
                            count += l;
                            buffer.append(tmp, 0, l);
                            sendProgress(count,buffersize);
                        }
                    } finally {
                        // Closed in finally so a failed read still releases the stream.
                        instream.close();
                    }
                    // After an interrupt this holds only the bytes read so far.
                    return buffer.toByteArray();
                }catch(OutOfMemoryError e){  //控制内存溢出
                    System.gc();
                    instream.close();
                    throw new IOException("File too large to fit into available memory");
                }

            }
        }
        return null;
    }


    public boolean isCancelled() {
        return (canceled);
    }

    //
    // Pre-processing of messages (in original calling thread, typically the UI thread)
    //

    protected void handleMessage2(Message msg) {
        // Runs on the looper thread through WeakHandler, or directly on the worker thread when
        // there is no handler or the object is cancelled.
        Object[] response;
        switch (msg.what) {
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                // Short or null arrays are logged and their callback is skipped; unknown codes
                // fall through the switch and do nothing.
                if (response != null && response.length >= 4) {
                    onFailureBytes((Integer) response[0], (Header[]) response[1],
                            (byte[]) response[2], (Throwable) response[3]);
                } else {
                    Log.e(LOG_TAG, "FAILURE_MESSAGE didn't got enough params");
                }
                break;
            case SUCCESS_MESSAGE:
                response = (Object[]) msg.obj;
                if (response != null && response.length >= 3) {
                    onSuccessBytes((Integer) response[0], (Header[]) response[1],
                            (byte[]) response[2]);
                } else {
                    Log.e(LOG_TAG, "SUCCESS_MESSAGE didn't got enough params");
                }
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
            case PROGRESS_MESSAGE:
                response = (Object[]) msg.obj;
                if (response != null && response.length >= 2) {
                    // Only the progress callback is guarded; exceptions from the other callbacks
                    // reach the caller or the looper.
                    try {
                        onProgress((Integer) response[0], (Integer) response[1]);
                    } catch (Throwable t) {
                        Log.e(LOG_TAG, "custom onProgress contains an error", t);
                    }
                } else {
                    Log.e(LOG_TAG, "PROGRESS_MESSAGE didn't got enough params");
                }
                break;
            case CANCEL_MESSAGE:
                onCancel();
                break;
        }
    }

    /**
     * Helper method to create Message instance from handler,
     *
     * @param responseMessageId   constant to identify Handler message
     * @param responseMessageData object to be passed to message receiver
     * @return Message instance, should not be null
     */
    protected Message obtainMessage(int responseMessageId,
                                    Object responseMessageData) {
        Message msg = null;
        // Taking the message from the handler sets it as the target; without one, a pooled Message
        // is filled in by hand.
        if (handler != null) {
            msg = handler.obtainMessage(responseMessageId, responseMessageData);
        } else {
            msg = Message.obtain();
            if (msg != null) {
                msg.what = responseMessageId;
                msg.obj = responseMessageData;
            }
        }
        return msg;
    }

    /**
     * Static, so it holds no hidden reference to the outer object, only the weak one.
     */
    static class WeakHandler extends Handler {
        private final WeakReference<AsyncResponseHandler> reference;

        WeakHandler(AsyncResponseHandler responseHandler) {
            reference = new WeakReference<AsyncResponseHandler>(responseHandler);
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncResponseHandler handler = reference.get();
            // If the response handler has been collected, the message is dropped without any
            // callback.
            if (handler != null) handler.handleMessage2(msg);
        }
    }
}

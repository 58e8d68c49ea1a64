/*
 * Listener whose onSucc(byte[]) receives ByteDownloader's downloaded body; the other callbacks do
 * nothing by default.
 */
package com.elvalin.youandme.lib.network;

public class ByteCallback extends RequestListener {

    public void onSucc(byte[] bytes) {
    }

    @Override
    public void onProgress(long downloaded, long total) {
    }

    @Override
    public void onFailed(Throwable throwable, String content, ApiClient apiClient) {

    }
}

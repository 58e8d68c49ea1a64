/*
 * Wraps a stream and reports progress to an OSS SDK callback as each byte passes through read(),
 * which InputStream's default bulk reads also call.
 */
package com.elvalin.youandme.io;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

	private OSSProgressCallback listener;

	private InputStream source;

	/**
	 * total bytes to read
	 */
	private long totalBytes;

	/**
	 * bytes read
	 */
	private long bytesRead = 0;

	private long reportStep = 1;

	public ProgressInputStream(InputStream source, OSSProgressCallback listener, long length) {
		this.source = source;
		this.listener = listener;
		this.totalBytes = length;
		// A length of 1000 gives a step of 10; a length of 100 or less keeps the step at 1, so
		// every byte is reported.
		if (this.totalBytes > 100)
			this.reportStep = length / 100;
	}

	@Override
	public int read() throws IOException {
		int res = source.read();
		if (res == -1) return res;
		++bytesRead;
		// The equality test catches a final partial step: 1055 bytes at step 10 report at 1050 and
		// then again at 1055.
		if (bytesRead % reportStep == 0 || bytesRead == totalBytes) listener.onProgress(null,bytesRead, totalBytes);
		return res;
	}

	@Override
	public void close() throws IOException {
		source.close();
	}

}

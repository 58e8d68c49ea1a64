/*
 * Wraps a ByteArrayOutputStream so that reset() discards everything written so far and the buffer
 * can be reused.
 */
package com.xiaomi.market.sdk;

import java.io.ByteArrayOutputStream;

public class BufferResetStream extends DelegatingOutputStream {
    public BufferResetStream(Request request, ByteArrayOutputStream os) {
        super(request, os);
    }

    @Override
    public void reset() {
        ((ByteArrayOutputStream)out).reset();
    }
}

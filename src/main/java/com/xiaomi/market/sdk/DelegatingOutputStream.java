/*
 * Forwards every write, flush and close to a wrapped OutputStream and rethrows any IOException
 * unchecked, so callers need no throws clause. Subclasses decide what reset() means for their
 * stream.
 */
package com.xiaomi.market.sdk;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DelegatingOutputStream extends OutputStream {
    protected OutputStream out;

    public DelegatingOutputStream(Request request, OutputStream os) {
        // A null stream is rejected here so the forwarding methods never hit a null field; the
        // Request argument is not stored.
        if (os == null) throw new IllegalArgumentException("outputstream is null");
        out = os;
    }

    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(byte[] buffer) {
        try {
            out.write(buffer);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            out.write(buffer, offset, count);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Each subclass defines reset; BufferResetStream clears its byte buffer.
     */
    public abstract void reset();

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}

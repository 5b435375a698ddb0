/*
 * Filter stream that separates ending a write session from releasing the underlying stream. close
 * only flushes and blocks further writes, open lifts that block, and destroy closes the underlying
 * stream once. The array write is passed straight through instead of going through
 * FilterOutputStream's byte-by-byte default.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link FileConnection} が渡す出力ストリームです。{@link #close()} は書き込みを締めますが
 * 元のストリームは開いたままにし、追加書き込みのとき {@link #open()} で再び使えるようにします。
 * 元のストリームは {@link #destroy()} で閉じます。
 */
class OutputStreamWrapper extends FilterOutputStream {

    private boolean closed = false;

    private boolean destroyed = false;

    OutputStreamWrapper(OutputStream out) {
        super(out);
    }

    /** 閉じたストリームを再び書けるようにします。 */
    void open() throws IOException {
        checkNotDestroyed();
        closed = false;
    }

    /** 元のストリームを閉じます。二度目以降は何もしません。 */
    void destroy() throws IOException {
        if (!destroyed) {
            destroyed = true;
            // Also marks the stream closed, so writes after destroy fail; open then rejects it
            // through checkNotDestroyed.
            closed = true;
            out.close();
        }
    }

    public void write(int b) throws IOException {
        checkNotClosed();
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        checkNotClosed();
        out.write(b, off, len);
    }

    public void flush() throws IOException {
        // Skipped after destroy, so a late flush does nothing instead of reaching the closed
        // underlying stream.
        if (!destroyed) {
            out.flush();
        }
    }

    public void close() throws IOException {
        // A second close before open is a no-op and does not flush again.
        if (!closed) {
            flush();
            closed = true;
        }
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException("Stream closed");
        }
    }

    private void checkNotDestroyed() throws IOException {
        if (destroyed) {
            throw new IOException("Stream destroyed");
        }
    }
}

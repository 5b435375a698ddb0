/*
 * Filter stream whose close and destroy share one guard, so the underlying stream is closed at
 * most once, however often either is called.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link FileConnection} が渡す入力ストリームです。{@link #destroy()} の後は使えません。
 */
class InputStreamWrapper extends FilterInputStream {

    private boolean destroyed = false;

    InputStreamWrapper(InputStream in) {
        super(in);
    }

    /**
     * 元のストリームを閉じます。二度目以降は何もしません。
     */
    void destroy() throws IOException {
        if (!destroyed) {
            // The flag is set before closing, so a close that fails is not attempted again.
            destroyed = true;
            super.close();
        }
    }

    public void close() throws IOException {
        destroy();
    }
}

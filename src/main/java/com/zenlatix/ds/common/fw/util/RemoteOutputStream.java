/*
 * Lets a stream be written over RMI. The creating side wraps its local stream in a buffer object;
 * when this object is serialized, only the buffer's stub is written. Writes on the deserialized
 * copy therefore reach the wrapped stream. Every write and flush checks first that the stream has
 * not been closed.
 */
package com.zenlatix.ds.common.fw.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;

/**
 * RemoteOutputStream <br>
 * RMI 経由で OutputStream へ書き込むクラスです。{@link RemoteInputStream} の対です。<br>
 */
public class RemoteOutputStream extends OutputStream implements Serializable {

    private static final long serialVersionUID = -6403617395022315528L;

    /**
     * On the sending side this is the local buffer object; after deserialization the RMI stub.
     * Null means the stream is closed.
     */
    private RemoteOutputStreamBuffer out;

    /**
     * True only on a copy made by deserialization, so that its finalizer closes the remote buffer;
     * serializing the original sets it false.
     */
    private boolean closeOnFinalize = false;

    public RemoteOutputStream(OutputStream out) throws RemoteException {
        this.out = new RemoteOutputStreamBufferImpl(out);
    }

    private void ensureOpen() throws IOException {
        if (out == null) {
            throw new IOException("RemoteOutputStream already closed");
        }
    }

    public void write(int b) throws IOException {
        ensureOpen();
        out.write(b);
    }

    public void write(byte[] b) throws IOException {
        ensureOpen();
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        ensureOpen();
        if (b == null) {
            throw new IllegalArgumentException("buffer cannot be null to write.");
        }
        // Checks the range before copying. For example, with b.length 10, off 8 and len 4, off
        // plus len is 12, which exceeds the length, so the call fails.
        if (off < 0 || len < 0 || b.length < off + len) {
            throw new IndexOutOfBoundsException("off=" + off + ", len=" + len + ", length=" + b.length);
        }
        // When the range covers the whole array, the array is passed on as is. Otherwise the slice
        // is copied, so only len bytes go to the buffer.
        if (off == 0 && len == b.length) {
            out.write(b);
        } else {
            byte[] part = new byte[len];
            System.arraycopy(b, off, part, 0, len);
            out.write(part);
        }
    }

    public void flush() throws IOException {
        ensureOpen();
        out.flush();
    }

    public void close() throws IOException {
        RemoteOutputStreamBuffer toBeClosed = null;
        // Swaps the field for null under the lock, so two concurrent close calls close the buffer
        // only once, and later writes fail in ensureOpen.
        synchronized (this) {
            toBeClosed = out;
            out = null;
        }
        if (toBeClosed != null) {
            toBeClosed.close();
        }
    }

    protected void finalize() throws IOException {
        if (closeOnFinalize) {
            this.close();
        }
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeObject(RemoteObject.toStub(out));
        closeOnFinalize = false;
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        out = (RemoteOutputStreamBuffer) stream.readObject();
        closeOnFinalize = true;
    }
}

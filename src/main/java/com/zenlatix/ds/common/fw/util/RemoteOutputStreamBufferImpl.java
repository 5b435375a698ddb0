/*
 * Wraps a local OutputStream as an RMI remote object. The constructor exports it on the port from
 * RMIPortConfiguration and registers it with RemoteOutputStreamBufferRef. Each write then forwards
 * to the wrapped stream under the object's lock. close closes the stream, nulls it, removes the
 * registry entry and unexports the object; after that, writes throw IOException, while flush and
 * repeated close calls do nothing.
 */
package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteOutputStreamBufferImpl extends UnicastRemoteObject implements RemoteOutputStreamBuffer {
    private static final long serialVersionUID = -2078757379259094229L;
    private OutputStream out;
    private KeyObject key;

    public RemoteOutputStreamBufferImpl(OutputStream out) throws RemoteException {
        super(RMIPortConfiguration.getRMIPort());
        if (out == null) {
            throw new IllegalArgumentException("OutputStream can not be null.");
        }
        this.out = out;
        // The key is kept so close can remove exactly this entry from the registry.
        this.key = RemoteOutputStreamBufferRef.exported(this);
    }
    
    private synchronized void ensureOpen() throws IOException {
        if (out == null) {
            throw new IOException("RemoteOutputStreamBufferImpl already closed");
        }
    }
    
    public synchronized void write(int b) throws IOException {
        ensureOpen();
        out.write(b);
    }

    public synchronized void write(byte b[]) throws IOException {
        ensureOpen();
        out.write(b);
    }

    public synchronized void write(byte b[], int off, int len) throws IOException {
        ensureOpen();
        out.write(b, off, len);
    }

    public synchronized void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    public synchronized void close() throws IOException {
        if (out != null) {
            try {
                out.close();
            } finally {
                // Runs even if out.close() throws, so the object still counts as closed and is
                // still unregistered and unexported.
                out = null;
                RemoteOutputStreamBufferRef.unexported(key);
                UnicastRemoteObject.unexportObject(this, false);
            }
        }
    }
    
    public void finilize() throws IOException {
        this.close();
    }
}

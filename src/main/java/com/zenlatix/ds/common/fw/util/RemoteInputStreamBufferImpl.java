package com.zenlatix.ds.common.fw.util;

import com.zenlatix.ds.common.fw.RMIPortConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * <p>
 * リモートなInputStream内部バッファクラス。
 *
 */
public class RemoteInputStreamBufferImpl
         extends UnicastRemoteObject
implements RemoteInputStreamBuffer {

    private static final long serialVersionUID = 218513110318554903L;

    /**
     * 非リモートなInputStream
     */
    private InputStream in;
    private KeyObject key;

    /**
     * コンストラクタ
     * @param in InputStream
     */
    public RemoteInputStreamBufferImpl(InputStream in) throws RemoteException {
        // Exported on the configured RMI port as soon as it is built.
        super(RMIPortConfiguration.getRMIPort());
        if( in == null ) {
            throw new IllegalArgumentException("InputStream cannot be null.");
        }
        this.in = in;
        // Registering in a static map keeps a strong reference, so the buffer cannot be collected
        // while it is exported. It is only removed in close.
        key = RemoteInputStreamBufferRef.exported(this);
    }

    /**
     * 開かれたストリーム出ないなら、exception を発生させる。
     * @throws IOException
     */
    private void ensureOpen() throws IOException {
        if( in == null ) {
            throw new IOException("RemoteInputStreamBufferImpl already closed");
        }
    }

    /**
     * 指定されたバイト数まで読み込む
     * @return byte の配列。InputStream が終わっていたら null を返す。
     *  len が 0 byte ならそのサイズの byte 配列を返す。
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public byte[] read(int len) throws IOException {
        ensureOpen();

        if( len < 0 ) {
            throw new IndexOutOfBoundsException("Length cannot be negative but was:" + len);
        }

        if( len == 0 ) {
            return new byte[0];
        }

        byte[] bytes = new byte[len];

        // May return fewer than len bytes. The result is trimmed so the array length always equals
        // the number of bytes read, for example 3 read of 10 gives a 3-byte array.
        int size = in.read(bytes,0,len);
        // null, not an empty array, means end of stream.
        if( size == -1 ) {
            return null;
        }
        else if( size == 0 ) {
            return new byte[0];
        }
        else if( size == len ) {
            return bytes;
        }
        else{
            byte[] ret = new byte[size];
            System.arraycopy(bytes, 0, ret, 0, size);
            return ret;
        }
    }

    /**
     * スキップ
     * @param n スキップするバイト数
     * @return スキップしたバイト数
     * @see java.io.InputStream#skip(long)
     */
    public long skip(long n) throws IOException{
        ensureOpen();
        return in.skip(n);
    }

    /**
     * 次の read を blocking なしで読み込めるバイト数
     * @return 読み込めるバイト数
     * @see java.io.InputStream#available()
     */
    public int available() throws IOException {
        ensureOpen();
        return in.available();
    }

    /**
     * 閉める
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
        // A second close does nothing. The finally block removes the registration and unexports
        // even if the stream's own close throws.
        if( in != null ) {
            try{
                in.close();
            }finally{
                in = null;
                RemoteInputStreamBufferRef.unexported(key);
                // false does not force the unexport, so calls that are still running can finish.
                UnicastRemoteObject.unexportObject(this, false);
            }
        }
    }

    /**
     * mark
     * @param readlimit 有効なマーク位置からしてどれくらいのバイトまで読み込むことが出来るか
     * @see java.io.InputStream#mark(int)
     */
    public void mark(int readlimit) {
        if( in != null ) {
            in.mark(readlimit);
        }
    }

    /**
     * mark した位置に reset
     * @see java.io.InputStream#reset()
     */
    public void reset() throws IOException {
        ensureOpen();
        in.reset();
    }

    /**
     * マークをサポートしているなら true を返す。
     * @return マークをサポートしているなら true。
     * @see java.io.InputStream#markSupported()
     */
    public boolean markSupported() {
        if( in != null ) {
            return in.markSupported();
        }
        return false;
    }
}

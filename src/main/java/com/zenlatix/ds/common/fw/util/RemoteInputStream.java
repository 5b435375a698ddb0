package com.zenlatix.ds.common.fw.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;

/**
 * RemoteInputStream <br>
 * RMI 経由で InputStream の内容を転送するクラスです。<br>
 *
 */
public class RemoteInputStream extends InputStream implements Serializable{
    private static final long serialVersionUID = 7558517352857383337L;
    /**
     * On the sending side this is the local buffer object. After deserialization it is the RMI
     * stub. Null means the stream is closed.
     */
    private RemoteInputStreamBuffer in;
    private boolean closeOnFinalize = false;

    /**
     * コンストラクタ
     * @param in InputStream
     * @throws RemoteException
     */
    public RemoteInputStream(InputStream in) throws RemoteException {
        // Exports a remote buffer over the stream at once, so the stream is open for remote calls
        // from the moment it is built.
        this.in = new RemoteInputStreamBufferImpl(in);
    }

    /**
     * 開かれたストリーム出ないなら、exception を発生させる。
     * @throws IOException
     */
    private void ensureOpen() throws IOException {
        if( in == null ) {
            throw new IOException("RemoteInputStream already closed");
        }
    }

    /**
     * 次のバイトを読み込む
     * @return １バイト
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
        ensureOpen();

        byte[] ret = in.read(1);
        if( ret == null ) {
            return -1;
        }
        // A zero-length reply, whether from a source read of 0 bytes or from len 0, is treated as
        // end of stream here.
        if( ret.length == 0 ) {
            return -1;
        }

        // Masking maps the byte to 0 to 255, so a 0xFF byte is not mistaken for end of stream
        // (-1).
        return ret[0] & 0xFF;
    }

    /**
     * byte 配列に、バイトを読み込む。
     * @param b バイナリを取得する array
     * @return 読み込んだサイズ。InputStream が終わっていたら -1。
     * @see java.io.InputStream#read(byte[])
     */
    public int read(byte[] b) throws IOException {
        ensureOpen();

        if( b == null ) {
            throw new IllegalArgumentException("buffer cannot be null to read.");
        }

        // One remote call per read. It may return fewer bytes than b.length, and it returns 0 when
        // b is empty.
        byte[] ret = in.read(b.length);
        if( ret == null ) {
            return -1;
        }
        System.arraycopy(ret, 0, b, 0, ret.length);
        return ret.length;
    }

    /**
     * byte 配列の指定されたサイズ範囲に、バイナリを読み込む。
     * @param b バイナリを取得する array
     * @param off オフセット。
     * @param len 読み込むサイズ
     * @return 読み込んだサイズ。InputStream が終わっていたら -1。
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] b, int off, int len) throws IOException {
        ensureOpen();

        if( b == null ) {
            throw new IllegalArgumentException("buffer cannot be null to read.");
        }
        if( off < 0 ) {
            throw new IndexOutOfBoundsException("Offset cannot be negative but was:" + off);
        }
        if( len < 0 ) {
            throw new IndexOutOfBoundsException("Length cannot be negative but was:" + len);
        }
        // off + len can overflow int when the values are large, and then this check passes.
        if( b.length < off + len ) {
            throw new IndexOutOfBoundsException("Offset and Length is greater than buffer length:" + b.length);
        }

        byte[] ret = in.read(len);
        if( ret == null ) {
            return -1;
        }
        System.arraycopy(ret, 0, b, off, ret.length);
        return ret.length;
    }

    /**
     * スキップする。
     * @param n スキップするバイト数
     * @return 実際にスキップしたバイト数
     * @see java.io.InputStream#skip(long)
     */
    public long skip(long n) throws IOException {
        ensureOpen();
        return in.skip(n);
    }

    /**
     * 次の read でブロックせずに読み込むことが出来るバイト数。
     * @return 読み込むことが出来るバイト数。
     * @see java.io.InputStream#available()
     */
    public int available() throws IOException {
        ensureOpen();
        return in.available();
    }

    /**
     * しめる
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
        // The field is cleared under the lock so only one caller gets the buffer. The remote close
        // is done outside the lock to avoid holding it during network I/O.
        RemoteInputStreamBuffer toBeClosed = null;

        synchronized(this) {
            if( in != null ) {
                try{
                    toBeClosed = in;
                }finally{
                    in = null;
                }
            }
        }

        if( toBeClosed != null ) {
            toBeClosed.close();
        }
    }

    /**
     * マークする。
     * @param readlimit マークを無効にするまでに読み取る可能性のあるバイト数の上限
     * @see java.io.InputStream#mark(int)
     */
    public void mark(int readlimit) {
        // mark cannot throw IOException, so a remote failure is wrapped in an unchecked exception
        // with the cause kept.
        try {
            if( in != null ) {
                in.mark(readlimit);
            }
        } catch (RemoteException e) {
            IllegalStateException ise = new IllegalStateException("RemoteException has occured. network might be crushed.");
            ise.initCause(e);
            throw ise;
        }
    }

    /**
     * mark の場所までリセットする。
     * @see java.io.InputStream#reset()
     */
    public void reset() throws IOException {
        ensureOpen();
        in.reset();
    }

    /**
     * マークがサポートされているかどうか。
     * @return マークがサポートされているなら true。
     * @see java.io.InputStream#markSupported()
     */
    public boolean markSupported() {
        // A remote failure is reported as no mark support rather than thrown.
        try {
            if( in == null ) {
                return false;
            }
            return in.markSupported();
        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * GC 時に buffer が opne されていると閉める
     * @throws IOException
     */
    public void finalize() throws IOException {
        // Only copies made by deserialization close on GC. The sender's copy does not, because the
        // receiver now holds the stub.
        if( closeOnFinalize ) {
            this.close();
        }
    }

    private void writeObject(ObjectOutputStream stream) throws IOException{
        // The stub is sent instead of the buffer, so reads on the receiving side call back to this
        // JVM.
        stream.writeObject(RemoteObject.toStub(in));
        // serialize 化された時点で finalize で閉めることが出来ない。
        // 閉めるのは送り先で行なわれる（かもしれない）。
        closeOnFinalize = false;
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException{
        in = (RemoteInputStreamBuffer)stream.readObject();
        // InputStream が serialaze されたのならば、finalize で in を close する。
        closeOnFinalize = true;
    }

}

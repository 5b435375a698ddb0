package com.zenlatix.ds.common.fw.util;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RemoteInputStreamBuffer 用の IF
 *
 */
public interface RemoteInputStreamBuffer extends Remote {
    /**
     * バイナリを読み込む。
     * @param len 読み込むバイト数
     * @return 読み込んだバイナリ。InputStream が終わっていたのなら null。
     */
    byte[] read(int len) throws IOException;

    /**
     * スキップ
     * @param n スキップするバイト数
     * @return スキップしたバイト数
     */
    long skip(long n) throws IOException;

    /**
     * 読み込み可能なバイト数
     * @return 読み込み可能なバイト数
     */
    int available() throws IOException;

    /**
     * close
     */
    void close() throws IOException;

    /**
     * mark
     * @param readlimit mark からのマークを無効にするまでに読み取ることが出来るバイト数。
     */
    void mark(int readlimit) throws RemoteException;

    /**
     * マークしている場所までリセット
     */
    void reset() throws IOException;

    /**
     * マークをサポートしているのなら true を返す。
     */
    boolean markSupported() throws RemoteException;
}

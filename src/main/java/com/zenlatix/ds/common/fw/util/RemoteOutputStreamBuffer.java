package com.zenlatix.ds.common.fw.util;

import java.io.IOException;
import java.rmi.Remote;

/**
 * OutputStream 用の remote の IF
 *
 */
public interface RemoteOutputStreamBuffer extends Remote {
    /**
     * １バイト書き込む。
     * @param b 書き込むバイト。
     * @throws IOException
     */
    void write(int b) throws IOException;

    /**
     * ARRAY のバイナリを出力する
     * @param b 書き込むバイナリ。
     * @throws IOException
     */
    void write(byte[] b) throws IOException;

    /**
     * ARRAY のバイナリを指定サイズ書き込む
     * @param b 書き込むバイナリ。
     * @param off ARRAY のオフセット
     * @param len サイズ
     * @throws IOException
     */
    void write(byte[] b, int off, int len) throws IOException;

    /**
     * フラッシュする
     * @throws IOException
     */
    void flush() throws IOException;

    /**
     * 閉める。
     * @throws IOException
     */
    void close() throws IOException;
}

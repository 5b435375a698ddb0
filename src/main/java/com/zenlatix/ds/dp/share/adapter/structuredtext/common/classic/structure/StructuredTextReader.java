/*
 * Base for line readers that pull bytes from a StructuredTextContext and return one decoded line
 * per readLine call. Construction rewinds the context to position 0 and sets isFirstLine, which
 * subclasses consult in createLine and getFilePosition, for instance to skip a byte order mark
 * only on the first line. readLine delegates to createLine and then clears the flag, so a caller
 * that rewinds to the start must call setIsFirstLine(true) again. The helper methods forward to
 * the shared context, so the reader and other users of that context see the same position.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.text.Newline;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 行単位のリーダのベースクラスです。
 * 
 */
public abstract class StructuredTextReader {

    private final StructuredTextContext context;

    /**
     * True until the first readLine completes; protected so subclasses can branch on it.
     */
    protected boolean isFirstLine;

    /**
     * コンストラクタ
     */
    public StructuredTextReader(final StructuredTextContext context)
            throws Exception {
        this.context = context;
        this.isFirstLine = true;
        // ファイルコンテキストの初期化
        context.setPosition(0L);
    }

    StructuredTextContext getContext() {
        return context;
    }

    /**
     * 指定したバッファサイズの情報をファイルコンテキストから読み込むメソッドです。
     * 
     * @param buf
     * @throws Exception
     */
    void read(final ByteBuffer buf) throws Exception {
        context.read(buf);
    }

    /**
     * 指定したバッファサイズのデータを指定したポインタから読み込むメソッドです。
     * 
     * @param buf
     * @param pos
     * @throws Exception
     */
    void read(final ByteBuffer buf, final long pos) throws Exception {
        context.read(buf, pos);
    }

    /**
     * コンテキストのキャラクターセット名を返すメソッドです。
     */
    String getCharsetName() {
        return context.getCharsetName();
    }

    /**
     * 指定したバイト配列がリードする文字コードセットの改行文字かどうかを判定するメソッドです。
     * 
     * @param bb
     */
    boolean isNewline(final byte[] bb) {
        final Newline newline = context.getNewline();
        // Exact byte-for-byte match against the context's configured newline, so a sequence of a
        // different length never matches.
        return Arrays.equals(newline.getBytes(), bb);
    }

    /**
     * 行単位でデータを読み込むメソッドです。
     */
    public String readLine() throws Exception {
        final String line = createLine();
        // Cleared only after createLine returns, so a subclass still sees true while building the
        // first line; an exception from createLine leaves it set.
        isFirstLine = false;
        return line;
    }

    /**
     * 現在のファイルポインタを返すメソッドです。
     */
    public long position() throws Exception {
        // Raw channel position as a long, whereas getParsePosition returns the context's
        // ParsePosition object.
        return context.getChannelPosition();
    }

    /**
     * 指定したポインタをコンテクストに設定するメソッドです。
     * 
     * @param position
     * @throws Exception
     */
    public void setPosition(final long position) throws Exception {
        context.setPosition(position);
    }

    /**
     * this.isFirstLine に指定したフラグを設定するメソッドです。
     * 
     * @param isFirstLine
     */
    public void setIsFirstLine(final boolean isFirstLine) {
        this.isFirstLine = isFirstLine;
    }

    /**
     * パースポジションを取得するメソッドです。
     * 
     * @return コンテキストの現在のパースポジション
     * @throws Exception
     */
    public ParsePosition getParsePosition() throws Exception {
        return context.getPosition();
    }

    /**
     * 最大ファイルポインタを取得するメソッドです。
     */
    public long getMaxFilePos() {
        return context.getMaxFilePos();
    }

    /* 行単位でデータを読み込むメソッドです。 */
    abstract String createLine() throws Exception;

    /* 現在のファイル位置を返すメソッドです。 */
    abstract long getFilePosition() throws Exception;

    /* BOM が存在するかどうか判定するメソッドです。 */
    abstract boolean existBOM() throws Exception;
}

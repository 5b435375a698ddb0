package com.zenlatix.ds.text;

/**
 * {@link CSVParser#parse(FieldParserHandler)} が解析したCSVの構造を受け取るハンドラです。
 * イベントは startOfFile, (startOfLine, column..., endOfLine)..., endOfFile の順に通知されます。
 */
public interface FieldParserHandler {

    /**
     * ファイルの解析の開始を伝えます。
     *
     * @param delimiter 区切り文字
     * @param quote 引用符
     */
    void startOfFile(char delimiter, char quote) throws Exception;

    /** ファイルの解析の終了を伝えます。 */
    void endOfFile() throws Exception;

    /** 行(レコード)の開始を伝えます。 */
    void startOfLine() throws Exception;

    /** 行(レコード)の終了を伝えます。 */
    void endOfLine() throws Exception;

    /**
     * フィールドの値を伝えます。
     *
     * @param value 引用符を外し、二重の引用符を一つに戻した値
     * @param quoted 引用符で囲まれていたかどうか
     */
    void column(String value, boolean quoted) throws Exception;
}

package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.dp.spi.OperationConfiguration;

/**
 * NeoCoreの一覧を操作する実装のインターフェースである.
 */
public interface QueryResultGenerator {

    /**
     * データドキュメントのIDが格納されたターゲットとなるドキュメントIDの一覧を取得する.
     * 
     * @param conf
     *            プロパティ
     * @param neoBuilder
     *            Builder
     * @return 一覧のXMLのプロパティ
     * @throws Exception
     *             データ取得時の例外
     */
    String getDataQureyResult(OperationConfiguration conf,
            NeoXMLBuilder neoBuilder) throws Exception;

    /**
     * Serverのコレクションに任意クエリ文字列を実行する.
     * 
     * @param conf
     *            プロパティ
     * @param neoBuilder
     *            XMLビルダー
     * @throws Exception
     *             クエリ実行時の例外
     */
    void executeQuery(OperationConfiguration conf, NeoXMLBuilder neoBuilder)
            throws Exception;

    /**
     * NeoCoreにクエリを実行して、ナビゲーション系の操作を行う.
     * 
     * @param queryType
     *            クエリタイプ
     * @param conf
     *            プロパティ
     * @param neoBuilder
     *            NeoXMLBuilder
     * @return クエリ結果のXMLのプロパティ
     * @throws Exception
     *             クエリ実行時の例外
     */
    String getTreeOrFlatQueryResult(int queryType, OperationConfiguration conf,
            NeoXMLBuilder neoBuilder) throws Exception;
}

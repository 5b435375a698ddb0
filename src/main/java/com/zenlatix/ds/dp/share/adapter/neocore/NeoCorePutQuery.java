package com.zenlatix.ds.dp.share.adapter.neocore;

/**
 * NeoCore へ情報を登録する不際のインタフェースです。
 * 
 * 
 */
public interface NeoCorePutQuery {

	/**
	 * データ操作 ・データの追加
	 * 
	 * @param type
	 * @param target
	 * @param data
	 * @throws Exception
	 */
	public String putNeoCoreQuery(final int type, final String target, final String data) throws Exception;

	/**
	 * 問い合わせによる削除、コピーを実行
	 * 
	 * @param type
	 * @param target
	 * @throws Exception
	 */
	public String deleteOrCopyQuery(int type, String target) throws Exception;

	/**
	 * 大きいサイズのファイルのストア実行時
	 * 
	 * @param storeFile
	 * @param schemaName
	 * @param prefixFile
	 * @throws Exception
	 */
	public String storeLargeFileXML(String storeFile, String schemaName, String prefixFile) throws Exception;

	/** 読込成功件数、読込失敗件数を取得する時のメソッド。 */
	public int getCount();

	/**
	 * NeoCoreで メソッドが正常ならstoreLastDocIDがドキュメントIDが1増える 1なら文書IDが1しかない
	 */
	public int getStoreLastDocID();
}

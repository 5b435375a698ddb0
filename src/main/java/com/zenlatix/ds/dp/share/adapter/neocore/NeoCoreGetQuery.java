package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.dp.spi.OperationConfiguration;

import org.xml.sax.XMLReader;

/**
 * NeoCore から情報を取得する際のインタフェースです。
 * 
 */
public interface NeoCoreGetQuery {

	/**
	 * Store Queryの実行
	 * 
	 * @param conf
	 * @param fileName
	 * @param xmlReader
	 * @throws Exception
	 */
	public void executeQuery(OperationConfiguration conf, String fileName, XMLReader xmlReader) throws Exception;

	/**
	 * 情報の取得
	 * 
	 * @param mode
	 * @param line
	 * @throws Exception
	 */
	public String getTreeOrFlatQueryResult(int mode, String line) throws Exception;

	/**
	 * @param queryLine
	 * @throws Exception
	 */
	
	public String getDataQueryResult(String queryLine) throws Exception;
	
	/**
	 * @param resultName
	 */

	public String getResultString(String resultName);

	/**
	 * Returns a count of items processed. What it counts depends on the implementation.
	 */
	public int getCount();
	
}

/*
 * Writes every Group-class entry of the search result as a group element under an activedirectory
 * root, and returns the XML with the number written. Unlike the member searches, it makes no
 * further directory lookups and logs no debug output for each entry. executeCount is instance
 * state counted in the loop and read by the info log and createResult; doExecute does not reset
 * it.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.Map;

import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * グループエントリーを検索する.
 * 
 */
public class SearchGroupOperation extends AbstractSearchOperation {

    /**
	 * グループエントリー取得数
	 */
	private int executeCount = 0;

	/**
	 * コンストラクタ.
	 * @param conf オペレーション情報
	 * @param context オペレーションコンテキスト
	 */
	SearchGroupOperation(OperationConfiguration conf, OperationContext context, boolean largeData) {
		super(conf, context, AttributeList.GROUP, largeData);
	}

	@Override
	protected Map doExecute(Map inputData, ActiveDirectoryConnection adConn, Entry[] entries) throws Exception {
		// The kind of builder follows the large-data flag.
		XmlBuilder xmlBuilder = DataBuilderFactory.newXmlBuilder(isLargeData());
		xmlBuilder.startDocument();
		// ルートエレメント
		xmlBuilder.startElement("activedirectory");

		// Entries of other object classes are skipped; with none left, the result is an empty root
		// and a count of 0.
		for (Entry entry : entries) {
			if (ObjectClass.Group.equals(entry.getObjectClass())) {
				xmlBuilder.startElement("group");
				outputGroupEntry(xmlBuilder, entry, adConn);
				xmlBuilder.endElement("group");
				// Counted only after the element has been closed.
				executeCount++;
			}
		}

		// ルートエレメント
		xmlBuilder.endElement("activedirectory");
		// The document must be closed before getResult.
		xmlBuilder.endDocument();

		// Logged after the loop so the message carries the final count.
		printExecuteLog();

		// 結果を返す
		return createResult(xmlBuilder.getResult(), executeCount);
	}


	@Override
	protected AttributeList getSchemaAttributeList() {
		return AttributeList.GROUP;
	}

	/**
	 * 実行ログ出力.
	 */
	private void printExecuteLog() {
		OperationContext context = getContext();
		context.log().info(Messages.getString("search_group.log.end", new String[]{String.valueOf(executeCount)}));
	}

}

/*
 * Searches for the groups that contain each user in the search result and writes them as XML.
 * doExecute opens an activedirectory root, skips every entry whose object class is not User, and
 * hands each user to outputGroupIncludedUser. That method fetches the user's groups by DN and
 * writes each Group-class result as a group element through outputGroupEntry. executeCount is
 * shared instance state: it goes up once per group written, is read by the debug header check and
 * the closing info log, and is returned with the XML through createResult. It starts at zero and
 * doExecute does not reset it.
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
 * ユーザーが含まれるグループエントリーを検索する.
 * 
 */
public class SearchGroupIncludedUserOperation extends AbstractSearchOperation {

	/**
	 * グループエントリー取得数
	 */
	private int executeCount = 0;

	/**
	 * コンストラクタ.
	 * 
	 * @param conf
	 *            オペレーション情報
	 * @param context
	 *            オペレーションコンテキスト
	 */
	SearchGroupIncludedUserOperation(OperationConfiguration conf, OperationContext context, boolean largeData) {
		// The base class receives the user list, which matches the user input entries, while
		// getSchemaAttributeList reports the group list for the group elements written.
		super(conf, context, AttributeList.USER, largeData);
	}

	@Override
	protected Map doExecute(Map inputData, ActiveDirectoryConnection adConn, Entry[] entries) throws Exception {
		// The kind of builder follows the large-data flag that the factory read from the
		// configuration.
		XmlBuilder xmlBuilder = DataBuilderFactory.newXmlBuilder(isLargeData());
		xmlBuilder.startDocument();
		// ルートエレメント
		xmlBuilder.startElement("activedirectory");

		// An empty entries array, or one with no users, still yields a root element with no
		// children and a count of 0.
		for (Entry entry : entries) {
			if (ObjectClass.User.equals(entry.getObjectClass())) {
				outputGroupIncludedUser(xmlBuilder, entry, adConn);
			}
		}

		// ルートエレメント
		xmlBuilder.endElement("activedirectory");
		// The document must be closed before getResult is read.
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
		context.log().info(Messages.getString("search_group.log.end", new String[] { String.valueOf(executeCount) }));
	}

	/**
	 * デバッグログ出力.
	 * 
	 * @param entry
	 *            グループエントリー
	 */
	private void printDebugLog(Entry entry) throws Exception {
		OperationContext context = getContext();
		if (context.log().isDebugEnabled()) {
			// executeCount is raised before this call, so a value of 1 means the first group of
			// the run and the header prints once ahead of that group's details.
			if (executeCount == 1) {
				context.log().debug(Messages.getString("SearchGroupIncludedUserOperation.printLog.0"));
			}
			ActiveDirectoryUtil.printDebugEntries(entry, context);
		}
	}

	/**
	 * ユーザーが含まれるグループ情報出力.
	 * 
	 * @param xmlBuilder
	 *            XMLビルダオブジェクト
	 * @param entry
	 *            ユーザーエントリー
	 * @param adConn
	 *            ActiveDirectoryコネクション
	 * @throws Exception
	 *             例外
	 */
	private void outputGroupIncludedUser(XmlBuilder xmlBuilder, Entry entry, ActiveDirectoryConnection adConn) throws Exception {
		Entry[] gEntries = getGroupEntry(adConn, entry.getDn());
		for (Entry ge : gEntries) {
			// Results of any other object class are neither written nor counted.
			if (ObjectClass.Group.equals(ge.getObjectClass())) {
				xmlBuilder.startElement("group");
				outputGroupEntry(xmlBuilder, ge, adConn);
				xmlBuilder.endElement("group");
				executeCount++;

				printDebugLog(ge);
			}
		}
	}

}

/*
 * Lists the user members of each group in the search result and writes them as XML. doExecute
 * opens an activedirectory root and passes each Group-class entry to outputUserMember. That method
 * reads the group's member DNs, searches each DN by distinguishedName, and writes results whose
 * class is User as user elements through outputUserEntry; nested groups are skipped. executeCount
 * is shared instance state: it goes up once per user written, triggers the one-time debug header,
 * and is reported in the info log and returned with the XML through createResult. doExecute does
 * not reset it.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.Map;

import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * Takes group entries in and writes user entries out: the base class gets the group list, while
 * getSchemaAttributeList reports the user list.
 */
public class SearchUserMemberOperation extends AbstractSearchOperation {
	/**
	 * グループのユーザーエントリー取得数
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
	SearchUserMemberOperation(OperationConfiguration conf, OperationContext context, boolean largeData) {
		super(conf, context, AttributeList.GROUP, largeData);
	}

	@Override
	protected Map doExecute(Map inputData, ActiveDirectoryConnection adConn, Entry[] entries) throws Exception {
		// The kind of builder follows the large-data flag.
		XmlBuilder xmlBuilder = DataBuilderFactory.newXmlBuilder(isLargeData());
		xmlBuilder.startDocument();
		// ルートエレメント
		xmlBuilder.startElement("activedirectory");

		// Entries that are not groups are skipped; an empty result gives an empty root and a count
		// of 0.
		for (Entry entry : entries) {
			if (ObjectClass.Group.equals(entry.getObjectClass())) {
				outputUserMember(xmlBuilder, entry, adConn);
			}
		}

		// ルートエレメント
		xmlBuilder.endElement("activedirectory");
		xmlBuilder.endDocument();

		printExecuteLog();

		// 結果を返す
		return createResult(xmlBuilder.getResult(), executeCount);
	}

	@Override
	protected AttributeList getSchemaAttributeList() {
		return AttributeList.USER;
	}

	/**
	 * 実行ログ出力.
	 */
	private void printExecuteLog() {
		OperationContext context = getContext();
		// Uses the search_user message key, the same one the plain user search logs with.
		context.log().info(Messages.getString("search_user.log.end", new String[] { String.valueOf(executeCount) }));
	}

	/**
	 * デバッグログ出力.
	 * 
	 * @param entry
	 *            ユーザーエントリー
	 */
	private void printDebugLog(Entry entry) throws Exception {
		OperationContext context = getContext();
		if (context.log().isDebugEnabled()) {
			// The count is raised before this call, so 1 marks the first user and the header
			// prints once.
			if (executeCount == 1) {
				context.log().debug(Messages.getString("SearchUserMemberOperation.printLog.0"));
			}
			ActiveDirectoryUtil.printDebugEntries(entry, context);
		}
	}

	/**
	 * ユーザーメンバー情報出力.
	 * 
	 * @param xmlBuilder
	 *            XMLビルダーオブジェクト
	 * @param entry
	 *            グループエントリー
	 * @param adConn
	 *            ActiveDirectoryコネクション
	 * @throws Exception
	 *             例外
	 */
	private void outputUserMember(XmlBuilder xmlBuilder, Entry entry, ActiveDirectoryConnection adConn) throws Exception {
		String[] members = getGroupMemberList(adConn, entry);
		for (String dn : members) {
			// One search runs per member DN, so 50 members cost 50 searches; a DN that returns
			// nothing adds no output.
			Entry[] gEntries = adConn.execSearch(Attribute.distinguishedName.name(), dn);
			for (Entry ge : gEntries) {
				// Member groups and other object classes are skipped and not counted.
				if (ObjectClass.User.equals(ge.getObjectClass())) {
					xmlBuilder.startElement("user");
					outputUserEntry(xmlBuilder, ge, adConn);
					xmlBuilder.endElement("user");
					executeCount++;

					printDebugLog(ge);
				}
			}
		}
	}
}

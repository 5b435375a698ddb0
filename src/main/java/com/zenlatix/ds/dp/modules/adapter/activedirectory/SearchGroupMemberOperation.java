/*
 * Lists the groups that are members of each group in the search result and writes them as XML.
 * doExecute opens an activedirectory root and passes each Group-class entry to outputGroupMember.
 * That method reads the group's member DNs, searches each DN by distinguishedName, and writes only
 * results whose class is Group, through outputGroupEntry; user members are skipped. executeCount
 * is shared instance state: it goes up once per group written, drives the one-time debug header,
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
 * グループメンバーを検索する.
 * 
 */
public class SearchGroupMemberOperation extends AbstractSearchOperation {

	/**
	 * メンバーグループエントリー取得数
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
	SearchGroupMemberOperation(OperationConfiguration conf, OperationContext context, boolean largeData) {
		// The group list serves both the group input entries and the group elements written.
		super(conf, context, AttributeList.GROUP, largeData);
	}

	@Override
	protected Map doExecute(Map inputData, ActiveDirectoryConnection adConn, Entry[] entries) throws Exception {
		// The kind of builder follows the large-data flag.
		XmlBuilder xmlBuilder = DataBuilderFactory.newXmlBuilder(isLargeData());
		xmlBuilder.startDocument();
		// ルートエレメント
		xmlBuilder.startElement("activedirectory");

		// Entries that are not groups are ignored; an empty result gives an empty root and a count
		// of 0.
		for (Entry entry : entries) {
			if (ObjectClass.Group.equals(entry.getObjectClass())) {
				outputGroupMember(xmlBuilder, entry, adConn);
			}
		}

		// ルートエレメント
		xmlBuilder.endElement("activedirectory");
		// Must follow the root end tag and come before getResult.
		xmlBuilder.endDocument();

		// Reuses the search_group message key, so the log reads like that of a plain group search
		// with this count.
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
			// The count is raised before this call, so 1 marks the first nested group and the
			// header prints once.
			if (executeCount == 1) {
				context.log().debug(Messages.getString("SearchGroupMemberOperation.printLog.0"));
			}
			ActiveDirectoryUtil.printDebugEntries(entry, context);
		}
	}

	/**
	 * グループメンバー情報出力.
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
	private void outputGroupMember(XmlBuilder xmlBuilder, Entry entry, ActiveDirectoryConnection adConn) throws Exception {
		String[] members = getGroupMemberList(adConn, entry);
		for (String dn : members) {
			// One directory search runs per member DN, so a group with 50 members costs 50
			// searches; a DN that returns nothing adds no output.
			Entry[] gEntries = adConn.execSearch(Attribute.distinguishedName.name(), dn);
			for (Entry ge : gEntries) {
				// Users and other object classes among the members are skipped and not counted.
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
}

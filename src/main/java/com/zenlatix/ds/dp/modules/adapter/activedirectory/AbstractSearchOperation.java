/*
 * Runs an Active Directory search that is configured through properties and hands the matching
 * entries to a subclass. The execute method looks up the configured AD resource, opens a
 * connection, builds a filter from the SEARCH_TABLE rows, searches, and keeps only user or group
 * entries before calling doExecute. Search rows on the same attribute are OR-combined, and the
 * groups for different attributes are AND-combined. User entries must also pass four boolean
 * property checks on userAccountControl and pwdLastSet. Helper methods write entries as XML
 * elements in the order of the subclass's schema list and build result maps holding execute_count
 * and main_data.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.synctrust.util.account.context.filter.Filter;
import jp.synctrust.util.account.context.filter.impl.AndFilter;
import jp.synctrust.util.account.context.filter.impl.BackwardMatchFilter;
import jp.synctrust.util.account.context.filter.impl.EqualFilter;
import jp.synctrust.util.account.context.filter.impl.ForwardMatchFilter;
import jp.synctrust.util.account.context.filter.impl.OrFilter;
import jp.synctrust.util.account.context.filter.impl.PartialMatchFilter;
import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValues;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * 検索系操作共通抽象クラス
 *
 */
public abstract class AbstractSearchOperation extends AbstractOperation {
	/**
	 * Operationの設定情報
	 */
	private final OperationConfiguration conf;
	/**
	 * Operationのコンテキスト
	 */
	private final OperationContext context;
	/**
	 * 検索リスト形式(ユーザ/グループ)
	 */
	private final AttributeList searchList;
	/**
	 * 膨大なデータを扱う可能性があるか否か
	 */
	private final boolean largeData;
	/**
	 * コンストラクタ.
	 * @param conf Operationの設定情報
	 * @param context Operationのコンテキスト
	 * @param attrList 検索リスト形式
	 */
	protected AbstractSearchOperation(OperationConfiguration conf, OperationContext context, AttributeList attrList) {
		// Delegates to the four-argument constructor with largeData set to false.
		this(conf, context, attrList, false);
	}
	/**
	 * コンストラクタ.
	 * @param conf Operationの設定情報
	 * @param context Operationのコンテキスト
	 * @param attrList 検索リスト形式
	 * @param largeData 膨大なデータを扱う可能性があるか否か
	 */
	protected AbstractSearchOperation(OperationConfiguration conf, OperationContext context, AttributeList attrList, boolean largeData) {
		// These fields are set only here. searchList picks which attributes the search rows can
		// match, and also whether filterEntries keeps users (a UserAttributeList) or groups (any
		// other type).
		this.conf = conf;
		this.context = context;
		this.searchList = attrList;
		this.largeData = largeData;
	}
	/**
	 * {@inheritDoc}
	 */
	public final Map execute(Map inputData) throws Exception {
		// リソースの取得
		String referenceName = conf.getValue("AD_RESOURCE").toString();
		// The resource is looked up by the reference name stored under AD_RESOURCE. A missing
		// resource fails here, before any connection is built.
		ActiveDirectoryResource resource = (ActiveDirectoryResource)context.getResource(referenceName);
		if (resource == null) {
			throw new ResourceNotFoundException(referenceName);
		}
		ActiveDirectoryConnection adConn = null;
		// The finally block destroys the connection whether doExecute returns or throws, so
		// subclasses must finish all use of adConn inside doExecute.
		try {
			// serverに接続
			adConn = new ActiveDirectoryConnection(resource.getConf(), resource.getContext(), resource.getServer());
			// The connection must be opened before execSearch is called.
			adConn.openConnection();
			// 設定された条件式でユーザをサーチ
			if (context.log().isFinestEnabled()) {
				context.log().finest(Messages.getString("AbstractSearchOperation.printLog.0"));
			}
			// When no search row applies, createConditionFilter yields null, and that null is the
			// filter passed to execSearch.
			Entry[] entries = adConn.execSearch(getCondition());
			// 取得したエントリを検索対象(ユーザ/グループ)で絞り込む
			entries = filterEntries(entries);
			if (context.log().isDebugEnabled()) {
				context.log().debug(Messages.getString("AbstractSearchOperation.printLog.1"));
				// The dump runs after filterEntries, so it shows only the entries that doExecute
				// will receive.
				ActiveDirectoryUtil.printDebugEntries(entries, context);
			}
			// 各種操作処理実行
			return doExecute(inputData, adConn, entries);
		} finally {
			adConn.destroy();
		}
	}
	/**
	 * (子クラスで実行される)各種操作処理メソッド.
	 * @param inputData 入力データ
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @param entries 対象のEntries
	 * @return 出力データ
	 * @throws Exception
	 */
	protected abstract Map doExecute(Map inputData, ActiveDirectoryConnection adConn, Entry[] entries) throws Exception;
	/**
	 * {@inheritDoc}
	 */
	public void destroy() throws Exception {
	}
	/**
	 * OperationContextを取得する.
	 * @return OperationContext
	 */
	protected OperationContext getContext() {
		return this.context;
	}
	/**
	 * 膨大なデータを扱う可能性があるか否かを取得する.
	 * @return trueの場合、膨大なデータを扱う可能性がある。falseは膨大なデータを扱う可能性がない。
	 */
	protected boolean isLargeData() {
		return this.largeData;
	}
	/**
	 * Gets group entries.
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @param dnName dnName
	 * @return group entries
	 * @throws Exception
	 */
	protected Entry[] getGroupEntry(ActiveDirectoryConnection adConn, String dnName) throws Exception {
		// Returns the entries whose member attribute matches dnName, which are the groups that
		// list this DN as a member.
		return adConn.execSearch(Attribute.member.name(), dnName);
	}
	/**
	 * Get the member included in the group and group name.
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @param dnName dnName
	 * @return グループ名
	 * @throws Exception
	 */
	protected String getGroupNameIncludedMember(ActiveDirectoryConnection adConn, String dnName) throws Exception {
		Entry[] groupEntries = getGroupEntry(adConn, dnName);
		// With no groups an empty string is returned rather than null, so the caller's XML element
		// is written with empty content.
		if (groupEntries.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Entry groupEntry : groupEntries) {
			// group name
			if (sb.length() != 0) {
				sb.append(",");
			}
			String cnName = ActiveDirectoryUtil.getAttributeValue(groupEntry, Attribute.cn.name());
			sb.append(cnName);
		}
		return sb.toString();
	}
	/**
	 * Returns the member list included in a group.
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @param entry the Group object
	 * @return the member list included in a group. 
	 * @throws Exception
	 */
	protected String[] getGroupMemberList(ActiveDirectoryConnection adConn, Entry entry) throws  Exception {
		return adConn.getGroupMemberList(entry);
	}
	/**
	 * プロパティ設定画面で"ADアカウントの有効化条件"項目で設定された値を取得する.
	 * @return プロパティ設定画面で"ADアカウントの有効化条件"項目で設定された値
	 */
	protected String getAccountEnabledPropertyValue() {
		return conf.getValue("ACCOUNT_ENABLED").toString();
	}
	/**
	 * プロパティ設定画面で"ADアカウントの無効化条件"項目で設定された値を取得する.
	 * @return プロパティ設定画面で"ADアカウントの無効化条件"項目で設定された値
	 */
	protected String getRemovePropertyValue() {
		return conf.getValue("REMOVE").toString();
	}
	/**
	 * プロパティ設定画面で"ADアカウントの移動先OU指定"項目で設定された値を取得する.
	 * @return プロパティ設定画面で"ADアカウントの移動先OU指定"項目で設定された値
	 */
	protected String getOuNamePropertyValue() {
		return conf.getValue("OU").toString();
	}	
	/**
	 * ユーザ情報のコンテンツ値を設定する.
	 * @param xmlBuilder XMLBuilder
	 * @param values コンテンツ値となるオブジェクト
	 * @throws Exception
	 */
	protected void setBuilderColumn(XmlBuilder xmlBuilder, 	AttributeValues values) throws Exception {
		// Values are written one after another with no separator, so a multi-valued attribute
		// holding "a" and "b" is output as "ab".
		int valueSize = values.size();
		for (int i = 0; i < valueSize; i++) {
			xmlBuilder.characters(values.get(i).getStringValue());
		}
	}
	/**
	 * 所属グループを設定する.
	 * @param xmlBuilder XMLBuilder
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @param dnName dnName
	 * @throws Exception
	 */
	protected void outputGroupNameIncludedMember(XmlBuilder xmlBuilder, ActiveDirectoryConnection adConn, String dnName) throws Exception {
		String groupName = getGroupNameIncludedMember(adConn, dnName);
		// group name
		xmlBuilder.characters(groupName);
	}
	/**
	 * 実行結果を格納するオブジェクトを作成する.
	 * @param executeCount 実行件数
	 * @return 実行結果を格納するオブジェクト
	 */
	protected final Map createResult(int executeCount) {
		// The count is autoboxed to an Integer under the key execute_count.
		Map resultMap = new HashMap();
		resultMap.put("execute_count", executeCount);
		return resultMap;
	}
	/**
	 * 実行結果を格納するオブジェクトを作成する.
	 * @param result 実行結果
	 * @param executeCount 実行件数
	 * @return 実行結果を格納するオブジェクト
	 */
	protected final Map createResult(Object result, int executeCount) {
		// Builds on the single-argument overload, so the map holds both execute_count and
		// main_data.
		Map resultMap = createResult(executeCount);
		resultMap.put("main_data", result);
		return resultMap;
	}
	/**
	 * ユーザ情報をを出力する.
	 * @param xmlBuilder XMLBuilder
	 * @param entry ユーザ情報
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @throws Exception
	 */
	protected void outputUserEntry(XmlBuilder xmlBuilder, Entry entry, ActiveDirectoryConnection adConn) throws Exception {
		String accountControlName = Attribute.userAccountControl.name();
		Attribute[] attrs = entry.list();
		// The subclass's schema list sets the element order. Each alias gets an element even when
		// the entry lacks that attribute, and such an element is written empty.
		AttributeList  attrList = getSchemaAttributeList();
		// 設定されたスキーマを元にユーザデータ作成
		int listSize = attrList.getSchemaSize();
		for (int i = 0; i < listSize; i++) {
			// Userスキーマエイリアスを取得
			String alphaName = attrList.getSchemaAlphaName(i);
			// The userAccountControl branch writes the account-control elements from inside this
			// element, so they end up nested in it.
			xmlBuilder.startElement(alphaName);
			// 所属グループの場合
			if ("groupNameIncludedMember".equals(alphaName)) {
				// 所属グループを設定する
				outputGroupNameIncludedMember(xmlBuilder, adConn, entry.getDn());
			} else {
				// This is a linear scan over the entry's attributes, and only the first attribute
				// whose name equals the alias is written.
				for (Attribute attr : attrs) {
					if (alphaName.equals(attr.name())) {
						// User属性値を取得
						AttributeValues values = entry.getAttributeValues(attr);
						// Together with the loop's own increment, i += 4 moves the index forward
						// five places: from i=3 the next alias read is index 8. This happens only
						// when the entry has the attribute; otherwise the next four aliases are
						// handled normally.
						if (alphaName.equals(accountControlName)) {
							// 各アクセスコントロール値を出力
							outputAccountControl(xmlBuilder, entry, attrList);
							// 5つ分の項目をスキップ
							i += 4;
						} else {
							// User属性値を設定
							setBuilderColumn(xmlBuilder, values);
						}
						break;
					}
				}
			}
			// The element is closed on every path, so each startElement has a matching endElement
			// even when nothing was written inside it.
			xmlBuilder.endElement(alphaName);
		}
	}
	/**
	 * アクセスコントロールの設定内容を出力する.
	 * @param xmlBuilder XMLBuilder
	 * @param entry ユーザ情報
	 * @param attrList AttributeList
	 * @throws Exception
	 */
	protected void outputAccountControl(XmlBuilder xmlBuilder, Entry entry, AttributeList attrList) throws Exception {
		// Integer.parseInt throws NumberFormatException if the stored value is not a decimal
		// integer.
		String stringValue = ActiveDirectoryUtil.getAttributeValue(entry, Attribute.userAccountControl.name());
		int integerValue = Integer.parseInt(stringValue);
		// pwdLastSetを取得
		String pwdLastSetValue = ActiveDirectoryUtil.getAttributeValue(entry, Attribute.pwdLastSet.name());
		// 設定されたアカウントコントロール エイリアス名で処理
		String[] accountControls = attrList.getAccountControlAlphaNames();
		// An alias that is none of the four names below still produces an element, but it is left
		// empty.
		for (String alphaName : accountControls) {
			xmlBuilder.startElement(alphaName);
			// 次回ログオン時にパスワードを変更させる
			if (alphaName.equals("passwdNotreqd")) {
				// The passwdNotreqd alias is filled from isPasswordNextChange, which uses both the
				// control flags and pwdLastSet.
				xmlBuilder.characters(String.valueOf(ActiveDirectoryUtil.isPasswordNextChange(integerValue, pwdLastSetValue)));
			}
			// パスワードを無期限にする
			else if (alphaName.equals("dontExpirePassword")) {
				// Each of these outputs is the text "true" or "false" made by String.valueOf.
				xmlBuilder.characters(String.valueOf(ActiveDirectoryUtil.isDontExpirePassword(integerValue)));
			}
			// 暗号化文字列を許可する
			else if (alphaName.equals("encryptedTextPwdAllowed")) {
				xmlBuilder.characters(String.valueOf(ActiveDirectoryUtil.isEncryptedTextPwdAllowed(integerValue)));
			}
			// アカウントを無効にする
			else if (alphaName.equals("accountDisable")) {
				xmlBuilder.characters(String.valueOf(ActiveDirectoryUtil.isAccountDisable(integerValue)));
			}
			xmlBuilder.endElement(alphaName);
		}
	}
	/**
	 * グループ情報をを出力する.
	 * @param xmlBuilder XMLBuilder
	 * @param entry グループ情報
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @throws Exception
	 */
	protected void outputGroupEntry(XmlBuilder xmlBuilder, Entry entry, ActiveDirectoryConnection adConn) throws Exception {
		Attribute[] attrs = entry.list();
		// Works like outputUserEntry but has no userAccountControl expansion, so each schema alias
		// takes exactly one position.
		AttributeList  attrList = getSchemaAttributeList();
		// 設定されたスキーマを元にグループデータ作成
		int listSize = attrList.getSchemaSize();
		for (int i = 0; i < listSize; i ++) {
			// Groupスキーマエイリアスを取得
			String alphaName = attrList.getSchemaAlphaName(i);
			xmlBuilder.startElement(alphaName);
			if ("groupNameIncludedMember".equals(alphaName)) {
				// 所属グループを設定する
				outputGroupNameIncludedMember(xmlBuilder, adConn, entry.getDn());	
			} else {
				// Only the first attribute whose name equals the alias is written; if none
				// matches, the element stays empty.
				for (Attribute attr : attrs){
					if (alphaName.equals(attr.name())) {
						// Group属性値を取得
						AttributeValues values = entry.getAttributeValues(attr);
						// Group属性値を設定
						setBuilderColumn(xmlBuilder, values);
						break;
					}
				}
			}
			xmlBuilder.endElement(alphaName);
		}
	}
	/**
	 * ADアカウントの移動先OU指定を返却する.
	 * @param adConn ActiveDirectoryConnectionオブジェクト
	 * @return ou name
	 * @throws Exception
	 */
	protected String getOuName(ActiveDirectoryConnection adConn) throws Exception {
		// "ADアカウントの無効化条件"項目で設定された値を取得
		if ("ITEM_TOMOVE_USERS".equals(getRemovePropertyValue())) {
			// This path runs when REMOVE equals "ITEM_TOMOVE_USERS". The caller gets null, and the
			// OU property is never checked.
			if (context.log().isFinestEnabled()) {
				context.log().finest(Messages.getString("AbstractSearchOperation.printLog.2"));
			}
			return null;
		}
		// プロパティ"ADアカウントの移動先OU指定"で指定されたOUを取得
		String ouName = getOuNamePropertyValue();
		// An empty OU property is rejected before the server is asked about it.
		if (ouName == null || ouName.equals("")) {
			throw new InvalidPropertyConfigurationException(Messages.getString("InvalidEssentialOuNameValueException"));
		}
		// OUの存在チェック
		if (!adConn.execSearchExistsOu(ouName)) {
			// The OU must exist on the directory server; a missing OU fails with a configuration
			// exception.
			throw new InvalidPropertyConfigurationException(Messages.getString("InvalidNotExistsOuException"));
		}
		if (context.log().isFinestEnabled()) {
			context.log().finest(Messages.getString("AbstractSearchOperation.printLog.3") + ouName + Messages.getString("AbstractSearchOperation.printLog.4"));
		}
		// The OU name is returned exactly as it was configured.
		return ouName;
	}
	/**
	 * 設定された条件式からADのフィルタを取得する.
	 * @return フィルタ
	 * @throws Exception
	 */
	private Filter getCondition() throws Exception {
		// 設定された条件の最大数を取得
		int rowCount = conf.getTable("SEARCH_TABLE").getRowCount();
		// ユーザ/グループの属性リストから属性判定のリスト数分の配列を作成
		int length = searchList.getSearchItemsSize(); 
		// There is one slot per searchable attribute index, and a null slot means no row names
		// that attribute. A row naming an attribute outside searchList still gets a filter built,
		// but that filter is dropped.
		ArrayList[] condition = new ArrayList[length];
		// 条件のデバッグログ(条件が無い場合はその旨も出力)
		if (context.log().isDebugEnabled()) {
			context.log().debug(Messages.getString("AbstractSearchOperation.printLog.5"));
			// The "no conditions" message is logged only at debug level. The search still runs,
			// with a null filter.
			if (rowCount == 0) {
				context.log().debug(Messages.getString("AbstractSearchOperation.printLog.6"));
			}
		}
		// One builder is reused for every debug line and cleared with setLength(0) before each
		// use.
		StringBuilder sb = new StringBuilder();
		// 全ての条件をループで回す
		for (int i = 0; i < rowCount; i++) {
			// 全ての設定項目が埋められていなければエラー
			String itemColumnValue = conf.getTable("SEARCH_TABLE").getValue(i, 0).toString();
			// Every row needs its item, range and value columns. The first blank column stops the
			// whole search with an exception.
			if (itemColumnValue == null || itemColumnValue.equals("")) {
				throw new InvalidPropertyConfigurationException(Messages.getString("InvalidSearchConditionItemException"));
			}
			String rangeColumnValue = conf.getTable("SEARCH_TABLE").getValue(i, 1).toString();
			if (rangeColumnValue == null || rangeColumnValue.equals("")) {
				throw new InvalidPropertyConfigurationException(Messages.getString("InvalidSearchConditionRangeException"));
			}
			String inputColumnValue = conf.getTable("SEARCH_TABLE").getValue(i, 2).toString();
			if (inputColumnValue == null || inputColumnValue.equals("")) {
				throw new InvalidPropertyConfigurationException(Messages.getString("InvalidSearchConditionValuesException"));
			}
			if (context.log().isDebugEnabled()) {
				context.log().debug(Messages.getString("AbstractSearchOperation.printLog.7") + (i + 1) + Messages.getString("AbstractSearchOperation.printLog.8"));
				// 条件 日本語
				String buffer = searchList.getSearchItemsMultiNameFromAlphaName(itemColumnValue);
				// The item's display name comes from searchList and the range name from
				// getRangeMultiName; either may print as "null" when no match is found.
				sb.setLength(0);
				sb.append(Messages.getString("AbstractSearchOperation.printLog.9")).append(buffer).append(Messages.getString("AbstractSearchOperation.printLog.10")).append(itemColumnValue).append(Messages.getString("AbstractSearchOperation.printLog.11"));
				context.log().debug(sb.toString());
				// 範囲 日本語
				buffer = getRangeMultiName(rangeColumnValue);
				sb.setLength(0);
				sb.append(Messages.getString("AbstractSearchOperation.printLog.12")).append(buffer).append(Messages.getString("AbstractSearchOperation.printLog.13")).append(rangeColumnValue).append(Messages.getString("AbstractSearchOperation.printLog.14"));
				context.log().debug(sb.toString());
				// 条件値
				context.log().debug(Messages.getString("AbstractSearchOperation.printLog.15") + inputColumnValue + Messages.getString("AbstractSearchOperation.printLog.16"));
			}
			// 1つの検索条件のfilterを取得
			Filter filter = getConditionFilter(itemColumnValue, rangeColumnValue, inputColumnValue);
			// 全ての属性リストをループで回す
			for (int j = 0; j < length; j++) {
				// 属性がマッチングした場合
				if (searchList.getSearchItemsAlphaName(j).equals(itemColumnValue)) {
					// The list is created the first time a row matches this attribute index. Later
					// rows on the same attribute are added to the same list, in row order.
					if (condition[j] == null) {
						condition[j] = new ArrayList();
					}
					condition[j].add(filter);
				}
			}
		}
		// 結合したフィルタを作成して返す
		return createConditionFilter(condition);
	}
	/**
	 * 検索範囲の日本語名を取得する.
	 * @param rangeColumnValue 範囲
	 * @return 検索範囲の日本語名
	 */
	private static String getRangeMultiName(String rangeColumnValue) {
		// This is a linear lookup by range code that returns null when no item matches.
		// StringBuilder.append then prints that null as "null".
		int length = rangeItems.length;
		for (int i = 0; i < length; i++) {
			if (rangeItems[i].getValue().equals(rangeColumnValue)) {
				return rangeItems[i].getDisplayString();
			}
		}
		return null;
	}
	/**
	 * jp.synctrust.util.account.context.Filterクラスを取得する.
	 * @param itemColumnValue 属性
	 * @param rangeColumnValue 範囲
	 * @param inputColumnValue 属性値
	 * @return フィルタ
	 * @throws Exception
	 */
	private Filter getConditionFilter(String itemColumnValue, String rangeColumnValue, String inputColumnValue) throws Exception {
		// 前方一致の場合
		if (rangeColumnValue.equals("PREFIX_SEARCH")) {
			// The range codes map to filters: PREFIX_SEARCH gives a forward match, SUFFIX_SEARCH a
			// backward match, and PARTIAL_SEARCH a partial match.
			return new ForwardMatchFilter(itemColumnValue, inputColumnValue);
		}
		// 後方一致の場合
		if (rangeColumnValue.equals("SUFFIX_SEARCH")) {
			return new BackwardMatchFilter(itemColumnValue, inputColumnValue);
		}
		// 部分一致の場合
		if (rangeColumnValue.equals("PARTIAL_SEARCH")) {
			// Any other range code, including one that is not recognised, falls through to an
			// exact-match EqualFilter.
			return new PartialMatchFilter(itemColumnValue, inputColumnValue);
		}
		// 完全一致の場合
		// 上記以外の場合
		return new EqualFilter(itemColumnValue, inputColumnValue);
	}
	/**
	 * 検索条件filterを作成する.
	 * @param conditionList 設定された検索条件のリスト
	 * @return 各属性から作成されたfilter
	 * @throws Exception
	 */
	private Filter createConditionFilter(ArrayList[] conditionList) throws Exception {
		// filterの属性リスト結合用
		AndFilter andFilter = null;
		// 属性数分のループ
		int length = searchList.getSearchItemsSize();
		// For example, rows (cn, PREFIX_SEARCH, a), (cn, EQUAL, b) and (mail, PARTIAL_SEARCH, x)
		// give (cn starts with a OR cn = b) AND (mail contains x). Attributes are joined in
		// searchList order, not row order.
		for (int i = 0; i < length; i++) {
			// 属性にマッチングするfilterが存在するかのチェック
			if (conditionList[i] != null) {
				// 一度もAndFilter作成されていないときに生成
				if (andFilter == null) {
					// The AndFilter is created only once some attribute has a condition, so with
					// no conditions the method returns null.
					andFilter = new AndFilter();
				}
				// 1つの属性についてのOrFilterを作る
				OrFilter orFilter = new OrFilter();
				// 属性値分のループ
				for (int j = 0; j < conditionList[i].size(); j++) {
					// 同一属性の条件はOr結合する
					orFilter.or((Filter)conditionList[i].get(j));
				}
				// Or結合されたOrFilter1つ毎をAndFilter結合していく
				andFilter.and(orFilter);
			}
		}
		// 結合したADのフィルタを返す
		return andFilter;
	}	
	/**
	 * 取得したエントリがユーザ関連かグループ関連かの判定をする.
	 * @param entries エントリ
	 * @return ユーザ関連ならユーザのエントリを、それ以外ならグループのエントリを返す。
	 * @throws Exception
	 */
	private Entry[] filterEntries(Entry[] entries) throws Exception {
		// Only a UserAttributeList selects user filtering; every other AttributeList subclass is
		// treated as a group list.
		if (searchList instanceof UserAttributeList) {
			return filterUserEntries(entries);
		} else {
			return filterGroupEntries(entries);
		}
	}
	/**
	 * グループ関連の判定をする.
	 * @param entries エントリ
	 * @return グループ関連のエントリ
	 * @throws Exception
	 */
	private Entry[] filterGroupEntries(Entry[] entries) throws Exception {
		List<Entry> filter = new ArrayList<Entry>();
		for (Entry e : entries) {
			// Entries whose object class is not Group are dropped, and the input order is kept.
			if (ObjectClass.Group.equals(e.getObjectClass())) {
				filter.add(e);
			}
		}
		return filter.toArray(new Entry[0]);
	}
	/**
	 * ユーザ関連の判定をする.
	 * @param entries エントリ
	 * @return ユーザ関連のエントリ
	 * @throws Exception
	 */
	private Entry[] filterUserEntries(Entry[] entries) throws Exception {
		// ユーザ設定項目各項目のtrue/false設定値を取得
		// trueの設定値は"true"、falseの設定値は"false"に設定されている
		boolean isPasswordNextChangeValue = Boolean.parseBoolean(conf.getValue("KEY_PASSWORD_NEXT_CHANGE").toString());
		// Boolean.parseBoolean gives true only for "true" (ignoring case). Any other stored text
		// turns that check off.
		boolean isDontExpirePasswordValue = Boolean.parseBoolean(conf.getValue("KEY_DONT_EXPIRE_PASSWORD").toString());
		boolean isEncryptedTextPwdAllowedValue = Boolean.parseBoolean(conf.getValue("KEY_ENCRYPTED_TEXT_PWD_ALLOWED").toString());
		boolean isAccountDisableValue = Boolean.parseBoolean(conf.getValue("KEY_ACCOUNT_DISABLE").toString());
		// 各値のデバッグログ
		if (context.log().isDebugEnabled()) {
			// 次回のログオン時にパスワードを変更 : false
			String buffer = Messages.getString("NextPasswordChangeConstraint.Label");
			context.log().debug(buffer  + Messages.getString("AbstractSearchOperation.printLog.17") + isPasswordNextChangeValue + Messages.getString("AbstractSearchOperation.printLog.18"));
			// パスワードが無期限 : false
			buffer = Messages.getString("PasswordNoLimitConstraint.Label");
			context.log().debug(buffer + Messages.getString("AbstractSearchOperation.printLog.19") + isDontExpirePasswordValue + Messages.getString("AbstractSearchOperation.printLog.20"));
			// 暗号化文字列を許可する : false
			buffer = Messages.getString("PasswordBackConstraint.Label");
			context.log().debug(buffer + Messages.getString("AbstractSearchOperation.printLog.21") + isEncryptedTextPwdAllowedValue + Messages.getString("AbstractSearchOperation.printLog.22"));		
			// アカウントが無効 : false
			buffer = Messages.getString("AccountDisableConstraint.Label");
			context.log().debug(buffer + Messages.getString("AbstractSearchOperation.printLog.23") + isAccountDisableValue + Messages.getString("AbstractSearchOperation.printLog.24"));
		}
		List<Entry> compareResult = new ArrayList<Entry>();
		for (Entry entry : entries) {
			// Only User entries are kept. Each flag set to true adds a requirement, and a false
			// flag adds none. For example, with only KEY_ACCOUNT_DISABLE true, the result holds
			// the users for which isAccountDisable is true.
			if (ObjectClass.User.equals(entry.getObjectClass())){
				// ユーザアクセス制御値を取得
				String stringValue = ActiveDirectoryUtil.getAttributeValue(entry, Attribute.userAccountControl.name());
				// As in outputAccountControl, a userAccountControl value that is not an integer
				// makes this throw NumberFormatException.
				int intValue = Integer.parseInt(stringValue);
				// pwdLastSetを取得
				String pwdLastSetValue = ActiveDirectoryUtil.getAttributeValue(entry, Attribute.pwdLastSet.name());
				// 各項目の判定
				if ((!isPasswordNextChangeValue || ActiveDirectoryUtil.isPasswordNextChange(intValue, pwdLastSetValue))
						&& (!isDontExpirePasswordValue || ActiveDirectoryUtil.isDontExpirePassword(intValue))
						&& (!isEncryptedTextPwdAllowedValue || ActiveDirectoryUtil.isEncryptedTextPwdAllowed(intValue))
						&& (!isAccountDisableValue || ActiveDirectoryUtil.isAccountDisable(intValue))) { 
					compareResult.add(entry);
				}
			}
		}
		// The surviving users are returned in their original order; the array is empty when none
		// pass.
		return compareResult.toArray(new Entry[0]);
	}
	/**
	 * スキーマエイリアスを扱うのに適したAttributeListのサブクラスを取得する.
	 * @return AttributeListのサブクラス
	 */	
	protected abstract AttributeList getSchemaAttributeList();
}

/*
 * Reconciles a batch of directory entries parsed from XML input against Active Directory. Each
 * input entry is looked up by its search-key attributes, then added when nothing matches, or
 * skipped or modified when matches exist, depending on ENTRY_EXISTS. execute holds the open
 * connection in the adConn field for the length of one call. The protected exec* helpers that
 * subclasses call from addEntry and modifyEntry use that connection and bump the register and
 * update counters. Skipped entries are written back as XML in the result map together with the
 * three counts.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.synctrust.util.account.context.filter.Filter;
import jp.synctrust.util.account.context.filter.impl.AndFilter;
import jp.synctrust.util.account.context.filter.impl.EqualFilter;
import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValues;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * 主な処理の流れ
 * <li> 入力データをエントリに変換します。
 * <li> 検索キーに指定された属性を元にActiveDirectoryから同一のエントリを取得します。
 * <li> 該当がなければ登録し、該当があれば更新またはスキップを行います。
 */
public abstract class AbstractBatchEntryOperation extends AbstractOperation {
    
    /**
     * Read for AD_RESOURCE, ENTRY_EXISTS and the ENTRY_TABLE rows.
     */
    private final OperationConfiguration conf;
    
    private final OperationContext context;

    /**
     * Supplies the schema row order, the attribute names and the output element name; whether it
     * is a UserAttributeList decides if account-control matching runs.
     */
    private final AttributeList attributeList;
    
    /**
     * Opened at the start of execute and destroyed in its finally block, so getBaseDnName and the
     * exec* helpers work only while execute is running.
     */
    private ActiveDirectoryConnection adConn;
 
    /**
     * 登録件数カウント
     */
    private int registerCount = 0;
    
    /**
     * 更新件数カウント
     */
    private int updateCount = 0;

    /**
     * コンストラクタ
     * @param conf - 構成
     * @param context - 操作コンテキスト
     */
    protected AbstractBatchEntryOperation(OperationConfiguration conf,
            OperationContext context, AttributeList attributeList) {
        this.conf = conf;
        this.context = context;
        this.attributeList = attributeList;
    }
    
    /**
     * 参照先のActiveDirectory資源に接続し、入力データの各エントリを登録・更新します。<br>
     * 資源が取得できない場合は例外を発生します。<br>
     */
    public final Map execute(final Map inputData) throws Exception {
        // The configured name must resolve to a resource; otherwise ResourceNotFoundException is
        // thrown before any connection is opened.
        final String referenceName = conf.getValue("AD_RESOURCE").toString();
        final ActiveDirectoryResource resource = (ActiveDirectoryResource)
                context.getResource(referenceName);
        if (resource == null) {
            throw new ResourceNotFoundException(referenceName);
        }

        // ActiveDirectory接続用
        adConn = null;
        try {
            // Built from the referenced resource's own configuration, context and server, not from
            // this operation's configuration.
            adConn = new ActiveDirectoryConnection(resource.getConf(),
                    resource.getContext(), resource.getServer());
            adConn.openConnection();

            if (context.log().isFinestEnabled()) {
                context.log().finest(
                        Messages.getString("AbstractBatchEntryOperation.printLog.0"));
            }
            // Parsing runs after the connection opens; a parse failure still reaches the finally
            // block and closes the connection.
            final EntryWrapper[] inputEntries = getParseResult(inputData);
            // true sends matched input entries to modifyEntry; false puts them on the skip list
            // untouched.
            final boolean isEntryUpdate = conf.getValue("ENTRY_EXISTS").toBoolean();
            
            if (context.log().isDebugEnabled()) {
                String buffer = Messages.getString("BatchEntryOperation.IsUpdateConstraint.Label");
                context.log().debug(buffer
                        + Messages.getString("AbstractBatchEntryOperation.printLog.1")
                        + isEntryUpdate
                        + Messages.getString("AbstractBatchEntryOperation.printLog.2"));
            }

        	// The counters are fields because execAddEntry and execModifyEntry increment them;
        	// resetting here keeps counts from an earlier execute call out of this result.
        	this.registerCount = 0;
        	this.updateCount = 0;
            int skipCount = 0;
            int inputCount = 0;
            String inputDomain = resource.getDomain();
            ArrayList<EntryWrapper> skipList = new ArrayList<EntryWrapper>();
            Entry[] searchEntries = null;
            
            // Example: three inputs where the first finds nothing, and the second and third each
            // find two entries with ENTRY_EXISTS true. That gives one addEntry call and four
            // modifyEntry calls; with ENTRY_EXISTS false it gives one addEntry and a skipCount of
            // 2.
            for (EntryWrapper inputEntry: inputEntries) {
            	inputCount++;

                // 入力データと突合する、ActiveDirectoryのエントリを抽出
                searchEntries = searchResult(inputEntry);
                
                if (searchEntries.length == 0) {
                    if (context.log().isDebugEnabled()) {
                        context.log().debug(
                                Messages.getString("AbstractBatchEntryOperation.printLog.3"));
                    }
                    if (context.log().isFinestEnabled()) {
                        context.log().finest(
                                Messages.getString("AbstractBatchEntryOperation.printLog.4",
                                        new String[] { String.valueOf(inputCount) }));
                    }
                    addEntry(inputEntry, inputDomain);
                    // 突合するエントリが存在する場合
                } else {
                	if (context.log().isDebugEnabled()) {
                        context.log().debug(
                                Messages.getString("AbstractBatchEntryOperation.printLog.5"));
                        ActiveDirectoryUtil.printDebugEntries(searchEntries, context);
                	}
                	if (!isEntryUpdate) {
                        if (context.log().isFinestEnabled()) {
                            context.log().finest(
                                    Messages.getString("AbstractBatchEntryOperation.printLog.6",
                                            new String[] { String.valueOf(inputCount) }));
                        }
                        skipList.add(inputEntry);
                        skipCount ++;
                	} else {
                        if (context.log().isFinestEnabled()) {
                            context.log().finest(
                                    Messages.getString("AbstractBatchEntryOperation.printLog.7",
                                            new String[] { String.valueOf(inputCount) }));
                        }
                        // Every matching entry is modified, so one input entry can update several
                        // directory entries and raise updateCount more than once.
                        for (Entry searchEntry: searchEntries) {
                            modifyEntry(inputEntry, searchEntry, inputDomain);
                        }
                	}
                }
            }
            printExecuteLog(this.registerCount, this.updateCount, skipCount);
            // Counts and skipped entries go out in the same map.
            return createResult(skipList, skipCount);
        } finally {
            if (adConn != null) {
                adConn.destroy();
            }
        }
    }
    
    public void destroy() throws Exception {
        // 特になし
    }

    protected OperationContext getContext() {
    	return context;
    }

    /**
     * Base DN under CN=users from the open connection; requires adConn to be open.
     */
    protected String getBaseDnName() {
    	return adConn.getBaseDn("CN=users");
    }

    /**
     * Row count of ENTRY_TABLE; the getters below take a row index in 0..count-1.
     */
    protected int getTablePropertyRowCount() {
    	return conf.getTable("ENTRY_TABLE").getRowCount();
    }

    /**
     * Column 0: whether the row is a search key, compared elsewhere against the string "true".
     */
    protected String getIsSearchKeyTablePropertyValue(int rowNo) {
    	return conf.getTable("ENTRY_TABLE").getValue(rowNo, 0).toString();
	}
    
    /**
     * Column 1: whether the attribute may be updated.
     */
    protected String getIsUpdateTablePropertyValue(int rowNo) {
        return conf.getTable("ENTRY_TABLE").getValue(rowNo, 1).toString();
    }
    
    /**
     * Column 2 of the row, returned as a string.
     */
    protected String getTablePropertyAlphaNameValue(int rowNo) {
    	return conf.getTable("ENTRY_TABLE").getValue(rowNo, 2).toString();
    }
    
    /**
     * Column 3 of the row, returned as a string.
     */
    protected String getTablePropertyMultiNameValue(int rowNo) {
        return conf.getTable("ENTRY_TABLE").getValue(rowNo, 3).toString();
    }
    
    /**
     * registerCount rises only when a subclass adds through this helper; adding any other way is
     * not counted.
     */
    protected void execAddEntry(Entry entry) throws Exception {
        adConn.execEntry(entry);
        this.registerCount++;
    }
    
    /**
     * updateCount rises once per call, so it counts modified directory entries, not input entries.
     */
    protected void execModifyEntry(Entry entry) throws Exception {
    	 adConn.execModify(entry);
    	 this.updateCount++;
    }

    /**
     * Password changes are not counted in either total.
     */
    protected void execChangePassword(Entry entry) throws Exception {
        adConn.execChangePassword(entry);
    }

	protected void execAddGroupMember(String groupName, String addDnName) throws Exception {
         adConn.execAddGroupMember(groupName, addDnName);
	}

    protected void execRemoveGroupMember(String removeDnName) throws Exception {
        adConn.execRemoveGroupMember(removeDnName);
    }

    /**
     * The group names are comma-separated; "GroupA,GroupB" makes two execAddGroupMember calls with
     * the entry's DN. StringTokenizer drops empty tokens, so "A,,B" also gives two calls, and null
     * or "" makes none.
     */
    protected void addGroupMember(String inGroupName, Entry entry) throws Exception {
        if (inGroupName != null && !inGroupName.equals("")) {
        	String dnName = entry.getDn();
        	StringTokenizer st = new StringTokenizer(inGroupName, ",");
        	while (st.hasMoreTokens()) {
            	execAddGroupMember(st.nextToken(), dnName);
        	}
        }		
	}
    
    /**
     * The update flag is read from the groupNameIncludedMember schema row. When it is "true", the
     * removal runs before the additions, so the new group list takes the place of the old one. An
     * empty group name still runs the removal and then adds nothing.
     */
    protected void modifyGroupMember(String inGroupName, Entry entry) throws Exception {
        int index = attributeList.getSchemaRowFromAlphaName("groupNameIncludedMember");
        String isUpdate = getIsUpdateTablePropertyValue(index);

        // 所属グループが更新されない場合は処理しない
        if (isUpdate.equals(Boolean.TRUE.toString())) {
            // 現在所属しているグループの脱退
            execRemoveGroupMember(entry.getDn());
            // 新しいグループへの所属
            addGroupMember(inGroupName, entry);
        }
	}

	/**
     * 入力データと、サーチ条件をもとに、ActiveDirectoryから突合のデータを取得します。
     * @param entryWrapper 入力データとグループ名
     * @return 抽出したエントリ
     * @throws Exception　LDAP関連の例外
     */
    private Entry[] searchResult(EntryWrapper entryWrapper) throws Exception {
        Entry inputEntry = entryWrapper.getEntry();
        Entry[] searchEntries = executeSearch(createCondition(inputEntry));
        return extractTargetEntries(inputEntry, searchEntries);
    }

	/**
	 * 検索条件を作成します。
	 * 検索キーに指定された属性のうち、入力データに値があるものをAND条件にします。<br>
	 * アカウント制御と所属グループは条件に含めません。<br>
     * @param inputEntry 入力データから生成したエントリ
     * @return 検索条件（条件がない場合はnull）
     * @throws Exception
     */
    private Filter createCondition(final Entry inputEntry) throws Exception {
        // Example: sn is a key with input "Yamada", mail is a key with an empty input, and
        // givenName is not a key; the filter is AND(sn=Yamada). Row i of ENTRY_TABLE and schema
        // row i of attributeList are read as the same attribute.
        final String accountControlName = Attribute.userAccountControl.name();

        int rowCount = conf.getTable("ENTRY_TABLE").getRowCount();
        AndFilter andFilter = null;

		if (context.log().isDebugEnabled()) {
			context.log().debug(
					Messages.getString("AbstractBatchEntryOperation.printLog.8"));
		}

        // Account control and group membership are never filter terms; account-control keys are
        // checked after the search in compareAccountControl.
        for (int i = 0; i < rowCount; i++) {
            String alphaName = attributeList.getSchemaAlphaName(i);

            // アカウント制御のAttributeは対象外
            if (accountControlName.equals(alphaName)) {
                continue;
            }
            // 所属グループは対象外
            if ("groupNameIncludedMember".equals(alphaName)) {
                continue;
            }

            String isSearch = getIsSearchKeyTablePropertyValue(i);
            if (isSearch.equals(Boolean.TRUE.toString())) {
                // 入力データ（Entry）に該当のAttributeの値が存在していたら条件として採用する。
                String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
                // A key attribute with no input value is left out rather than matched against an
                // empty value.
                if (value != null && !value.equals("")) {
                	if (andFilter == null) {
                		andFilter = new AndFilter();
                	}
                	EqualFilter filter = new EqualFilter(alphaName, value);
                	andFilter.and(filter);
        			if (context.log().isDebugEnabled()) {
        				context.log().debug(alphaName + "=" + value);
        			}
                }
            }
        }
        // null when no term was added; executeSearch turns that into zero results, so the input
        // entry is added.
        return andFilter;
    }
    
    /**
     * 検索条件でActiveDirectoryを検索します。
     * @param condition サーチ用の条件
     * @return Entryの配列（条件がnullの場合は要素数0の配列）
     */
    private Entry[] executeSearch(Filter condition)
    		throws Exception {
        // No search is sent without a condition, which avoids matching every entry.
        if (condition == null) {
        	return new Entry[0];
        } else {
            return adConn.execSearch(condition);
        }
    }

    /**
     * サーチによって抽出したエントリから、対象のObjectClassのものを抽出します。
     * ユーザの場合は、AccountControlの各種設定も比較します。
     * @param inputEntry 入力データ
     * @param searchEntries サーチで取得されたエントリ
     * @return 条件に一致するエントリ
     * @throws Exception
     */
    private Entry[] extractTargetEntries(Entry inputEntry, Entry[] searchEntries) throws Exception {
        ObjectClass targetObjectClass = getTargetObjectClass();

        List<Entry> compareResult = new ArrayList<Entry>();
        for (Entry searchEntry: searchEntries) {
            // A key such as mail can also match objects of other classes; only entries whose
            // ObjectClass equals the subclass's target are kept.
            if (targetObjectClass.equals(searchEntry.getObjectClass())) {
                compareResult.add(searchEntry);
            }
        }
        Entry[] extractEntries = compareResult.toArray(new Entry[0]);
        // Non-user attribute lists have no account-control flags, so the object-class filter is
        // final for them.
        if (extractEntries.length == 0 || !(attributeList instanceof UserAttributeList)) {
            return extractEntries;
        }
        return compareAccountControl(inputEntry, extractEntries);
    }

    /**
     * 検索キーに指定されたアカウント制御の設定が入力データと一致するエントリを抽出します。
     * @param inputEntry 入力データ
     * @param searchEntries サーチ結果
     * @return 一致したエントリ
     * @throws Exception
     */
    private Entry[] compareAccountControl(Entry inputEntry, Entry[] searchEntries) throws Exception {
        // Each flag records whether that account-control column is marked as a search key, not the
        // account's setting itself.
        boolean isPasswordNextChangeValue = false;
        boolean isDontExpirePasswordValue = false;
        boolean isEncryptedTextPwdAllowedValue = false;
        boolean isAccountDisableValue = false;

        String[] accountControls = this.attributeList.getAccountControlAlphaNames();
        int length = accountControls.length;
        for (int i = 0; i < length; i++) {
            String alphaName = accountControls[i];
            int index = this.attributeList.getSchemaRowFromAlphaName(alphaName);
            String isKey = getIsSearchKeyTablePropertyValue(index);
            if (alphaName.equals("passwdNotreqd")) {
                isPasswordNextChangeValue = Boolean.parseBoolean(isKey);
            } else if (alphaName.equals("dontExpirePassword")) {
                isDontExpirePasswordValue = Boolean.parseBoolean(isKey);
            } else if (alphaName.equals("encryptedTextPwdAllowed")) {
                isEncryptedTextPwdAllowedValue = Boolean.parseBoolean(isKey);
            } else if (alphaName.equals("accountDisable")) {
                isAccountDisableValue = Boolean.parseBoolean(isKey);
            }
        }
        // アカウント制御の属性がいずれも検索キーでない場合はそのまま戻す
        if (!isPasswordNextChangeValue  && !isDontExpirePasswordValue
                && !isEncryptedTextPwdAllowedValue && !isAccountDisableValue){
            return searchEntries;
        }
        
        final String inputStringValue = ActiveDirectoryUtil.getAttributeValue(
                inputEntry, Attribute.userAccountControl.name());
        // With no userAccountControl in the input there is nothing to compare, so all found
        // entries stay matches.
        if (inputStringValue == null || inputStringValue.equals("")) {
            // 入力データにアカウント制御がなければ何もしない
            return searchEntries;
        }
        // A value that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException, which ends execute; the same holds for the found entry below.
        int inputIntegerValue = Integer.parseInt(inputStringValue);
        final String inputPwdLastSetValue = ActiveDirectoryUtil.getAttributeValue(
                inputEntry, Attribute.pwdLastSet.name());

        String searchStringValue;
        String searchPwdLastSetValue;
        int searchIntegerValue;
        List<Entry> compareResult = new ArrayList<Entry>();
        for (Entry searchEntry: searchEntries) {
            searchStringValue = ActiveDirectoryUtil.getAttributeValue(
                    searchEntry, Attribute.userAccountControl.name());
            searchPwdLastSetValue = ActiveDirectoryUtil.getAttributeValue(
                    searchEntry, Attribute.pwdLastSet.name());
            searchIntegerValue = Integer.parseInt(searchStringValue);

            // 次回ログイン時のパスワード変更設定を比較
            if (isPasswordNextChangeValue) {
                boolean isRegister = ActiveDirectoryUtil.isPasswordNextChange(
                        searchIntegerValue, searchPwdLastSetValue);
                boolean isAppoint = ActiveDirectoryUtil.isPasswordNextChange(
                        inputIntegerValue, inputPwdLastSetValue);
                if (isRegister != isAppoint) {
                    continue;
                }
            }
            // パスワードの使用期限設定を比較
            if (isDontExpirePasswordValue) {
                boolean isRegister = ActiveDirectoryUtil.isDontExpirePassword(searchIntegerValue);
                boolean isAppoint = ActiveDirectoryUtil.isDontExpirePassword(inputIntegerValue);
                if (isRegister != isAppoint) {
                    continue;
                }
            }
            // このアカウントに可逆暗号化してパスワードを格納する有効無効を比較
            if (isEncryptedTextPwdAllowedValue) {
                boolean isRegister = ActiveDirectoryUtil.isEncryptedTextPwdAllowed(searchIntegerValue);
                boolean isAppoint = ActiveDirectoryUtil.isEncryptedTextPwdAllowed(inputIntegerValue);
                if (isRegister != isAppoint) {
                    continue;
                }
            }
            // アカウント無効の設定を比較
            if (isAccountDisableValue) {
                boolean isRegister = ActiveDirectoryUtil.isAccountDisable(searchIntegerValue);
                boolean isAppoint = ActiveDirectoryUtil.isAccountDisable(inputIntegerValue);
                if (isRegister != isAppoint) {
                    continue;
                }
            }

            compareResult.add(searchEntry);
        }
        return compareResult.toArray(new Entry[0]);
    }

    /**
     * 入力データのXMLを解析して、エントリの配列を返します。<br>
     * @param inputData 入力
     * @return 入力データのエントリ
     */
    private EntryWrapper[] getParseResult(Map inputData) throws Exception {

        // The raw XML is taken from the "main_data" key, and SchemaHandler collects entries under
        // the subclass's target element.
        SchemaHandler handler = new SchemaHandler(getTargetElement());
        XmlParser parser = DataParserFactory.newXmlParser(inputData.get("main_data"));
        parser.parse(handler);
        return handler.getResult();
    }
    
    private Map createResult(ArrayList<EntryWrapper> skipList, int skipCount) throws Exception {
        Map resultMap = new HashMap();
        Object resultObject = null;

        // Skipped entries return as XML under the same "main_data" key used for input, so the
        // output can feed a later step in the same form.
        resultObject = createResultSkipData(skipList);
        resultMap.put("main_data", resultObject);

        resultMap.put("register_count", this.registerCount);
        resultMap.put("update_count", this.updateCount);
        resultMap.put("skip_count", skipCount);

        return resultMap;
    }
    
    private Object createResultSkipData(ArrayList<EntryWrapper> skipList) throws Exception {
        EntryWrapper[] wrapperEntries = skipList.toArray(new EntryWrapper[0]);

        XmlBuilder xmlBuilder = DataBuilderFactory.newXmlBuilder();

        xmlBuilder.startDocument();
        xmlBuilder.startElement("activedirectory");
        // Each entry is wrapped in the element named by attributeList.getElement(), inside a
        // single activedirectory root.
        for (EntryWrapper wrapperEntry: wrapperEntries) {
            String targetElement = this.attributeList.getElement();
            xmlBuilder.startElement(targetElement);

            outputEntry(xmlBuilder, wrapperEntry);

            xmlBuilder.endElement(targetElement);
        }
        xmlBuilder.endElement("activedirectory");
        xmlBuilder.endDocument();

        return xmlBuilder.getResult();
    }
    
    private void outputEntry(XmlBuilder xmlBuilder, EntryWrapper wrapperEntry) throws Exception {
        Entry entry = wrapperEntry.getEntry();
    	String groupNameIncludedMember = wrapperEntry.getGroupName();
        String accountControlName = Attribute.userAccountControl.name();

        // Every schema row becomes an element in schema order; an attribute the entry lacks yields
        // an empty element.
        Attribute[] attributes = entry.list();
        int listSize = this.attributeList.getSchemaSize();
        for(int i = 0; i < listSize; i++) {
            String alphaName = this.attributeList.getSchemaAlphaName(i);
            xmlBuilder.startElement(alphaName);

            if (!"groupNameIncludedMember".equals(alphaName)) {
                for (Attribute attribute: attributes) {
                    if (alphaName.equals(attribute.name())) {
                        AttributeValues values = entry.getAttributeValues(attribute);
                        if (alphaName.equals(accountControlName)) {
                            // Writes all account-control columns at once as true/false strings
                            // derived from userAccountControl and pwdLastSet.
                            outputAccountControl(xmlBuilder, entry, this.attributeList);
                            // 後続のアカウント制御の列は出力済みのため飛ばす
                            i += 4;
                        } else {
                            setBuilderColumn(xmlBuilder, values);
                        }
                        break;
                    }
                }
            } else {
                // 所属グループは登録値から出力する。
                if (groupNameIncludedMember != null && !groupNameIncludedMember.equals("")) {
    	            xmlBuilder.characters(groupNameIncludedMember);
                }
            }

            xmlBuilder.endElement(alphaName);
        }
    }

    /**
     * Multiple values are written as consecutive character data with no separator, so "a" and "b"
     * come out as "ab".
     */
    private void setBuilderColumn(XmlBuilder xmlBuilder, AttributeValues values) throws Exception {
        int valueSize = values.size();
        for (int i = 0; i < valueSize; i++) {
            xmlBuilder.characters(values.get(i).getStringValue());
        }
    }

    private void outputAccountControl(XmlBuilder xmlBuilder, Entry entry, AttributeList attributeList) throws Exception {
        final String accountControlValueString =
                ActiveDirectoryUtil.getAttributeValue(entry, Attribute.userAccountControl.name());
        // A missing or empty userAccountControl counts as 0, and every flag is then derived from
        // 0.
        int accountControlValue = 0;
        if (accountControlValueString != null &&  !accountControlValueString.equals("")) {
            accountControlValue = Integer.parseInt(accountControlValueString);
        }
        final String pwdLastSetValue =
                ActiveDirectoryUtil.getAttributeValue(entry, Attribute.pwdLastSet.name());

        String[] accountControls = attributeList.getAccountControlAlphaNames();
        int length = accountControls.length;
        for (int i = 0; i < length; i++) {
            String accountControlName = accountControls[i];
            xmlBuilder.startElement(accountControlName);
            if (accountControlName.equals("passwdNotreqd")) {
                xmlBuilder.characters(String.valueOf(
                        ActiveDirectoryUtil.isPasswordNextChange(
                                accountControlValue, pwdLastSetValue)));
            } else if (accountControlName.equals("dontExpirePassword")) {
                xmlBuilder.characters(String.valueOf(
                        ActiveDirectoryUtil.isDontExpirePassword(accountControlValue)));
            } else if (accountControlName.equals("encryptedTextPwdAllowed")) {
                xmlBuilder.characters(String.valueOf(
                        ActiveDirectoryUtil.isEncryptedTextPwdAllowed(accountControlValue)));
            } else if (accountControlName.equals("accountDisable")) {
                xmlBuilder.characters(String.valueOf(
                        ActiveDirectoryUtil.isAccountDisable(accountControlValue)));
            }
            xmlBuilder.endElement(accountControlName);
        }
    }

    /**
     * Implementations that add through execAddEntry get counted in registerCount.
     */
    protected abstract void addEntry(EntryWrapper inputEntry, String domain) throws Exception;
    
    /**
     * Called once per matching directory entry; updateCount rises only through execModifyEntry.
     */
    protected abstract void modifyEntry(EntryWrapper inputEntry, Entry searchEntries, 
    		String domain) throws Exception;
    
    /**
     * Receives the final counts just before the result map is built.
     */
    protected abstract void printExecuteLog(int addCount, int updateCount, int skipCount)
			throws Exception;
    
    /**
     * Element name that SchemaHandler looks for when parsing the input.
     */
    protected abstract String getTargetElement();

    /**
     * Only search results of this object class are treated as matches.
     */
    protected abstract ObjectClass getTargetObjectClass();
}

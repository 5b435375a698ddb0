/*
 * Creates one Active Directory group from configured values, then adds the configured members to
 * it. execute looks up the resource named by AD_RESOURCE and opens a connection. It builds a group
 * Entry through a chain of add methods, each reading one configuration key, writes it, then links
 * each listed member to the group's DN. Required values (name, pre-Windows 2000 name, scope, kind)
 * are checked for presence, byte length and allowed choices while the entry is built; description,
 * mail and memo are added only when non-empty. The connection is destroyed on every exit, and the
 * result map holds register_count.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.EntryFactory;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * グループ登録オペレーション
 */
public class EntryGroupOperation extends AbstractOperation {
    /**
     * Used only to look up the attribute name passed to the error helpers when a value is
     * rejected.
     */
    private static final AttributeList GROUP_ATTRIBUTE = AttributeList.GROUP;
    private final OperationConfiguration conf;
    private final OperationContext context;

    /**
     * コンストラクタ。
     * @param conf コンフィグレーション
     * @param context 環境オブジェクト
     */
    EntryGroupOperation(OperationConfiguration conf, OperationContext context) {
        this.conf = conf;
        this.context = context;
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.Operation#execute(java.util.Map)
     */
    public Map execute(Map inputData) throws Exception {
        // モジュールにアクセス
        String referenceName = conf.getValue("AD_RESOURCE").toString();    // リソース設定がない場合は、ここで(必須パラメータのため)エラーに
        // The cast assumes the resource registered under that name is an ActiveDirectoryResource;
        // a null lookup becomes ResourceNotFoundException before any connection is opened.
        ActiveDirectoryResource resource = (ActiveDirectoryResource) context.getResource(referenceName);
        if (resource == null) {
            throw new ResourceNotFoundException(referenceName);
        }

        // エントリ登録件数
        int registerCount = 0;

        // Active Directoryに接続
        ActiveDirectoryConnection adConn = null;
        // adConn stays null if the constructor throws, so the finally block destroys only a
        // connection that was created; it runs whether opening, the entry write or member adding
        // fails.
        try {
            adConn = new ActiveDirectoryConnection(resource.getConf(), resource.getContext(), resource.getServer());
            adConn.openConnection();

            if (context.log().isFinestEnabled()) {
                context.log().finest(Messages.getString("EntryGroupOperation.printLog.0")); //$NON-NLS-1$
            }

            // The same base DN feeds both the group's distinguishedName and the member linking, so
            // both refer to one group DN.
            String baseDnName = adConn.getBaseDn("CN=users");

            // グループエントリを作成
            adConn.execEntry(createGroupEntry(baseDnName));

            // このグループに属するメンバーを追加
            addGroupMember(adConn, baseDnName);

            // Reached only after the entry and all members succeeded, so the count is 1 on
            // success; any failure propagates as an exception and no result map is returned.
            ++registerCount;

            // 処理の結果を返す
            return createResult(registerCount);
        } finally {
            if (adConn != null) {
                adConn.destroy();
            }
        }
    }

    /* (非 Javadoc)
     * @see com.zenlatix.ds.dp.spi.Operation#destroy()
     */
    public void destroy() throws Exception {
    }

    /**
     * Validation happens as each attribute is added, so a rejected required value raises inside
     * this method, before execEntry is called for the group.
     */
    private Entry createGroupEntry(String baseDnName) throws Exception {
        // グループ登録用のEntryオブジェクトを生成
        EntryFactory entryFactory = new EntryFactory(ObjectClass.Group);
        Entry entry = entryFactory.getEntry();

        // グループ名を追加
        addAttributeGroupNameValue(entry, baseDnName);

        // ログオン名(Windows 2000より前のバージョン用を追加
        addAttributeGroupNameW2000Value(entry);

        // グループ種別を追加
        addAttributeGroupTypeValue(entry);

        // 説明を追加
        addAttributeDescriptionValue(entry);

        // E-Mailを追加
        addAttributeMailValue(entry);

        // メモを追加
        addAttributeMemoValue(entry);

        if (context.log().isDebugEnabled()) {
            context.log().debug(Messages.getString("EntryGroupOperation.printLog.1")); //$NON-NLS-1$
            ActiveDirectoryUtil.printDebugEntries(entry, context);
        }

        // 生成されたEntryオブジェクトを返す
        return entry;
    }

    // グループ名を追加
    private void addAttributeGroupNameValue(Entry entry, String baseDnName) throws Exception {
        String name = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.cn.name());
        String cnName = getCnName();
        // The length check counts bytes in the platform default charset, not characters, so a name
        // with multibyte characters reaches MAX_LENGTH_GROUPNAME sooner than its character count
        // suggests.
        if (cnName == null || cnName.equals("")) { //$NON-NLS-1$
            // グループ名が指定されていない場合
            throwInvalidEssentialValueException(name);
        } else if (cnName.getBytes().length > GroupAttributeList.MAX_LENGTH_GROUPNAME) {
            // 文字列長が不正な場合
            throwInvalidMaxLengthException(name);
        } else {
            // CNを追加
            entry.put(new AttributeValue(Attribute.cn, cnName));

            // DNを生成して追加
            String dnName = getDnName(baseDnName);
            // distinguishedName is built from the same GROUPNAME value as cn, so the two agree.
            entry.put(new AttributeValue(Attribute.distinguishedName, dnName));
        }
    }

    private String getCnName() {
        return conf.getValue("GROUPNAME").toString();
    }

    // グループDNを算出して返す
    private String getDnName(String baseDnName) {
        String cnName = getCnName();

        // escapeValue escapes RDN special characters, so a name like "Sales, East" becomes
        // "CN=Sales\, East," followed by the base DN instead of splitting into two RDNs.
        return "CN=" + javax.naming.ldap.Rdn.escapeValue(cnName) + "," + baseDnName;
    }

    // ログオン名(Windows 2000より前のバージョン用を追加
    private void addAttributeGroupNameW2000Value(Entry entry) throws Exception {
        String name = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.sAMAccountName.name());
        String value = conf.getValue("GROUPNAME_W2000").toString();
        // Checks run in order (presence, byte length, then allowed characters via
        // ActiveDirectoryUtil), and the else-if chain reports only the first failing one.
        if (value == null || value.equals("")) { //$NON-NLS-1$
            // 値が指定されていない場合
            throwInvalidEssentialValueException(name);
        } else if (value.getBytes().length > GroupAttributeList.MAX_LENGTH_GROUPNAME_W2000) {
            // 文字列長が不正な場合
            throwInvalidMaxLengthException(name);
        } else if (!ActiveDirectoryUtil.isValidCharacterAccountNameW2000Value(value)) {
            // 使用不可文字が含まれている場合
            throwInvalidSetValueException(name, value);
        } else {
            // ログオン名(Windows 2000より前のバージョン用)を追加
            entry.put(new AttributeValue(Attribute.sAMAccountName, value));
        }
    }

    // グループ種別を追加
    private void addAttributeGroupTypeValue(Entry entry) throws Exception {
        // グループ種別を整数に変換
        int groupType = getGroupScopeIntegerValue() + getGroupKindIntegerValue();

        // グループ種別を追加
        entry.put(new AttributeValue(Attribute.groupType, Integer.toString(groupType)));
    }

    // グループ種別をスコープ種別ごとの整数の値を取得
    private int getGroupScopeIntegerValue() throws Exception {
        // The scope bit is added to the kind value in addAttributeGroupTypeValue: global (0x2)
        // plus security (0x80000000) gives 0x80000002, which as a Java int prints as -2147483646;
        // domain local plus distribution gives 4.
        String name = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.groupType.name());
        String value = conf.getValue("GROUP_SCOPE").toString();
        // Any value other than the three listed choices is reported the same way as a missing one.
        if (value != null && !value.equals("")) { //$NON-NLS-1$
            // グループスコープの種別ごとに整数値を返す
            if ("ITEM_GROUP_SCOPE_DOMAIN_LOCAL".equals(value)) { //$NON-NLS-1$
                // ドメインローカルの場合
                return 0x00000004;
            } else if ("ITEM_GROUP_SCOPE_GLOBAL".equals(value)) { //$NON-NLS-1$
                // グローバルの場合
                return 0x00000002;
            } else if ("ITEM_GROUP_SCOPE_UNIVERSAL".equals(value)) { //$NON-NLS-1$
                // ユニバーサルの場合
                return 0x00000008;
            } else {
                throwInvalidEssentialValueException(name);
            }
        } else {
            throwInvalidEssentialValueException(name);
        }

        // Java requires a return on this path because the compiler treats the helper calls above
        // as ordinary calls.
        return 0;
    }

    // グループ種別を種別ごとの整数値を取得
    private int getGroupKindIntegerValue() throws Exception {
        String name = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.groupType.name());
        String value = conf.getValue("GROUP_TYPE").toString();
        // Security contributes the high bit 0x80000000; distribution contributes 0, leaving only
        // the scope bit in groupType.
        if (value == null || value.equals("")) { //$NON-NLS-1$
            // 値が指定されていない場合
            throwInvalidEssentialValueException(name);
        } else {
            // グループ種別ごとに整数値を返す
            if ("ITEM_GROUP_KIND_SECURITY".equals(value)) { //$NON-NLS-1$
                // セキュリティの場合
                return 0x80000000;
            } else if ("ITEM_GROUP_KIND_DISTRIBUTION".equals(value)) { //$NON-NLS-1$
                // 配布リストの場合
                return 0;
            } else {
                throwInvalidEssentialValueException(name);
            }
        }

        return 0;
    }

    // 説明を追加
    private void addAttributeDescriptionValue(Entry entry) throws Exception {
        // An empty DESCRIPTION leaves the attribute out of the entry rather than writing an empty
        // value.
        String value = conf.getValue("DESCRIPTION").toString();
        if (value != null && !value.equals("")) { //$NON-NLS-1$
            // 値がある場合
            entry.put(new AttributeValue(Attribute.description, value));
        }
    }

    // E-Mailを追加
    private void addAttributeMailValue(Entry entry) throws Exception {
        String value = conf.getValue("MAIL").toString();
        if (value != null && !value.equals("")) { //$NON-NLS-1$
            // 値がある場合
            entry.put(new AttributeValue(Attribute.mail, value));
        }
    }

    // メモを追加
    private void addAttributeMemoValue(Entry entry) throws Exception {
        // ユーザプロフィール
        String value = conf.getValue("MEMO").toString();
        // MEMO is stored in the info attribute.
        if (value != null && !value.equals("")) { //$NON-NLS-1$
            entry.put(new AttributeValue(Attribute.info, value));
        }
    }

    // このグループに属するメンバーを指定
    private void addGroupMember(ActiveDirectoryConnection adConn, String baseDnName) throws Exception {
        // このグループに属するユーザ
        String value = conf.getValue("GROUP_NAME_INCLUDE_MEMBER").toString();
        // StringTokenizer drops empty tokens between consecutive commas but keeps surrounding
        // spaces, so "a, b" yields "a" and " b" as written; each token becomes one
        // execAddGroupMember call.
        if (value != null && !value.equals("")) { //$NON-NLS-1$
            StringTokenizer st = new StringTokenizer(value, ",");
            while (st.hasMoreTokens()) {
                // The group DN is recomputed from GROUPNAME for each member and matches the DN
                // written for the entry.
                adConn.execAddGroupMember(st.nextToken(), getDnName(baseDnName));
            }
        }
    }

 // 処理の結果を返す
    private Map createResult(int registerCount) {
        // The count is logged through the entry_group.log.end message before the map is built.
        context.log().info(Messages.getString("entry_group.log.end", //$NON-NLS-1$
                               new String[]{String.valueOf(registerCount)}));

        Map resultMap = new HashMap();
        // The key register_count matches the IntegerOutput declared in the factory's
        // createOperationIO; the int is autoboxed to Integer.
        resultMap.put("register_count", registerCount); //$NON-NLS-1$

        return resultMap;
    }
}

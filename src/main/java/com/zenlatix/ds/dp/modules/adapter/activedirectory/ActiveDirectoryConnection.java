/*
 * Wraps an LDAP-over-SSL session to Active Directory. openConnection reads the host, domain, user
 * and password settings from the resource configuration, adds a fixed port and a certificate store
 * path, opens the connection and then builds the context that every search and update method uses.
 * The domain setting is turned into a DC= base DN and kept in a field, and getBaseDn appends it to
 * relative names, so openConnection has to run before any other call. Adds are preceded by
 * duplicate searches. Group membership changes edit the member values of a fetched group entry and
 * write the whole entry back. destroy closes the connection.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import jp.synctrust.util.account.connection.Authentication;
import jp.synctrust.util.account.connection.Connection;
import jp.synctrust.util.account.connection.ConnectionFactory;
import jp.synctrust.util.account.connection.Parameter;
import jp.synctrust.util.account.connection.ParameterValue;
import jp.synctrust.util.account.connection.ParameterValues;
import jp.synctrust.util.account.context.Context;
import jp.synctrust.util.account.context.ContextException;
import jp.synctrust.util.account.context.ContextFactory;
import jp.synctrust.util.account.context.Server;
import jp.synctrust.util.account.context.filter.Filter;
import jp.synctrust.util.account.context.filter.impl.EqualFilter;
import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.AttributeValues;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

public final class ActiveDirectoryConnection implements Constants {

    private final ResourceConfiguration resourceConf;

    private final ResourceContext resourceContext;

    /**
     * Paired with the open connection in createContext to build the context; it is not read
     * anywhere else here.
     */
    private final Server server;

    /**
     * Assigned only inside openConnection. It stays null if a required setting or the certificate
     * store is missing, which is why destroy checks it.
     */
    private Connection conn = null;

    /**
     * Set by createContext at the end of openConnection. Every exec method dereferences it
     * directly, so those calls need a successful openConnection first.
     */
    private Context context = null;

    /**
     * Comma-joined DC= components written by setDomainName, e.g. "DC=corp,DC=example". While it is
     * null, getBaseDn yields text ending in ",null".
     */
    private String adDomainName = null; // Base DN : adDomainName をセットし、CNなどを付加する

    public ActiveDirectoryConnection(final ResourceConfiguration conf, final ResourceContext context, final Server server) {
        this.resourceConf = conf;
        this.resourceContext = context;
        this.server = server;
    }

    /**
     * The order of steps matters: setDomainName must run before addUserParameterValue because the
     * bind DN is built with getBaseDn. Any missing required value throws before the factory is
     * created, and so does a missing cacerts file, so no connection is ever half-configured.
     */
    void openConnection() throws Exception {

        // 接続情報設定
        Authentication authentication = Authentication.LDAPoverSSL;
        final ParameterValues parameterValues = new ParameterValues(authentication);

        if (resourceContext.log().isFinestEnabled()) {
            resourceContext.log().finest(Messages.getString("ActiveDirectoryConnection.printLog.0"));
        }

        addHostParameterValue(parameterValues);
        addPortParameterValue(parameterValues);
        setDomainName();
        addUserParameterValue(parameterValues);
        addPasswordParameterValue(parameterValues);
        addKeyStoreParameterValue(parameterValues);

        // パラメータ初期化
        final ConnectionFactory connectionFactory = new ConnectionFactory(parameterValues);
        // The factory builds the connection from the collected parameter values, and the
        // connection must be opened before createContext can use it.
        this.conn = connectionFactory.getConnection();

        // 接続
        this.conn.open();

        // コンテキスト作成
        createContext();

        if (resourceContext.log().isFinestEnabled()) {
            resourceContext.log().finest(Messages.getString("ActiveDirectoryConnection.printLog.1"));
        }
    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    /**
     * コネクションの設定に Host 情報を付加します。
     *
     * @param パラメー
     *            タ設定クラスのインスタンス
     * @throws Exception
     */
    private void addHostParameterValue(ParameterValues parameterValues) throws Exception {
        // The host is required. An empty value raises InvalidPropertyConfigurationException whose
        // message carries the host label.
        final String value = resourceConf.getValue("AD_HOST").toString();

        // 必須チェック
        if (value == null || value.equals("")) {
            throw new InvalidPropertyConfigurationException(
                    Messages.getString("InvalidResourceEssentialValueException") + " : "
                            + Messages.getString("ActiveDirectoryResource.HostConstraint.Label"));
        }
        parameterValues.add(new ParameterValue(Parameter.HOST, value));

        if (resourceContext.log().isDebugEnabled()) {
            resourceContext.log()
                    .debug(Messages.getString("ActiveDirectoryConnection.printLog.2") + value
                            + Messages.getString("ActiveDirectoryConnection.printLog.3"));
        }
    }

    /**
     * コネクションの設定にポート番号を付加します。
     *
     * @param パラメー
     *            タ設定クラスのインスタンス
     * @throws Exception
     */
    private void addPortParameterValue(ParameterValues parameterValues) throws Exception {
        // The port is always 636, the standard LDAPS port, which matches the LDAPoverSSL
        // authentication chosen in openConnection. No configuration value is consulted.
        parameterValues.add(new ParameterValue(Parameter.PORT, "636"));
    }

    /**
     * コネクションの設定にユーザ名を付加します。
     *
     * @param パラメー
     *            タ設定クラスのインスタンス
     * @throws Exception
     */
    private void addUserParameterValue(ParameterValues parameterValues) throws Exception {
        final String value = resourceConf.getValue("AD_USER").toString();

        // 必須チェック
        if (value == null || value.equals("")) {
            throw new InvalidPropertyConfigurationException(
                    Messages.getString("InvalidResourceEssentialValueException") + " : "
                            + Messages.getString("ActiveDirectoryResource.UserConstraint.Label"));
        }

        // The bind user is placed under the default users container. For example, user "admin"
        // with domain "corp.example" gives "CN=admin,CN=users,DC=corp,DC=example". The user value
        // is inserted without escaping.
        String baseDn = getBaseDn("CN=" + value + ",CN=users");
        parameterValues.add(new ParameterValue(Parameter.USER, baseDn));

        if (resourceContext.log().isDebugEnabled()) {
            resourceContext.log()
                    .debug(Messages.getString("ActiveDirectoryConnection.printLog.4") + value
                            + Messages.getString("ActiveDirectoryConnection.printLog.5"));
        }
    }

    /**
     * コネクションの設定にパスワードを付加します。
     *
     * @param パラメー
     *            タ設定クラスのインスタンス
     * @throws Exception
     */
    private void addPasswordParameterValue(ParameterValues parameterValues) throws Exception {
        Configuration.Value value = resourceConf.getValue("AD_PASSWORD");
        String password = null;

        // A password stored encrypted in the configuration is decrypted here, so the connection
        // parameters always receive plain text.
        if (value.isEncrypted()) {
            password = value.decryptPassword();
        }
        else {
            password = value.toString();
        }
        parameterValues.add(new ParameterValue(Parameter.PASS, password));

        // Only a fixed mask is logged in place of the password, even at dev level.
        if (resourceContext.log().isDevEnabled()) {
            // パスワードそのものはログに出さない
            resourceContext.log()
                    .dev(Messages.getString("ActiveDirectoryConnection.printLog.6") + "********"
                            + Messages.getString("ActiveDirectoryConnection.printLog.7"));
        }
    }

    /**
     * コネクションの設定にキーストアを付加します。
     *
     * @param パラメー
     *            タ設定クラスのインスタンス
     * @throws Exception
     */
    private void addKeyStoreParameterValue(ParameterValues parameterValues) throws Exception {
        // getCAFilePath throws FileNotFoundException when the cacerts file is absent, which aborts
        // openConnection before any connection exists.
        parameterValues.add(new ParameterValue(Parameter.KEY_STORE, getCAFilePath()));

        if (resourceContext.log().isDebugEnabled()) {
            resourceContext.log()
                    .debug(Messages.getString("ActiveDirectoryConnection.printLog.8") + getCAFilePath()
                            + Messages.getString("ActiveDirectoryConnection.printLog.9"));
        }
    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    /**
     * コネクションを開放します。
     */
    void destroy() {
        // Closes only the connection. Nothing is done when openConnection never created one.
        if (this.conn != null)
            this.conn.close();
    }

    /**
     * コネクションが保持しているドメイン名からADのドメイン名を生成します。
     *
     */
    private void setDomainName() throws Exception {

        final String domain = resourceConf.getValue("AD_DOMAIN").toString();

        // 必須チェック
        if (domain == null || domain.equals("")) {
            throw new InvalidPropertyConfigurationException(
                    Messages.getString("InvalidResourceEssentialValueException") + " : "
                            + Messages.getString("ActiveDirectoryResource.DomainConstraint.Label"));
        }

        if (resourceContext.log().isDebugEnabled()) {
            resourceContext.log()
                    .debug(Messages.getString("ActiveDirectoryConnection.printLog.10") + domain
                            + Messages.getString("ActiveDirectoryConnection.printLog.11"));
        }

        StringBuilder sb = new StringBuilder();
        // Each dot-separated label becomes one DC= component, e.g. "corp.example.com" gives
        // "DC=corp,DC=example,DC=com". StringTokenizer skips empty labels, so "corp..example"
        // yields two components.
        final StringTokenizer st = new StringTokenizer(domain, ".");
        int i = 0;
        while (st.hasMoreTokens()) {
            // The counter puts a comma only between components, never before the first one.
            if (i > 0)
                sb.append(",");
            sb.append("DC=" + st.nextToken());
            i++;
        }
        adDomainName = sb.toString();
    }

    /**
     * CNなどを含んだフルネームのDNを取得します。 空の場合はドメインのDNのみを返します。
     *
     * @param CN名
     * @return CNを含んだフルネームのDN
     */
    String getBaseDn(String relativeDn) {
        // A null or empty argument returns the domain DN alone. Otherwise the result is relative +
        // "," + domain, e.g. "OU=Sales" gives "OU=Sales,DC=corp,DC=example".
        if (relativeDn == null || relativeDn.equals("")) {
            return adDomainName;
        }
        return relativeDn + "," + adDomainName;
    }

    /**
     * 本コネクターで使用する証明書のパスを取得します。
     *
     * @return 証明書のパス
     * @throws FileNotFoundException
     */
    private String getCAFilePath() throws Exception {
        // The store is looked up beside the home directory's parent: everything before the last
        // "/" plus "/jre/lib/security/cacerts". For example, "/opt/app/server" gives
        // "/opt/app/jre/lib/security/cacerts". A home path containing no "/" makes substring throw
        // StringIndexOutOfBoundsException.
        final String dssHomeDir = LocalSystem.getDataSpiderHomeDir();

        StringBuilder sb = new StringBuilder(dssHomeDir.substring(0, dssHomeDir.lastIndexOf("/")));
        sb.append("/jre/lib/security/cacerts");

        final File file = new File(sb.toString());
        if (!file.exists()) {
            throw new FileNotFoundException(Messages.getString("CacertsFileNotFoundException"));
        }

        return sb.toString();
    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    /**
     * コンテキストを作成します。
     *
     * @throws Exception
     */
    private void createContext() throws Exception {
        // This needs conn already opened, because the factory binds the context to that live
        // connection.
        final ContextFactory contextFactory = new ContextFactory(this.server, this.conn);
        this.context = contextFactory.getContext();
    }

    /**
     * エントリーをサーチします。
     *
     * @param 検索条件
     * @return
     * @throws Exception
     */
    Entry[] execSearch(Filter condition) throws Exception {
        // Without a filter, the three-argument search runs with an empty map and ObjectClass.NULL
        // from the domain root. With a filter, the filtered search runs from the same root.
        if (condition == null) {
            return this.context.search(new HashMap(), ObjectClass.NULL, getBaseDn(""));
        }
        return this.context.search(condition, getBaseDn(""));
    }

    /**
     * ある属性とその値でエントリーをサーチします。
     *
     * @param 検索属性
     * @param 検索値
     * @return
     * @throws Exception
     */
    Entry[] execSearch(String attributeName, String condition) throws Exception {
        // Builds an exact-match filter on one attribute, searched from the domain root. The
        // duplicate checks and both group-membership methods rely on this.
        EqualFilter filter = new EqualFilter(attributeName, condition);
        return this.context.search(filter, getBaseDn(""));
    }

    /**
     * 指定された名前のOUが存在するかチェックします。
     *
     * @param OU名
     * @return
     * @throws Exception
     */
    boolean execSearchExistsOu(String ouName) throws Exception {

        // The OU DN itself is used as the search base. A ContextException from that search is
        // taken to mean the OU is absent and gives false. Any other exception propagates to the
        // caller.
        try {
            this.context.search(new HashMap(), ObjectClass.NULL, getBaseDn("OU=" + ouName));
            return true;
        }
        catch (ContextException e) {
            // ないときは例外が出る
            return false;
        }
    }

    /**
     * エントリーの追加要求を実行します。
     *
     * @param エントリーのインスタンス
     * @throws Exception
     */
    void execEntry(Entry entry) throws Exception {
        // ** 重複チェック **
        // Active Directory は DN が重複しない仕組みだが
        // 検索でIDなどをOrで指定すると重複してしまうため、
        // あらかじめ同じものがないかチェックが必要
        checkDuplicateEntry(entry);

        // This runs only when no duplicate was found. A duplicate throws ContextException, and
        // then nothing is added.
        this.context.add(entry);
    }

    /**
     * パスワードを変更します。
     *
     * @param 更新データ
     * @throws Exception
     */
    void execChangePassword(Entry entry) throws Exception {
        this.context.changePassword(entry);
    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    /**
     * Entryが既に存在する値でないかチェックします。
     *
     * @param 追加Entry
     * @throws Exception
     *             すでに同じ値のエントリーがある場合
     */
    private void checkDuplicateEntry(Entry entry) throws Exception {

        // These are two independent checks on the entry's object class. An entry that is neither a
        // user nor a group is added without any duplicate search.
        if (ObjectClass.User.equals(entry.getObjectClass())) {
            checkDuplicateUserEntry(entry);
        }

        if (ObjectClass.Group.equals(entry.getObjectClass())) {
            checkDuplicateGroupEntry(entry);
        }
    }

    private void checkDuplicateUserEntry(Entry entry) throws Exception {
        String alphaName = null;
        String keyValue = null;

        // ** 重複チェック **
        // Active Directory は DN が重複しない仕組みだが
        // 検索でIDなどをOrで指定すると重複してしまうため、
        // あらかじめ同じものがないかチェックして重複していればエラーを出す仕様とする
        // check cn : ユーザ名
        alphaName = Attribute.cn.name();
        // The cn, userPrincipalName and sAMAccountName values are checked one after another, and
        // the first duplicate found throws and skips the rest. Only the first value of each
        // attribute is examined, because that is what getAttributeValue returns.
        keyValue = ActiveDirectoryUtil.getAttributeValue(entry, alphaName);
        checkDuplicate(alphaName, keyValue, AttributeList.USER);

        // check userPrincipalName : ログオン名
        alphaName = Attribute.userPrincipalName.name();
        keyValue = ActiveDirectoryUtil.getAttributeValue(entry, alphaName);
        checkDuplicate(alphaName, keyValue, AttributeList.USER);

        // check sAMAccountName : pre-windows 2000 のログオン名
        alphaName = Attribute.sAMAccountName.name();
        keyValue = ActiveDirectoryUtil.getAttributeValue(entry, alphaName);
        checkDuplicate(alphaName, keyValue, AttributeList.USER);
    }

    private void checkDuplicateGroupEntry(Entry entry) throws Exception {
        String alphaName = null;
        String keyValue = null;

        // ** 重複チェック **
        // Active Directory は DN が重複しない仕組みだが
        // 検索でIDなどをOrで指定すると重複してしまうため、
        // あらかじめ同じものがないかチェックして重複していればエラーを出す仕様とする
        // check cn : グループ名
        alphaName = Attribute.cn.name();
        // Groups are checked on cn and sAMAccountName only.
        keyValue = ActiveDirectoryUtil.getAttributeValue(entry, alphaName);
        checkDuplicate(alphaName, keyValue, AttributeList.GROUP);

        // check sAMAccountName : pre-windows 2000 のログオン名
        alphaName = Attribute.sAMAccountName.name();
        keyValue = ActiveDirectoryUtil.getAttributeValue(entry, alphaName);
        checkDuplicate(alphaName, keyValue, AttributeList.GROUP);
    }

    private void checkDuplicate(String attributeName, String condition, AttributeList attributeList) throws Exception {

        // An absent or empty value skips the search, so entries lacking an attribute are not
        // rejected for it.
        if (condition == null || condition.equals("")) {
            return;
        }

        // No object class is added to the filter here, so any entry under the domain with the same
        // value counts as a duplicate.
        Entry[] result = execSearch(attributeName, condition);

        if (result.length != 0) {
            // The attribute's display label is looked up in the given list for the message, e.g.
            // "<label> [jsmith] " followed by the duplicate text.
            String multiName = attributeList.getSchemaMultiNameFromAlphaName(attributeName);
            // すでに同じ名前のアカウントがあるときは例外を出す
            throw new ContextException(multiName + " [" + condition + "] "
                    + Messages.getString("DuplicateEntryException"));
        }
    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    /**
     * エントリーの更新を行います。
     *
     * @param 更新エントリー
     * @throws Exception
     */
    void execModify(Entry entry) throws Exception {

        // Sends the entry as it stands. The group methods mutate the entry first and then call
        // this method.
        this.context.modify(entry);
    }

    /**
     * エントリーの状態をアカウント有効にします。
     *
     * @param 更新エントリー
     * @throws Exception
     */
    void execAccountEnabled(Entry entry) throws Exception {
        this.context.enable(entry);
    }

    /**
     * エントリーの状態をアカウント無効にします。
     *
     * @param 更新エントリー
     * @throws Exception
     */
    void execAccountDisabled(Entry entry) throws Exception {
        this.context.disable(entry);
    }

    /**
     * エントリーの削除します。
     *
     * @param 削除するエントリー
     * @throws Exception
     */
    void execDelete(Entry entry) throws Exception {

        // Deletion uses only the entry's DN.
        this.context.delete(entry.getDn());
    }

    /**
     * エントリーの移動を行います。
     *
     * @param 移動するエントリー
     * @param 移動先のOU名
     * @throws Exception
     */
    void execMoveAccount(Entry entry, String ouName) throws Exception {

        // ユーザのDNは以下のように構成される
        // cn=ユーザー名,ou=OU名,dc=...,dc=... 先頭がcn

        String toMoveName = null;

        // The target parent is "OU=<name>" when an OU is given, otherwise the "CN=users"
        // container. The OU name is not escaped.
        if (ouName != null && !ouName.equals("")) {
            toMoveName = "OU=" + ouName; // 移動先OU
        }
        else {
            toMoveName = "CN=users"; // OUの指定がないときは特例でcontainer(CN=users)に戻す
        }

        // The cn value is escaped with Rdn.escapeValue so characters such as commas stay inside
        // the RDN, e.g. "Smith, Ann" becomes "CN=Smith\, Ann". String.valueOf turns a missing cn
        // into the text "null".
        String cnName = "CN=" + javax.naming.ldap.Rdn.escapeValue(String.valueOf(ActiveDirectoryUtil.getAttributeValue(entry, Attribute.cn.name()))); // CN名を設定

        // The first argument is the new full DN built here, and the second is the entry's current
        // DN. For example, the result can be "CN=Smith\, Ann,OU=Sales,DC=corp,DC=example".
        this.context.rename(getBaseDn(cnName + "," + toMoveName), entry.getDn());

    }

    // -----------------------------------------------------
    // -----------------------------------------------------

    /**
     * 指定したグループにメンバを追加します。
     *
     * @param グループ名
     * @param 追加するUserのDNname
     * @throws Exception
     */
    void execAddGroupMember(String groupName, String addDnName) throws Exception {
        // 1. 指定したグループ名のEntryが存在することを確認
        // 1.1. 存在しない場合はログを出力するのみ
        // 2. 存在する場合はEntryに追加EntryのDN名を値とするmember属性値を追加
        // 3. Entryを更新

        // 1.グループ名のEntryが存在することを確認
        if (resourceContext.log().isFinestEnabled()) {
            resourceContext.log()
                    .finest(Messages.getString("ActiveDirectoryConnection.printLog.12") + groupName
                            + Messages.getString("ActiveDirectoryConnection.printLog.13"));
        }

        // Groups are located by exact cn match. Non-group results with the same cn are skipped by
        // the loop, and every matching group is updated.
        Entry[] entries = execSearch(Attribute.cn.name(), groupName);

        // 2.グループに追加
        for (Entry entry : entries) {
            if (ObjectClass.Group.equals(entry.getObjectClass())) {
                // If the DN is already a member, only a debug line is written and no modify is
                // sent, so repeating the call changes nothing.
                if (isGroupMember(entry, addDnName)) {
                    if (resourceContext.log().isDebugEnabled()) {
                        resourceContext.log().debug(Messages.getString("ActiveDirectoryConnection.printLog.14"));
                    }
                }
                else {
                    // あたらしい属性値を追加
                    entry.put(new AttributeValue(Attribute.member, addDnName));
                    // 3.Entryを同期
                    execModify(entry);
                    if (resourceContext.log().isDebugEnabled()) {
                        resourceContext.log().debug(Messages.getString("ActiveDirectoryConnection.printLog.15"));
                    }
                }
            }
        }

        // グループがなかった
        if (entries.length == 0) {
            // This is logged only when the search found nothing. Results that contain no group at
            // all produce no log here.
            if (resourceContext.log().isFinestEnabled()) {
                resourceContext.log()
                        .finest(Messages.getString("ActiveDirectoryConnection.printLog.16") + groupName
                                + Messages.getString("ActiveDirectoryConnection.printLog.17"));
            }
        }
    }

    /**
     * 指定したDN名をメンバに持つすべてのグループからメンバを削除します。
     *
     * @param 削除するUserのDNname
     * @throws Exception
     */
    void execRemoveGroupMember(String removeDnName) throws Exception {

        // 1. 指定したDNNameをmemberに持つEntryを取得
        // 2. Groupクラスのエントリについて、削除するDN名以外のmember属性値のarrayを取得
        // 3. Entryを更新

        Entry[] entries = execSearch(Attribute.member.name(), removeDnName);

        // 2.グループからメンバのDN名を削除
        for (Entry entry : entries) {
            // The member search can also return non-group entries, and those are left untouched.
            if (ObjectClass.Group.equals(entry.getObjectClass())) {
                // The remaining members are collected before the attribute is cleared, then
                // written back. For example, [A,B,C] with B removed becomes [A,C]. A group whose
                // only member was removed is saved with no member values.
                String[] memberList = getGroupMemberList(entry, removeDnName);
                // メンバー全部削除
                entry.remove(Attribute.member);

                for (String member : memberList) {
                    entry.put(new AttributeValue(Attribute.member, member));
                }
                execModify(entry);
            }
        }
    }

    /**
     * グループに、指定したUserのDN名を持つmemberが存在するかチェックします。
     *
     * @param Groupエントリ
     * @param DN名
     * @return 存在すればtrue
     * @throws Exception
     */
    private boolean isGroupMember(final Entry groupEntry, final String dnName) throws Exception {
        // All attributes are scanned, but only values of member are compared. The first exact,
        // case-sensitive string match returns true, so DNs that differ only in letter case are not
        // treated as the same.
        final Attribute[] attributes = groupEntry.list();

        AttributeValues values;
        int valueSize;
        String value;

        for (final Attribute attr : attributes) {
            values = groupEntry.getAttributeValues(attr);
            valueSize = values.size();

            for (int j = 0; j < valueSize; j++) {
                // member属性の場合
                if (Attribute.member.name().equals(attr.name())) {
                    // すでにメンバーにいるかチェック
                    value = values.get(j).getStringValue();
                    if (value.equals(dnName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * グループのmemberのDN名リストを取得します。
     *
     * @param Groupエントリ
     * @return memberのDN名リスト
     * @throws Exception
     */
    String[] getGroupMemberList(final Entry groupEntry) throws Exception {
        // Passing null disables filtering, so every member value is returned.
        return getGroupMemberList(groupEntry, null);
    }

    /**
     * グループのmemberのDN名リストを、指定したDN名を除いて取得します。
     *
     * @param Groupエントリ
     * @param 削除するDN名
     * @return memberのDN名リスト
     * @throws Exception
     */
    private String[] getGroupMemberList(final Entry groupEntry, final String removedDnName) throws Exception {
        final ArrayList<String> memberList = new ArrayList<>();

        final Attribute[] attributes = groupEntry.list();

        AttributeValues values;
        int valueSize;
        String value;

        for (final Attribute attr : attributes) {
            // member属性の場合
            if (Attribute.member.name().equals(attr.name())) {
                values = groupEntry.getAttributeValues(attr);
                valueSize = values.size();

                for (int j = 0; j < valueSize; j++) {
                    value = values.get(j).getStringValue();

                    if (removedDnName == null) {
                        memberList.add(value);
                    }
                    else {
                        // 削除するDN名と違うものはリストに入れていく
                        if (!removedDnName.equals(value)) {
                            memberList.add(value);
                        }
                    }
                }
            }
        }
        // The result is an empty array when the group has no member attribute.
        return memberList.toArray(new String[] {});
    }

}

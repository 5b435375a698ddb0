/*
 * Adds one user entry to Active Directory from this operation's configuration values and returns
 * how many entries were registered. execute looks up the configured resource and opens a
 * connection. It then derives the base DN under CN=users, builds and writes the entry, and adds
 * the new user's DN to each configured group, in that order. createUserEntry calls one helper per
 * attribute in a fixed sequence: required attributes throw when empty, optional ones are left out
 * when empty, and several are checked against the length limits of the USER attribute list. The cn
 * and DN are both derived from SN and GIVENNAME, so the entry and the group step use the same DN.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jp.synctrust.util.account.context.ContextException;
import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.Country;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.EntryFactory;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * ユーザ・エントリを追加するオペレーション。
 */
public class EntryUserOperation extends AbstractOperation {

    /** ユーザ・エントリに使用可能な属性リスト */
    private static final AttributeList USER_ATTRIBUTE = AttributeList.USER;

    /** オペレーション設定を保持する変数 */
    private final OperationConfiguration conf;

    /** 環境設定を保持する変数 */
    private final OperationContext context;

    /**
     * ユーザ追加オペレーションのコンストラクタ
     *
     * @param conf   オペレーション設定
     * @param context 環境設定
     */
    EntryUserOperation(OperationConfiguration conf, OperationContext context) {
        // The configuration supplies every attribute value and option flag read below; the context
        // supplies the resource lookup and the log.
        this.conf = conf;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    public Map execute(Map inputData) throws Exception {
        // AD_RESOURCE names the resource to use; when the lookup yields null the operation stops
        // with ResourceNotFoundException before any connection is opened.
        final String referenceName = conf.getValue("AD_RESOURCE").toString();
        final ActiveDirectoryResource resource
                = (ActiveDirectoryResource) context.getResource(referenceName);
        if (resource == null) {
            throw new ResourceNotFoundException(referenceName);
        }
        // At most one entry is written per call, so the result carries 1 on success; a failure
        // leaves the method as an exception instead of a count of 0.
        int registerCount = 0;
        ActiveDirectoryConnection adConn = null;
        try {
            // The connection is built from the resource's own configuration, context and server,
            // and the finally block destroys it whether the later steps succeed or throw.
            adConn = new ActiveDirectoryConnection(resource.getConf(), resource.getContext(), resource.getServer());
            adConn.openConnection();
            if (context.log().isFinestEnabled()) {
                context.log().finest(Messages.getString("EntryUserOperation.printLog.0"));
            }
            final String inputDomain = resource.getDomain();
            // The base DN comes from the connection for the CN=users container; both the entry's
            // DN and the group membership are built on it.
            final String baseDnName = adConn.getBaseDn("CN=users");
            // Every attribute helper runs and validates inside createUserEntry before execEntry is
            // called, so a validation error in any helper means nothing is written.
            adConn.execEntry(createUserEntry(baseDnName, inputDomain));
            // Group membership is added only after the entry is written; if a group addition
            // throws, the written user entry stays and no count is returned.
            addGroupMember(adConn, baseDnName);
            registerCount++;
            return createResult(registerCount);
        } finally {
            // Runs on both the success and the failure path, releasing the connection opened
            // above.
            adConn.destroy();
        }
    }

    /**
      * オペレーションの後処理を行う
      *
      * @throws Exception 後処理に失敗した場合
      */
    public void destroy() throws Exception {
    }

    /**
     * ユーザ・エントリを作成します。
     * プロセスが失敗した場合、失敗した原因を報告するため少なくとも1つの例外を投げます。
     *
     * @param baseDnName 親DN名
     * @param inputDomain 入力ドメイン
     * @return ユーザ・エントリ。
     * @throws Exception ユーザ・エントリの作成に失敗した場合
     */
    private Entry createUserEntry(String baseDnName, String inputDomain) throws Exception {
        // The factory is made for the User object class and yields an entry that each helper below
        // fills in turn; the first helper that throws stops the build.
        final EntryFactory entryFactory = new EntryFactory(ObjectClass.User);
        final Entry entry = entryFactory.getEntry();
        addAttributeSnNameValue(entry);
        addAttributeGivenNameValue(entry);
        // cn and distinguishedName are derived from SN and GIVENNAME, which the two helpers just
        // above have already required to be non-empty and within length.
        addAttributeKeyset(entry, baseDnName);
        addAttributeDisplayNameValue(entry);
        addAttributePasswordValue(entry);
        addAttributeAccountNameValue(entry, inputDomain);
        addAttributeAccountNameW2000Value(entry);
        addAttributeDescriptionValue(entry);
        addAttributeOfficeNameValue(entry);
        addAttributeTelephoneValue(entry);
        addAttributeMailValue(entry);
        addAttributeWebPageValue(entry);
        addAttributeAccountOptionValue(entry);
        addAttributeCountryValue(entry);
        addAttributePostCodeValue(entry);
        addAttributeStateValue(entry);
        addAttributeCityValue(entry);
        addAttributePostOfficeBoxValue(entry);
        addAttributeStreetValue(entry);
        addAttributeHomePhoneValue(entry);
        addAttributePagerValue(entry);
        addAttributeMobileValue(entry);
        addAttributeFaxValue(entry);
        addAttributeIpPhoneValue(entry);
        addAttributeMemoValue(entry);
        addAttributeCompanyValue(entry);
        addAttributeDepartmentValue(entry);
        addAttributeTitleValue(entry);
        addAttributeProfilePathValue(entry);
        addAttributeScriptPathValue(entry);
        addAttributeHomeDirectoryValue(entry);
        // The finished entry is dumped only when debug logging is enabled, after every helper has
        // run.
        if (context.log().isDebugEnabled()) {
            context.log().debug(Messages.getString("EntryUserOperation.printLog.1"));
            ActiveDirectoryUtil.printDebugEntries(entry, context);
        }
        return entry;
    }

    /**
     * sn属性を属性に追加する。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception sn属性の設定に失敗した場合
     */
    private void addAttributeSnNameValue(Entry entry) throws Exception {
        // The schema row index drives the length check and the display name is used in error
        // messages; both are looked up by the attribute's enum name.
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.sn.name());
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.sn.name());
        final String value = conf.getValue("SN").toString();
        // sn is required: an empty value raises the essential-value error, an over-length value
        // the max-length error, and only a value that passes both checks is put.
        if (value != null && !value.equals("")) {
            if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
                throwInvalidMaxLengthException(name);
            } else {
                entry.put(new AttributeValue(Attribute.sn, value));
            }
        } else {
            throwInvalidEssentialValueException(name);
        }
    }

    /**
     * givenName属性を属性に追加する。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception givenName属性の設定に失敗した場合
     */
    private void addAttributeGivenNameValue(Entry entry) throws Exception {
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.givenName.name());
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.givenName.name());
        // Same required-value rule as sn; GIVENNAME also feeds the cn and the DN.
        final String value = conf.getValue("GIVENNAME").toString();
        if (value != null && !value.equals("")) {
            if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
                throwInvalidMaxLengthException(name);
            } else {
                entry.put(new AttributeValue(Attribute.givenName, value));
            }
        } else {
            throwInvalidEssentialValueException(name);
        }
    }

    /**
     * cn属性、dn属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @param baseDnName 親DN
     * @throws Exception　cn属性、dn属性の設定に失敗した場合
     */
    private void addAttributeKeyset(Entry entry, String baseDnName) throws Exception {
        final String cnName = getCnName();
        // The cn is stored unescaped; only the copy placed inside the DN is escaped, in getDnName.
        entry.put(new AttributeValue(Attribute.cn, cnName));
        final String dnName = getDnName(baseDnName);
        entry.put(new AttributeValue(Attribute.distinguishedName, dnName));
    }

    /**
     * cn属性で使用する値を取得します。
     *
     * @return cn属性 cn属性で使用する値
     */
    private String getCnName() {
        final String snName = conf.getValue("SN").toString();
        final String givenName = conf.getValue("GIVENNAME").toString();
        // Surname first with one space between, so SN Sato and GIVENNAME Hanako give the cn Sato
        // Hanako.
        return snName + " " + givenName;
    }

    /**
     * dn属性で使用する値を取得します。
     *
     * @param baseDnName 親DN
     * @return dn属性で使用する値
     */
    private String getDnName(String baseDnName) {
        // The cn is recomputed from the configuration on each call instead of being read from the
        // entry, which lets addGroupMember rebuild the same DN without access to the entry.
        final String cnName = getCnName();
        // For example, cn "Yamada Taro" and base DN "CN=users,DC=ex,DC=com" give "CN=Yamada
        // Taro,CN=users,DC=ex,DC=com". DN special characters in the cn are escaped.
        return "CN=" + javax.naming.ldap.Rdn.escapeValue(cnName) + "," + baseDnName;
    }

    /**
     * displayName属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception displayName属性の設定に失敗した場合
     */
    private void addAttributeDisplayNameValue(Entry entry) throws Exception {
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.displayName.name());
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.displayName.name());
        // DISPLAYNAME is required on its own and is not derived from the name parts.
        final String value = conf.getValue("DISPLAYNAME").toString();
        if (value != null && !value.equals("")) {
            if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
                throwInvalidMaxLengthException(name);
            } else {
                entry.put(new AttributeValue(Attribute.displayName, value));
            }
        } else {
            throwInvalidEssentialValueException(name);
        }
    }

    /**
     * unicodePwd属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception unicodePwd属性の設定に失敗した場合
     */
    private void addAttributePasswordValue(Entry entry) throws Exception {
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.unicodePwd.name());
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.unicodePwd.name());
        final Configuration.Value passwordValue = conf.getValue("PASSWORD");
        String value = null;
        // An encrypted PASSWORD value is decrypted before use and a plain one is read as text;
        // either way an empty result raises the essential-value error below.
        if (passwordValue.isEncrypted()) {
            value = passwordValue.decryptPassword();
        } else {
            value = passwordValue.toString("");
        }
        if (value != null && !value.equals("")) {
            // The length check runs on the decrypted text, so the limit applies to the password
            // itself, not to its stored form.
            if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
                throwInvalidMaxLengthException(name);
            } else {
                entry.put(new AttributeValue(Attribute.unicodePwd, value));
            }
        } else {
            throwInvalidEssentialValueException(name);
        }
    }

    /**
     * userPrincipalName属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @param inputDomain 入力ドメイン
     * @throws Exception userPrincipalName属性の設定に失敗した場合
     */
    private void addAttributeAccountNameValue(Entry entry, String inputDomain) throws Exception {
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.userPrincipalName.name());
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.userPrincipalName.name());
        final String value = conf.getValue("ACCOUNTNAME").toString();
        if (value != null && !value.equals("")) {
            if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
                throwInvalidMaxLengthException(name);
            } else {
                entry.put(new AttributeValue(Attribute.userPrincipalName, value + "@" + inputDomain));
            }
        } else {
            throwInvalidEssentialValueException(name);
        }
    }

    /**
     * sAMAccountName属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception sAMAccountName属性の設定に失敗した場合
     */
    private void addAttributeAccountNameW2000Value(Entry entry) throws Exception {
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.sAMAccountName.name());
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.sAMAccountName.name());
        final String value = conf.getValue("ACCOUNTNAME_W2000").toString();
        // sAMAccountName passes three checks in order: non-empty, within the schema length, then
        // the character rule in ActiveDirectoryUtil; a value failing the character rule is
        // reported together with the value itself.
        if (value != null && !value.equals("")) {
            if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
                throwInvalidMaxLengthException(name);
            } else if (!ActiveDirectoryUtil.isValidCharacterAccountNameW2000Value(value)) {
                throwInvalidSetValueException(name, value);
            } else {
                entry.put(new AttributeValue(Attribute.sAMAccountName, value));
            }
        } else {
            throwInvalidEssentialValueException(name);
        }
    }

    /**
     * description属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception description属性の設定に失敗した場合
     */
    private void addAttributeDescriptionValue(Entry entry) throws Exception {
        final String value = conf.getValue("DESCRIPTION").toString();
        // Optional and unchecked: an empty value leaves description out of the entry and any other
        // value is put as given.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.description, value));
    }

    /**
     * physicalDeliveryOfficeName属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception physicalDeliveryOfficeName属性の設定に失敗した場合
     */
    private void addAttributeOfficeNameValue(Entry entry) throws Exception {
        final String value = conf.getValue("OFFICENAME").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.physicalDeliveryOfficeName, value));
    }

    /**
     * telephoneNumber属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception telephoneNumber属性の設定に失敗した場合
     */
    private void addAttributeTelephoneValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.telephoneNumber.name());
        final String value = conf.getValue("TELNO").toString();
        // Optional: an empty value skips the attribute; otherwise the value must fit the schema
        // length before it is put.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.telephoneNumber.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.telephoneNumber, value));
    }

    /**
     * mail属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception mail属性の設定に失敗した場合
     */
    private void addAttributeMailValue(Entry entry) throws Exception {
        final String value = conf.getValue("MAIL").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.mail, value));
    }

    /**
     * wWWHomePage属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception wWWHomePage属性の設定に失敗した場合
     */
    private void addAttributeWebPageValue(Entry entry) throws Exception {
        final String value = conf.getValue("WEBPAGE").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.wWWHomePage, value));
    }

    /**
     * userAccountControl属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception userAccountControl属性の設定に失敗した場合
     */
    private void addAttributeAccountOptionValue(Entry entry) throws Exception {
        // 初期値に、有効な各オプションのフラグ値を加算する
        int intValue = 512;
        // Each option is enabled only when its value is exactly the text true, so TRUE or yes
        // leaves it off.
        if (conf.getValue("KEY_PASSWORD_NEXT_CHANGE").toString().equals(Boolean.TRUE.toString())) {
            // pwdLastSet = 0 alone asks for a change at next logon; the 32 bit would mean that
            // no password is required.
            entry.put(new AttributeValue(Attribute.pwdLastSet, "0"));
        }
        // The flag values are distinct bits, so adding them equals OR-ing them; for example,
        // don't-expire and disable enabled with the others off give 512 + 65536 + 2 = 66050.
        if (conf.getValue("KEY_DONT_EXPIRE_PASSWORD").toString().equals(Boolean.TRUE.toString())) {
            intValue += 65536;
        }
        if (conf.getValue("KEY_ENCRYPTED_TEXT_PWD_ALLOWED").toString().equals(Boolean.TRUE.toString())) {
            intValue += 128;
        }
        if (conf.getValue("KEY_ACCOUNT_DISABLE").toString().equals(Boolean.TRUE.toString())) {
            intValue += 2;
        }
        // userAccountControl is always written as decimal text, as 512 when no option is enabled.
        entry.put(new AttributeValue(Attribute.userAccountControl, Integer.toString(intValue)));
    }

    /**
     * c属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げます。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception c属性の設定に失敗した場合
     */
    private void addAttributeCountryValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.c.name());
        // c is optional, but a present value must fit the country length and be single-byte
        // alphabetic before it is validated as a country.
        final String value = conf.getValue("COUNTRY").toString();
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.c.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            // The length failure here reports MAX_LENGTH_COUNTRY through
            // throwInvalidLengthException instead of the max-length error the other attributes
            // use.
            throwInvalidLengthException(UserAttributeList.MAX_LENGTH_COUNTRY, name);
        } else if (!ActiveDirectoryUtil.isSingleByteCharAlpha(value)) {
            throwInvalidSingleByteCharAlphaException(name);
        }
        try {
            // Country.getValidated supplies the stored value; a ContextException from it is
            // reported as an invalid set value with the original input.
            entry.put(new AttributeValue(Attribute.c, Country.getValidated(value)));
        } catch (ContextException e) {
            throwInvalidSetValueException(name, value);
        }
    }

    /**
     * postalCode属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception postalCode属性の設定に失敗した場合
     */
    private void addAttributePostCodeValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.postalCode.name());
        final String value = conf.getValue("POSTCODE").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.postalCode.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.postalCode, value));
    }

    /**
     * st属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception st属性の設定に失敗した場合
     */
    private void addAttributeStateValue(Entry entry) throws Exception {
        final String value = conf.getValue("STATE").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.st, value));
    }

    /**
     * l属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception l属性の設定に失敗した場合
     */
    private void addAttributeCityValue(Entry entry) throws Exception {
        final String value = conf.getValue("CITY").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.l, value));
    }

    /**
     * postOfficeBox属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception postOfficeBox属性の設定に失敗した場合
     */
    private void addAttributePostOfficeBoxValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.postOfficeBox.name());
        final String value = conf.getValue("POST_OFFICE_BOX").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.postOfficeBox.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.postOfficeBox, value));
    }

    /**
     * streetAddress属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception streetAddress属性の設定に失敗した場合
     */
    private void addAttributeStreetValue(Entry entry) throws Exception {
        final String value = conf.getValue("STREET").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.streetAddress, value));
    }

    /**
     * homePhone属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception homePhone属性の設定に失敗した場合
     */
    private void addAttributeHomePhoneValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.homePhone.name());
        final String value = conf.getValue("HOMEPHONE").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.homePhone.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.homePhone, value));
    }

    /**
     * pager属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception pager属性の設定に失敗した場合
     */
    private void addAttributePagerValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.pager.name());
        final String value = conf.getValue("PAGER").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.pager.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.pager, value));
    }

    /**
     * mobile属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception mobile属性の設定に失敗した場合
     */
    private void addAttributeMobileValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.mobile.name());
        final String value = conf.getValue("MOBILE").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.mobile.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.mobile, value));
    }

    /**
     * facsimileTelephoneNumber属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception facsimileTelephoneNumber属性の設定に失敗した場合
     */
    private void addAttributeFaxValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.facsimileTelephoneNumber.name());
        final String value = conf.getValue("FAX").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.facsimileTelephoneNumber.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.facsimileTelephoneNumber, value));
    }

    /**
     * ipPhone属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception ipPhone属性の設定に失敗した場合
     */
    private void addAttributeIpPhoneValue(Entry entry) throws Exception {
        final String value = conf.getValue("IPPHONE").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.ipPhone, value));
    }

    /**
     * info属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception info属性の設定に失敗した場合
     */
    private void addAttributeMemoValue(Entry entry) throws Exception {
        final String value = conf.getValue("MEMO").toString();
        // Optional and unchecked, like description.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.info, value));
    }

    /**
     * company属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception company属性の設定に失敗した場合
     */
    private void addAttributeCompanyValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.company.name());
        final String value = conf.getValue("COMPANY").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.company.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.company, value));
    }

    /**
     * department属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception department属性の設定に失敗した場合
     */
    private void addAttributeDepartmentValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.department.name());
        final String value = conf.getValue("DEPARTMENT").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.department.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.department, value));
    }

    /**
     * 役職をtitle属性を属性に追加します。
     * 入力値が正しくない場合は、例外を投げる。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception title属性の設定に失敗した場合
     */
    private void addAttributeTitleValue(Entry entry) throws Exception {
        final String name = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(Attribute.title.name());
        final String value = conf.getValue("TITLE").toString();
        // Same optional, length-checked pattern as telephoneNumber.
        if (value == null || value.equals("")) {
            return;
        }
        final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(Attribute.title.name());
        if (!USER_ATTRIBUTE.validityMaxLengthItems(index, value, false)) {
            throwInvalidMaxLengthException(name);
        }
        entry.put(new AttributeValue(Attribute.title, value));
    }

    /**
     * プロファイルフォルダをprofilePath属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception profilePath属性の設定に失敗した場合
     */
    private void addAttributeProfilePathValue(Entry entry) throws Exception {
        final String value = conf.getValue("PROFILE_PATH").toString();
        // Optional and unchecked; the path text is stored as given.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.profilePath, value));
    }

    /**
     * ログインスクリプトをscriptPath属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception scriptPath属性の設定に失敗した場合
     */
    private void addAttributeScriptPathValue(Entry entry) throws Exception {
        final String value = conf.getValue("SCRIPT_PATH").toString();
        // Optional and unchecked; the path text is stored as given.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.scriptPath, value));
    }

    /**
     * ホームディレクトリをhomeDirectory属性を属性に追加します。
     *
     * @param entry ディレクトリエントリ
     * @throws Exception homeDirectory属性の設定に失敗した場合
     */
    private void addAttributeHomeDirectoryValue(Entry entry) throws Exception {
        final String value = conf.getValue("HOME_DIRECTORY").toString();
        // Optional and unchecked; the path text is stored as given.
        if (value == null || value.equals("")) {
            return;
        }
        entry.put(new AttributeValue(Attribute.homeDirectory, value));
    }

    /**
     * 所属するグループにユーザーを追加します。
     * 追加するグループは設定で指定します。複数の場合はコンマで分けます。
     *
     * @param adConn Active Directoryへの接続
     * @param baseDnName 親DN
     * @throws Exception グループへの追加に失敗した場合
     */
    private void addGroupMember(ActiveDirectoryConnection adConn, String baseDnName) throws Exception {
        final String value = conf.getValue("GROUP_NAME_INCLUDE_MEMBER").toString();
        // When no group names are configured, no group is touched and the operation still counts
        // the user as registered.
        if (value == null || value.equals("")) {
            return;
        }
        // StringTokenizer drops empty tokens, so a,,b yields two groups, but it keeps surrounding
        // spaces, so a, b passes " b" with its leading space.
        final StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens()) {
            // getDnName runs once per group and rebuilds the DN the entry was written with, so two
            // groups mean two execAddGroupMember calls with the same member DN.
            adConn.execAddGroupMember(st.nextToken(), getDnName(baseDnName));
        }
    }

    /**
     * 登録数を結果Mapに設定する
     * @param registerCount 追加に成功したエントリ数
     * @return 処理結果を格納したMap
     */
    private Map createResult(int registerCount) {
        // The end-of-operation message gets the count as its only argument.
        context.log().info(Messages.getString("entry_user.log.end",
                new String[]{String.valueOf(registerCount)}));
        Map resultMap = new HashMap();
        // The count is stored under register_count as a boxed Integer.
        resultMap.put("register_count", registerCount);
        return resultMap;
    }

}

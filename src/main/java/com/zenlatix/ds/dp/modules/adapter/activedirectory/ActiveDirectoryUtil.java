/*
 * Stateless static helpers. They check required attributes and forbidden characters in entry
 * values, validate a group type setting, test bits of an integer account-control value, read the
 * first value of a named attribute, and dump entries to standard output or a debug log. Every
 * entry read goes through Entry.list and getAttributeValues.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.ArrayList;

import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValues;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

public class ActiveDirectoryUtil implements Constants {

    // コンストラクタは生成させない
    private ActiveDirectoryUtil() {
    }

    /**
     * 必須項目が入力されているかをチェックします。
     * 「cn」「sn」「givenName」「displayName」「userPrincipalName」「sAMAccountName」
     * 
     * @param エントリー
     * @return
     * @throws Exception
     */
    static boolean isSettingUserEssentialAttribute(final Entry entry) throws Exception {

        // Six attributes are checked in a fixed order, and the method returns false at the first
        // one that is missing or empty. Only the first value of each attribute is examined.
        String value = null;

        value = getAttributeValue(entry, Attribute.cn.name());
        if (value == null || value.equals("")) {
            return false;
        }
        
        value = getAttributeValue(entry, Attribute.sn.name());
        if (value == null || value.equals("")) {
            return false;
        }

        value = getAttributeValue(entry, Attribute.givenName.name());
        if (value == null || value.equals("")) {
            return false;
        }

        value = getAttributeValue(entry, Attribute.displayName.name());
        if (value == null || value.equals("")) {
            return false;
        }
        
        
        value = getAttributeValue(entry, Attribute.userPrincipalName.name());
        if (value == null || value.equals("")) {
            return false;
        }
        value = getAttributeValue(entry, Attribute.sAMAccountName.name());
        if (value == null || value.equals("")) {
            return false;
        }

        return true;

    }

    /**
     * ユーザログオン名(pre Windows 2000)の文字種をチェックします。
     * 
     * @param 検査したい値
     * @return ユーザログオン名(pre Windows 2000)として妥当な文字種
     * 
     *         次の文字を含む場合は不正とします。
     *         . , / \ [ ] : ; | = + * ? < > "
     * 
     */
    static boolean isValidCharacterAccountNameW2000Value(final String value) {

        // A null or empty value counts as valid here, which leaves presence to the
        // required-attribute check.
        if (value == null || value.equals("")) {
            return true;
        }

        // Any one of these 16 characters makes the value invalid, e.g. "j.smith" gives false and
        // "jsmith" gives true.
        final char[] invalidCharacters = { '.', ',', '/', '\\', '[', ']', ':', ';', '|', '=', '+', '*', '?', '<', '>',
                '"' };

        for (final char invalidCharcter : invalidCharacters) {
            if (value.indexOf(invalidCharcter) >= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * グループ型属性のバリデーション。
     * 
     * @param グループ型属性
     * @return 正しいフォーマットならその値を、不正な値なら0を、未指定ならデフォルト値を返す。
     */
    static int validityGroupTypeValue(final String value) {

        // An unset value returns this default rather than 0.
        if (value == null || value.equals("")) {
            return -2147483646;
        }

        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        }
        catch (Exception e) {
            // When parsing fails, intValue is still 0, so non-numeric text gets the same 0 as an
            // unsupported number.
            return intValue;
        }

        // Because int subtraction wraps, a - b is zero exactly when a equals b, so each test is an
        // equality check even for the large negatives. Only these six values pass. For example,
        // "4" returns 4 and "6" returns 0.
        if (intValue - 2 == 0) {
            return intValue;
        }
        if (intValue - 4 == 0) {
            return intValue;
        }
        if (intValue - 8 == 0) {
            return intValue;
        }
        if (intValue - -2147483646 == 0) {
            return intValue;
        }
        if (intValue - -2147483644 == 0) {
            return intValue;
        }
        if (intValue - -2147483640 == 0) {
            return intValue;
        }
        return 0;
    }

    /**
     * ユーザアカウントコントロールを元にパスワードを次にログインするとき変更するかの状態を返します。
     * 
     * @param ユーザ
     * @return trueは次にログイン時パスワードを変更させる状態
     */
    static boolean isPasswordNextChange(final int intValue, final String pwdLastSetValue) {

        // 値がない場合
        if (intValue == 0) {
            // Zero is treated as "no value" and gives false.
            return false;
        }

        // パスワードの有効期限が切れないなら false
        if (isDontExpirePassword(intValue)) {
            return false;
        }

        // pwdLastSetが0の場合は true
        if ("0".equals(pwdLastSetValue)) {
            // When pwdLastSet is exactly "0", the result is true without testing bit 0x20, unless
            // bit 0x10000 is set. For example, (0x200, "0") gives true, and (0x200, any other
            // text) falls through to the bit test and gives false.
            return true;
        }

        // pwdLastSetが0でない場合は、変更フラグがたってればtrue
        return isPasswordNextChange(intValue);
    }

    /**
     * ユーザアカウントコントロールを元にパスワードを次にログインするとき変更するかの状態を返します。
     * 
     * @param ユーザ
     * @return trueは次にログイン時パスワードを変更させる状態
     */
    static boolean isPasswordNextChange(final int intValue) {

        // 値がない場合
        if (intValue == 0) {
            return false;
        }

        // パスワードの有効期限が切れないなら false
        if (isDontExpirePassword(intValue)) {
            return false;
        }

        // This is true only when bit 0x20 is set and bit 0x10000 is clear, e.g. 0x220 gives true
        // and 0x10220 gives false.
        return ((intValue & 0x20) == 0x20);
    }

    /**
     * ユーザアカウントコントロールを元にパスワードを有効期限切れなしにするかの状態を返します。
     * 
     * @param ユーザ
     * @return 0の場合false
     */
    static boolean isDontExpirePassword(final int intValue) {

        // 値がない場合
        if (intValue == 0) {
            return false;
        }

        // Tests bit 0x10000, e.g. 0x10200 gives true and 0x200 gives false.
        return ((intValue & 0x10000) == 0x10000);
    }

    /**
     * ユーザアカウントコントロールを元に暗号化されたパスワードの保存を許可するかの状態を返します。
     * 
     * @param ユーザ
     * @return 許可ならtrue
     */
    static boolean isEncryptedTextPwdAllowed(final int intValue) {

        // 値がない場合
        if (intValue == 0) {
            return false;
        }

        // Tests bit 0x80, e.g. 0x280 gives true.
        return ((intValue & 0x80) == 0x80);
    }

    /**
     * ユーザアカウントコントロールを元にアカウントが無効化されてるかの状態を返します。
     * 
     * @param ユーザ
     * @return trueの場合ユーザは無効化
     */
    static boolean isAccountDisable(final int intValue) {

        // 値がない場合
        if (intValue == 0) {
            return false;
        }

        // Tests bit 2, e.g. 0x202 gives true and 0x200 gives false.
        return ((intValue & 2) == 2);
    }

    /**
     * エントリより指定した属性に属する値を取得します。
     * 
     * @param 指定したい属性名
     * @return 指定した属性名に属する最初の属性値。 属性が無ければnull。
     */
    static String getAttributeValue(final Entry entry, final String attributeName) throws Exception {

        // Returns the first value of the first attribute whose name matches exactly,
        // case-sensitively. A matching attribute with no values is passed over, and null is
        // returned when nothing matches.
        final Attribute[] attributes = entry.list();

        AttributeValues values;
        int valueSize;
        String value;

        for (final Attribute attr : attributes) {
            values = entry.getAttributeValues(attr);
            valueSize = values.size();

            for (int j = 0; j < valueSize; j++) {
                // 属性名があっているかチェック
                if (attributeName.equals(attr.name())) {
                    value = values.get(j).getStringValue();
                    return value;
                }
            }
        }

        return null;
    }

    /**
     * エントリの全属性とその値を標準出力に出力します。
     * 
     * @param エントリ
     * @throws Exception
     */
    static void printEntry(final Entry entry) throws Exception {
        final Attribute[] attributes = entry.list();

        AttributeValues values;
        int valueSize;
        String value;

        // Writes to System.out, not to the adapter log.
        System.out.println("■□■ Active Directory SEARCH LIST [START]");

        for (final Attribute attr : attributes) {
            values = entry.getAttributeValues(attr);
            valueSize = values.size();

            for (int i = 0; i < valueSize; i++) {
                value = values.get(i).getStringValue();

                System.out.println("- " + attr.name() + "=[" + value + "]");
            }
        }

        System.out.println("■□■ Active Directory SEARCH LIST [ END ]");
    }

    /**
     * エントリをログに出力します。
     * 
     * @param エントリ
     * @throws Exception
     */
    static void printDebugEntries(final Entry[] entries, final OperationContext context) throws Exception {
        int length = entries.length;

        for (int i = 0; i < length; i++) {
            // The header line differs for users and for every other object class. Each attribute
            // value is then logged on its own line.
            if (ObjectClass.User.equals(entries[i].getObjectClass())) {
                context.log().debug(Messages.getString("ActiveDirectoryUtil.printLog.0"));
            }
            else {
                context.log().debug(Messages.getString("ActiveDirectoryUtil.printLog.1"));
            }

            final Attribute[] attributes = entries[i].list();

            AttributeValues values;
            int valueSize;
            String value;

            for (final Attribute attr : attributes) {
                values = entries[i].getAttributeValues(attr);
                valueSize = values.size();

                for (int j = 0; j < valueSize; j++) {
                    value = values.get(j).getStringValue();

                    // There is no isDebugEnabled check in this method, so every value is formatted
                    // whenever it is called.
                    context.log().debug(
                            attr.name() + Messages.getString("ActiveDirectoryUtil.printLog.2") + value
                                    + Messages.getString("ActiveDirectoryUtil.printLog.3"));
                }
            }
        }
    }

    /**
     * エントリをログに出力します。
     * 
     * @param エントリ
     * @throws Exception
     */
    static void printDebugEntries(final Entry entry, final OperationContext context) throws Exception {
        // Wraps the single entry in a one-element array to reuse the array version.
        final ArrayList<Entry> arrayList = new ArrayList<Entry>();
        arrayList.add(entry);
        final Entry[] entries = arrayList.toArray(new Entry[] {});
        printDebugEntries(entries, context);
    }

    /**
     * 文字列の文字種をチェックします。 以下の文字以外が含まれている場合は、半角英字以外の文字が含まれている事とします。
     * 
     * @param 検査したい値
     * @return チェック文字列がASCIIコードの半角英字(a～zもしくA～Z)のみの場合はtrue、
     *         それ以外の文字が含まれる場合はfalse。 長さゼロの場合もfalse。
     */
    static boolean isSingleByteCharAlpha(final String value) {

        // An empty string returns false. A null value throws NullPointerException here.
        if (value.length() == 0) {
            return false;
        }

        // a-z , A-Z で無い文字が存在するかをチェック
        for (int i = 0; i < value.length(); i++) {
            // Only ASCII a–z and A–Z pass. For example, "Abc" gives true, while "Ab1" or
            // full-width letters give false.
            if (!(('a' <= value.charAt(i) && value.charAt(i) <= 'z') || ('A' <= value.charAt(i) && value.charAt(i) <= 'Z'))) {
                return false;
            }
        }
        return true;
    }
}

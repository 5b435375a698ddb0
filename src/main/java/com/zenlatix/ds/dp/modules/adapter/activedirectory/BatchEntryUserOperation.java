/*
 * Validates user entries and applies them to a directory in batch, for both registering and
 * updating. A per-row attribute table from the base class supplies the row count, each row's
 * attribute name and an update flag. For a new user, addEntry visits every row, checks the input
 * and fills in derived values (cn fallback and DN, userPrincipalName domain, country, account
 * options), then registers the entry and adds group membership. For an existing user, modifyEntry
 * copies only rows flagged for update onto the searched entry, then writes it and updates
 * membership. Each helper's one-argument form passes null as the searched entry, and null is what
 * selects register behavior.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import jp.synctrust.util.account.context.ContextException;
import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.Country;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

import javax.naming.ldap.Rdn;

/**
 * User用一括登録処理の実装クラス。
 * 
 */
public class BatchEntryUserOperation extends AbstractBatchEntryOperation {

	/** Userオペレーション定義情報 */
	private static final AttributeList USER_ATTRIBUTE = AttributeList.USER;

	BatchEntryUserOperation(OperationConfiguration conf,
			OperationContext context) {
		// Passes the user attribute definitions so the base class table and the checks here read
		// the same definitions.
		super(conf, context, USER_ATTRIBUTE);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.modules.adapter.activedirectory.AbstractBatchEntryOperation#addEntry(com.zenlatix.ds.dp.modules.adapter.activedirectory.EntryWrapper, java.lang.String)
	 */
	@Override
	protected void addEntry(final EntryWrapper entryWrapper, final String inputDomain) throws Exception {
		//入力情報
		final Entry inputEntry = entryWrapper.getEntry();
		// Register visits every row; unlike modifyEntry, the update flag is not consulted.
		final int rowCount = getTablePropertyRowCount();
		for (int i = 0; i < rowCount; i++) {
			final String alphaName = getTablePropertyAlphaNameValue(i);
			// cn needs no step of its own here because addAttributeKeyset fills it in when the
			// givenName row is handled.
			if (alphaName.equals(Attribute.cn.name())) {
				//処理なし
			} else if (alphaName.equals(Attribute.sn.name())) {
				addAttributeSnNameValue(inputEntry);
			} else if (alphaName.equals(Attribute.givenName.name())) {
				// On register this only validates givenName; the value stays in the input entry as
				// given.
				addAttributeGivenNameValue(inputEntry);
				// The DN is built at the givenName row and reads sn straight from the input,
				// whether or not the sn row has been checked yet.
				addAttributeKeyset(inputEntry);
			} else if (alphaName.equals(Attribute.displayName.name())) {
				addAttributeDisplayNameValue(inputEntry);
			} else if (alphaName.equals(Attribute.userPrincipalName.name())) {
				// Unlike sn or givenName, this rewrites the input entry's value, so the registered
				// entry carries the domain-qualified form.
				addAttributeAccountNameValue(inputEntry, inputDomain);
			} else if (alphaName.equals(Attribute.sAMAccountName.name())) {
				addAttributeAccountNameW2000Value(inputEntry);
			} else if (alphaName.equals(Attribute.unicodePwd.name())) {
				// An empty password passes on register; only a non-empty one is length-checked.
				addAttributePasswordValue(inputEntry);
			} else if (alphaName.equals(Attribute.userAccountControl.name())) {
				//処理なし
			} else if (alphaName.equals(Attribute.c.name())) {
				// The country is replaced in the input entry by the validated form.
				addAttributeCountryValue(inputEntry);
			} else if (alphaName.equals("groupNameIncludedMember")) {
				//処理なし
			} else {
				// Any other attribute is only length-checked when non-empty; its value already
				// travels in the input entry.
				addAttributeValue(inputEntry, alphaName);
			}
		}
		// アカウントオプション属性を付与
		addAttributeAccountOptionValue(inputEntry);
		//エントリーの登録
		execAddEntry(inputEntry);
		//メンバの追加
		addGroupMember(entryWrapper.getGroupName(), inputEntry);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.modules.adapter.activedirectory.AbstractBatchEntryOperation#modifyEntry(com.zenlatix.ds.dp.modules.adapter.activedirectory.EntryWrapper, jp.synctrust.util.account.entry.Entry, java.lang.String)
	 */
	@Override
	protected void modifyEntry(final EntryWrapper entryWrapper, final Entry searchEntry, final String inputDomain) throws Exception {
		//更新対象外の場合は処理しない。
		if (!ActiveDirectoryUtil.isSettingUserEssentialAttribute(searchEntry)) {
			// Entries the util does not report as having the essential user attributes are skipped
			// and produce no write.
			return;
		}
		//入力情報
		final Entry inputEntry = entryWrapper.getEntry();
		final int rowCount = getTablePropertyRowCount();
		for (int i = 0; i < rowCount; i++) {
			// The flag is compared case-sensitively with "true", so any other text, such as "TRUE"
			// or an empty string, skips the row.
			final String isUpdate = getIsUpdateTablePropertyValue(i);
			//更新対象でない場合はSkip
			if (!isUpdate.equals(Boolean.TRUE.toString())) {
				continue;
			}
			final String alphaName = getTablePropertyAlphaNameValue(i);
			if (alphaName.equals(Attribute.cn.name())) {
				// A cn row flagged for update always ends in the invalid-update exception, so cn
				// cannot be changed by this path.
				addAttributeCnName();
			} else if (alphaName.equals(Attribute.sn.name())) {
				addAttributeSnNameValue(inputEntry, searchEntry);
			} else if (alphaName.equals(Attribute.givenName.name())) {
				addAttributeGivenNameValue(inputEntry, searchEntry);
			} else if (alphaName.equals(Attribute.displayName.name())) {
				addAttributeDisplayNameValue(inputEntry, searchEntry);
			} else if (alphaName.equals(Attribute.userPrincipalName.name())) {
				addAttributeAccountNameValue(inputEntry, searchEntry, inputDomain);
			} else if (alphaName.equals(Attribute.sAMAccountName.name())) {
				addAttributeAccountNameW2000Value(inputEntry, searchEntry);
			} else if (alphaName.equals(Attribute.unicodePwd.name())) {
				// A password change is sent from inside this loop, before the entry itself is
				// modified below.
				addAttributePasswordValue(inputEntry, searchEntry);
			} else if (alphaName.equals(Attribute.userAccountControl.name())) {
			//処理なし
			} else if (alphaName.equals(Attribute.c.name())) {
				addAttributeCountryValue(inputEntry, searchEntry);
			} else if (alphaName.equals("groupNameIncludedMember")) {
				//処理なし
			} else {
				// The attribute is cleared first, so an empty input value leaves it removed from
				// the stored entry; addAttributeValue puts a value back only when it is non-empty.
				searchEntry.remove(Attribute.getAttribute(alphaName));
				addAttributeValue(inputEntry, searchEntry, alphaName);
			}
		}
		// アカウントオプション属性を付与
		addAttributeAccountOptionValue(inputEntry, searchEntry);
		//エントリーの更新
		execModifyEntry(searchEntry);
		//メンバの更新
		modifyGroupMember(entryWrapper.getGroupName(), searchEntry);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.modules.adapter.activedirectory.AbstractBatchEntryOperation#printExecuteLog(int, int, int)
	 */
	@Override
	protected void printExecuteLog(final int registerCount, final int updateCount, final int skipCount) {
		final OperationContext context = getContext();
		// Writes three info lines with the register, update and skip counts, each passed to its
		// message as the single argument.
		context.log().info(Messages.getString("entry_user.log.end", new String[]{String.valueOf(registerCount) }));
		context.log().info(Messages.getString("update_user.log.end", new String[]{String.valueOf(updateCount) }));
		context.log().info(Messages.getString("skip.log.end", new String[]{String.valueOf(skipCount) }));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.modules.adapter.activedirectory.AbstractBatchEntryOperation#getTargetElement()
	 */
	@Override
	protected String getTargetElement() {
		return "user";
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.modules.adapter.activedirectory.AbstractBatchEntryOperation#getTargetObjectClass()
	 */
	@Override
	protected ObjectClass getTargetObjectClass() {
		return ObjectClass.User;
	}

	/**
	 * Fills cn when it is empty with sn, a space and givenName, so sn "Doe" and givenName "Jane"
	 * give cn "Doe Jane". It then length-checks cn and stores the DN built from it under the base
	 * DN.
	 */
	private void addAttributeKeyset(final Entry inputEntry) throws Exception {
		// 属性定義からDNに必要な情報を取得
		final String alphaName = Attribute.cn.name();
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		// cnが未指定の場合は「sn givenName」を代替値とする
		String cnName = getCnName(inputEntry);
		if (cnName == null || cnName.equals("")) {
			cnName = getSnName(inputEntry) + " " + getGivenName(inputEntry);
			inputEntry.put(new AttributeValue(Attribute.cn, cnName));
		}

		// 属性定義から最大長チェック
		if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, cnName, false)) {
			throwInvalidMaxLengthException(multiName);
		}

		// A cn containing a comma or other DN special characters is escaped before it goes into the DN.
		String dnName = "CN=" + Rdn.escapeValue(cnName) + "," + getBaseDnName();
		// For example, cn "Doe, Jane" yields CN=Doe\, Jane followed by a comma and the base DN,
		// stored as distinguishedName on the input entry.
		inputEntry.put(new AttributeValue(Attribute.distinguishedName, dnName));
	}

	/**
	 * Reached only for a cn row flagged for update; it looks up cn's schema name for the message
	 * and always throws.
	 */
	private void addAttributeCnName() throws Exception {
		final String alphaName = Attribute.cn.name();
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);
		throwInvalidUpdateItemException(multiName);
	}

	private String getCnName(final Entry entry) throws Exception {
		return ActiveDirectoryUtil.getAttributeValue(entry, Attribute.cn.name());
	}

	private String getSnName(final Entry entry) throws Exception {
		return ActiveDirectoryUtil.getAttributeValue(entry, Attribute.sn.name());
	}

	private String getGivenName(final Entry entry) throws Exception {
		return ActiveDirectoryUtil.getAttributeValue(entry, Attribute.givenName.name());
	}

	private void addAttributeSnNameValue(final Entry inputEntry) throws Exception {
		addAttributeSnNameValue(inputEntry, null);
	}

	//sn
	private void addAttributeSnNameValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須チェック
		final String alphaName = Attribute.sn.name();
		// sn, givenName and displayName follow one pattern. A missing or empty input raises an
		// essential-value error, and an over-long one raises a max-length error. Only on update is
		// the searched entry's value replaced; on register the input entry is left as is.
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		//必須エラーチェック
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);

		} else {
			// 属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			} else {
				if (searchEntry != null) {
					//属性値の更新
					searchEntry.remove(Attribute.sn);
					searchEntry.put(new AttributeValue(Attribute.sn, value));
				}
			}
		}
	}

	private void addAttributeGivenNameValue(final Entry inputEntry) throws Exception {
		addAttributeGivenNameValue(inputEntry, null);
	}

	//givenName
	private void addAttributeGivenNameValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須チェック
		final String alphaName = Attribute.givenName.name();
		// The same checks as for sn, applied to givenName.
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		//必須エラーチェック
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);

		} else {
			// 属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			} else {
				if (searchEntry != null) {
					//属性値の更新
					searchEntry.remove(Attribute.givenName);
					searchEntry.put(new AttributeValue(Attribute.givenName, value));
				}
			}
		}
	}

	private void addAttributeDisplayNameValue(final Entry inputEntry) throws Exception {
		addAttributeDisplayNameValue(inputEntry, null);
	}

	//displayName
	private void addAttributeDisplayNameValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須チェック
		final String alphaName = Attribute.displayName.name();
		// The same checks as for sn, applied to displayName.
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		//必須エラーチェック
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);

		} else {
			// 属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			} else {
				if (searchEntry != null) {
					//属性値の更新
					searchEntry.remove(Attribute.displayName);
					searchEntry.put(new AttributeValue(Attribute.displayName, value));
				}
			}
		}
	}

	private void addAttributeAccountNameValue(final Entry inputEntry, final String inputDomain) throws Exception {
		addAttributeAccountNameValue(inputEntry, null, inputDomain);
	}

	//userPrincipalName
	private void addAttributeAccountNameValue(final Entry inputEntry, final Entry searchEntry, final String inputDomain) throws Exception {
		// Unlike the other helpers, a max-length failure here has no else branch, so the domain
		// step follows directly after the check.
		final String alphaName = Attribute.userPrincipalName.name();
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		//必須エラーチェック
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);

		} else {
			//属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			}

			// The length check above ran on the value before any domain is appended.
			String newValue = value;
			//「@」が無い場合はドメインを付与
			if (newValue.indexOf("@") < 0) {
				// For example, "jdoe" with inputDomain "corp" becomes "jdoe@corp", while
				// "jdoe@other" is kept unchanged.
				newValue += "@" + inputDomain;
			}
			// Register writes into the input entry, and update writes into the searched entry;
			// either way the old value is removed before the new one is put.
			if (searchEntry == null) {
				//属性値の登録
				inputEntry.remove(Attribute.userPrincipalName);
				inputEntry.put(new AttributeValue(Attribute.userPrincipalName, newValue));
			} else {
				//属性値の更新
				searchEntry.remove(Attribute.userPrincipalName);
				searchEntry.put(new AttributeValue(Attribute.userPrincipalName, newValue));
			}
		}
	}

	private void addAttributeAccountNameW2000Value(final Entry inputEntry) throws Exception {
		addAttributeAccountNameW2000Value(inputEntry, null);
	}

	//sAMAccountName
	private void addAttributeAccountNameW2000Value(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須チェック
		final String alphaName = Attribute.sAMAccountName.name();
		// sAMAccountName adds a third check after length: characters the util rejects raise an
		// invalid-value exception that names the value.
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		//必須エラーチェック
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);

		} else {
			// 属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			} else {
				//sAMAccountNameに利用できない文字の入力チェック。
				if (!ActiveDirectoryUtil.isValidCharacterAccountNameW2000Value(value)) {
					throwInvalidSetValueException(multiName, value);
				} else {
					if (searchEntry != null) {
						//属性値の更新
						searchEntry.remove(Attribute.sAMAccountName);
						searchEntry.put(new AttributeValue(Attribute.sAMAccountName, value));
					}
				}
			}
		}
	}

	private void addAttributePasswordValue(final Entry inputEntry) throws Exception {
		addAttributePasswordValue(inputEntry, null);
	}

	//unicodePwd
	private void addAttributePasswordValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須、最大長チェック
		final String alphaName = Attribute.unicodePwd.name();
		// A missing password is an error only on update; register accepts it and sets nothing.
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			//更新時のみ、必須エラーとする
			if (searchEntry != null) {
				throwInvalidEssentialValueException(multiName);
			}

		} else {
			// 属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			} else {
				// On update the new password is set on the searched entry and sent at once through
				// execChangePassword, separately from the later entry modification.
				if (searchEntry != null) {
					//属性値の更新
					searchEntry.remove(Attribute.unicodePwd);
					searchEntry.put(new AttributeValue(Attribute.unicodePwd, value));
					//パスワード変更
					execChangePassword(searchEntry);
				}
			}
		}
	}

	private void addAttributeAccountOptionValue(final Entry entry) throws Exception {
		addAttributeAccountOptionValue(entry, null);
	}

	//userAccountControl
	private void addAttributeAccountOptionValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須チェック
		final String alphaName = Attribute.userAccountControl.name();
		USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		//空の場合は設定値なし
		final String inputStringValue = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		// On empty input, register writes the default 512 into the input entry, while update
		// leaves the stored value untouched.
		if (inputStringValue == null || inputStringValue.equals("")) {
			if (searchEntry == null) {
				//ユーザの新規登録の場合、初期値(512)を設定。
				inputEntry.put(new AttributeValue(Attribute.userAccountControl, String.valueOf(512)));
			}

		} else {
			// Integer.parseInt throws NumberFormatException on non-numeric input, which stops this
			// entry.
			final int inputIntegerValue = Integer.parseInt(inputStringValue);
			final String inputPwdLastSetValue = ActiveDirectoryUtil.getAttributeValue(inputEntry,
					Attribute.pwdLastSet.name());

			// On register the value stays as given; only pwdLastSet may be forced to "0", when the
			// util reports that this value and the input pwdLastSet call for a password change at
			// next logon.
			if (searchEntry == null) {
				// 次回ログオン時にパスワード変更を要求する場合、pwdLastSetを０に設定
				if (ActiveDirectoryUtil.isPasswordNextChange(inputIntegerValue, inputPwdLastSetValue)) {
					inputEntry.put(new AttributeValue(Attribute.pwdLastSet, "0"));
				}
			} else {
				final String searchStringValue = ActiveDirectoryUtil.getAttributeValue(searchEntry, alphaName);
				// The stored value must be present and numeric, since parseInt of null or of text
				// throws NumberFormatException.
				final int searchIntegerValue = Integer.parseInt(searchStringValue);
				final String searchPwdLastSetValue = ActiveDirectoryUtil
						.getAttributeValue(searchEntry, Attribute.pwdLastSet.name());
				// The new value starts from the stored one and applies only the option rows
				// flagged for update, so unflagged options keep their stored state.
				final int updateIntegerValue = getUpdatedAccountControlValue(searchIntegerValue, searchPwdLastSetValue,
						inputIntegerValue, inputPwdLastSetValue);
				searchEntry.remove(Attribute.userAccountControl);
				searchEntry.put(new AttributeValue(Attribute.userAccountControl, String.valueOf(updateIntegerValue)));

				// 更新対象となっているアカウントから更新後の属性値を判定し、強制的にpwdLastSetを０に設定
				if (ActiveDirectoryUtil.isPasswordNextChange(updateIntegerValue)) {
					// pwdLastSet is forced to "0" on the basis of the merged value, whatever the
					// input gave for pwdLastSet.
					searchEntry.remove(Attribute.pwdLastSet);
					searchEntry.put(new AttributeValue(Attribute.pwdLastSet, "0"));
				}
			}
		}
	}

	/**
	 * Merges options one at a time. For each option name from the attribute list whose row is
	 * flagged for update, it compares the current value with the input and adds or subtracts that
	 * option's amount only when the two differ. For example, with a stored value of 512 and
	 * dontExpirePassword flagged, if the input reports the option and 512 does not, the result is
	 * 66048; if both report it, the value is unchanged.
	 */
	private int getUpdatedAccountControlValue(final int updateValue, final String updatePwdLastSetValue, 
			final int inputValue, final String inputPwdLastSetValue) {
		int updatedValue = updateValue;
		final String[] accountControls = USER_ATTRIBUTE.getAccountControlAlphaNames();
		for (int i = 0, length = accountControls.length; i < length; i++) {
			final String alphaName = accountControls[i];
			// Maps the option name to its table row, so the update flag comes from the same
			// per-row table as in modifyEntry.
			final int index = USER_ATTRIBUTE.getSchemaRowFromAlphaName(alphaName);
			// 更新対象項目でない場合は処理しない。
			final String isUpdate = getIsUpdateTablePropertyValue(index);
			if (!isUpdate.equals(Boolean.TRUE.toString())) {
				continue;
			}
			if (alphaName.equals("passwdNotreqd")) {
				// Both sides are compared with isPasswordNextChange together with their pwdLastSet
				// values. Then 32 is added or removed only when the one-argument check on the
				// current value shows it is not already in the target state.
				boolean isRegister = ActiveDirectoryUtil.isPasswordNextChange(updatedValue, updatePwdLastSetValue);
				boolean isAppoint = ActiveDirectoryUtil.isPasswordNextChange(inputValue, inputPwdLastSetValue);
				if (isAppoint && !isRegister) {
					// 次回ログオン時にパスワードの変更を要求しない設定になっていた場合、オプションの設定を修正して、ログオン時にパスワードの変更を要求する設定にする。
					if (!ActiveDirectoryUtil.isPasswordNextChange(updatedValue)) {
						updatedValue += 32;
					}
				} else if (!isAppoint && isRegister) {
					// ログオン時にパスワードの変更を要求する設定にあったが、今回の更新で、その設定をOFFにするので、
					// オプションの設定を修正して、そのような設定にする。
					if (ActiveDirectoryUtil.isPasswordNextChange(updatedValue)) {
						updatedValue -= 32;
					}
				}
			} else if (alphaName.equals("dontExpirePassword")) {
				// Each branch tests updatedValue, which already carries the changes made by
				// earlier options in this loop.
				boolean isRegister = ActiveDirectoryUtil.isDontExpirePassword(updatedValue);
				boolean isAppoint = ActiveDirectoryUtil.isDontExpirePassword(inputValue);
				if (isAppoint && !isRegister) {
					updatedValue += 65536;
				} else if (!isAppoint && isRegister) {
					updatedValue -= 65536;
				}
			} else if (alphaName.equals("encryptedTextPwdAllowed")) {
				boolean isRegister = ActiveDirectoryUtil.isEncryptedTextPwdAllowed(updatedValue);
				boolean isAppoint = ActiveDirectoryUtil.isEncryptedTextPwdAllowed(inputValue);
				if (isAppoint && !isRegister) {
					updatedValue += 128;
				} else if (!isAppoint && isRegister) {
					updatedValue -= 128;
				}
			} else if (alphaName.equals("accountDisable")) {
				// If isAccountDisable reports 514 as disabled and the flagged input does not, 2 is
				// subtracted, giving 512.
				boolean isRegister = ActiveDirectoryUtil.isAccountDisable(updatedValue);
				boolean isAppoint = ActiveDirectoryUtil.isAccountDisable(inputValue);
				if (isAppoint && !isRegister) {
					updatedValue += 2;
				} else if (!isAppoint && isRegister) {
					updatedValue -= 2;
				}
			}
		}
		return updatedValue;
	}

	private void addAttributeCountryValue(final Entry entry) throws Exception {
		addAttributeCountryValue(entry, null);
	}

	//c
	private void addAttributeCountryValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// 属性定義から必須、最大長チェック
		final String alphaName = Attribute.c.name();
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);

		// On update, an empty input removes c from the stored entry; register sets nothing.
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			if (searchEntry != null) {
				searchEntry.remove(Attribute.c);
			}

		} else {
			// 属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				// A length failure here reports the fixed country maximum from UserAttributeList,
				// unlike the generic max-length message used elsewhere.
				throwInvalidLengthException(UserAttributeList.MAX_LENGTH_COUNTRY, multiName);

			} else if (!ActiveDirectoryUtil.isSingleByteCharAlpha(value)) {
				// Anything other than single-byte letters is rejected before the country lookup.
				throwInvalidSingleByteCharAlphaException(multiName);

			} else {
				// The stored value is what Country.getValidated returns, not the raw input; its
				// ContextException for an unknown code becomes an invalid-value exception that
				// names the input.
				try {
					if (searchEntry == null) {
						inputEntry.remove(Attribute.c);
						inputEntry.put(new AttributeValue(Attribute.c, Country.getValidated(value)));
					} else {
						searchEntry.remove(Attribute.c);
						searchEntry.put(new AttributeValue(Attribute.c, Country.getValidated(value)));
					}
				} catch (final ContextException e) {
					throwInvalidSetValueException(multiName, value);
				}
			}
		}
	}

	private void addAttributeValue(final Entry inputEntry, final String alphaName) throws Exception {
		addAttributeValue(inputEntry, null, alphaName);
	}

	private void addAttributeValue(final Entry inputEntry, final Entry searchEntry, final String alphaName) throws Exception {
		// This is the path for all attributes without their own helper. Register only
		// length-checks a non-empty value; update clears the attribute and puts back only a
		// non-empty value, so an empty input deletes it.
		final String multiName = USER_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);
		//属性値の取得
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);

		//属性名に対応する属性の取得
		final Attribute attribute = Attribute.getAttribute(alphaName);
		if (value != null && !value.equals("")) {
			//属性定義から最大長チェック
			if (!USER_ATTRIBUTE.validityMaxLengthItems(alphaName, value, searchEntry != null)) {
				throwInvalidMaxLengthException(multiName);
			}
		}
		//更新の場合、属性をクリアしてから値を設定する。
		if (searchEntry != null) {
			// In the update flow modifyEntry has already removed this attribute, so this remove
			// applies to an attribute that is already cleared.
			searchEntry.remove(attribute);
			if (value != null && !value.equals("")) {
				searchEntry.put(new AttributeValue(attribute, value));
			}
		}
	}
}

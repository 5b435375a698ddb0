/*
 * Registers or updates Active Directory group entries from batch input, one EntryWrapper per call,
 * as the group variant of AbstractBatchEntryOperation. For a new group it walks the table property
 * rows, builds distinguishedName from cn, validates sAMAccountName and normalizes groupType in the
 * input entry, then calls execAddEntry and then addGroupMember. For an existing group it applies
 * only the rows marked for update onto the searched entry and rejects a cn change. It then calls
 * execModifyEntry and then modifyGroupMember. The remaining hooks supply the group element name,
 * the object class and the completion log lines.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * Group用一括登録処理の実装クラス。
 *
 */
public class BatchEntryGroupOperation extends AbstractBatchEntryOperation {

	/** Groupオペレーション定義情報 */
	private static final AttributeList GROUP_ATTRIBUTE = AttributeList.GROUP;

	/**
	 * Package-private; BatchEntryGroupOperationFactory.createOperation calls it, and it hands the
	 * group table to the shared batch logic.
	 */
	BatchEntryGroupOperation(OperationConfiguration conf, OperationContext context) {
		super(conf, context, GROUP_ATTRIBUTE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void addEntry(final EntryWrapper entryWrapper, final String inputDomain) throws Exception {
		//入力情報
		final Entry inputEntry = entryWrapper.getEntry();
		// Only the cn, sAMAccountName and groupType rows are processed here; any other attribute
		// goes to execAddEntry exactly as it came in the input entry.
		final int rowCount = getTablePropertyRowCount();
		for (int i = 0; i < rowCount; i++) {
			final String alphaName = getTablePropertyAlphaNameValue(i);
			// cn is required and becomes distinguishedName, so a missing or too long group name is
			// reported through the throw helpers instead of producing a DN.
			if (alphaName.equals(Attribute.cn.name())) {
				addAttributeGroupNameValue(inputEntry);
			} else if (alphaName.equals(Attribute.sAMAccountName.name())) {
				// A null search entry marks the add case, so the value is only validated and stays
				// unchanged in the input entry.
				addAttributeGroupNameW2000Value(inputEntry, null);
			} else if (alphaName.equals(Attribute.groupType.name())) {
				// groupType is rewritten in the input entry as the number returned by
				// validityGroupTypeValue, so the add carries that number and not the raw input
				// text.
				addAttributeGroupTypeValue(inputEntry, null);
			}
			// 所属グループ、説明、E-Mail、メモは入力値のまま
		}
		//エントリーの登録
		execAddEntry(inputEntry);
		//メンバの追加
		addGroupMember(entryWrapper.getGroupName(), inputEntry);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void modifyEntry(final EntryWrapper entryWrapper, final Entry searchEntry, final String inputDomain)
			throws Exception {
		//入力情報
		final Entry inputEntry = entryWrapper.getEntry();
		// Works on searchEntry, the entry found for this group, and copies chosen values into it,
		// so attributes not flagged for update keep their stored values.
		final int rowCount = getTablePropertyRowCount();
		for (int i = 0; i < rowCount; i++) {
			//更新対象でない場合はSkip
			if (!getIsUpdateTablePropertyValue(i).equals(Boolean.TRUE.toString())) {
				// The update flag is compared with the exact string "true", so any other text,
				// including "TRUE", skips the row.
				continue;
			}
			final String alphaName = getTablePropertyAlphaNameValue(i);
			// A cn row flagged for update is rejected; the error names the attribute by its
			// display name from the group table.
			if (alphaName.equals(Attribute.cn.name())) {
				// グループ名(CN)は更新できない
				throwInvalidUpdateItemException(GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName));
			} else if (alphaName.equals(Attribute.sAMAccountName.name())) {
				// Passing a non-null searchEntry switches the helper to update mode: the length is
				// checked with the update flag and the stored sAMAccountName is replaced.
				addAttributeGroupNameW2000Value(inputEntry, searchEntry);
			} else if (alphaName.equals(Attribute.groupType.name())) {
				addAttributeGroupTypeValue(inputEntry, searchEntry);
			} else if (alphaName.equals("groupNameIncludedMember")) {
				//処理なし
			} else {
				// 属性をクリアしてから値を設定する(空の場合は削除)
				final Attribute attribute = Attribute.getAttribute(alphaName);
				// Generic attributes are replaced: the old value is removed first, and empty or
				// missing input leaves the attribute removed, so description "" clears the stored
				// description.
				final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
				searchEntry.remove(attribute);
				if (value != null && !value.equals("")) {
					searchEntry.put(new AttributeValue(attribute, value));
				}
			}
		}
		//エントリーの更新
		execModifyEntry(searchEntry);
		//メンバの更新
		modifyGroupMember(entryWrapper.getGroupName(), searchEntry);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void printExecuteLog(final int registerCount, final int updateCount, final int skipCount) {
		// Writes three info lines in a fixed order (added, updated, skipped), with each count
		// formatted into its message through MessageFormat.
		final OperationContext context = getContext();
		context.log().info(Messages.getString("entry_group.log.end", new String[] { String.valueOf(registerCount) }));
		context.log().info(Messages.getString("update_group.log.end", new String[] { String.valueOf(updateCount) }));
		context.log().info(Messages.getString("skip.log.end", new String[] { String.valueOf(skipCount) }));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getTargetElement() {
		// Element name that marks one group record in the input.
		return "group";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ObjectClass getTargetObjectClass() {
		return ObjectClass.Group;
	}

	//cn
	private void addAttributeGroupNameValue(final Entry inputEntry) throws Exception {
		// Checks run in order: empty value, then length with the update flag false. Only a value
		// that passes both produces distinguishedName, escaped with Rdn.escapeValue, so "Sales,
		// East" becomes CN=Sales\, East followed by a comma and the base DN.
		final String alphaName = Attribute.cn.name();
		final String multiName = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);
		} else if (!GROUP_ATTRIBUTE.validityMaxLengthItems(GROUP_ATTRIBUTE.getSchemaRowFromAlphaName(alphaName), value, false)) {
			throwInvalidMaxLengthException(multiName);
		} else {
			// グループはユーザと同じくCN=usersに登録する
			inputEntry.put(new AttributeValue(Attribute.distinguishedName, "CN=" + javax.naming.ldap.Rdn.escapeValue(value) + "," + getBaseDnName()));
		}
	}

	//sAMAccountName
	private void addAttributeGroupNameW2000Value(final Entry inputEntry, final Entry searchEntry) throws Exception {
		// Checks run in order: empty value, length, then allowed characters. The length check
		// passes searchEntry != null so validityMaxLengthItems knows whether this is an update.
		final String alphaName = Attribute.sAMAccountName.name();
		final String multiName = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		if (value == null || value.equals("")) {
			throwInvalidEssentialValueException(multiName);
		} else if (!GROUP_ATTRIBUTE.validityMaxLengthItems(GROUP_ATTRIBUTE.getSchemaRowFromAlphaName(alphaName), value,
				searchEntry != null)) {
			throwInvalidMaxLengthException(multiName);
		} else if (!ActiveDirectoryUtil.isValidCharacterAccountNameW2000Value(value)) {
			throwInvalidSetValueException(multiName, value);
		} else if (searchEntry != null) {
			//属性値の更新
			searchEntry.remove(Attribute.sAMAccountName);
			// Removing before putting replaces the stored value, so the entry does not end up with
			// a second sAMAccountName.
			searchEntry.put(new AttributeValue(Attribute.sAMAccountName, value));
		}
	}

	//groupType
	private void addAttributeGroupTypeValue(final Entry inputEntry, final Entry searchEntry) throws Exception {
		final String alphaName = Attribute.groupType.name();
		final String multiName = GROUP_ATTRIBUTE.getSchemaMultiNameFromAlphaName(alphaName);
		// The raw text may be null; validityGroupTypeValue maps it to a number, and 0 means the
		// value was not accepted.
		final String value = ActiveDirectoryUtil.getAttributeValue(inputEntry, alphaName);
		// 未指定はグローバル・セキュリティ、不正な値は0
		final int groupType = ActiveDirectoryUtil.validityGroupTypeValue(value);
		if (groupType == 0) {
			throwInvalidSetValueException(multiName, value);
		}
		// Writes into the searched entry on update and into the input entry on add, replacing any
		// existing groupType with the decimal string of the number.
		final Entry target = searchEntry == null ? inputEntry : searchEntry;
		target.remove(Attribute.groupType);
		target.put(new AttributeValue(Attribute.groupType, String.valueOf(groupType)));
	}
}

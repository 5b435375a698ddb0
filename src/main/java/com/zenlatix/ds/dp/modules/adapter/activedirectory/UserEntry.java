/*
 * Collects provisioning values for one user account into an Entry built by EntryFactory for
 * ObjectClass.User. Callers pass attribute name and value pairs to setEntry, which maps each
 * recognised name to the Attribute constant with that name. Boolean flags go to setAccountControl,
 * which adds bits to a running account control number. The two methods share accountControlValue,
 * and setEntry reads it only when it receives userAccountControl, so flag calls must come first.
 * getEntry and getGroupName return the collected results.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.EntryFactory;
import jp.synctrust.util.account.entry.ObjectClass;

public class UserEntry extends EntryWrapper {

	/**
	 * Created once in the constructor and filled in place by setEntry; getEntry returns this same
	 * instance.
	 */
	private final Entry _entry;

	/** アカウントの種類を指定。基本は通常のユーザアカウント（NORMAL_ACCOUNT）を設定。 */
	private int accountControlValue = 512;

	/**
	 * Kept apart from the entry; stays null until setEntry receives groupNameIncludedMember with a
	 * non-empty value.
	 */
	private String _groupName;

	/**
	 * プロビジョニング対象のユーザエントリを作成します。
	 * 
	 */
	public UserEntry() {
		EntryFactory entryFactory = new EntryFactory(ObjectClass.User);
		_entry = entryFactory.getEntry();
	}

	/**
	 * 属性にデータを設定する。
	 * 
	 * @param attribute
	 *            設定する属性
	 * @param data
	 * @throws Exception
	 */
	@Override
	public void setEntry(final String attribute, final String data)
			throws Exception {

		// 何もせずに終了（属性値指定なし）
		if (data == null || data.equals("")) {
			// Null or empty values add nothing, so no attribute is put with an empty value.
			return;
		}

		// Names are matched case-sensitively against each Attribute constant's name. A null
		// attribute with non-empty data throws NullPointerException here, and a name that matches
		// no branch is dropped without error.
		if (attribute.equals(Attribute.cn.name())) {
			_entry.put(new AttributeValue(Attribute.cn, data));
		} else if (attribute.equals(Attribute.sn.name())) {
			_entry.put(new AttributeValue(Attribute.sn, data));
		} else if (attribute.equals(Attribute.givenName.name())) {
			_entry.put(new AttributeValue(Attribute.givenName, data));
		} else if (attribute.equals(Attribute.displayName.name())) {
			_entry.put(new AttributeValue(Attribute.displayName, data));
		} else if (attribute.equals(Attribute.userPrincipalName.name())) {
			_entry.put(new AttributeValue(Attribute.userPrincipalName, data));
		} else if (attribute.equals(Attribute.sAMAccountName.name())) {
			_entry.put(new AttributeValue(Attribute.sAMAccountName, data));
		} else if (attribute.equals(Attribute.unicodePwd.name())) {
			_entry.put(new AttributeValue(Attribute.unicodePwd, data));
		} else if (attribute.equals(Attribute.userAccountControl.name())) {
			// The passed data is ignored apart from the emptiness check. The stored value is
			// accountControlValue as it stands at this call, e.g. 544 if passwdNotreqd was set to
			// true before (512 + 32).
			_entry.put(new AttributeValue(Attribute.userAccountControl,
					String.valueOf(accountControlValue)));
		} else if (attribute.equals(Attribute.description.name())) {
			_entry.put(new AttributeValue(Attribute.description, data));
		} else if (attribute
				.equals(Attribute.physicalDeliveryOfficeName.name())) {
			_entry.put(new AttributeValue(Attribute.physicalDeliveryOfficeName,
					data));
		} else if (attribute.equals(Attribute.telephoneNumber.name())) {
			_entry.put(new AttributeValue(Attribute.telephoneNumber, data));
		} else if (attribute.equals(Attribute.mail.name())) {
			_entry.put(new AttributeValue(Attribute.mail, data));
		} else if (attribute.equals(Attribute.wWWHomePage.name())) {
			_entry.put(new AttributeValue(Attribute.wWWHomePage, data));
		} else if (attribute.equals(Attribute.c.name())) {
			_entry.put(new AttributeValue(Attribute.c, data));
		} else if (attribute.equals(Attribute.postalCode.name())) {
			_entry.put(new AttributeValue(Attribute.postalCode, data));
		} else if (attribute.equals(Attribute.st.name())) {
			_entry.put(new AttributeValue(Attribute.st, data));
		} else if (attribute.equals(Attribute.l.name())) {
			_entry.put(new AttributeValue(Attribute.l, data));
		} else if (attribute.equals(Attribute.postOfficeBox.name())) {
			_entry.put(new AttributeValue(Attribute.postOfficeBox, data));
		} else if (attribute.equals(Attribute.streetAddress.name())) {
			_entry.put(new AttributeValue(Attribute.streetAddress, data));
		} else if (attribute.equals(Attribute.homePhone.name())) {
			_entry.put(new AttributeValue(Attribute.homePhone, data));
		} else if (attribute.equals(Attribute.pager.name())) {
			_entry.put(new AttributeValue(Attribute.pager, data));
		} else if (attribute.equals(Attribute.mobile.name())) {
			_entry.put(new AttributeValue(Attribute.mobile, data));
		} else if (attribute
				.equals(Attribute.facsimileTelephoneNumber.name())) {
			_entry.put(new AttributeValue(Attribute.facsimileTelephoneNumber,
					data));
		} else if (attribute.equals(Attribute.ipPhone.name())) {
			_entry.put(new AttributeValue(Attribute.ipPhone, data));
		} else if (attribute.equals(Attribute.info.name())) {
			_entry.put(new AttributeValue(Attribute.info, data));
		} else if (attribute.equals(Attribute.company.name())) {
			_entry.put(new AttributeValue(Attribute.company, data));
		} else if (attribute.equals(Attribute.department.name())) {
			_entry.put(new AttributeValue(Attribute.department, data));
		} else if (attribute.equals(Attribute.title.name())) {
			_entry.put(new AttributeValue(Attribute.title, data));
		} else if (attribute.equals(Attribute.profilePath.name())) {
			_entry.put(new AttributeValue(Attribute.profilePath, data));
		} else if (attribute.equals(Attribute.scriptPath.name())) {
			_entry.put(new AttributeValue(Attribute.scriptPath, data));
		} else if (attribute.equals(Attribute.homeDirectory.name())) {
			_entry.put(new AttributeValue(Attribute.homeDirectory, data));
		} else if (attribute.equals("groupNameIncludedMember")) {
			// Recorded for getGroupName instead of being stored as an entry attribute.
			_groupName = data;
		}
	}

	/**
	 * アカウントコントロールを設定する。
	 * 属性単位で指定されたフラグを加算する。
	 * 
	 * @param attribute
	 * @param data
	 */
	@Override
	public void setAccountControl(final String attribute, final String data) {
		// Any value other than a case-insensitive "true", including null, leaves the number
		// unchanged.
		if (!Boolean.parseBoolean(data)) {
			return;
		}

		// Unrecognised attribute names are ignored. Example: accountDisable and dontExpirePassword
		// both true give 512 + 2 + 65536 = 66050.
		if ("passwdNotreqd".equals(attribute)) {
			// PASSWD_NOTREQD
			accountControlValue += 32;
		} else if ("dontExpirePassword".equals(attribute)) {
			// DONT_EXPIRE_PASSWORD
			accountControlValue += 65536;
		} else if ("encryptedTextPwdAllowed".equals(attribute)) {
			// ENCRYPTED_TEXT_PWD_ALLOWED
			accountControlValue += 128;
		} else if ("accountDisable".equals(attribute)) {
			// ACCOUNTDISABLE
			accountControlValue += 2;
		}

	}

	/**
	 * アカウント情報を返す。
	 * 
	 * @return
	 */
	@Override
	public Entry getEntry() {
		// Returns the field itself, so values put by later setEntry calls show up in the entry the
		// caller already holds.
		return _entry;
	}

	@Override
	public String getGroupName() {
		return _groupName;
	}

}

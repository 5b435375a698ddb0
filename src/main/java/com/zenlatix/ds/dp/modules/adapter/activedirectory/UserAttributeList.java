package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import jp.synctrust.util.account.entry.Attribute;

/**
 * User attribute list
 */
public final class UserAttributeList extends AttributeList {
	/**
	 * Built before the tables below during class setup, so the constructor must not read SCHEMA or
	 * the other static tables.
	 */
	private static final UserAttributeList userAttributeList = new UserAttributeList();

	// schemas
	// The value is {alpha name, multi name}
	private static final String[][] SCHEMA = {
		{Attribute.cn.name(),								Messages.getString("AttributeList.User.EntryName")},
		{Attribute.sn.name(),								Messages.getString("AttributeList.User.Sn")},
		{Attribute.givenName.name(),						Messages.getString("AttributeList.User.GivenName")},
		{Attribute.displayName.name(),						Messages.getString("AttributeList.User.DisplayName")},
		{Attribute.userPrincipalName.name(),				Messages.getString("AttributeList.User.AmAccountName")},
		{Attribute.sAMAccountName.name(),					Messages.getString("AttributeList.User.AmAccountNameW2000")},
		{Attribute.unicodePwd.name(),						Messages.getString("AttributeList.User.Password")},
		{"groupNameIncludedMember",							Messages.getString("AttributeList.User.GroupNameIncludedMember")},
		{Attribute.userAccountControl.name(),				Messages.getString("AttributeList.User.AccountControl")},
		{Attribute.description.name(),						Messages.getString("AttributeList.User.Description")},
		{Attribute.physicalDeliveryOfficeName.name(),		Messages.getString("AttributeList.User.OfficeName")},
		{Attribute.telephoneNumber.name(),					Messages.getString("AttributeList.User.TelephoneNumber")},
		{Attribute.mail.name(),								Messages.getString("AttributeList.User.Mail")},
		{Attribute.wWWHomePage.name(),						Messages.getString("AttributeList.User.WebPage")},
		{Attribute.c.name(),								Messages.getString("AttributeList.User.Country")},
		{Attribute.postalCode.name(),						Messages.getString("AttributeList.User.PostalCode")},
		{Attribute.st.name(),								Messages.getString("AttributeList.User.St")},
		{Attribute.l.name(),								Messages.getString("AttributeList.User.l")},
		{Attribute.postOfficeBox.name(),					Messages.getString("AttributeList.User.PostOfficeBox")},
		{Attribute.streetAddress.name(),					Messages.getString("AttributeList.User.StreetAddress")},
		{Attribute.profilePath.name(),						Messages.getString("AttributeList.User.ProfilePath")},
		{Attribute.scriptPath.name(),						Messages.getString("AttributeList.User.ScriptPath")},
		{Attribute.homeDirectory.name(),					Messages.getString("AttributeList.User.HomeDirectory")},
		{Attribute.homePhone.name(),						Messages.getString("AttributeList.User.HomePhone")},
		{Attribute.pager.name(),							Messages.getString("AttributeList.User.Pager")},
		{Attribute.mobile.name(),							Messages.getString("AttributeList.User.Mobile")},
		{Attribute.facsimileTelephoneNumber.name(),			Messages.getString("AttributeList.User.Fax")},
		{Attribute.ipPhone.name(),							Messages.getString("AttributeList.User.IpPhone")},
		{Attribute.info.name(),								Messages.getString("AttributeList.User.Info")},
		{Attribute.company.name(),							Messages.getString("AttributeList.User.Company")},
		{Attribute.department.name(),						Messages.getString("AttributeList.User.Department")},
		{Attribute.title.name(),							Messages.getString("AttributeList.User.Title")}
	};
	
	/**
	 * Flag rows that take the place of the account control attribute in the expanded schema. They
	 * are not in SEARCH_ITEMS, so they can't be used as search items.
	 */
	private static final String[][] ACCOUNT_CONTROL_SCHEMA = {
		{"passwdNotreqd",									Messages.getString("AttributeList.User.PasswdNotreqd")},
		{"dontExpirePassword",								Messages.getString("AttributeList.User.DontExpirePassword")},
		{"encryptedTextPwdAllowed",							Messages.getString("AttributeList.User.EncryptedTextPwdAllowed")},
		{"accountDisable",									Messages.getString("AttributeList.User.AccountDisable")}
	};
	
	// All schemas. SCHEMA with ACCOUNT_CONTROL_SCHEMA inserted after the account control row
	private static final String[][] SCHEMA_ALL;
	
	static {
		// This block depends on SCHEMA and ACCOUNT_CONTROL_SCHEMA being declared above it, since
		// static setup runs in textual order.
		String accountControlName = Attribute.userAccountControl.name();
		// Example: 32 SCHEMA rows plus 4 flag rows gives 36 rows in SCHEMA_ALL.
		int lengthAll = SCHEMA.length + ACCOUNT_CONTROL_SCHEMA.length;
		SCHEMA_ALL = new String[lengthAll][2];
		
		// j is the write position in SCHEMA_ALL. It moves ahead of i once the flag rows have been
		// inserted.
		int j = 0;
		for (int i = 0, length = SCHEMA.length; i < length; i++) {
			SCHEMA_ALL[j][0] = SCHEMA[i][0];
			SCHEMA_ALL[j][1] = SCHEMA[i][1];
			// The account control row itself is kept. Its flags go right after it:
			// userAccountControl at 8, flags at 9 to 12, description moves from 9 to 13.
			if (SCHEMA[i][getAlphaNameColumnIndex()].equals(accountControlName)) {
				for (int k = 0; k < ACCOUNT_CONTROL_SCHEMA.length; k++) {
					// The pre-increment moves j past the row just copied, so the flag rows never
					// overwrite it.
					SCHEMA_ALL[++j][0] = ACCOUNT_CONTROL_SCHEMA[k][0];
					SCHEMA_ALL[j][1] = ACCOUNT_CONTROL_SCHEMA[k][1];
				}
			}
			// With the account control name appearing once, j ends at exactly lengthAll. A second
			// match would write past the array end.
			j++;
		}
	}

	// search items
	// The value is {alpha name, multi name}
	private static final String[][] SEARCH_ITEMS = {
		{Attribute.cn.name(),								Messages.getString("AttributeList.User.EntryName")},
		{Attribute.sn.name(),								Messages.getString("AttributeList.User.Sn")},
		{Attribute.givenName.name(),						Messages.getString("AttributeList.User.GivenName")},
		{Attribute.displayName.name(),						Messages.getString("AttributeList.User.DisplayName")},
		{Attribute.userPrincipalName.name(),				Messages.getString("AttributeList.User.AmAccountName")},
		{Attribute.sAMAccountName.name(),					Messages.getString("AttributeList.User.AmAccountNameW2000")},
		{Attribute.description.name(),						Messages.getString("AttributeList.User.Description")},
		{Attribute.physicalDeliveryOfficeName.name(),		Messages.getString("AttributeList.User.OfficeName")},
		{Attribute.telephoneNumber.name(),					Messages.getString("AttributeList.User.TelephoneNumber")},
		{Attribute.mail.name(),								Messages.getString("AttributeList.User.Mail")},
		{Attribute.wWWHomePage.name(),						Messages.getString("AttributeList.User.WebPage")},
		{Attribute.c.name(),								Messages.getString("AttributeList.User.Country")},
		{Attribute.postalCode.name(),						Messages.getString("AttributeList.User.PostalCode")},
		{Attribute.st.name(),								Messages.getString("AttributeList.User.St")},
		{Attribute.l.name(),								Messages.getString("AttributeList.User.l")},
		{Attribute.postOfficeBox.name(),					Messages.getString("AttributeList.User.PostOfficeBox")},
		{Attribute.streetAddress.name(),					Messages.getString("AttributeList.User.StreetAddress")},
		{Attribute.profilePath.name(),						Messages.getString("AttributeList.User.ProfilePath")},
		{Attribute.scriptPath.name(),						Messages.getString("AttributeList.User.ScriptPath")},
		{Attribute.homeDirectory.name(),					Messages.getString("AttributeList.User.HomeDirectory")},
		{Attribute.homePhone.name(),						Messages.getString("AttributeList.User.HomePhone")},
		{Attribute.pager.name(),							Messages.getString("AttributeList.User.Pager")},
		{Attribute.mobile.name(),							Messages.getString("AttributeList.User.Mobile")},
		{Attribute.facsimileTelephoneNumber.name(),			Messages.getString("AttributeList.User.Fax")},
		{Attribute.ipPhone.name(),							Messages.getString("AttributeList.User.IpPhone")},
		{Attribute.info.name(),								Messages.getString("AttributeList.User.Info")},
		{Attribute.company.name(),							Messages.getString("AttributeList.User.Company")},
		{Attribute.department.name(),						Messages.getString("AttributeList.User.Department")},
		{Attribute.title.name(),							Messages.getString("AttributeList.User.Title")}
	};
	/**
	 * Positions in SEARCH_ITEMS, not names: 0 to 3 are cn through displayName, 8 is
	 * telephoneNumber, 9 is mail, 26 is company. Inserting or removing a SEARCH_ITEMS row above
	 * any of these changes which items are defaults.
	 */
	private static final int[] DEFAULT_SEARCH_ITEM_INDEXES = {0, 1, 2, 3, 8, 9, 26};
	private static final String[] DEFAULT_SEARCH_ITEMS = createDefaultSearchItems(SEARCH_ITEMS, DEFAULT_SEARCH_ITEM_INDEXES);

	// The length to validate
	static final int MAX_LENGTH_SN = 29;
	/**
	 * The FOR_UPDATE limits apply when isUpdate is true. Otherwise the shorter limits apply.
	 */
	static final int MAX_LENGTH_SN_FOR_UPDATE = 64;
	static final int MAX_LENGTH_GIVENNAME = 28;
	static final int MAX_LENGTH_GIVENNAME_FOR_UPDATE = 64;
	static final int MAX_LENGTH_CN = 58;
	static final int MAX_LENGTH_DISPLAYNAME = 64;
	static final int MAX_LENGTH_DISPLAYNAME_FOR_UPDATE = 256;
	static final int MAX_LENGTH_PASSWORD = 128;
	static final int MAX_LENGTH_ACCOUNTNAME = 256;
	static final int MAX_LENGTH_ACCOUNTNAME_W2000 = 20;
	/**
	 * Used as an exact length, not a maximum: a country value must have exactly 2 characters.
	 */
	static final int MAX_LENGTH_COUNTRY = 2;
	static final int MAX_LENGTH_POSTCODE = 40;
	static final int MAX_LENGTH_POST_OFFICE_BOX = 40;
	static final int MAX_LENGTH_TELNO = 64;
	static final int MAX_LENGTH_HOMEPHONE = 64;
	static final int MAX_LENGTH_PAGER = 64;
	static final int MAX_LENGTH_MOBILE = 64;
	static final int MAX_LENGTH_FAX = 64;
	static final int MAX_LENGTH_COMPANY = 64;
	static final int MAX_LENGTH_DEPARTMENT = 64;
	static final int MAX_LENGTH_TITLE = 64;
	static final int MAX_LENGTH_ACCOUNT_EXPIRES = 10;

	/**
	 * Private constructor
	 */
	private UserAttributeList() {
		super();
	}

	/**
	 * Return self instance
	 * @return self
	 */
	static AttributeList getInstance() {
		return userAttributeList;
	}

	/**
	 * Return an array of schema alpha names
	 * @return A schema array
	 */
	protected String[] getSchemaAlphaNames() {
		// The expanded table, with the flag rows, is what row numbers and schema size are based
		// on.
		return getAlphaNames(SCHEMA_ALL);
	}

	/**
	 * Return an array of schema multi names
	 * @return A schema array
	 */
	protected String[] getSchemaMultiNames() {
		return getMultiNames(SCHEMA_ALL);
	}

	/**
	 * Return an array of parent schema alpha names
	 * @return An array of parent schema alpha names
	 */
	protected String[] getSchemaParentAlphaNames() {
		// The parent table leaves out the flag rows, so its indexes differ from SCHEMA_ALL after
		// the account control row.
		return getAlphaNames(SCHEMA);
	}

	/**
	 * Return an array of parent schema multi names
	 * @return An array of parent schema multi names
	 */
	protected String[] getSchemaParentMultiNames() {
		return getMultiNames(SCHEMA);
	}

	/**
	 * Return an array of search items alpha names
	 * @return A search items array
	 */
	protected String[] getSearchItemsAlphaNames() {
		return getAlphaNames(SEARCH_ITEMS);
	}

	/**
	 * Return an array of search items multi names
	 * @return A search items array
	 */
	protected String[] getSearchItemsMultiNames() {
		return getMultiNames(SEARCH_ITEMS);
	}

	/**
	 * Return an array of expanded account control alpha names
	 * @return An expanded account control array
	 */
	protected String[] getAccountControlAlphaNames() {
		return getAlphaNames(ACCOUNT_CONTROL_SCHEMA);
	}

	/**
	 * Return an array of expanded account control multi names
	 * @return An expanded account control array
	 */
	protected String[] getAccountControlMultiNames() {
		return getMultiNames(ACCOUNT_CONTROL_SCHEMA);
	}

	/**
	 * Return size of schema and expanded account control
	 * @return Size of schema
	 */
	protected int getSchemaSize() {
		// Counts the flag rows, so this is larger than the parent schema length.
		return SCHEMA_ALL.length;
	}

	/**
	 * Return size of search items
	 * @return Size of search items
	 */
	protected int getSearchItemsSize() {
		return SEARCH_ITEMS.length;
	}

	/**
	 * Return a schema alpha name specified by index
	 * @param index Index
	 * @return An alpha name
	 */
	protected String getSchemaAlphaName(int index) {
		// Index is a SCHEMA_ALL row, which for rows after account control is not the SCHEMA row.
		return SCHEMA_ALL[index][getAlphaNameColumnIndex()];
	}

	/**
	 * Return a search items alpha name specified by index
	 * @param index Index
	 * @return An alpha name
	 */
	protected String getSearchItemsAlphaName(int index) {
		return SEARCH_ITEMS[index][getAlphaNameColumnIndex()];
	}

	/**
	 * Return a schema multi name specified by index
	 * @param index Index
	 * @return A multi name
	 */
	protected String getSchemaMultiName(int index) {
		return SCHEMA_ALL[index][getMultiNameColumnIndex()];
	}

	/**
	 * Return a search items multi name specified by index
	 * @param index Index
	 * @return A multi name
	 */
	protected String getSearchItemsMultiName(int index) {
		return SEARCH_ITEMS[index][getMultiNameColumnIndex()];
	}

	/**
	 * Return the name specified by index and column
	 * @param index Index
	 * @param column Column
	 * @return A specified name
	 */
	protected String getSchemaAppointedName(int index, int column) {
		return SCHEMA_ALL[index][column];
	}

	/**
	 * Return the name specified by index and column
	 * @param index Index
	 * @param column Column
	 * @return A specified name
	 */
	protected String getSearchItemsAppointedName(int index, int column) {
		return SEARCH_ITEMS[index][column];
	}

	/**
	 * Return a schema row specified by an alpha name
	 * @param alphaName An alpha name
	 * @return A row number
	 */
	protected int getSchemaRowFromAlphaName(String alphaName) {
		return getRowFromAlphaName(SCHEMA_ALL, alphaName);
	}

	/**
	 * Return a search items row specified by an alpha name
	 * @param alphaName An alpha name
	 * @return A row number
	 */
	protected int getSearchItemsRowFromAlphaName(String alphaName) {
		return getRowFromAlphaName(SEARCH_ITEMS, alphaName);
	}

	/**
	 * Return a schema row specified by a multi name
	 * @param multiName A multi name
	 * @return A row number
	 */
	protected int getSchemaRowFromMultiName(String multiName) {
		return getRowFromMultiName(SCHEMA_ALL, multiName);
	}

	/**
	 * Return a search items row specified by a multi name
	 * @param multiName A multi name
	 * @return A row number
	 */
	protected int getSearchItemsRowFromMultiName(String multiName) {
		return getRowFromMultiName(SEARCH_ITEMS, multiName);
	}

	/**
	 * Return a multi name specified by an alpha name
	 * @param alphaName An alpha name
	 * @return A multi name
	 */
	protected String getSchemaMultiNameFromAlphaName(String alphaName) {
		return getMultiNameFromAlphaName(SCHEMA_ALL, alphaName);
	}

	/**
	 * Return a multi name specified by an alpha name
	 * @param alphaName An alpha name
	 * @return A multi name
	 */
	protected String getSearchItemsMultiNameFromAlphaName(String alphaName) {
		return getMultiNameFromAlphaName(SEARCH_ITEMS, alphaName);
	}

	/**
	 * Return a alpha name specified by an multi name
	 * @param multiName A multi name
	 * @return An alpha name
	 */
	protected String getSchemaAlphaNameFromMultiName(String multiName) {
		return getAlphaNameFromMultiName(SCHEMA_ALL, multiName);
	}

	/**
	 * Return a alpha name specified by an multi name
	 * @param multiName A multi name
	 * @return An alpha name
	 */
	protected String getSearchItemsAlphaNameFromMultiName(String multiName) {
		return getAlphaNameFromMultiName(SEARCH_ITEMS, multiName);
	}

	/**
	 * Return an array of default search item names
	 * @return An array of default search item names
	 */
	protected String[] getDefaultSearchItems() {
		return DEFAULT_SEARCH_ITEMS;
	}

	/**
	 * {@inheritDoc}
	 * Check the length of the value of a row
	 */
	protected boolean validityMaxLengthItems(int rowNo, String value, boolean isUpdate) {
		// Row numbers are compared against SCHEMA_ALL rows, so this overload expects expanded row
		// numbers.
		int maxLength = 0;

		if (rowNo == getSchemaRowFromAlphaName(Attribute.cn.name())) {
			maxLength = MAX_LENGTH_CN;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.sn.name())) {
			maxLength = isUpdate ? MAX_LENGTH_SN_FOR_UPDATE : MAX_LENGTH_SN;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.givenName.name())) {
			maxLength = isUpdate ? MAX_LENGTH_GIVENNAME_FOR_UPDATE : MAX_LENGTH_GIVENNAME;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.displayName.name())) {
			maxLength = isUpdate ? MAX_LENGTH_DISPLAYNAME_FOR_UPDATE : MAX_LENGTH_DISPLAYNAME;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.userPrincipalName.name())) {
			maxLength = MAX_LENGTH_ACCOUNTNAME;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.sAMAccountName.name())) {
			maxLength = MAX_LENGTH_ACCOUNTNAME_W2000;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.unicodePwd.name())) {
			maxLength = MAX_LENGTH_PASSWORD;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.telephoneNumber.name())) {
			maxLength = MAX_LENGTH_TELNO;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.c.name())) {
			// Country returns here, so an empty or 1 character value fails even though other
			// fields accept short values.
			return value.length() == MAX_LENGTH_COUNTRY;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.postalCode.name())) {
			maxLength = MAX_LENGTH_POSTCODE;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.postOfficeBox.name())) {
			maxLength = MAX_LENGTH_POST_OFFICE_BOX;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.homePhone.name())) {
			maxLength = MAX_LENGTH_HOMEPHONE;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.pager.name())) {
			maxLength = MAX_LENGTH_PAGER;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.mobile.name())) {
			maxLength = MAX_LENGTH_MOBILE;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.facsimileTelephoneNumber.name())) {
			maxLength = MAX_LENGTH_FAX;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.company.name())) {
			maxLength = MAX_LENGTH_COMPANY;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.department.name())) {
			maxLength = MAX_LENGTH_DEPARTMENT;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.title.name())) {
			maxLength = MAX_LENGTH_TITLE;
		} else if (rowNo == getSchemaRowFromAlphaName(Attribute.accountExpires.name())) {
			maxLength = MAX_LENGTH_ACCOUNT_EXPIRES;
		} else {
			// Rows with no listed limit, such as the flag rows or mail, always pass.
			return true;
		}

		// The limit is inclusive, so a cn of exactly 58 characters passes. A null value throws
		// here.
		return value.length() <= maxLength;
	}

	/**
	 * {@inheritDoc}
	 * Check the length of the value of an attribute
	 */
	protected boolean validityMaxLengthItems(String alphaName, String value, boolean isUpdate) {
		// Same limits as the row based overload, keyed by attribute name instead of row number.
		// The two must be kept in step.
		int maxLength = 0;

		// alphaName must not be null: it is dereferenced before any check.
		if (alphaName.equals(Attribute.cn.name())) {
			maxLength = MAX_LENGTH_CN;
		} else if (alphaName.equals(Attribute.sn.name())) {
			maxLength = isUpdate ? MAX_LENGTH_SN_FOR_UPDATE : MAX_LENGTH_SN;
		} else if (alphaName.equals(Attribute.givenName.name())) {
			maxLength = isUpdate ? MAX_LENGTH_GIVENNAME_FOR_UPDATE : MAX_LENGTH_GIVENNAME;
		} else if (alphaName.equals(Attribute.displayName.name())) {
			maxLength = isUpdate ? MAX_LENGTH_DISPLAYNAME_FOR_UPDATE : MAX_LENGTH_DISPLAYNAME;
		} else if (alphaName.equals(Attribute.userPrincipalName.name())) {
			maxLength = MAX_LENGTH_ACCOUNTNAME;
		} else if (alphaName.equals(Attribute.sAMAccountName.name())) {
			maxLength = MAX_LENGTH_ACCOUNTNAME_W2000;
		} else if (alphaName.equals(Attribute.unicodePwd.name())) {
			maxLength = MAX_LENGTH_PASSWORD;
		} else if (alphaName.equals(Attribute.telephoneNumber.name())) {
			maxLength = MAX_LENGTH_TELNO;
		} else if (alphaName.equals(Attribute.c.name())) {
			// Exact length check for country, as in the row based overload.
			return value.length() == MAX_LENGTH_COUNTRY;
		} else if (alphaName.equals(Attribute.postalCode.name())) {
			maxLength = MAX_LENGTH_POSTCODE;
		} else if (alphaName.equals(Attribute.postOfficeBox.name())) {
			maxLength = MAX_LENGTH_POST_OFFICE_BOX;
		} else if (alphaName.equals(Attribute.homePhone.name())) {
			maxLength = MAX_LENGTH_HOMEPHONE;
		} else if (alphaName.equals(Attribute.pager.name())) {
			maxLength = MAX_LENGTH_PAGER;
		} else if (alphaName.equals(Attribute.mobile.name())) {
			maxLength = MAX_LENGTH_MOBILE;
		} else if (alphaName.equals(Attribute.facsimileTelephoneNumber.name())) {
			maxLength = MAX_LENGTH_FAX;
		} else if (alphaName.equals(Attribute.company.name())) {
			maxLength = MAX_LENGTH_COMPANY;
		} else if (alphaName.equals(Attribute.department.name())) {
			maxLength = MAX_LENGTH_DEPARTMENT;
		} else if (alphaName.equals(Attribute.title.name())) {
			maxLength = MAX_LENGTH_TITLE;
		} else if (alphaName.equals(Attribute.accountExpires.name())) {
			maxLength = MAX_LENGTH_ACCOUNT_EXPIRES;
		} else {
			// Unlisted attribute names pass without a length check.
			return true;
		}

		return value.length() <= maxLength;
	}

	/**
	 * Returns the element name
	 * @return A element name
	 */
	@Override
	protected String getElement() {
		return "user";
	}
}

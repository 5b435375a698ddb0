/*
 * Describes the attribute table for Active Directory group objects: SCHEMA pairs each attribute's
 * internal name with a localized display name, and SEARCH_ITEMS is the same table without
 * groupNameIncludedMember. Nearly every getter passes one of these two arrays to a helper in
 * AttributeList, so the base class does the lookup and this class only chooses the table. One
 * shared instance is created when the class loads and getInstance returns it.
 * validityMaxLengthItems adds byte-length limits to the two group-name rows.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import jp.synctrust.util.account.entry.Attribute;

public final class GroupAttributeList extends AttributeList {
    /**
     * This is created before SCHEMA and SEARCH_ITEMS are assigned. The private constructor must
     * not read any static table, because it would see null.
     */
    private static final GroupAttributeList groupAttributeList = new GroupAttributeList();

    private static final String[][] SCHEMA = {
            { Attribute.cn.name(), Messages.getString("AttributeList.Group.GroupName") },
            { Attribute.sAMAccountName.name(), Messages.getString("AttributeList.Group.GroupNameW2000") },
            { Attribute.groupType.name(), Messages.getString("AttributeList.Group.GroupType") },
            { "groupNameIncludedMember",  Messages.getString("AttributeList.Group.GroupNameIncludedMember") },
            { Attribute.description.name(), Messages.getString("AttributeList.Group.Description") },
            { Attribute.mail.name(), Messages.getString("AttributeList.Group.Mail") },
            { Attribute.info.name(), Messages.getString("AttributeList.Group.Info") }
    };

    /**
     * These are the same rows as SCHEMA minus groupNameIncludedMember, so row numbers differ
     * between the two tables from row 3 on. For example, description is row 4 in SCHEMA but row 3
     * here.
     */
    private static final String[][] SEARCH_ITEMS = {
            { Attribute.cn.name(), Messages.getString("AttributeList.Group.GroupName") },
            { Attribute.sAMAccountName.name(), Messages.getString("AttributeList.Group.GroupNameW2000") },
            { Attribute.groupType.name(), Messages.getString("AttributeList.Group.GroupType") },
            { Attribute.description.name(), Messages.getString("AttributeList.Group.Description") },
            { Attribute.mail.name(), Messages.getString("AttributeList.Group.Mail") },
            { Attribute.info.name(), Messages.getString("AttributeList.Group.Info") }
    };

    /**
     * These limits are in bytes, not characters, because validityMaxLengthItems compares them with
     * the byte length of the value.
     */
    static final int MAX_LENGTH_GROUPNAME = 64;
    static final int MAX_LENGTH_GROUPNAME_W2000 = 256;

    /**
     * The indexes 0 to 5 cover all six rows of SEARCH_ITEMS, from cn through info.
     */
    private static final int[] DEFAULT_SEARCH_ITEM_INDEXES = { 0, 1, 2, 3, 4, 5 };

    /**
     * Static fields initialize in textual order. This line must stay below SEARCH_ITEMS and
     * DEFAULT_SEARCH_ITEM_INDEXES, or it would receive null arrays.
     */
    private static final String[] DEFAULT_SEARCH_ITEMS = createDefaultSearchItems(SEARCH_ITEMS, DEFAULT_SEARCH_ITEM_INDEXES);

    private GroupAttributeList() {
    }

    static AttributeList getInstance() {
        return groupAttributeList;
    }

    protected String[] getSchemaAlphaNames() {
        return getAlphaNames(SCHEMA);
    }

    protected String[] getSchemaMultiNames() {
        return getMultiNames(SCHEMA);
    }

    /**
     * Groups have no separate parent table here, so the parent names are the schema names
     * themselves.
     */
    protected String[] getSchemaParentAlphaNames() {
        return getSchemaAlphaNames();
    }

    protected String[] getSchemaParentMultiNames() {
        return getSchemaMultiNames();
    }

    protected String[] getSearchItemsAlphaNames() {
        return getAlphaNames(SEARCH_ITEMS);
    }

    protected String[] getSearchItemsMultiNames() {
        return getMultiNames(SEARCH_ITEMS);
    }

    /**
     * Groups carry no account-control items, so both account-control getters return a new empty
     * array.
     */
    protected String[] getAccountControlAlphaNames() {
        return new String[0];
    }

    protected String[] getAccountControlMultiNames() {
        return new String[0];
    }

    protected int getSchemaSize() {
        return SCHEMA.length;
    }

    protected int getSearchItemsSize() {
        return SEARCH_ITEMS.length;
    }

    /**
     * The index is a SCHEMA row. A value outside 0 to 6 throws ArrayIndexOutOfBoundsException, and
     * the SEARCH_ITEMS variants below allow only 0 to 5.
     */
    protected String getSchemaAlphaName(int index) {
        return SCHEMA[index][getAlphaNameColumnIndex()];
    }

    protected String getSearchItemsAlphaName(int index) {
        return SEARCH_ITEMS[index][getAlphaNameColumnIndex()];
    }

    protected String getSchemaMultiName(int index) {
        return SCHEMA[index][getMultiNameColumnIndex()];
    }

    protected String getSearchItemsMultiName(int index) {
        return SEARCH_ITEMS[index][getMultiNameColumnIndex()];
    }

    protected String getSchemaAppointedName(int index, int column) {
        return SCHEMA[index][column];
    }

    protected String getSearchItemsAppointedName(int index, int column) {
        return SEARCH_ITEMS[index][column];
    }

    protected int getSchemaRowFromAlphaName(String alphaName) {
        return getRowFromAlphaName(SCHEMA, alphaName);
    }

    protected int getSearchItemsRowFromAlphaName(String alphaName) {
        return getRowFromAlphaName(SEARCH_ITEMS, alphaName);
    }

    protected int getSchemaRowFromMultiName(String multiName) {
        return getRowFromMultiName(SCHEMA, multiName);
    }

    protected int getSearchItemsRowFromMultiName(String multiName) {
        return getRowFromMultiName(SEARCH_ITEMS, multiName);
    }

    protected String getSchemaMultiNameFromAlphaName(String alphaName) {
        return getMultiNameFromAlphaName(SCHEMA, alphaName);
    }

    protected String getSearchItemsMultiNameFromAlphaName(String alphaName) {
        return getMultiNameFromAlphaName(SEARCH_ITEMS, alphaName);
    }

    protected String getSchemaAlphaNameFromMultiName(String multiName) {
        return getAlphaNameFromMultiName(SCHEMA, multiName);
    }

    protected String getSearchItemsAlphaNameFromMultiName(String multiName) {
        return getAlphaNameFromMultiName(SEARCH_ITEMS, multiName);
    }

    protected String[] getDefaultSearchItems() {
        return DEFAULT_SEARCH_ITEMS;
    }

    /**
     * Only the cn and sAMAccountName rows of SCHEMA are limited. Any other row number returns true
     * at once, without looking at the value.
     */
    protected boolean validityMaxLengthItems(int rowNo, String value, boolean isUpdate) {
        int maxLength = 0;
        if (rowNo == getSchemaRowFromAlphaName(Attribute.cn.name())) {
            maxLength = MAX_LENGTH_GROUPNAME;
        } else if (rowNo == getSchemaRowFromAlphaName(Attribute.sAMAccountName.name())) {
            maxLength = MAX_LENGTH_GROUPNAME_W2000;
        } else {
            return true;
        }

        // Length is counted in bytes of the platform default charset. A 40-character name that
        // takes 2 bytes per character is 80 bytes, so it fails the 64-byte cn limit but passes the
        // 256-byte sAMAccountName limit. The value must be non-null when one of those two rows
        // matches.
        return (value.getBytes().length <= maxLength);
    }

    /**
     * Checking by attribute name is not supported for groups, so callers must use the row-number
     * overload.
     */
    protected boolean validityMaxLengthItems(String alphaName, String value, boolean isUpdate) {
        throw new UnsupportedOperationException();
    }

    protected String getElement() {
        return "group";
    }



}

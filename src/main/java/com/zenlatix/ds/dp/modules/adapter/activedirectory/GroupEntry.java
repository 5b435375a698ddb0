/*
 * Collects name/value pairs for one group into a directory Entry created for the Group object
 * class. The groupNameIncludedMember value is kept aside in a field instead of going into the
 * entry. Callers fill the object through setEntry, then read the results with getEntry and
 * getGroupName.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValue;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.EntryFactory;
import jp.synctrust.util.account.entry.ObjectClass;

public class GroupEntry extends EntryWrapper {


    private final Entry _entry;
    /**
     * This field is set only from groupNameIncludedMember and stays null if that item never
     * receives a non-empty value.
     */
    private String _groupName;

    public GroupEntry() {
        EntryFactory entryFactory = new EntryFactory(ObjectClass.Group);
        _entry = entryFactory.getEntry();
    }

    public void setEntry(String attributeName, String value) throws Exception {
        // Null or empty values are dropped before the name is checked, so a blank column never
        // adds an attribute. A null attributeName with a non-empty value throws
        // NullPointerException, and names matching no branch are ignored without error.
        if (value == null || value.equals("")) {
            return;
        } else if (attributeName.equals(Attribute.cn.name())) {
            _entry.put(new AttributeValue(Attribute.cn, value));
        } else if (attributeName.equals(Attribute.sAMAccountName.name())) {
            _entry.put(new AttributeValue(Attribute.sAMAccountName, value));
        } else if (attributeName.equals(Attribute.groupType.name())) {
            _entry.put(new AttributeValue(Attribute.groupType, value));
        } else if (attributeName.equals(Attribute.description.name())) {
            _entry.put(new AttributeValue(Attribute.description, value));
        } else if (attributeName.equals(Attribute.mail.name())) {
            _entry.put(new AttributeValue(Attribute.mail, value));
        } else if (attributeName.equals(Attribute.info.name())) {
            _entry.put(new AttributeValue(Attribute.info, value));
        } else if (attributeName.equals("groupNameIncludedMember")) {
            // This value is not a directory attribute, so it is not put into _entry.
            _groupName = value;
        }
    }

    /**
     * Groups have no account-control settings, so this method ignores every call.
     */
    public void setAccountControl(String attributeName, String value) {
    }

    public Entry getEntry() {
        return _entry;
    }

    public String getGroupName() {
        return _groupName;
    }
}

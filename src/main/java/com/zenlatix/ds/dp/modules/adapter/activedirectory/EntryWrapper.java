/*
 * Contract for wrappers that fill an Entry from attribute name and value pairs, set
 * account-control options and report a group name.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import jp.synctrust.util.account.entry.Entry;

public abstract class EntryWrapper implements Constants {

    public abstract void setEntry(String attributeName, String value) throws Exception;

    public abstract void setAccountControl(String attributeName, String value);

    public abstract Entry getEntry();

    public abstract String getGroupName();
}

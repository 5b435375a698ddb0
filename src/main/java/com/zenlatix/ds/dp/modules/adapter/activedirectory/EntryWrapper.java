package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import jp.synctrust.util.account.entry.Entry;

/**
 * Abstract base for the user and group entry builders that the factory below creates.
 */
public abstract class EntryWrapper implements Constants {

    public abstract void setEntry(String srcVal, String resourceTempleate) throws Exception;

    public abstract void setAccountControl(String srcVal, String resourceTempleate);

    public abstract Entry getEntry();

    public abstract String getGroupName();
}

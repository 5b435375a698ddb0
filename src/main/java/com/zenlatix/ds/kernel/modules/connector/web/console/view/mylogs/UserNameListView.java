/*
 * Holds an array of user names, checked with Assert.notNull and stored; getUserNames returns that
 * same array reference.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs;

import com.zenlatix.ds.common.fw.Assert;

public class UserNameListView {
    private final String[] userNames;
    
    public UserNameListView(String[] userName) {
        Assert.notNull(userName, "userNames[]");
        this.userNames = userName;
    }

    public String[] getUserNames() {
        return userNames;
    }
}

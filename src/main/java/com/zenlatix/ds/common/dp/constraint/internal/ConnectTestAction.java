/*
 * Action constraint shown as a button for a connection test. Its label and shortcut are loaded
 * from localized messages when it is constructed.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * 接続情報をテストします。
 */
public class ConnectTestAction extends ActionConstraint {

	private static final long serialVersionUID = 7848919877436224092L;

    /**
     * コンストラクタ
     */
	public ConnectTestAction() {
	    setLabel(Messages.getString("ConnectTestAction.ConnectTest.Label")); //$NON-NLS-1$
	    setButtonType(TYPE_BUTTON);
	    // The shortcut is read from the same message bundle as the label.
	    setShortcut(Messages.getString("ConnectTestAction.ConnectTest.Shortcut")); //$NON-NLS-1$
	}

}

package com.zenlatix.ds.gui.comp.wizard;

import com.jidesoft.dialog.PageList;

/**
 * The class makes Wizard screens so easy.
 *
 */
public class BasicPageList {

	/**
	 * Filled by append() from a subclass's init(BasicPageList); handed to the dialog pane as a
	 * whole by BasicWizardDialogPane.init(Services).
	 */
	PageList pageList;

	public BasicPageList() {
		pageList = new PageList();
	}

	/**
	 * Appends a Wizard screen to shown.
	 * @param page
	 */
	public void append(BasicWizardPage page) {
		pageList.append(page);
	}

	public PageList getPageList() {
		return pageList;
	}

}

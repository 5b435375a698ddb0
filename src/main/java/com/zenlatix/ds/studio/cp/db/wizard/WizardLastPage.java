package com.zenlatix.ds.studio.cp.db.wizard;

/**
 * 위자드의 마지막 페이지가 구현하는 인터페이스
 */
interface WizardLastPage {
	
	/**
	 * Called on finish to pass this page's values on to the wizard.
	 */
	public void completed();
	
}

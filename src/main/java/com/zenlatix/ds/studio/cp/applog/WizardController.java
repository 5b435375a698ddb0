/*
 * Callback through which the selection page reports a chosen model and sets the default button by
 * name.
 */
package com.zenlatix.ds.studio.cp.applog;

interface WizardController {
	void fireLoggerTypeSelected(LoggerModel loggerModel);
	void setDefaultButtonByName(String name);
}

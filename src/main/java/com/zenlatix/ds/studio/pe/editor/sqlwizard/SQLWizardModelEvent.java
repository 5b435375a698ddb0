/*
 * Carries the changed SQLWizardModel as event source; getModel returns that source cast back.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventObject;

class SQLWizardModelEvent extends EventObject
{
	SQLWizardModelEvent(final SQLWizardModel model)
	{
		super(model);
	}

	SQLWizardModel getModel()
	{
		return (SQLWizardModel) getSource();
	}
}

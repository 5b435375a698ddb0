/*
 * Supplies the English texts for the LocalKeys constants as a ListResourceBundle, pairing each
 * key's string with its message. Texts containing {0} are filled with the argument passed to
 * Res.getString.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sapbc;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/**
	 * The enable-confirm text is assembled once when the class loads, inserting the platform line
	 * separator and falling back to "\n" if that property is absent.
	 */
	public static final String[][] values = {

		{ DIALOG_TITLE_LABEL.key, "SAPBC Trigger"
		},
		{ PAGE_TITLE_LABEL.key, "New SAPBCTrigger"
		},
		{ PAGE_TITLE_DESCRIPTION.key, "Make SAP BC access scripts."
		},
		{ PAGE_TRIGGER_NAME.key, "New SAPBC Trigger"
		},

		{ PAGE_PATH_LABEL.key, "PATH:"
		},
		{ PAGE_MESSAGE_TITLE.key, "DESCRIPTION"
		},
		{ PAGE_MESSAGE_ACCESS.key, "{0} "
		},
		{ DIALOG_TITLE_INITIALIZE_ERROR.key, "Initialize Error"
		},
		{ DIALOG_MSG_INITIALIZE_ERROR.key, "Failed in initializing the dialog."
		},
		{ DIALOG_TITLE_ENABLE_CONFIRM.key, "Enabling Trigger"
		},
		{ DIALOG_MSG_ENABLE_COMFIRM.key, "This will register the trigger and enable it. "+System.getProperty("line.separator", "\n")+"If you would like to register the trigger as disabled, select No."
		},
		{ DIALOG_TITLE_SETUP_ERROR.key, "Trigger Setup Error"
		},
		{ DIALOG_MSG_SETUP_ERROR.key, "Failed in setting up the trigger."
		},
		{ STATUS_ERROR_EMPTY_URL.key, "You must input path."
		},
		{ STATUS_ERROR_URL_EXISTS.key, "The specified url is already used."
		},
		{ STATUS_ERROR_URL_CHECK.key, "Failed in checking url: {0}"
		}
	};

	/**
	 * Returns the public static table itself rather than a copy.
	 */
	@Override
	public Object[][] getContents()
	{
		return values;
	}
}

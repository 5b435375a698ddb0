/*
 * An English ListResourceBundle that pairs each LocalKeys key, inherited through the interface,
 * with its text.
 */
package com.zenlatix.ds.trigger.scheduler;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
	/**
	 * Message string resource for this package
	 */
	public static final String[][] values = {

			{LocalStrings.FORMAT_DATE.key, "yyyy/MM/dd"}
			,{LocalStrings.FORMAT_TIME.key, "HH:mm"}
			,{LocalStrings.FORMAT_DAY.key, "dd"}
			,{LocalStrings.FORMAT_TIMER.key, "HH''mm\"ss"}
			,{LocalStrings.FORMAT_MONTHDAY.key, "MM/dd"}
			,{LocalStrings.DAILY_DESC_MESSAGE.key, "Everyday at {0}:{1} executed."}
			,{LocalStrings.WEEKLY_DESC_MESSAGE.key, "Every {0} at {1}:{2} executed."}
			,{LocalStrings.MONTHLY_DESC_MESSAGE.key, "Everymonth {0} at {1}:{2} executed."}
			,{LocalStrings.YEARLY_DESC_MESSAGE.key, "Everyyear {0}/{1} at {2}:{3} executed."}
			,{LocalStrings.INTERVAL_DESC_MESSAGE.key, "every {0}''{1}\"{2} executed."}
	};

	/**
	 * @see java.util.ResourceBundle#getContents()
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared array. Messages go through MessageFormat, where a doubled quote
		// prints one quote, so the interval message reads every 01'30"00 executed.
		return values;
	}
}

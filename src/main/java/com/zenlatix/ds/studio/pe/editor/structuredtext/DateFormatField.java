/*
 * An editable combo box preloaded with the twelve DEFAULT_DATE_FORMAT patterns, in array order, so
 * users can pick one or type their own.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class DateFormatField extends JComboBox {
	public static final String[] DEFAULT_DATE_FORMAT = new String[] {
			"$yy$MM$dd", //$NON-NLS-1$
			"$yyyy$MM$dd", //$NON-NLS-1$
			"$MM$dd$yy", //$NON-NLS-1$
			"$MM$dd$yyyy", //$NON-NLS-1$
			"$yy/$MM/$dd", //$NON-NLS-1$
			"$yyyy/$MM/$dd", //$NON-NLS-1$
			"$MM/$dd/$yy", //$NON-NLS-1$
			"$MM/$dd/$yyyy", //$NON-NLS-1$
			"$yy/$MM/$dd $HH:$mm:$ss", //$NON-NLS-1$
			"$yyyy/$MM/$dd $HH:$mm:$ss", //$NON-NLS-1$
			"$MM/$dd/$yy $HH:$mm:$ss", //$NON-NLS-1$
			"$MM/$dd/$yyyy $HH:$mm:$ss" //$NON-NLS-1$
	};

	public DateFormatField() {
		// Each pattern becomes one combo item.
		for (String format : DEFAULT_DATE_FORMAT) {
			addItem(format);
		}
		setEditable(true);
	}
}

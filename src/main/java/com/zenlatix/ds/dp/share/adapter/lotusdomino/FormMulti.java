/*
 * Fill-in selector for a form name, labelled and described from FORM_NAME, with shortcut "R".
 * Because dbMeta is still null while the constructor runs, the selector starts with no items.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;

class FormMulti extends FillinMulti {

	private LotusDominoDatabaseMetaData dbMeta;
	
	FormMulti() {
		setLabel(PropertyKey.FORM_NAME.toString());
		setRequired(PropertyKey.FORM_NAME.isRequired());
		setItems(dbMeta == null ? new Item[0] : dbMeta.getFormNames());
		setDescription(PropertyKey.FORM_NAME.getDescription());
		setShortcut("R"); //$NON-NLS-1$

	}
}

/*
 * Choice constraint offering three ways to pick documents: by view, by Notes formula, or by
 * full-text search. Each choice pairs a fixed key string with a localised label from the message
 * bundle. The label, required flag and description come from the SELECT_METHOD property key.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;

class DocumentSelectProperty extends Multi {
	
	static final String KEY_WITH_VIEW 				= "key.with.view";
	static final String KEY_WITH_NOTES_FORMULA 		= "key.with.notes.formula";
	static final String KEY_WITH_FULL_TEXT_SEARCH 	= "key.with.full.text.search";
	
	/**
	 * The keys stay the same in every locale and only the display text is translated.
	 */
	static final Item WITH_VIEW 				= new Item(KEY_WITH_VIEW, Messages.getString("DocumentSelectProperty.0")); //$NON-NLS-1$
	static final Item WITH_NOTES_FORMULA 		= new Item(KEY_WITH_NOTES_FORMULA, Messages.getString("DocumentSelectProperty.1")); //$NON-NLS-1$
	static final Item WITH_FULL_TEXT_SEARCH 	= new Item(KEY_WITH_FULL_TEXT_SEARCH, Messages.getString("DocumentSelectProperty.2")); //$NON-NLS-1$
	
	private LotusDominoDatabaseMetaData dbMeta;

	DocumentSelectProperty() {
		setLabel(PropertyKey.SELECT_METHOD.toString());
		setRequired(PropertyKey.SELECT_METHOD.isRequired());
		setItems(new Item[] {WITH_VIEW, WITH_NOTES_FORMULA, WITH_FULL_TEXT_SEARCH});
		setDescription(PropertyKey.SELECT_METHOD.getDescription());
	}
}

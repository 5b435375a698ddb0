/*
 * Defines the selectable pre-loading levels as a Multi property whose display items are localized
 * strings. The int constants NONE to VIEW_COLUMN match the items' positions, and getLevel maps a
 * chosen value back to one of those constants.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;

/**
 * This class is the property for the pre-loading level.<br>
 * 
 * 
 */
class PreLoadLevelProperty extends Multi {

	/**
	 * Pre-loading level
	 */
	public static final int NONE = 0;
	public static final int NAME = 1;
	public static final int FORM = 2;
	public static final int VIEW = 3;
	public static final int FORM_FIELD = 4;
	public static final int VIEW_COLUMN = 5;
	
	public static final int DEFAULT = NONE;

	/**
	 * Item order must match the level constants, because getLevel returns the array index as the
	 * level; e.g. a value matching the fifth item yields 4, FORM_FIELD.
	 */
	private static final Item[] PRELOAD_DISPNAME =
		{
			new Item(Res.getString(LocalKeys.PROP_VALUE_PRELOAD_LEVEL_NONE)), 
			new Item(Res.getString(LocalKeys.PROP_VALUE_PRELOAD_LEVEL_NAME)),
			new Item(Res.getString(LocalKeys.PROP_VALUE_PRELOAD_LEVEL_FORM)),
			new Item(Res.getString(LocalKeys.PROP_VALUE_PRELOAD_LEVEL_VIEW)),
			new Item(Res.getString(LocalKeys.PROP_VALUE_PRELOAD_LEVEL_FORM_FIELD)),
			new Item(Res.getString(LocalKeys.PROP_VALUE_PRELOAD_LEVEL_VIEW_COLUMN)) };

	PreLoadLevelProperty() {
		super.setLabel(PropertyKey.PRELOAD_LEVEL.toString());
		super.setRequired(PropertyKey.PRELOAD_LEVEL.isRequired());
		super.setItems(PRELOAD_DISPNAME);
		super.setDescription(PropertyKey.PRELOAD_LEVEL.getDescription());
		
		// NONE is default value
		super.setInitialValue(PRELOAD_DISPNAME[0].getValue());
		
	}
	
	/**
	 * Get pre-loading level
	 * @param value string value
	 */
	static int getLevel(String value){
		// Null, empty or whitespace-only values, and values matching no item, all give NONE.
		if(value == null || value.trim().equals("")){
			return NONE;
		}
		
		for(int i=0; i<PRELOAD_DISPNAME.length; i++){
			if(PRELOAD_DISPNAME[i].equals(value)){
				return i;
			}
		}
		
		return NONE;
	}

}

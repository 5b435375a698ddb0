/*
 * Builds a required choice list of four connection charsets, with shortcut E and its label and
 * description from Messages.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;

/**
 * The parameter's item for "CONNECTION_CHARSET"
 */
public class NeoConnectionCharsetMulti extends Multi
{
	/**
	 * The constructor reads indexes 0 to 3, so adding a charset here also needs a new Item.
	 */
	public static final String[] CONNECTION_CHARSETS = {"UTF-8", "Shift_JIS", "EUC-JP", "ISO-2022-JP"};
  public NeoConnectionCharsetMulti()
  {
  	setLabel(Messages.getString("NeoConnectionCharsetMulti.4"));
    setRequired(true);
    setItems(new Item[] {
    		new Item(CONNECTION_CHARSETS[0]),
    		new Item(CONNECTION_CHARSETS[1]), 
    		new Item(CONNECTION_CHARSETS[2]), 
    		new Item(CONNECTION_CHARSETS[3]), });
    setShortcut("E");
    setDescription(Messages.getString("NeoConnectionCharsetMulti.6"));
  }
}

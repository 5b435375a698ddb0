/*
 * Forwards table-structure, row-data, column-name and foreign-key requests for a named table to a
 * RemoteDBAdapterProxy built around the given value holder. It also supplies the localized header
 * title arrays for the structure and reference columns.
 */
package com.zenlatix.ds.studio.pe.editor.previewer;

import com.zenlatix.ds.studio.pe.PropertyValueHolder;

public class TableContentManger {
	
	private RemoteDBAdapterProxy dbproxy=null;
	
	/**
	 * @param comp
	 */
	public TableContentManger(PropertyValueHolder comp) {
		// The proxy rejects a null holder with IllegalArgumentException, so construction fails at
		// once instead of on the first request.
		dbproxy =new RemoteDBAdapterProxy(comp);
	}
	
	/**
	 * @param tname
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getWizardTableStructure(String tname) throws Exception{
		return dbproxy.getWizardTableStructure(tname);
	}

	
	/**
	 * @param tname
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getWizardData(String tname) throws Exception{
		return dbproxy.getWizardData(tname);
		
	}
	
	/**
	 * @param tname
	 * @return String[]
	 * @throws Exception
	 */
	public String[] getWizardColumnNames(String tname) throws Exception{
		return dbproxy.getWizardColumnNames(tname);
	}
	
	/**
	 * @param tname
	 * @return String[][]
	 * @throws Exception
	 */
	public String[][] getWizardForeignkeys(String tname) throws Exception{
		return dbproxy.getWizardForeignkeys(tname);
	}
	
	
	/**
	 * @return String[]
	 */
	public  String[] getStructureTitles(){
		// Six titles in fixed order: name, type, nullable, size, length and number of decimals.
		String strutTitles[] = new String[]{Res.getString(LocalKeys.COL_NAME_TITLE),
				Res.getString(LocalKeys.COL_TYPE_TITLE),
				Res.getString(LocalKeys.COL_NULL_TITLE),
				Res.getString(LocalKeys.COL_SIZE_TITLE),
				Res.getString(LocalKeys.COL_LENGTH_TITLE),
				Res.getString(LocalKeys.COL_SCALE_TITLE)};
		return strutTitles;
	}
	
	
	/**
	 * @return String[]
	 */
	public String[] getReferenceTitles(){
		// Four titles: the source table and column first, then the destination table and column.
		String strutTitles[] = new String[]{Res.getString(LocalKeys.COL_REF_TABLE_TITLE),
				Res.getString(LocalKeys.COL_REF_COLUMN_TITLE),
				Res.getString(LocalKeys.COL_REF_TABLE_TITLE1),
				Res.getString(LocalKeys.COL_REF_COLUMN_TITLE1)};
		
		return strutTitles;
	}
	

}

/*
 * Holds a list of rows and hands out its first half: beforeRowCount is rowCount/2, so 5 rows give
 * the first 2.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import java.util.ArrayList;
import java.util.List;

public class StructuredTextStateManager {
	private List<String> beforeRows;
	private List<String> rows;
	int rowCount;
	int beforeRowCount;
	public StructuredTextStateManager(List<String> rows){
		this.beforeRows = new ArrayList<String>();
		this.rows = rows;
		this.rowCount = rows.size();
		this.beforeRowCount = rowCount/2;
	}

	/**
	 * Each call appends to the same beforeRows list and returns it, so a second call holds the
	 * first half twice.
	 */
	public List<String> getBeforeRow(){
		int index = 0;
	      for(String row:rows){
	    	  if(index == beforeRowCount)
	    		  break;
	    	  beforeRows.add(row);
	    	  index++;
	      }
	    return beforeRows;
	}

}

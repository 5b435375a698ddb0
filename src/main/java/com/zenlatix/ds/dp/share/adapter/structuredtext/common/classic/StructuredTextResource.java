/*
 * Holds the structure of a structured-text resource: lists of group, record and field models, plus
 * the context and configuration it was built with. The lists start empty. The group and record
 * getters return the live lists, while the field getter returns a new array. The size getters
 * follow the lists, but getFieldCount returns a separate counter. The setup, cleanup and destroy
 * lifecycle calls do nothing.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.util.ArrayList;
import java.util.List;

public class StructuredTextResource implements Resource {
	/**
	 * Node names of the structure configuration, visible to classes in this package.
	 */
	static final String NODE_INPUT = "input";
	static final String NODE_OUTPUT = "output";
	static final String NODE_GROUP = "group";
	static final String NODE_RECORDS = "records";
	static final String NODE_RECORD = "record";
	static final String NODE_FIELDS = "fields";
	static final String NODE_FIELD = "field";

	static final String NODE_NAME = "name";
	static final String NODE_TYPE = "type";
	static final String NODE_OCCURRENCE = "occurrence";
	static final String NODE_REQUIRED = "required";
	static final String NODE_DATE_FORMAT = "date_format";
	static final String NODE_TAG = "tag";
	static final String NODE_PATH = "path";
	
	ResourceContext context;
	ResourceConfiguration conf;
	List<GroupModel> groupList;
	List<RecordModel> recordList;
	List<FieldModel> formatFieldList;
	/**
	 * This counter is kept apart from formatFieldList.size() and stays 0 unless code in this
	 * package sets it.
	 */
	int fieldCount;

	public StructuredTextResource(ResourceContext context,ResourceConfiguration conf){
		this.context=context;
		this.conf = conf;
		groupList = new ArrayList<GroupModel>();
		recordList = new ArrayList<RecordModel>();
		formatFieldList = new ArrayList<FieldModel>();
	}

	public List getGroupList() {
		return this.groupList;
	}

	public List getRecordList() {
		return this.recordList;
	}

	/**
	 * Each call builds a new array, so changing the array leaves the stored list as it was.
	 */
	public FieldModel[] getFormatFields() {
		return formatFieldList.toArray(new FieldModel[0]);
	}

	public int getGroupNumber() {
		return groupList.size();
	}

	public int getRecordNumber() {
		return recordList.size();
	}

	public int getFieldNumber() {
		return formatFieldList.size();
	}

	public int getFieldCount() {
		return fieldCount;
	}

	protected ResourceConfiguration getConf() {
		return conf;
	}

	/**
	 * Visits every descendant depth-first, adding one to depth per level; apart from the
	 * recursion, it does nothing with the nodes.
	 */
	private void printTreeInfo(Configuration.NodeIterator parent,int depth){
		if(parent.hasChildren()){
			Configuration.NodeIterator i = parent.childrenIterator();
			while(i.next()){
				printTreeInfo(i,depth+1);
			}
		}
	}

	/**
	 * Prefixes one space per depth level; for example, ("record", 2) gives "  record".
	 */
	private String getTabbedString(String str,int depth){
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < depth; i++){
			sb.append(" ");
		}
		sb.append(str);
		return sb.toString();
	}

	public void setup() throws Exception {
	}

	public void cleanup() throws Exception {
	}

	public void destroy() throws Exception {
	}

}

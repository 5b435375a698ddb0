/*
 * Holds one record of a structured-text layout: its name, parent group name, path, occurrence,
 * required and always-write flags, and an ordered list of fields. When no path is set, the path is
 * derived from the parent and record names.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextModel;

import java.util.ArrayList;
import java.util.List;

public class RecordModel extends StructuredTextModel {


    private String recordName;

    private String path;

    private int recordNumber;

    private int recordOccurrence;

    private boolean required;

    private boolean isAlwaysWrite;

    /**
     * Fields keep the order in which they were added. getFieldList returns this list itself, and
     * getFieldNumber is its size.
     */
    private List<FieldModel> fieldList = new ArrayList<FieldModel>();

    private String groupName;

    public int getRecordOccurrence() {
	return recordOccurrence;
    }

    public void setRecordOccurrence(int recordOccurrence) {
	this.recordOccurrence = recordOccurrence;
    }


    public String getRecordName() {
	return recordName;
    }

    public void setRecordName(String recordName) {
	this.recordName = recordName;
    }

    public int getFieldNumber() {
		return fieldList.size();
    }

    public void add(FieldModel model) {
		fieldList.add(model);
    }

	public List<FieldModel> getFieldList() {
		return fieldList;
	}

    public void setRequired(boolean required) {
	this.required = required;
    }

    public boolean isRequired() {
	return required;
    }

    /**
     * The parent is stored in groupName and read back through getParentName.
     */
    public void setParentName(String groupName) {
	this.groupName = groupName;
    }

    public String getParentName() {
	return groupName;
    }

    public String getPath() {
    	// With no explicit path, parent "G1" and name "R1" give "/G1/R1". A null parent or name
    	// appears as the text "null", as in "/null/R1".
    	return this.path == null?"/" + getParentName() + "/" + getRecordName():this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAlwaysWrite() {
        return isAlwaysWrite;
    }

    public void setAlwaysWrite(boolean isAlwaysWrite) {
        this.isAlwaysWrite = isAlwaysWrite;
    }

}

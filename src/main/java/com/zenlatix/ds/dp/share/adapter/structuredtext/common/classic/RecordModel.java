/*
 * Holds one structured-text record: its name, parent group, optional explicit path, occurrence
 * count, required and always-write flags, and its fields in the order they were added.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextModel;

import java.util.ArrayList;
import java.util.List;

public class RecordModel extends StructuredTextModel
{

	private String recordName;

	private String path;

	private int recordNumber;

	private int recordOccurrence;

	private boolean required;

	private String groupName;

	private boolean isAlwaysWrite;

	/**
	 * getFieldList returns this list itself, not a copy, and getFieldNumber is its size.
	 */
	private List<FieldModel> fieldList = new ArrayList<FieldModel>();

	public int getRecordOccurrence()
	{
		return recordOccurrence;
	}

	public void setRecordOccurrence(int recordOccurrence)
	{
		this.recordOccurrence = recordOccurrence;
	}

	public String getRecordName()
	{
		return recordName;
	}

	public void setRecordName(String recordName)
	{
		this.recordName = recordName;
	}

	public int getFieldNumber()
	{
		return fieldList.size();
	}

	public void add(FieldModel model)
	{
		fieldList.add(model);
	}

	public List<FieldModel> getFieldList()
	{
		return fieldList;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setParentName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getParentName()
	{
		return groupName;
	}

	public String getPath()
	{
		// Without an explicit path the path is derived; for example, parent "group" and name
		// "record" give "/group/record", and an unset parent or name appears as "null" in the
		// string.
		return (path == null) ?  "/" + getParentName() + "/" + getRecordName() : path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isAlwaysWrite()
	{
		return isAlwaysWrite;
	}

	public void setAlwaysWrite(boolean isAlwaysWrite)
	{
		this.isAlwaysWrite = isAlwaysWrite;
	}

	

}

/*
 * Holds one group of the structured-text definition: its name, occurrence limit, required flag and
 * the records it contains. Helpers derive the record count and the records' paths from the stored
 * array.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextModel;

/**
 * Group model
 * 
 */

public class GroupModel extends StructuredTextModel {

	private String groupName;

	private int gorupNumber;

	/**
	 * Set as a whole by add, and null until add has been called.
	 */
	private RecordModel[] records;

	private int groupOccurrence;

	private boolean required;

	/**
	 * 
	 * @return number of records in the group
	 */
	public int getGorupNumber() {
		// Derived from the records array, so add must have been called before this.
		return records.length;
	}

	/**
	 * 
	 * @return group occurrence
	 */
	public int getGroupOccurrence() {
		return groupOccurrence;
	}

	/**
	 * 
	 * @param groupOccurrence
	 */
	public void setGroupOccurrence(int groupOccurrence) {
		this.groupOccurrence = groupOccurrence;
	}

	/**
	 * 
	 * @return group name
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * 
	 * @param groupName
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 
	 * @param records
	 */
	public void add(RecordModel[] records) {
		// Replaces any array held before rather than appending to it, and stores the given array
		// as it is.
		this.records = records;
	}

	/**
	 * 
	 * @return records
	 */
	public RecordModel[] getRecords() {
		return records;
	}

	public int getMemberNumber() {
		// Reports zero members when add has not been called.
		if (records == null) {
			return 0;
		}
		return records.length;
	}

	/**
	 * Returns null rather than an empty array when no records were added. Otherwise it returns one
	 * path per record, in array order; for example, two records give a two-element array.
	 */
	public String[] getMemberPaths() {
		if (records == null) {
			return null;
		}
		String[] paths = new String[getMemberNumber()];
		int index = 0;
		for (RecordModel record : records) {
			paths[index] = record.getPath();
			index++;
		}

		return paths;
	}

	/**
	 * 
	 * @param required
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 *
	 * @return required group
	 */
	public boolean isRequired() {
		return required;
	}

}

/*
 * Holds one group of records read from configuration: its name, occurrence count, required flag,
 * path and records array, from which it derives the member count and member paths.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextModel;

public class GroupModel extends StructuredTextModel{

	private String groupName;
	private int groupOccurrence;
	private RecordModel[] records;
	private int gorupNumber;
	private boolean required;
	private String path;

	public int getGorupNumber() {
		return records.length;
	}

	public int getGroupOccurrence() {
		return groupOccurrence;
	}

	public void setGroupOccurrence(int groupOccurrence) {
		this.groupOccurrence = groupOccurrence;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * This replaces any array set before; it does not append to it.
	 */
	public void add(RecordModel[] records) {
		this.records = records;
	}

	public RecordModel[] getRecords() {
		return records;
	}

	public int getMemberNumber() {
		return records == null ? 0 : records.length;
	}

	/**
	 * Returns null rather than an empty array before add is called. Otherwise it returns one path
	 * per record, in array order.
	 */
	public String[] getMemberPaths() {
		if (records == null) {
			return null;
		}
		final String[] paths = new String[getMemberNumber()];
		int index = 0;
		for (final RecordModel record : records) {
			paths[index] = record.getPath();
			index++;
		}
		return paths;
	}

	public void setRequired(boolean required) {
		this.required =required;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isRequired() {
		return required;
	}
}

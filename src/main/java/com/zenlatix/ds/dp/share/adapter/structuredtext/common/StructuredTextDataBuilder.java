/*
 * Declares the callbacks that receive structured text as paired start and end events for
 * transactions, groups and records, with named field values in between. A row count and a final
 * result object are then read back from the builder.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

public interface StructuredTextDataBuilder {

	void setProduserThreadException(Throwable e);
	void startOfTransaction() throws Exception;
	void endOfTransaction() throws Exception;
	void startOfGroup() throws Exception;
	void endOfGroup() throws Exception;
	void startOfRecord() throws Exception;
	void endOfRecord() throws Exception;
	void field(String id, String value) throws Exception;
	void nullField(String id) throws Exception;
	int getRowCount() throws Exception;

	Object getResult() throws Exception;

	/**
	 * カラム名とフィールドの対応情報を返す.
	 *
	 * @return 対応情報
	 */
	String[] getFormatColumnPaths();
}

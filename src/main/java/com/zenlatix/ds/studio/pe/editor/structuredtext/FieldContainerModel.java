/*
 * Contract for models that take structured fields, appended or at an index.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public interface FieldContainerModel {
	void add(StructuredFieldModel field) throws Exception;
	
	void add(int index, StructuredFieldModel field) throws Exception;
	
	String getFieldLinkID();
}

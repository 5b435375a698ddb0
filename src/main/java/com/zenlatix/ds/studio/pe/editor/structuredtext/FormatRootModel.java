/*
 * Root container for the format side of a structured-text definition; it holds only
 * StructuredFieldModel children and a display name kept in its own StringField.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.StringField;

public class FormatRootModel extends ClientContainerModel 
	implements NamedClientModel, FieldContainerModel {

	private static final String FORMAT_ROOT_NAME = "FORMAT_ROOT_NAME";
	private final StringField name = (StringField) addField(new StringField(FORMAT_ROOT_NAME));
	
	FormatRootModel() {
		setName(Messages.getString("FormatRootModel.1"));
	}
	
	public String getName() {
		return name.getValue();
	}
	
	public void setName(String name) {
		this.name.setValue(name);
	}
	
	public String toString() {
		return getName();
	}
	
	public void add(StructuredFieldModel model) throws Exception {
		super.add(model);
	}
	
	public void add(int index, StructuredFieldModel model) throws Exception {
		super.add(index, model);
	}
	
	/**
	 * No ID is stored, so each call returns a new identifier from GID.nextID.
	 */
	public String getFieldLinkID() {
		return GID.nextID();
	}
	
}

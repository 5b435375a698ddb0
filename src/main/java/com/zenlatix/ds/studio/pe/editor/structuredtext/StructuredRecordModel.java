/*
 * Record node of the structured definition tree, holding its name, required flag, occurrence count
 * and unlimited flag as model fields registered through addField. The accessors read and write
 * those fields directly, and the typed add and contains overloads take only StructuredFieldModel
 * children. getAbsolutePath drops everything before the first slash of the model path, and
 * getFieldLinkID returns a new generated ID on every call.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.IntField;
import com.zenlatix.ds.gui.core.model.field.StringField;

public class StructuredRecordModel extends GroupRecordModel implements FieldContainerModel {

	public static final String BASE_NAME = Messages.getString("StructuredRecordModel.0"); //$NON-NLS-1$

	public StringField recordName = (StringField) addField(getNameFieldInstance("name")); //$NON-NLS-1$

	/**
	 * Stored under the key "required" and read and written by isRequired and setRequired, despite
	 * the field's name.
	 */
	public BooleanField skip = (BooleanField) addField(new BooleanField("required")); //$NON-NLS-1$

	/**
	 * Read together with unlimited; new records from the dialog factory are set to unlimited.
	 */
	public IntField occurrence = (IntField) addField(new IntField("occurrence")); //$NON-NLS-1$

	public BooleanField unlimited = (BooleanField) addField(new BooleanField("unlimited")); //$NON-NLS-1$

	public static StructuredRecordModel createStructuredRecord() {
		return new StructuredRecordModel();
	}

	@Override
	public String toString() {
		return getName();
	}

	public void add(StructuredFieldModel model) throws Exception {
		super.add(model);
	}

	public void add(int index, StructuredFieldModel model) throws Exception {
		super.add(index, model);
	}

	public boolean contains(StructuredFieldModel model) {
		return super.contains(model);
	}

	public int getOccurrence() {
		return this.occurrence.getValue();
	}

	public void setOccurrence(int occurrence) {
		this.occurrence.setValue(occurrence);
	}

	public String getName() {
		return recordName.getValue();
	}

	public void setName(String recordName) {
		this.recordName.setValue(recordName);
	}

	public boolean isRequired() {
		return skip.getValue();
	}

	public void setRequired(boolean required) {
		this.skip.setValue(required);
	}

	public boolean isUnlimited() {
		return unlimited.getValue();
	}

	public void setUnlimited(boolean unlimited) {
		this.unlimited.setValue(unlimited);
	}

	@Override
	String getAbsolutePath() {
		String path = ClientModelUtil.getPathString(this);
		int slashIndex = path.indexOf("/");
		// Cuts off whatever comes before the first slash, keeping the slash: "root/rec1/a" becomes
		// "/rec1/a". A path with no slash is returned unchanged.
		return slashIndex == -1 ? path : path.substring(slashIndex);
	}

	public String getFieldLinkID() {
		// A fresh ID is produced on every call, so two calls on the same record never return the
		// same value.
		return GID.nextID();
	}
}

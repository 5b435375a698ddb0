/*
 * Holds one group of a structured text definition as four registered fields (name, occurrence,
 * required and unlimited), with typed getters and setters over each field's value. Instances come
 * only from createStructuredGroup, and toString shows the name.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.IntField;
import com.zenlatix.ds.gui.core.model.field.StringField;

/**
 * 구조 텍스트에서 그룹(레코드)를 정의하는 모델. 레코드 정의 추가/수정시에 사용함.
 */
public class StructuredGroupModel extends GroupRecordModel {
	public static final String BASE_NAME = Messages.getString("StructuredGroupModel.0");
	
	/**
	 * Field initializers run in declaration order, so addField registers name, occurrence,
	 * required and unlimited in that order on each new instance.
	 */
	public StringField groupName = (StringField) addField(getNameFieldInstance("name"));
	public IntField occurrence = (IntField) addField(new IntField("occurrence"));
	public BooleanField required = (BooleanField) addField(new BooleanField("required"));
    public BooleanField unlimited = (BooleanField) addField(new BooleanField("unlimited"));	
	
	private StructuredGroupModel() {
	}
	
	public static StructuredGroupModel createStructuredGroup() {
		return new StructuredGroupModel();
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * These typed overloads accept only StructuredRecordModel children, and any Exception from the
	 * superclass add propagates to the caller.
	 */
	public void add(StructuredRecordModel rec) throws Exception {
		super.add(rec);
	}

	public void add(int index, StructuredRecordModel rec) throws Exception {
		super.add(index, rec);
	}
	
	public String getName() {
		return groupName.getValue();
	}

	public void setName(String name) {
		groupName.setValue(name);
	}

	public int getOccurrence() {
		return occurrence.getValue();
	}

	public void setOccurrence(int occurrence) {
		this.occurrence.setValue(occurrence);
	}

	public boolean isRequired() {
		return required.getValue();
	}

	public void setRequired(boolean required) {
		this.required.setValue(required);
	}

	public boolean isUnlimited() {
		return unlimited.getValue();
	}

	public void setUnlimited(boolean unlimited) {
		this.unlimited.setValue(unlimited);
	}
	
	String getAbsolutePath() {
		// drops the part before the first slash, keeping the slash
		String abstractPath = ClientModelUtil.getPathString(this);
		int firstSlash = abstractPath.indexOf("/");
		// For example, a path of "root/groupA" yields "/groupA", while a path with no slash is
		// returned whole.
		return firstSlash == -1 ? abstractPath : abstractPath.substring(firstSlash);
	}
}

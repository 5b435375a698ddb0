/*
 * Holds one group of logger parameters, mapping each key to a display label, a Field and an editor
 * class. keysList keeps insertion order, since the three HashMaps do not. paramType records
 * whether the keys are appender, layout or threshold settings, and the is* methods test it.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.model.field.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoggerParamGroup {

	final static int PARAMTYPE_APPENDER  = 1;
	final static int PARAMTYPE_LAYOUT    = 2;
	final static int PARAMTYPE_THRESHOLD = 3;

	private final String groupName;
	private String description;
	private final List<String> keysList;
	private final Map<Object,String> labelsMap;
	private final Map<Object,Field> fieldsMap;
	private final Map<Object,Class> fieldEditorClassMap;
	private final int paramType;
	
	LoggerParamGroup(String groupName,int groupParamType) {
		this.groupName = groupName;
		keysList = new ArrayList<String>();
		labelsMap = new HashMap<Object,String>();
		fieldsMap = new HashMap<Object,Field>();
		fieldEditorClassMap = new HashMap<Object,Class>();
		paramType = groupParamType;
	}


	/**
	 * A key already present triggers Assert.fail before anything is stored, so each key appears
	 * once in keysList and the maps.
	 */
	void append(String key, String label, Field field, Class editorClass) {
		
		if (keysList.contains(key)) {
			Assert.fail("Already Listed");
		}
		keysList.add(key);
		fieldsMap.put(key, field);
		labelsMap.put(key,label);
		fieldEditorClassMap.put(key,editorClass);
	}

	void setDiscription(String discription) {
		description = discription;
	}

	String getDiscription() {
		return description;
	}
	String getGroupName() {
		return groupName;
	}
	/**
	 * Returns the group's own list, not a copy, so changes by a caller alter the group's key
	 * order.
	 */
	List<String> getKeysList() {
		return keysList;
	}

	/**
	 * An unknown key yields null, as do getField and getFieldEditorClass.
	 */
	String getLabelString(Object key) {
		return labelsMap.get(key);
	}

	Field getField(Object key) {
		return fieldsMap.get(key);
	}

	Class getFieldEditorClass(Object key) {
		return fieldEditorClassMap.get(key);
	}

	boolean isAppenderProp() {
		return paramType == PARAMTYPE_APPENDER;
	}

	boolean isLayoutProp() {
		return paramType == PARAMTYPE_LAYOUT;
	}

	boolean isThreshold() {
		return paramType == PARAMTYPE_THRESHOLD;
	}
	
}

/*
 * Defines a logger model that configures a log4j SyslogAppender with a PatternLayout and exposes
 * three editable fields: the syslog host, the facility and a facility-printing flag. The
 * constructor registers the fields through addField and then seeds their defaults with initValues.
 * createParameterGroups pairs each field with an appender property key and an editor class, then
 * appends the layout and threshold groups built by the base class. fireLoggerConfChanged copies
 * appender properties from a LoggerConf back into the fields and leaves a field unchanged when its
 * key is absent.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class LoggerModel_SYSLOG extends LoggerModel {

	static final String FIELD_HOST = "syslogHost";
	static final String FIELD_FACILITY = "facility";
	static final String FIELD_FACILITY_PRINTING = "facilityPrinting";
	/**
	 * Appender property keys, distinct from the field names above; these are the keys read in
	 * fireLoggerConfChanged and registered in the basic parameter group.
	 */
	static final String KEY_APPENDER_HOST = "SyslogHost";
	static final String KEY_APPENDER_FACILITY = "Facility";
	static final String KEY_APPENDER_FACILITYPRINTING = "FacilityPrinting";

	private final static String APPENDER_CLASS_FQN = "org.apache.log4j.net.SyslogAppender";
	private final static String LAYOUT_CLASS_FQN = "org.apache.log4j.PatternLayout";

	private final StringField host;
	private final ListField facility;
	private final BooleanField facilityPrinting;
	
	private final String INITVAL_HOST = "localhost";
	/**
	 * Choices offered by the facility combo box; INITVAL_FACILITY_INDEX 1 makes "USER" the
	 * default.
	 */
	private final String[] INITVAL_FACILITY = {
			"KERN", "USER", "MAIL", "DAEMON", "AUTH",
			"SYSLOG", "LPR", "NEWS", "UUCP", "CRON",
			"AUTHPRIV", "FTP",
			"LOCAL0", "LOCAL1", "LOCAL2", "LOCAL3",
			"LOCAL4", "LOCAL5", "LOCAL6", "LOCAL7",
	};
	private final int INITVAL_FACILITY_INDEX = 1;
	private final boolean INITVAL_FACILITYPRINTING = false;
	/**
	 * An instance initializer, so the resource lookup runs each time a model is constructed,
	 * before the constructor body.
	 */
	private final String INITVAL_BASETITLENAME = ResourceManager.getString(Res.MODEL_SYSLOG_BASETITLENAME);

	LoggerModel_SYSLOG() {
		super();

		// addField returns the registered field, cast back to keep a typed reference for later
		// value updates.
		host = (StringField) addField(new HostField());
		facility = (ListField) addField(new ListField(FIELD_FACILITY));
		facilityPrinting = (BooleanField) addField(new BooleanField(FIELD_FACILITY_PRINTING));

		// Must come after all three addField calls, because initValues dereferences host, facility
		// and facilityPrinting.
		initValues();
	}


	protected List<LoggerParamGroup> createParameterGroups() {
		List<LoggerParamGroup> list = new ArrayList<LoggerParamGroup>();

		// PARAMTYPE_APPENDER marks this group's keys as appender properties rather than layout or
		// threshold settings.
		LoggerParamGroup mainGroup = new LoggerParamGroup(ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TAB_BASIC),LoggerParamGroup.PARAMTYPE_APPENDER);
		mainGroup.append(KEY_APPENDER_HOST,ResourceManager.getString(Res.CONFIG_PAGE_LABEL_HOST),host, TextFieldFieldEditor.class);
		mainGroup.append(KEY_APPENDER_FACILITY, ResourceManager.getString(Res.CONFIG_PAGE_LABEL_FACILITY),facility, ComboBoxFieldEditor.class);
		mainGroup.append(KEY_APPENDER_FACILITYPRINTING, ResourceManager.getString(Res.CONFIG_PAGE_LABEL_FACILITYPRINTING),facilityPrinting, CheckBoxFieldEditor.class);
		// The description text takes the product abbreviation as its substitution argument.
		mainGroup.setDiscription(ResourceManager.getString(Res.CONFIG_PAGE_DESC_SYSLOG_BASIC,LocalSystem.getProductionAbbreviation()));
		
		list.add(mainGroup);
		// The basic group comes first, then layout, then threshold; callers receive the groups in
		// this list order.
		list.add(createTextAreaLayoutGroup());
		list.add(createThresholdGroup());

		return list;
	}

	protected void fireLoggerConfChanged(LoggerConf conf) {

		//Appenderの処理
		Properties appenderProp = conf.getAppenderProps();
		String newHost = appenderProp.getProperty(KEY_APPENDER_HOST);
		String newFacility = appenderProp.getProperty(KEY_APPENDER_FACILITY);
		String newFacilityPrnting = appenderProp.getProperty(KEY_APPENDER_FACILITYPRINTING);

		// Each null check lets a partial configuration overwrite only the properties it contains.
		if (newHost != null)
			host.setValue(newHost);
		if (newFacility != null)
			facility.setValue(newFacility);
		if (newFacilityPrnting != null)
			facilityPrinting.setValue(Boolean.parseBoolean(newFacilityPrnting));

	}
	//Field
	private class HostField  extends StringField {
		HostField(){
			super(FIELD_HOST);

			//FieldValueValidator
			addFieldValueValidator(new FieldValueValidator() {
				public Status validate(Object newValue) {
					String value = (String)newValue;
					// Only null and "" are rejected; a host of " " passes this check.
					if (value == null || value.equals("")) {
						return new Status(Status.ERROR, ResourceManager.getString(Res.CONFIG_PAGE_HOST_EMPTY_ERROR));
					}
					return Status.STATUS_OK;
				}
			});
		}
	}
	String getAppenderClassFQN() {
		return APPENDER_CLASS_FQN;
	}
	String getLayoutClassFQN() {
		return LAYOUT_CLASS_FQN;
	}
	String getTypeName() {
		return ResourceManager.getString(Res.MODEL_SYSLOG_TYPE_NAME);
	}
	String getDescription() {
		return ResourceManager.getString(Res.MODEL_SYSLOG_DESCRIPTION);
	}

	String getBaseTitleName() {
		return INITVAL_BASETITLENAME;
	}

	private void initValues() {
		host.setValue(INITVAL_HOST);
		facility.setItems(INITVAL_FACILITY);
		// Selects index 1 of the list, "USER", after the items are set so the selection exists
		// among them.
		facility.setSelectedItem(INITVAL_FACILITY[INITVAL_FACILITY_INDEX]);
		facilityPrinting.setValue(INITVAL_FACILITYPRINTING);
	}
}

/*
 * Builds the wizard page where the user names an application logger and fills in its parameters,
 * then turns those inputs into a LoggerConf. The page content comes from the LoggerModel: a name
 * text box seeded with a unique default name, and one tab per parameter group with one editor per
 * key, picked from the group's editor class and the field type. Listeners tie it together: the
 * name validator rejects blank, duplicate or invalid-file-name values, and every text edit or
 * field value change re-checks all model fields to enable or disable FINISH. createWizardContent
 * must run before getLoggerConf, because it fills nameField and paramGroupList, which
 * getLoggerConf reads.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextAreaFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.LoginInfo;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileChooser;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileInputField;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class represents a configuration page for an application logger.
 */
class ConfigApplicationLoggerPage extends AbstractWizardPage {

	/**
	 * Wizard controller, used here only to make FINISH the default button; asserted non-null in
	 * the constructor.
	 */
	protected final WizardController controller;

	/**
	 * Supplies the existing logger infos used for the default name and the duplicate-name check;
	 * asserted non-null.
	 */
	protected final LoggingManager loggingMgr;

	/**
	 * Handed to every built editor that implements Serviceable.
	 */
	protected final Services services;

	/**
	 * Together with studioManager and fileManager below, used only to build the file input field;
	 * none of the three is null-checked.
	 */
	protected final StudioContext studioContext;

	protected final StudioManager studioManager;
	
	protected final FileManager fileManager;	

	/**
	 * Item used as an application logger name, which the end user is able to
	 * configure.
	 */
	protected Field name;

	/** GUI component used as the text box for the field name. */
	protected TextFieldFieldEditor nameField;

	protected LoginInfo loginInfo;

	/**
	 * Source of the fields, the parameter groups, the base title name and the appender and layout
	 * class names; asserted non-null.
	 */
	protected LoggerModel loggerModel;

	/**
	 * Null until createTabbedPane runs; getLoggerConf iterates it, so it must be called only after
	 * the content is built.
	 */
	protected List<LoggerParamGroup> paramGroupList;

	/**
	 * The information object of this logger.
	 */
	protected LoggerInfo loggerInfo;
	
	/**
	 * Creates an instance of {@code ConfigApplicationLoggerPage} with the given
	 * controller and other controllers which are needed by nested components.
	 * @param controller
	 *            the wizard controller
	 * @param studioContext
	 *            the studio context implementation
	 * @param studioManager
	 *            the studio manager implementation
	 * @param fileManager
	 *            the <code>FileManager</code> implementation
	 * @param loggingManager
	 *            the <code>LoggingManager</code> implementation
	 * @param services
	 *            the <code>Services</code> used by the components.
	 * @param loggerModel
	 *            the <code>LoggerModel</code> of the logger to configure.
	 */
	ConfigApplicationLoggerPage(WizardController controller,
			StudioContext studioContext, StudioManager studioManager, 
			FileManager fileManager, LoggingManager loggingManager,
			Services services, LoggerModel loggerModel) {
		// Banner title, banner description and icon for the wizard page.
		super(ResourceManager.getString(Res.CONFIG_PAGE_BANNER_TITLE),
				ResourceManager.getString(Res.CONFIG_PAGE_BANNER_DESC),
				ResourceManager.getImage(Res.ICON_ADD));

		// Only these three arguments are checked; a null context, manager or file manager fails
		// only later, where it is used.
		Assert.notNull(controller, "WizardController");
		Assert.notNull(loggingManager, "LoggingManager");
		Assert.notNull(loggerModel, "LoggerModel");

		this.controller = controller;
		this.studioContext = studioContext;
		this.studioManager = studioManager;
		this.fileManager = fileManager;
		this.loggingMgr = loggingManager;
		this.services = services;
		this.loggerModel = loggerModel;
	}

	/**
	 * The name panel is built first because it sets name and nameField, which addListener needs;
	 * createTabbedPane fills paramGroupList. On any exception an error dialog is shown and null is
	 * returned instead of a panel.
	 */
	@Override
	public JComponent createWizardContent() {
		try {
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(createNamePanel(), BorderLayout.NORTH);
			panel.add(createTabbedPane(), BorderLayout.CENTER);
			panel.setBorder(getContentThinBorder());
			addListener();
			return panel;
		} catch (Exception e) {
			// The dialog has no parent frame.
			new ErrorDialog((Frame) null,
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true)
					.show();
		}
		return null;
	}

	/**
	 * NEXT and FINISH start disabled; FINISH is enabled again only by toggleFinishButtonEnabled
	 * once every model field reports STATUS_OK.
	 */
	@Override
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
		controller.setDefaultButtonByName("FINISH");
	}

	/**
	 * Constructs an instance of the <code>LoggerConf</code>.
	 * @return the <code>LoggerConf</code>.
	 * @throws Exception
	 */
	LoggerConf getLoggerConf() throws Exception {
		// The logger name is taken from the text box's text, not from the name field's value.
		LoggerConf conf = new LoggerConf(nameField.getText());
		conf.setAppenderType(loggerModel.getAppenderClassFQN());
		conf.setLayoutType(loggerModel.getLayoutClassFQN());
		Properties appenderProp = new Properties();
		Properties layoutProp = new Properties();
		// Each key's value goes to one bucket chosen by its group's kind, tested in the order
		// appender, layout, threshold, so a group flagged as more than one kind counts only as the
		// first. Keys of a group that is none of the three are ignored.
		Iterator<LoggerParamGroup> groupIter = paramGroupList.iterator();
		while (groupIter.hasNext()) {
			LoggerParamGroup loggerParamGroup = groupIter.next();
			Iterator<String> keyIter = loggerParamGroup.getKeysList()
					.iterator();
			while (keyIter.hasNext()) {

				// get the parameter key
				String key = keyIter.next();
				if (loggerParamGroup.isAppenderProp()) {
					appenderProp.setProperty(key, loggerParamGroup
							.getField(key).getValueAsString());
				} else if (loggerParamGroup.isLayoutProp()) {
					layoutProp.setProperty(key, loggerParamGroup.getField(key)
							.getValueAsString());
				} else if (loggerParamGroup.isThreshold()) {
					// The threshold string is converted to a LogLevel and stored as its int; if
					// several threshold keys exist, the last one read wins.
					conf.setThreshold(LogLevel.toLevel(
							loggerParamGroup.getField(key).getValueAsString())
							.toInt());
				}
			}
		}
		conf.setAppenderProps(appenderProp);
		conf.setLayoutProps(layoutProp);
		return conf;
	}

	/**
	 * Creates an initial, default name based on the passed in baseName.
	 * @param baseName
	 *            the basic name.
	 * @return the initial name.
	 * @exception Exception
	 */
	protected String createInitialName(String baseName) throws Exception {
		// Hands the current logger names to NamingManager, which derives a new name from baseName;
		// the result depends on the names the logging manager returns at that moment.
		List<String> nameList = getAllNames();
		NamingManager namingMgr = new NamingManager(nameList.toArray(new String[0]));
		return namingMgr.newName(baseName);
	}
	
	/**
	 * Gets all application logger names.
	 * @return all existing logger names.
	 * @throws Exception
	 */
	protected List<String> getAllNames() throws Exception {
		List<String> list = new ArrayList<String>();
		// The logging manager is queried again on every call, so names added since the page opened
		// are also seen; an empty array gives an empty list.
		LoggerInfo[] infos = loggingMgr.getLoggerInfo();
		for (int i = 0, len = infos.length; i < len; i++) {
			list.add(infos[i].getConf().getName());
		}
		return list;
	}

	/**
	 * Creates the logger name panel.
	 * @throws Exception
	 */
	protected FormPanel createNamePanel() throws Exception {
		FormPanel panel = new FormPanel();
		// The model's "name" field is bound to the text box; addListener later attaches the
		// validator to this same field.
		name = loggerModel.getField("name");
		nameField = new TextFieldFieldEditor(name);
		// Prefilled before addListener runs, so this initial text does not yet trigger the FINISH
		// check.
		nameField.setText(createInitialName(loggerModel
				.getBaseTitleName()));
		panel.append(ResourceManager
				.getString(Res.CONFIG_PAGE_LABEL_NAME), nameField);
		panel.append(Box.createHorizontalStrut(10));
		return panel;
	}

	/**
	 * Creates a tabbed pane.
	 * @throws Exception
	 */
	protected JTabbedPane createTabbedPane() throws Exception {
		// One tab per group, in list order, each titled with the group's name.
		paramGroupList = loggerModel.getParameterGroups();
		JTabbedPane tabbedPane = new JTabbedPane();
		Iterator<LoggerParamGroup> iter = paramGroupList.iterator();
		while (iter.hasNext()) {
			LoggerParamGroup loggerParamGroup = iter.next();
			JPanel pane = createConfigFormPanel(loggerParamGroup);
			tabbedPane.addTab(loggerParamGroup.getGroupName(), pane);
		}
		return tabbedPane;
	}

	/**
	 * Creates the field editor panel.
	 * @throws Exception
	 */
	protected JPanel createConfigFormPanel(LoggerParamGroup group) throws Exception {
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		FormPanel formPane = new FormPanel(); 
		formPane.setBorder(new EmptyBorder(5, 0, 5, 0));
		// Rows follow the order of getKeysList, each labelled by getLabelString for its key.
		Iterator iter = group.getKeysList().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Component comp = createFieldEditor(
					group.getField(key), group.getFieldEditorClass(key));
			formPane.append(group.getLabelString(key), comp);
		}
		pane.add(formPane);
		// The description is optional; when it is null no message pane is added.
		String desc = group.getDiscription();
		if (desc != null) {
			MessagePane mssgPane = new MessagePane(0, "", desc);
			pane.add(mssgPane, BorderLayout.CENTER);
		}
		return pane;
	}

	/**
	 * Creates the field editor.
	 * @throws Exception
	 */
	protected JComponent createFieldEditor(Field field, Class clazz) throws Exception {
		// Branches are tested in order and the first match wins; the file chooser branch returns
		// at once and skips the Serviceable setup. When nothing matches, an AssertionException is
		// thrown and reaches the catch in createWizardContent.
		JComponent comp = null;
		if (clazz.isAssignableFrom(TextFieldFieldEditor.class)) {
			comp = new TextFieldFieldEditor(field);
		} else if (clazz.isAssignableFrom(TextAreaFieldEditor.class) && 
				field instanceof StringField) {
			comp = new TextAreaFieldEditor((StringField) field);
		} else if (clazz.isAssignableFrom(ComboBoxFieldEditor.class) && 
				field instanceof ListField) {
			comp = new ComboBoxFieldEditor((ListField) field, false);
		} else if (clazz.isAssignableFrom(CheckBoxFieldEditor.class) && 
				field instanceof BooleanField) {
			comp = new CheckBoxFieldEditor((BooleanField) field);
		} else if (clazz.isAssignableFrom(DataSpiderFileChooser.class) && 
				field instanceof StringField) {
			return createDataSpiderFileInputField(field);
		}
		// Only built editors that implement Serviceable receive the services.
		if (comp != null) {
			if (comp instanceof Serviceable) {
				((Serviceable) comp).init(services);
			}
			return comp;
		} else {
			throw new AssertionException("No such FieldEditor<=>Field mapping");
		}
	}
	
	/**
	 * Creates the <code>DataSpiderFileInputField</code>
	 */
	protected DataSpiderFileInputField createDataSpiderFileInputField(Field field) {
		final DataSpiderFileInputField comp = new DataSpiderFileInputField(studioContext, 
				studioManager, fileManager, false, true);
		// If the value of the input field is changed,
		// push that value to the field
		comp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				field.setValueObject(comp.getFilePath());
			}
		});

		// Initialize the input field with the current field value.
        String initValue = field.getValueAsString();
        // Shows the field's current value as the initial path.
        comp.setFilePath(initValue);
		return comp;
	}

	/**
	 * Enables or disables the finish button.
	 * @param enabled
	 */
	private void setFinishButtonEnabled(boolean enabled) {
		if (enabled) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		}
	}

	/**
	 * Sets up the listeners of this page.
	 */
	protected void addListener() {
		// Puts the focus on the name box when the page opens.
		addPageListener(new PageListener() {
			public void pageEventFired(PageEvent event) {
				// set the focus on the name field
				if (event.getID() == PageEvent.PAGE_OPENED)
					nameField.requestFocus();
			}
		});

		// name validator
		name.addFieldValueValidator(new FieldValueValidator() {
			// Checks run in order: empty or blank, duplicate, invalid file name; the first failure
			// decides the error message.
			@Override
			public Status validate(Object newValue) {
				try {
					String value = (String) newValue;
					if (value == null || value.trim().equals("")) {
						return new Status(Status.ERROR, ResourceManager
								.getString(Res.CONFIG_PAGE_NAME_EMPTY_ERROR));
					}
					// Check if the name already exists.
					List<String> allNameList = getAllNames();
					Iterator<String> iter = allNameList.iterator();
					while (iter.hasNext()) {
						String aName = iter.next();
						// A null loggerInfo means a new logger, so any existing equal name is
						// rejected. Otherwise the logger's current name stays allowed: when
						// editing "A" while "A" and "B" exist, "A" passes and "B" fails.
						if (loggerInfo == null) {
							if (aName.equals(value)) {
								return new Status(Status.ERROR, ResourceManager
										.getString(Res.CONFIG_PAGE_NAME_ALREADY_ERROR));
							}
						} else {
							final String oldName = loggerInfo.getConf().getName();
							if (!oldName.equals(value) && aName.equals(value)) {
								return new Status(Status.ERROR, ResourceManager
										.getString(Res.CONFIG_PAGE_NAME_ALREADY_ERROR));
							}
						}
					}

					// Check if the name contains an invalid character.
					if (!isValidFileName(value)) {
						// The name is checked with FilePath.checkValidFileName through
						// isValidFileName.
						return new Status(Status
								.ERROR, ResourceManager
								.getString(Res.CONFIG_PAGE_NAME_INVALID_CHAR));
					}
					return Status.STATUS_OK;
				} catch (Exception e) {
					// A failure here, for example while reading the existing names, shows a dialog
					// and then falls through to an error status, so the name is never accepted
					// when the check cannot complete.
					new ErrorDialog(
							(Frame) null,
							ResourceManager.getString(
							Res.ERROR_DIALOG_TITLE),
							ResourceManager.getString(
							Res.ERROR_DIALOG_MSG), e, true).show();
				}
				return new Status(Status.ERROR, ResourceManager
						.getString(Res.ERROR_DIALOG_MSG));
			}
		});

		// Every insert, remove or attribute change in the name box re-evaluates FINISH.
		nameField.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
				toggleFinishButtonEnabled();
			}

			public void insertUpdate(DocumentEvent e) {
				toggleFinishButtonEnabled();
			}

			public void removeUpdate(DocumentEvent e) {
				toggleFinishButtonEnabled();
			}
		});

		Field[] fields = loggerModel.getFields();
		for (int i = 0; i < fields.length; i++) {
			// A listener is attached to each model field, so any value change re-evaluates FINISH.
			fields[i].addFieldValueChangeListener(new FieldValueChangeListener() {
				public void fieldValueChanged(FieldValueChangeEvent e) {
					toggleFinishButtonEnabled();
				}
			});
		}

	}

	/**
	 * Enables FINISH only while every model field validates.
	 */
	protected void toggleFinishButtonEnabled() {
		if (checkStatus()) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		}
	}

	/**
	 * Statuses are compared by identity, so only the shared STATUS_OK instance counts as valid;
	 * the name validator returns that instance on success. An empty field array yields true.
	 */
	protected boolean checkStatus() {
		Field[] fields = loggerModel.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getStatus() != Status.STATUS_OK) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Null or blank input returns true here, because blank names are already rejected earlier in
	 * the validator.
	 */
	private static boolean isValidFileName(String name) {
		try {
			if(name != null && !name.trim().equals("")) {
				FilePath.checkValidFileName(name);
			}
			return true;
		} catch (InvalidFileNameException ifne) {
			return false;
		}
	}	
}

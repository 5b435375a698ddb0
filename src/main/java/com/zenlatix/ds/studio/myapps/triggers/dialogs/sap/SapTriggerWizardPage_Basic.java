/*
 * Builds the single wizard page used to create or edit a SAP trigger: a trigger-name field, an
 * integration-component combo box, a business-method combo box and a description pane. The
 * constructor takes the login user and the two trigger-manager proxies from StudioService.
 * initContentPane then builds the content, watches the three fields for status changes and, when a
 * task is being edited, selects its stored component and event. Picking an integration component
 * reloads the business-method list from the SAP trigger manager. statusChanged enables the middle
 * button flag only while all three fields report STATUS_OK.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.saptrigger.ISapTriggerManager;
import com.zenlatix.ds.trigger.saptrigger.SapTrigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SapTriggerWizardPage_Basic extends BasicWizardPage {
	private Field triggerNameField;
	private ListField icListField;
	private ListField bmListField;
	private TextFieldFieldEditor triggerNameEditor;
	private ComboBoxFieldEditor icEditor;
	private ComboBoxFieldEditor bmEditor;

	private TriggerCommonComponents triggerCommon;

	private Task task;

	/**
	 * Both proxies are fetched once in the constructor and reused for name checks, component
	 * lookups and method lookups.
	 */
	private final ITriggerManager triggerManager;
	private final ISapTriggerManager sapTriggerManager;

	private final String loginUser;

	public static final String PROVIDER_URL = "providerurl";
	public static final String RMI_CONNECTION_TIMEOUT = "trigger.sap.rmi.connection.timeout";

	/**
	 * Requires a StudioService among the services; any failure while resolving the user or the
	 * proxies leaves the constructor as an exception.
	 */
	public SapTriggerWizardPage_Basic(Services services, Task task, Icon icon)
			throws Exception {
		super(Res.getString(LocalKeys.PAGE_TITLE_LABEL), Res
				.getString(LocalKeys.PAGE_TITLE_DESCRIPTION), icon);
		this.task = task;

		StudioService studioService = (StudioService) services
				.find(StudioService.class);
		loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
		triggerManager = (ITriggerManager) studioService.getShell()
				.getProxy(ITriggerManager.class);
		sapTriggerManager = (ISapTriggerManager) studioService.getShell()
				.getProxy(ISapTriggerManager.class);

	}

	/**
	 * Applies the same rule as later status changes, so it relies on the three fields already
	 * having been built by createContent.
	 */
	protected void initButtons() {
		statusChanged();
	}

	/**
	 * Selecting the whole text means typing replaces the suggested name rather than appending to
	 * it.
	 */
	public JComponent getDefaultFocusComponent() {
		triggerNameEditor.selectAll();
		return triggerNameEditor;
	}

	/**
	 * The content must be built before monitoring, because the three fields are created inside
	 * createContent.
	 */
	protected void initContentPane() {
		addComponent(createContent());
		monitorStatusChangeEvent(triggerNameField);
		monitorStatusChangeEvent(icListField);
		monitorStatusChangeEvent(bmListField);

		// The cast assumes an edited task always carries a SapTrigger.
		if (task != null) {
			SapTrigger sapTrigger = (SapTrigger) task.getTrigger();
			// The component is set first because its change listener replaces the method list and
			// selects the first entry; setting the event afterwards overrides that default.
			icListField.setSelectedItem(sapTrigger.getIntegrationComponentName());
			bmListField.setSelectedItem(sapTrigger.getEventName());
		}
	}

	private JPanel createContent() {
		triggerCommon = new TriggerCommonComponents();
		FormPanel panel = new FormPanel();

		// An edited task keeps its name, while a new trigger gets a generated one. If the lookup
		// fails, the name stays empty.
		String triggerName = "";
		if (task != null) {
			triggerName = task.getTrigger().getTriggerName();
		} else {
			try {
				String[] existingNames = TriggerComponentsUtil
						.getTaskNames(triggerManager.getAllTasks());
				// NamingManager receives every existing task name so the generated default does
				// not collide with one already used.
				triggerName = new NamingManager(existingNames)
						.newName(Res.getString(Res.NEW_SAP_TRIGGER));
			} catch (Exception ex) {
			}
		}
		panel.append(triggerCommon.createTriggerNamePanel(triggerName));

		triggerNameEditor = triggerCommon.getTriggerNameEditor();
		triggerNameField = triggerCommon.getTriggerNameField();
		// Name rules come from the shared trigger utility and depend on the trigger manager and
		// the login user.
		for (FieldValueValidator validator : TriggerComponentsUtil
				.getTriggerNameValidators(triggerManager, loginUser)) {
			triggerNameField.addFieldValueValidator(validator);
		}

		panel.append(new JSeparator());

		panel.append(createBasicComponents());

		MessagePane message = createMessage();
		panel.append(message);
		// Whenever the message pane changes size, the page size is recomputed so the wizard layout
		// follows.
		message.addResizableComponentListener(new ResizableComponentListener() {
			public void componentResized(ResizableComponentEvent e) {
				updatePageSize();
			}
		});

		return panel;
	}

	private JPanel createBasicComponents() {
		// There are seven columns and eleven rows. Labels span columns 1–2 and editors span
		// columns 4–5, where column 5 grows. Only rows 1 and 5 are filled below.
		FormLayout formLayout = new FormLayout(
			"20dlu, 30dlu, 5dlu, max(70dlu;pref), pref:grow, 3dlu, pref",
			"pref, 3dlu, pref, 5dlu, pref, 5dlu, pref, 3dlu, pref, 5dlu, pref"
			);

		DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
		CellConstraints cc = new CellConstraints();

		if (task != null) {
			task.getTrigger();
		}

		icListField = new ListField("INTEGRATION_COMPONENT");
		icEditor = new ComboBoxFieldEditor(icListField);
		bmListField = new ListField("BUSINESS_METHOD");
		bmEditor = new ComboBoxFieldEditor(bmListField);

		// Rejects both null and the empty string, so an empty component list leaves this field in
		// error.
		icListField.addFieldValueValidator(new FieldValueValidator() {
			@Override
			public Status validate(Object newValue) {
				if (newValue == null || newValue.equals("")) {
					return new Status(Status.ERROR, Res
							.getString(Res.STATUS_ERROR_IC));
				}
				return Status.STATUS_OK;
			}
		});
		// Registered before the list is first filled, so the initial selection below already loads
		// the method list. A null selection is ignored, and a lookup failure is logged while the
		// old method items stay in place.
		icListField.addFieldValueChangeListener(new FieldValueChangeListener() {
			@Override
			public void fieldValueChanged(FieldValueChangeEvent e) {
				Object newValue = e.getNewValue();
				if (newValue != null) {
					String icName = (String) newValue;
					try {
						String[] names = sapTriggerManager
								.getBusinessMethods(icName);
						bmListField.setItems(names);
						// With no methods, the selection becomes null, which the method validator
						// turns into an error status.
						bmListField
								.setSelectedItem(names.length != 0 ? names[0]
										: null);
					} catch (Exception ex) {
						Res.studio().error(Res.getString(Res.LOG_ERROR_EVENT),
								ex);
					}
				}
			}
		});

		bmListField.addFieldValueValidator(new FieldValueValidator() {
			@Override
			public Status validate(Object newValue) {
				if (newValue == null || newValue.equals("")) {
					return new Status(Status.ERROR, Res
							.getString(Res.STATUS_ERROR_EVENT));
				}
				return Status.STATUS_OK;
			}
		});

		// Setting the selected component fires the listener above, which fills the method list.
		// For example, components {A, B} select A and load A's methods with the first one
		// selected.
		String[] names = null;
		try {
			names = sapTriggerManager.getIntegrationComponents();
			icListField.setItems(names);
			icListField.setSelectedItem(names.length != 0 ? names[0] : null);
		} catch (Exception e) {
			Res.studio().error(Res.getString(Res.LOG_ERROR_IC), e);
		}

		// DefaultFormBuilder.append returns the label it creates, which add then pins to columns
		// 1–2 of the row. The editor is added again with explicit constraints at columns 4–5.
		int rowIndex = 1;
		builder.add(
				builder.append(
						Res.getString(LocalKeys.PAGE_IC_LABEL),
						icEditor),
				cc.xyw(1, rowIndex, 2));
		builder.add(icEditor, cc.xyw(4, rowIndex, 2));

		builder.add(
				builder.append(
						Res.getString(LocalKeys.PAGE_BM_LABEL),
						bmEditor),
				cc.xyw(1, 5, 2));
		builder.add(bmEditor, cc.xyw(4, 5, 2));

		// Each list's status is computed from its current selection and stored, so the first
		// statusChanged sees the state of the freshly loaded lists.
		icListField.setStatus(icListField.calculateStatus(icListField
				.getSelectedItem()));
		bmListField.setStatus(bmListField.calculateStatus(bmListField
				.getSelectedItem()));

		return builder.getPanel();
	}

	private MessagePane createMessage() {
		String message = Res.getString(LocalKeys.PAGE_MESSAGE_ACCESS);
		// Shows the PAGE_MESSAGE_ACCESS text under the PAGE_MESSAGE_TITLE heading.
		MessagePane messagePane = new MessagePane(2,
				Res.getString(LocalKeys.PAGE_MESSAGE_TITLE), "");
		messagePane.setMessage(message);
		return messagePane;
	}

	/**
	 * These getters read the editors directly, so they return whatever is currently shown or
	 * selected.
	 */
	String getTriggerName() {
		return triggerNameEditor.getText();
	}

	String getIntegrationComponentName() {
		return (String) icEditor.getSelectedItem();
	}

	String getEventName() {
		return (String) bmEditor.getSelectedItem();
	}
	
	/**
	 * Every status is compared by reference with the shared STATUS_OK instance. For example, if
	 * the name and component are OK but the method is in error, judge becomes false.
	 */
	protected void statusChanged() {
		boolean judge = true;
		judge &= triggerNameField.getStatus() == Status.STATUS_OK;
		judge &= icListField.getStatus() == Status.STATUS_OK;
		judge &= bmListField.getStatus() == Status.STATUS_OK;

		setButtonsEnabled(false, judge, false);
	}
}

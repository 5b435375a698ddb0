/*
 * Wizard page that edits the settings of one global data resource: a form with its name, an
 * execution-type combo and a resource-type label, above tabs built from the configurator's
 * parameter groups, plus a pool tab when supported and a security tab. createWizardContent must
 * run first, because it creates the configurator that the tabs and getPoolConf read. Editors get
 * this page as their event listener: value events raise a change flag, and constraint events
 * rebuild the tabs while keeping the selected tab and focused field. Name and type validators ask
 * the controller about duplicates and drive the Finish button.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.editor.ConfigElementEditorFactory;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * GlobalDatasourceごとのパラメータ設定画面．
 */
abstract class ConfigPage extends AbstractWizardPage implements PropertyEventListener {

    /**
     * Builds the configurator and pool configurations, and answers the duplicate-name checks made
     * during validation.
     */
    private final GlobalDataResourceController gdrController;
    private final UserManager userManager;
    private final GlobalDataResourceType globalDataResourceType;
    private final Services services;

    /**
     * Created with the page; their validators call validateName and validateType, so each status
     * check may query the controller.
     */
    private final StringField nameField = new NameField();
    private final ListField typeField = new TypeField();
    /**
     * Null until initModel runs; holds the groups, elements and properties that the tabs show and
     * getPoolConf reads.
     */
    private DataProcessingResourceConfigurator configurator;
    /**
     * True only for the first tab build. createWizardContent clears it, so tabs rebuilt by
     * resetTabbedPane pass false to the editor factory and do not request default values again.
     */
    private boolean setInitialValue;

    private JPanel mainPane;
    private JTabbedPane tabbedPane;
    /**
     * Stays null when the resource type has no pool support, which is why hasValueChanged and
     * finalize check it.
     */
    private ComponentPoolConfigPanel componentPoolConfigPanel;
    private SecurityConfigPanel securityConfigPanel;

    private TextFieldFieldEditor nameFieldEditor;
    private ComboBoxFieldEditor typeFieldEditor;

    // ---------------------------------------------------------
    private PoolInfo poolInfo;
    /**
     * The defaulted type from the constructor, handed to the pool panel; it is not updated when
     * the combo changes.
     */
    private String type;
    /**
     * Only ever set to true, so once any editor reports a change, hasValueChanged keeps returning
     * true.
     */
    private boolean valueChanged = false;
    /**
     * Raised for the length of resetTabbedPane, so eventReceived ignores events that arrive during
     * a rebuild.
     */
    private boolean resetingTabContent;

    /**
     * @param setInitialValue
     *      値をdefault値にセットするかどうか.
     */
    ConfigPage(GlobalDataResourceController gdrController, UserManager userManager,
        GlobalDataResourceType globalDataResourceType, Services services,
        PoolInfo poolInfo, String type, boolean setInitialValue, boolean typeFieldEnabled,
        boolean existingResource) {
        super(ResourceManager.getString(Res.CONFIG_PAGE_BANNER_TITLE), ResourceManager
            .getString(Res.CONFIG_PAGE_BANNER_DESC), ResourceManager.getImage(Res.ICON_ADD));
        Assert.notNull(gdrController, "GlobalDataResourceController");
        Assert.notNull(userManager, "UserManager");
        Assert.notNull(globalDataResourceType, "ResourceType");
        Assert.notNull(services, "Services");
        this.gdrController = gdrController;
        this.userManager = userManager;
        this.globalDataResourceType = globalDataResourceType;
        this.services = services;

        this.poolInfo = poolInfo;
        // An empty or null type falls back to the default type before it is stored, so
        // setTypeFieldText and the pool panel receive the fallback.
        if (type == null || type.length() == 0) {
            type = ExecutionTypes.TYPE_DEFAULT;
        }
        this.type = type;
        this.setInitialValue = setInitialValue;
    }

    /**
     * The model is built first because the tabs read the configurator that it creates. Listeners
     * are attached last, so values set during construction do not toggle Finish. Any failure is
     * shown in an error dialog, and null is returned in place of a component.
     */
    public JComponent createWizardContent() {
        try {
            initModel();

            mainPane = new JPanel(new BorderLayout());
            mainPane.add(createNorthPanel(), BorderLayout.NORTH);
            tabbedPane = createTabbedPane();
            mainPane.add(tabbedPane, BorderLayout.CENTER);

            // --------- reset
            setInitialValue = false;
            mainPane.setBorder(getContentThinBorder());

            addListener();

            return mainPane;

        } catch (Exception e) {
            new ErrorDialog((Frame) null, ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
            return null;
        }
    }

    abstract boolean isModifiable();

    // ---------- PropertyEventListener ---------------------------
    public synchronized void eventReceived(ConfigEvent event) {
        // Dropping events during a rebuild keeps the rebuild from marking the page as changed or
        // from starting a nested rebuild.
        if (resetingTabContent) {
            return;
        }
        switch (event.getType()) {
        case ConfigEvent.TYPE_VALUE_CHANGED:
            valueChanged = true;
            break;
        // The tabs are recreated from the configurator's current groups and elements.
        case ConfigEvent.TYPE_CONSTRAINT_CHANGED:
            resetTabbedPane();
            break;
        default:
            break;
        }
    }

    // --------------------------------

    String getResourceName() {
        return nameField.getValue();
    }

    String getType() {
        // Maps the combo's display name back to a type. When toType gives null, the result is
        // whatever ExecutionTypes.toDisplayName returns for "default".
        String newType = ExecutionTypes.toType(typeField.getValue());
        if (newType == null) {
            newType = ExecutionTypes.toDisplayName("default");
        }
        return newType;
    }

    PoolConf getPoolConf() throws Exception {
        // Combines the current name, the module and resource names, the configurator's properties
        // and the conf already held in poolInfo. It needs initModel to have run first, because
        // configurator is null before then.
        return gdrController.createPoolConf(getResourceName(), globalDataResourceType
            .getModuleName(), globalDataResourceType.getResourceName(), configurator
            .getProperties(), poolInfo.getConf());
    }

    String getResourceOwner() {
        return securityConfigPanel.getOwner();
    }

    String getGroup() {
        return securityConfigPanel.getGroup();
    }

    int getMode() {
        return securityConfigPanel.getMode();
    }

    boolean hasValueChanged() {
        // The security panel is always built by createTabbedPane, so only the pool panel needs a
        // null check.
        if (componentPoolConfigPanel == null) {
            return valueChanged || securityConfigPanel.hasValueChanged();
        }
        return valueChanged || componentPoolConfigPanel.hasValueChanged()
            || securityConfigPanel.hasValueChanged();
    }

    private void initModel() throws Exception {
        // Name and type are set before recalculateStatus so the first status reflects them. The
        // configurator comes last and is built from the subclass's initial properties.
        setNameFieldText(getInitialName());
        setTypeFieldText(type);
        recalculateStatus();
        configurator = gdrController.createResourceConfigurator(globalDataResourceType
            .getModuleName(), globalDataResourceType.getResourceName(), getInitialProperties());
    }

    abstract String getInitialName() throws Exception;

    abstract Properties getInitialProperties() throws Exception;

    abstract boolean isTypeFieldEnabled();

    abstract boolean isNameFieldEnabled();

    abstract boolean isPoolOperationPanelDisplayed();

    private FormPanel createNorthPanel() throws Exception {
        nameFieldEditor = new TextFieldFieldEditor(nameField);
        typeFieldEditor = new ComboBoxFieldEditor(typeField, true, true);

        // A page that is not modifiable disables both editors, whatever the subclass flags say.
        if (isModifiable()) {
            typeFieldEditor.setEnabled(isTypeFieldEnabled());
            nameFieldEditor.setEnabled(isNameFieldEnabled());

        } else {
            typeFieldEditor.setEnabled(false);
            nameFieldEditor.setEnabled(false);
        }

        // For example, module label A with resource label B shows as "A (B)".
        JLabel typeLabel = new JLabel(createTypeLabelString());

        FormPanel panel = new FormPanel();
        panel.append(ResourceManager.getString(Res.CONFIG_PAGE_LABEL_NAME), nameFieldEditor);
        panel.append(ResourceManager.getString(Res.CONFIG_PAGE_LABEL_TYPE), typeFieldEditor);
        panel.append(ResourceManager.getString(Res.CONFIG_PAGE_LABEL_RESOURCETYPE), typeLabel);
        panel.append(Box.createHorizontalStrut(10));

        return panel;
    }

    GlobalDataResourceController getController() {
        return gdrController;
    }

    GlobalDataResourceType getResourceType() {
        return globalDataResourceType;
    }

    void setNameFieldText(String text) {
        nameField.setValue(text);
    }

    void setTypeFieldText(String type) {
        typeField.setValue(ExecutionTypes.toDisplayName(type));
    }

    private String createTypeLabelString() {
        return globalDataResourceType.getModuleLabel() + " " + "("
            + globalDataResourceType.getResourceLabel() + ")";
    }

    /**
     * One form tab is added per group, in the configurator's order, then the pool tab if
     * supported, with the security tab always last. Two groups plus pool support gives four tabs.
     * Each call builds new pool and security panels and replaces the fields.
     */
    private JTabbedPane createTabbedPane() throws Exception {
        JTabbedPane tabbedPane = new JTabbedPane();

        ParameterGroup[] groups = configurator.getGroups();
        for (int i = 0, length = groups.length; i < length; i++) {
            ConfigElement[] elements = configurator.getElements(groups[i].getKey());
            tabbedPane.addTab(groups[i].getLabel(), createConfigElementFormPanel(elements));
        }

        if (globalDataResourceType.isPoolSupported()) {
            tabbedPane.addTab(ResourceManager.getString(Res.TAB_POOL_CONFIG_TITLE),
                createComponentPoolConfigPanel());
        }
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_SECURITY_CONFIG_TITLE),
            createSecurityConfigPanel());

        return tabbedPane;
    }

    private SecurityConfigPanel createSecurityConfigPanel() throws Exception {
        // update poolInfo
        poolInfo.setConf(getPoolConf());

        // poolInfo was just refreshed through getPoolConf, so the panel starts from the current
        // name and properties, not the conf given at construction.
        securityConfigPanel = new SecurityConfigPanel(userManager, poolInfo, isModifiable());
        return securityConfigPanel;
    }

    private ComponentPoolConfigPanel createComponentPoolConfigPanel() throws Exception {
        // update poolInfo
        poolInfo.setConf(getPoolConf());

        // Built from the refreshed poolInfo and the constructor's type; it is initialized before
        // being placed in its tab.
        componentPoolConfigPanel = new ComponentPoolConfigPanel(gdrController, poolInfo, type,
            isPoolOperationPanelDisplayed(), isModifiable());
        componentPoolConfigPanel.initialize();
        return componentPoolConfigPanel;
    }

    private FormPanel createConfigElementFormPanel(ConfigElement[] elements) throws Exception {
        FormPanel panel = new FormPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        for (int i = 0, length = elements.length; i < length; i++) {
            // Passing this page as listener routes editor value and constraint events to
            // eventReceived.
            Component editor = ConfigElementEditorFactory.createEditor(elements[i], services, null,
                setInitialValue, this);
            // Naming each editor after its element key lets getFocusedFieldID and the focus
            // restore find the same field again after a rebuild.
            editor.setName(elements[i].getKey());
            // Invisible editors are left out. A visible editor stays enabled only if the factory
            // enabled it and the page is modifiable.
            if (editor.isVisible()) {
                boolean enabled = editor.isEnabled();
                editor.setEnabled(enabled ? isModifiable() : false);
                panel.append(editor);
            }
        }
        return panel;
    }

    private void resetTabbedPane() {
        Assert.notNull(mainPane, "mainPane");
        // Cleared in finally, even when the rebuild fails, so later events are handled again.
        resetingTabContent = true;
        try {
            // タブの現在選択されているものを確保
            int selectedIndex = tabbedPane.getSelectedIndex();
            // フォーカスのある項目を確保
            String selectedFieldID = getFocusedFieldID();

            if (tabbedPane != null) {
                mainPane.remove(tabbedPane);
            }
            tabbedPane = createTabbedPane();
            mainPane.add(tabbedPane, BorderLayout.CENTER);

            // currentPageの保存
            if (selectedIndex != -1 && selectedIndex < tabbedPane.getTabCount()) {
                tabbedPane.setSelectedIndex(selectedIndex);
            }
            // フォースの保存
            if (selectedFieldID != null) {
                Component[] children = SwingUtil.getAllChildren(tabbedPane);
                for (final Component child : children) {
                    if (selectedFieldID.equals(child.getName())) {
                        // The focus request is queued with invokeLater rather than made at once,
                        // since the component was only just added to the hierarchy.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                child.requestFocus();
                            }
                        });
                        break;
                    }
                }
            }
            // レイアウトのrevalidate
            revalidate();

        } catch (Exception e) {
            new ErrorDialog((Frame) null, ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
            return;
        } finally {
            resetingTabContent = false;
        }
    }

    /**
     * <br>
     * 現在フォーカスを持っているComponentのnameを取得する. nameが取得できないものはparentを参照していきnameが存在するもの()<br>
     * を取得する.
     * 
     * @return String focused name
     */
    private String getFocusedFieldID() {
        // Uses the first focused descendant. If that component is unnamed, the nearest named
        // ancestor is returned instead; null means nothing in the tabs has focus.
        Component[] children = SwingUtil.getAllChildren(tabbedPane);
        for (Component child : children) {
            if (child.hasFocus()) {
                if (child.getName() != null) {
                    return child.getName();
                }
                Component comp = child.getParent();
                while (comp != null) {
                    if (comp.getName() != null) {
                        return comp.getName();
                    }
                    comp = comp.getParent();
                }
            }
        }
        return null;
    }

    private void addListener() {
        // Both listeners recompute both statuses, because the duplicate check pairs the name with
        // the type, so changing either one can change the other's validity.
        nameField.addFieldValueChangeListener(new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent e) {
                recalculateStatus();
                toggleFinishButtonEnabled();
            }
        });
        typeField.addFieldValueChangeListener(new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent e) {
                recalculateStatus();
                toggleFinishButtonEnabled();
            }
        });
    }

    private void recalculateStatus() {
        nameField.setStatus(nameField.calculateStatus(getResourceName()));
        typeField.setStatus(typeField.calculateStatus(typeField.getValue()));
    }

    /**
     * Validates again directly and enables FINISH only when both results are OK; a single call can
     * query the controller twice.
     */
    private void toggleFinishButtonEnabled() {
        String name = getResourceName();
        String type = getType();
        Status validateNameResult = validateName(name);
        Status validateTypeResult = validateType(type);
        if (validateNameResult.getSeverity() == Status.OK
            && validateTypeResult.getSeverity() == Status.OK) {
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        } else {
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        }
    }

    /**
     * A lookup failure is shown in a dialog and counted as a duplicate, so validation fails and
     * Finish stays disabled.
     */
    boolean sameNameExists(String name, String type) {
        try {
            return gdrController.isPoolDefined(name, type);
        } catch (Exception e) {
            new ErrorDialog((Frame) null, ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true).show();
            return true;
        }
    }

    /**
     * Turns FilePath's exception into a boolean; a rejected name is reported with the
     * invalid-character message.
     */
    private static boolean isValidFileName(String name) {
        try {
            FilePath.checkValidFileName(name);
        } catch (InvalidFileNameException ifne) {
            return false;
        }
        return true;
    }

    @ Override
    protected void finalize() throws Throwable {
        if (componentPoolConfigPanel != null) {
            componentPoolConfigPanel.terminate();
        }
        super.finalize();
    }

    // -------------------------------------------------

    private class NameField extends StringField {
        NameField() {
            super("name");
            addFieldValueValidator(new FieldValueValidator() {
                public Status validate(Object newValue) {
                    String value = (String) newValue;
                    return validateName(value);
                }
            });
        }
    }

    private Status validateName(String value) {
        // Checks run in order. A null or empty name fails without touching the controller, then
        // invalid file-name characters are checked, then a duplicate for the currently selected
        // type.
        if (value == null || value.length() == 0) {
            return new Status(Status.ERROR, ResourceManager
                .getString(Res.CONFIG_PAGE_NAME_ERROR_EMPTY));
        }
        if (!isValidFileName(value)) {
            return new Status(Status.ERROR, ResourceManager
                .getString(Res.CONFIG_PAGE_NAME_ERROR_INVALID_CHAR));
        }
        if (sameNameExists(value, getType())) {
            return new Status(Status.ERROR, ResourceManager
                .getString(Res.CONFIG_PAGE_NAME_ERROR_DUPLICATE));
        }
        return Status.STATUS_OK;
    }

    private class TypeField extends ListField {
        TypeField() {
            super("type");
            // The items are display names, and the validator converts the chosen one back to a
            // type before validateType sees it.
            setItems(ExecutionTypes.getSelectableDisplayNames());
            addFieldValueValidator(new FieldValueValidator() {
                public Status validate(Object newValue) {
                    String value = ExecutionTypes.toType((String) newValue);
                    return validateType(value);
                }
            });
        }
    }

    private Status validateType(String value) {
        // There is no emptiness check here. The type must pass the file-name check and must not
        // form an existing pool together with the current name.
        if (!isValidFileName(value)) {
            return new Status(Status.ERROR, ResourceManager
                .getString(Res.CONFIG_PAGE_NAME_ERROR_INVALID_CHAR));
        }
        if (sameNameExists(getResourceName(), value)) {
            return new Status(Status.ERROR, ResourceManager
                .getString(Res.CONFIG_PAGE_NAME_ERROR_DUPLICATE));
        }
        return Status.STATUS_OK;
    }
}

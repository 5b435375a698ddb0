/*
 * Builds a wizard page that sets up how a trigger task runs a script: the owner, the login user
 * and password, a deployed project, a script, and tables for the script's arguments or parameters.
 * initGUI loads users and deployed projects through the shell and builds the fields, editors and
 * tables. When a task is given, it fills them from that task, calls refreshIO to build the tables,
 * and then copies the saved argument values back in. Picking a project reloads the script list,
 * and picking a script rebuilds the tables from the script's input and output variables. Edits in
 * the fields, combo boxes and value cells call statusChanged, which enables the buttons only when
 * the four required fields are OK and every registered ScriptExecutionConfigValidator passes.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.script.ExecutionTypes;
import com.zenlatix.ds.common.script.ScriptNotFoundException;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.XSimpleMessageDialog;
import com.zenlatix.ds.gui.comp.fieldeditor.ComboBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.PasswordFieldFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.script.model.Variable;
import com.zenlatix.ds.studio.common.serverutil.ScriptRunnerContainerUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class ScriptExecutionConfigPage extends BasicWizardPage {

    /**
     * Header labels for the argument tables. The code reads column 0 as the variable name, column
     * 1 as its type display name and column 2 as the value the user enters.
     */
    private static final String[] COLUMNS_ARGUMENT = {
        Res.getString( LocalKeys.ARGUMENTS_ARG_NAME_LABEL ),
        Res.getString( LocalKeys.ARGUMENTS_ARG_TYPE_LABEL),
        Res.getString( LocalKeys.ARGUMENTS_ARG_VALUE_LABEL)
    };

    /**
     * Parameter tables for web service triggers have only name and type columns, with no value to
     * enter.
     */
    private static final String[] COLUMNS_INPUT_PARAM = {
        Res.getString( LocalKeys.PARAM_INPUT_NAME_LABEL ),
        Res.getString( LocalKeys.PARAM_INPUT_TYPE_LABEL)
    };

    private static final String[] COLUMNS_OUTPUT_PARAM = {
        Res.getString( LocalKeys.PARAM_OUTPUT_NAME_LABEL ),
        Res.getString( LocalKeys.PARAM_OUTPUT_TYPE_LABEL)
    };

    /**
     * I/O direction handed to each TriggerArgTable and on to its cell editor: input tables get
     * IO_TYPE_IN and output tables get IO_TYPE_OUT.
     */
    public static final int IO_TYPE_IN = 0;
    public static final int IO_TYPE_OUT = 1;

    private final StudioService studioService;

    private final DataSpiderShell shell;

    private final Task task;

    private final boolean showArgumentTable;

    private final boolean showParamTable;

    private final Services services;

    /**
     * Owner list holding every user name from UserManager. Its editor is enabled only when the
     * login user is root.
     */
    private ListField ownerNameField;
    
    private StringField userNameField;

    private StringField passwordField;

    private ComboBoxFieldEditor ownerNameFieldEditor;
    
    private TextFieldFieldEditor userNameFieldEditor;

    private PasswordFieldFieldEditor passwordFieldEditor;

    /**
     * Deployed project names. Choosing one reloads scriptListField through refreshScriptNames.
     */
    private ListField serviceListField;

    private ListField scriptListField;

    private ComboBoxFieldEditor serviceListEditor;

    private ComboBoxFieldEditor scriptListEditor;

    /**
     * Input argument table, shown for schedule, file, HTTP, SAP, database and HULFT triggers.
     * refreshIO replaces its model each time the script changes.
     */
    private JTable argumentTable;

    /**
     * Output argument table, shown only for HTTP and SAP triggers.
     */
    private JTable argumentOutTable;

    /**
     * Read-only parameter tables, shown only for web service triggers.
     */
    private JTable inputParamTable;

    private JTable outputParamTable;

    /**
     * Trigger kind from the Trigger constants. It decides which tables initContentPane adds and
     * whether the tables can be edited.
     */
    private final int triggerType;

    /**
     * Extra checks run by statusChanged. Every access happens under the lock on this page, which
     * it shares with the synchronized add and remove methods.
     */
    private final List<ScriptExecutionConfigValidator> validatorListeners
        = new ArrayList<ScriptExecutionConfigValidator>();


    public ScriptExecutionConfigPage( Services services, Task task, Icon icon, int triggerType)
        throws Exception {
        // Shorthand that passes true and false for the two table flags.
        this( services, task, icon, true, false, triggerType);
    }

    public ScriptExecutionConfigPage( Services services, Task task, Icon icon,
            boolean showArgumentTable, boolean showParamTable, int triggerType) throws Exception {
        super( Res.getString( Res.EXECPAGE_TITLE ), Res.getString( Res.EXECPAGE_DESC), icon );
        Assert.notNull( services, "Services" );
        // The StudioService's shell is used for every server query this page makes.
        this.studioService = (StudioService)services.find( StudioService.class );
        this.shell = studioService.getShell();
        this.task = task;
        this.showArgumentTable = showArgumentTable;
        this.showParamTable = showParamTable;
        this.services = services;
        this.triggerType = triggerType;

        // initGUI must run after the assignments above, since it reads shell, task, triggerType
        // and services.
        initGUI();
    }

    @Override
    protected void initButtons() {
        // Starts the buttons from the same check used after each edit, so a page opened with an
        // empty required field starts with the last two button flags false.
        this.statusChanged();
    }

    @Override
    protected void initContentPane() {
        // Uses the editors and tables created by initGUI, so initGUI must have run first. Rows go
        // top to bottom: owner, then credentials, then project and script, then the tables the
        // trigger type calls for.
        FormPanel formPanel = new FormPanel();
        formPanel.append( Res.getString( Res.FORM_OWNER ), ownerNameFieldEditor );

        formPanel.append( new JSeparator() );
        formPanel.append( Res.getString( Res.FORM_USER ), userNameFieldEditor);
        formPanel.append( Res.getString( Res.FORM_PASSWORD ), passwordFieldEditor );

        formPanel.append( new JSeparator() );
        formPanel.append( Res.getString( Res.FORM_PROJECT ), serviceListEditor );
        formPanel.append( Res.getString( Res.FORM_SCRIPT ), scriptListEditor );

        formPanel.append( new JSeparator() );

        // trigger types that take script arguments
        if (triggerType == Trigger.SCHEDULE_TRIGGER
                || triggerType == Trigger.FILE_TRIGGER
                || triggerType == Trigger.HTTP_TRIGGER
                || triggerType == Trigger.SAP_TRIGGER
                || triggerType == Trigger.DATABASE_TRIGGER
                || triggerType == Trigger.HULFT_TRIGGER) {

            // The scroll pane has a preferred size of 300 by 100, so a long variable list scrolls
            // instead of stretching the form.
            JScrollPane argumentScrollPane = new JScrollPane( argumentTable );
            argumentScrollPane.setPreferredSize( new Dimension( 300, 100 ) );
            formPanel.appendWithTopLabel( Res.getString( Res.FORM_ARGUMENTS ), argumentScrollPane );
        }

        // HTTP and SAP triggers also take script output, so they get the second table.
        if (triggerType == Trigger.HTTP_TRIGGER
                || triggerType == Trigger.SAP_TRIGGER) {

            JScrollPane argumentOutScrollPane = new JScrollPane( argumentOutTable );
            argumentOutScrollPane.setPreferredSize( new Dimension( 300, 100 ) );
            formPanel.appendWithTopLabel( Res.getString( Res.FORM_SCRIPT_OUTPUT ), argumentOutScrollPane );

        }

        // Web service triggers get the parameter tables instead. TriggerArgTable refuses all edits
        // for this type, so both are read-only.
        if ( triggerType == Trigger.WEBSERVICE_TRIGGER ) {

            JScrollPane inputParamScrollPane = new JScrollPane( inputParamTable );
            inputParamScrollPane.setPreferredSize( new Dimension( 300, 75 ) );
            formPanel.appendWithTopLabel( Res.getString( Res.FORM_INPUT_PARAM ), inputParamScrollPane );

            JScrollPane outputParamScrollPane = new JScrollPane( outputParamTable );
            outputParamScrollPane.setPreferredSize( new Dimension( 300, 75 ) );
            formPanel.appendWithTopLabel( Res.getString( Res.FORM_OUTPUT_PARAM ), outputParamScrollPane );

        }
        this.addComponent( formPanel );
    }

    @Override
    protected void statusChanged() {
        // Starts true and ANDs in each check, so a single failing field or validator is enough to
        // disable. The owner field is not part of this check.
        boolean judge = true;
        judge &= userNameField.getStatus() == Status.STATUS_OK;
        judge &= passwordField.getStatus() == Status.STATUS_OK;
        judge &= serviceListField.getStatus() == Status.STATUS_OK;
        judge &= scriptListField.getStatus() == Status.STATUS_OK;
        // The lock matches the synchronized add and remove methods, so the list cannot change
        // while it is being iterated.
        synchronized ( this ) {
            for ( ScriptExecutionConfigValidator validator: this.validatorListeners ) {
                judge &= validator.validate( this );
            }
        }
        // The first flag is always true, and the other two follow the combined result.
        setButtonsEnabled( true, judge, judge );
    }

    private void initGUI() throws Exception {
        // The login user name and password become the defaults for both the owner field and the
        // credential fields.
        UserManager userManager =
            (UserManager)shell.getProxy( UserManager.class );
        String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        String loginPassword =  String.valueOf( studioService.getStudioContext().getLoginInfo().getPassword() );
        String[] users = userManager.selectUsers();



        // The owner defaults to the login user, and setItems then offers every user name.
        ownerNameField = new ListField( "OWNER", loginUser );
        ownerNameField.setItems( users );

        this.ownerNameFieldEditor = new ComboBoxFieldEditor( ownerNameField );
        // Only a root login may pick a different owner. isRoot returns false when the login name
        // is not in the user records.
        ownerNameFieldEditor.setEnabled( isRoot( userManager, loginUser ) );

        ownerNameFieldEditor.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                ScriptExecutionConfigPage.this.statusChanged();
            }
        } );

        userNameField = new StringField( "USERNAME", loginUser );
        passwordField = new StringField( "PASSWORD", loginPassword );

        // Both fields must be non-empty for statusChanged to see an OK status.
        userNameField.addFieldValueValidator( FieldValueValidator.STRING_IS_NOT_EMPTY );
        passwordField.addFieldValueValidator( FieldValueValidator.STRING_IS_NOT_EMPTY );

        this.userNameFieldEditor =
            new TextFieldFieldEditor( userNameField );
        userNameFieldEditor.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                ScriptExecutionConfigPage.this.statusChanged();
            }
        } );
        this.passwordFieldEditor = new PasswordFieldFieldEditor( passwordField );
        passwordFieldEditor.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                ScriptExecutionConfigPage.this.statusChanged();
            }
        } );
        
        // Only projects deployed on the server are offered.
        String[] serviceNames = ScriptRunnerContainerUtil.getDeployedServiceNames( shell );
        ExecutionTypes.getSelectableDisplayNames();
        String[] scriptNames = new String[0];

        // For an existing task, scripts come from the task's own project, but only while that
        // project is still deployed. Otherwise a warning is logged and the script list stays
        // empty. For a new task, scripts come from the first deployed project, which matches the
        // default project selection below.
        if ( task != null ) {
            String serviceName = task.getServiceName();
            boolean deployed = false;
            for ( String deployProjectName: serviceNames ) {
                if ( deployProjectName.equals( serviceName ) ) {
                    deployed = true;
                    break;
                }
            }
            if ( deployed ) {
                scriptNames = ScriptRunnerContainerUtil.getDeployedScriptNames( shell, serviceName );
            } else {
                Res.studio().warn(Res.LOG_PROJECT_NOT_FOUND, new String[] {task.getTrigger().getTriggerName(), serviceName});
            }

        } else if ( serviceNames.length > 0 ) {
            scriptNames = ScriptRunnerContainerUtil.getDeployedScriptNames( shell, serviceNames[0] );
        }

        // The first project is preselected. For an existing task, the task's project replaces it
        // further down.
        serviceListField = new ListField( "project" );
        serviceListField.addFieldValueValidator( FieldValueValidator.STRING_IS_NOT_EMPTY );
        serviceListField.setItems( serviceNames );
        if (serviceNames.length > 0) {
            serviceListField.setSelectedItem( serviceNames[0] );
        }

        serviceListEditor = new ComboBoxFieldEditor( serviceListField );


        scriptListField = new ListField( "script" );

        scriptListField.addFieldValueValidator( FieldValueValidator.STRING_IS_NOT_EMPTY );
        scriptListField.setItems( scriptNames );
        if ( scriptNames.length > 0 ) {
            scriptListField.setSelectedItem( scriptNames[0] );
        }
        scriptListEditor = new ComboBoxFieldEditor( scriptListField, false, false );

        monitorStatusChangeEvent( userNameField );
        monitorStatusChangeEvent( passwordField );
        monitorStatusChangeEvent( serviceListField );
        monitorStatusChangeEvent( scriptListField );

        // Changing the project re-checks the buttons first and then reloads the script list for
        // the new project.
        serviceListEditor.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                statusChanged();
                refreshScriptNames();
            }
        } );

        // Changing the script rebuilds the tables. Any failure, including a missing script, is
        // only logged here, and by then the tables have already been replaced.
        scriptListEditor.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                try {
                    statusChanged();
                    refreshIO();
                }
                catch ( Exception ex ) {
                    Res.studio().error(ex.getMessage(), ex );
                }
            }
        } );

        // Every table starts with zero rows. refreshIO fills them once both a project and a script
        // are chosen.
        DefaultTableModel argumentTableModel = new DefaultTableModel( new String[ 0][COLUMNS_ARGUMENT.length],
                COLUMNS_ARGUMENT );
        argumentTable = new TriggerArgTable( this.services, argumentTableModel, triggerType, IO_TYPE_IN );

        DefaultTableModel argumentOutTableModel = new DefaultTableModel( new String[ 0][COLUMNS_ARGUMENT.length],
                COLUMNS_ARGUMENT );
        argumentOutTable = new TriggerArgTable( this.services, argumentOutTableModel, triggerType, IO_TYPE_OUT );

        DefaultTableModel inputParamTableModel = new DefaultTableModel( new String[ 0][COLUMNS_INPUT_PARAM.length],
                COLUMNS_INPUT_PARAM );
        inputParamTable = new TriggerArgTable( this.services, inputParamTableModel, triggerType, IO_TYPE_IN );

        DefaultTableModel outputParamTableModel = new DefaultTableModel( new String[ 0][COLUMNS_OUTPUT_PARAM.length],
                COLUMNS_OUTPUT_PARAM );
        outputParamTable = new TriggerArgTable( this.services, outputParamTableModel, triggerType, IO_TYPE_OUT );


        if ( task != null ) {

            String owner = task.getOwner();

            // The owner changes only when the saved owner is a known user. Otherwise the login
            // user stays selected.
            if ( Arrays.asList( users ).contains( owner ) ) {
                ownerNameFieldEditor.setSelectedItem( owner );
            }

            String user = task.getTrigger().getUser();
            String password = task.getTrigger().getPassword();

            userNameFieldEditor.setText( user );
            passwordFieldEditor.setText( password );

            // The status is recalculated from each saved value and stored on its field, so
            // statusChanged sees it right away.
            Status userStatus = userNameField.calculateStatus( user );
            this.userNameField.setStatus( userStatus );

            Status passwordStatus = passwordField.calculateStatus( password );
            this.passwordField.setStatus( passwordStatus );

            String serviceName = task.getServiceName();

            // A project that is no longer deployed shows as an empty first entry, which gets
            // selected. The field is given the status computed for "" by scriptListField, which
            // carries the same non-empty validator, so the buttons stay off until a real project
            // is picked.
            if ( isContain( serviceListEditor, serviceName ) ) {
                serviceListEditor.setSelectedItem( serviceName );
            } else {
                serviceListEditor.insertItemAt( "", 0 );
                serviceListEditor.setSelectedIndex( 0 );

                Status status = scriptListField.calculateStatus( "" );
                this.serviceListField.setStatus( status );
            }

            String scriptName = task.getScriptName();
            // A saved script that is no longer listed is handled the same way, with an empty first
            // entry and the empty-value status.
            if ( isContain( scriptListEditor, scriptName ) ) {
                scriptListEditor.setSelectedItem( scriptName );
            } else {
                scriptListEditor.insertItemAt( "", 0 );
                scriptListEditor.setSelectedIndex( 0 );

                Status status = scriptListField.calculateStatus( "" );
                this.scriptListField.setStatus( status );
            }

        }

        try {
            // Fills the tables for the selected project and script. If the script is missing, the
            // tables are left empty and a warning dialog is shown rather than failing
            // construction.
            refreshIO();
        }
        catch ( ScriptNotFoundException e ) {

            new ScriptNotFoundWarningDialog( this ).setVisible( true );
        }
        // Saved values are matched to rows by variable name, so only arguments the current script
        // still declares appear. Example: rows a and b with saved args {a=1, c=2} give a=1 and
        // b=null, and c is dropped.
        if ( task != null ) {

            // Web service triggers keep no argument values, so this copy is skipped for them.
            if ( triggerType != Trigger.WEBSERVICE_TRIGGER ) {

                Map<String, String> args = task.getTrigger().getArgs();
                int length = argumentTable.getRowCount();
                for ( int row = 0; row < length; row++ ) {
                    Object argName = argumentTable.getValueAt( row, 0 );
                    String value = args.get( argName );
                    argumentTable.setValueAt( value, row, 2 );
                }
            }

            // Output values are restored only for the trigger types that show the output table.
            if (triggerType == Trigger.HTTP_TRIGGER
                    || triggerType == Trigger.SAP_TRIGGER) {

                Map<String, String> args = task.getTrigger().getOutput();
                int length = argumentOutTable.getRowCount();
                for ( int row = 0; row < length; row++ ) {
                    Object argName = argumentOutTable.getValueAt( row, 0 );
                    String value = args.get( argName );
                    argumentOutTable.setValueAt( value, row, 2 );
                }
            }
        }
    }

    /**
     * Reads the project currently selected. If the server query throws, the error is logged and
     * setItems is never reached, so the previous script list stays.
     */
    private void refreshScriptNames() {
        try {

            String serviceName = getProjectName();
            String[] scriptNames = ScriptRunnerContainerUtil.getDeployedScriptNames( shell, serviceName );
            scriptListField.setItems( scriptNames );
            // With no scripts returned, no index is selected.
            if ( scriptNames.length > 0 ) {
                this.scriptListEditor.setSelectedIndex( 0 );
            }

        }
        catch ( Exception ex ) {
            Res.studio().error(ex.getMessage(), ex );
        }
    }

    public String getTriggerOwner() {
        // Returns the text form of the selected owner.
        return ownerNameFieldEditor.getSelectedItem().toString();
    }

    public String getUserName() {
        return this.userNameFieldEditor.getText();
    }

    public String getPassword() {
        // Turns the editor's password into a String.
        return String.valueOf( this.passwordFieldEditor.getPassword() );
    }


    public String getProjectName() {
        // The cast holds because the project list holds only String names plus the optional ""
        // entry.
        return (String)this.serviceListEditor.getSelectedItem();
    }


    public String getScriptName() {
        return (String)this.scriptListEditor.getSelectedItem();
    }


    /**
     * Builds a name-to-value map from columns 0 and 2 in row order. Null cells become "", and a
     * repeated name keeps the later row's value.
     */
    public Map getArguments() {
        DefaultTableModel model = (DefaultTableModel)argumentTable.getModel();
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < model.getRowCount(); i++) {
            String key = object2str( model.getValueAt(i,0) );
            @SuppressWarnings("unused")
            String type = object2str( model.getValueAt(i,1) );
            String value = object2str( model.getValueAt(i,2) );
            map.put( key, value );
        }
        return map;
    }

    /**
     * Same as getArguments, but for the output table.
     */
    public Map getOutArguments() {
        DefaultTableModel model = (DefaultTableModel)argumentOutTable.getModel();
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < model.getRowCount(); i++) {
            String key = object2str( model.getValueAt(i,0) );
            @SuppressWarnings("unused")
            String type = object2str( model.getValueAt(i,1) );
            String value = object2str( model.getValueAt(i,2) );
            map.put( key, value );
        }
        return map;
    }


    /**
     * Maps each parameter name to its type display name, in row order, taking the cells as they
     * are with no null conversion.
     */
    public Map getInputParams() {

        Map inputMap = new LinkedHashMap();

        int length = inputParamTable.getRowCount();

        for ( int i = 0; i < length; i++ ) {
            inputMap.put( inputParamTable.getValueAt( i, 0 ), inputParamTable.getValueAt( i, 1 ) );
        }

        return inputMap;

    }


    /**
     * Same as getInputParams, but for the output parameter table.
     */
    public Map getOutputParams() {

        Map outputMap = new LinkedHashMap();

        int length = outputParamTable.getRowCount();

        for ( int i = 0; i < length; i++ ) {
            outputMap.put( outputParamTable.getValueAt( i, 0 ), outputParamTable.getValueAt( i, 1 ) );
        }

        return outputMap;

    }


    /**
     * Gives rows of name, type and value. For example, a row ("count", typeName, null) becomes
     * {"count", typeName, ""}.
     */
    public String[][] getArgumentsString() {
        return getTableString( argumentTable );
    }

    /**
     * Same three-column layout, built from the output argument table.
     */
    public String[][] getOutArgumentsString() {
        return getTableString( argumentOutTable );
    }

    /**
     * Copies every cell as text into a row-by-column array. A null cell becomes "".
     */
    private String[][] getTableString( JTable table ) {
        int row = table.getRowCount();
        int column = table.getColumnCount();
        String[][] value = new String[row][column];
        for ( int i = 0; i < row; i++ ) {
            for ( int j = 0; j < column; j++ ) {
                value[i][j] = object2str( table.getValueAt( i, j ) );
            }
        }
        return value;
    }

    /**
     * Validators run in the order they were added, and one added twice runs twice. Adding a
     * validator does not call statusChanged, so the buttons change only on the next status check.
     */
    public synchronized boolean addScriptExecutionConfigValidator(ScriptExecutionConfigValidator validator) {
        return this.validatorListeners.add( validator );
    }

    /**
     * Removes the first matching entry and returns false if it was not registered.
     */
    public synchronized boolean removeScriptExecutionConfigValidator(ScriptExecutionConfigValidator validator) {
        return this.validatorListeners.remove( validator );
    }

    /**
     * Rebuilds all four table models from the script's declared variables. Values typed into the
     * old models are discarded.
     */
    private void refreshIO() throws Exception {
        String projectName = getProjectName();
        String scriptName = getScriptName();
        // With a blank project or script, nothing is queried and the current tables stay as they
        // are.
        if ( projectName == null
                || projectName.equals( "" )
                || scriptName == null
                || scriptName.equals( "" ) ) {
            return;
        }

        Variable[] inputVariables;
        Variable[] outputVariables;
        Exception e = null;
        try {
            inputVariables = ScriptRunnerContainerUtil.getScriptInputVariables( shell, projectName, scriptName );
            outputVariables = ScriptRunnerContainerUtil.getScriptOutputVariables( shell, projectName, scriptName );
        }catch (ScriptNotFoundException exception) {
           //Trigger引数を定義したが、スクリプトが存在しない場合にException発生。
           //スクリプトが存在しなくても引数は定義できるようにするため、空の配列にして処理を継続する。
           //後続処理でエラーを返すようにする
            inputVariables = new Variable[0];
            outputVariables = new Variable[0];
            e = exception;
        }

        // Variables whose names start with "trigger." are left out. For example, the inputs
        // trigger.file and count give a single row, for count.
        DefaultTableModel argumentTableModel = new DefaultTableModel( new String[ 0][COLUMNS_ARGUMENT.length],
                COLUMNS_ARGUMENT );
        for ( Variable variable : inputVariables ) {
            if ( !variable.getName().startsWith( "trigger." ) ) {
                argumentTableModel.addRow( new String[] { variable.getName(),
                        variable.getType().getDisplayName(),
                        "" } );
            }
        }
        argumentTable.setModel( argumentTableModel );

        DefaultTableModel argumentOutTableModel = new DefaultTableModel( new String[ 0][COLUMNS_ARGUMENT.length],
                COLUMNS_ARGUMENT );
        for ( Variable variable : outputVariables ) {
            if ( !variable.getName().startsWith( "trigger." ) ) {
                argumentOutTableModel.addRow( new String[] { variable.getName(),
                        variable.getType().getDisplayName(),
                        "" } );
            }
        }
        argumentOutTable.setModel( argumentOutTableModel );

        DefaultTableModel inputParamTableModel = new DefaultTableModel( new String[ 0][COLUMNS_INPUT_PARAM.length],
            COLUMNS_INPUT_PARAM );
        // The three-cell row goes into a two-column model. DefaultTableModel trims each row to its
        // column count, so the empty third cell is dropped.
        for ( Variable variable : inputVariables ) {
            if ( !variable.getName().startsWith( "trigger." ) ) {
                inputParamTableModel.addRow( new String[] { variable.getName(),
                        variable.getType().getDisplayName(),
                        "" } );
            }
        }
        inputParamTable.setModel( inputParamTableModel );

        DefaultTableModel outputParamTableModel = new DefaultTableModel( new String[ 0][COLUMNS_OUTPUT_PARAM.length],
            COLUMNS_OUTPUT_PARAM );
        // This loop has no "trigger." filter, so every output variable is listed. The same
        // trimming to two columns applies.
        for ( Variable variable : outputVariables ) {

            outputParamTableModel.addRow( new String[] { variable.getName(),
                    variable.getType().getDisplayName(),
                    "" } );
        }
        outputParamTable.setModel( outputParamTableModel );

        // The exception is rethrown only after all four models are set, so callers get empty
        // tables along with it.
        if (e != null) {throw e;}
    }

    /**
     * Compares each item with equals, one at a time. A null object never matches, so a task with
     * no saved name takes the empty-entry branch.
     */
    private boolean isContain( JComboBox combo, Object object ) {
        int count = combo.getItemCount();
        for ( int i = 0; i < count; i++ ) {
            if ( combo.getItemAt( i ).equals( object ) ) {return true;}
        }
        return false;
    }


    /**
     * Scans the user records for the given name and returns the root flag of the first match, or
     * false when none matches.
     */
    private boolean isRoot( UserManager userManager, String user ) throws Exception {

        DSUser[] dsUsers = userManager.selectDSUsers();

        for ( DSUser dsUser: dsUsers ) {
            if ( dsUser.getName().equals( user ) ) {

                return dsUser.isRoot();
            }
        }

        return false;

    }

    /**
     * Turns null cells into "" so the maps and arrays built from the tables never hold a null
     * string.
     */
    private String object2str( Object o ) {
        if ( o == null ) {return "";}
        return o.toString();
    }

    /**
     * JTable used for every argument and parameter table. It adds editability rules per trigger
     * type and a custom editor for the value column.
     */
    private class TriggerArgTable extends JTable {

        private final Services services;

        private final int triggerType;

        private final int ioType;

        TriggerArgTable( Services services, TableModel model, int triggerType, int ioType ) {
            super( model );

            // Column reordering is turned off because the page reads columns by fixed view index:
            // 0 is the name, 1 the type and 2 the value.
            this.getTableHeader().setReorderingAllowed( false );
            this.services = services;
            this.triggerType = triggerType;
            this.ioType = ioType;
        }

        @Override
        public boolean isCellEditable( int row, int column ) {

            // For web service triggers every table is read-only. For other types only the value
            // column can be edited.
            if ( triggerType == Trigger.WEBSERVICE_TRIGGER ) {
                return false;
            }

            if ( column == 2 ) {
                return true;
            }

            return false;
        }

        @Override
        public TableCellEditor getCellEditor( final int row, final int column ) {

            if ( triggerType == Trigger.WEBSERVICE_TRIGGER ) {
                return super.getCellEditor( row, column );
            }

            // A new editor is made on each call. It starts with the cell's current text and is
            // given the trigger type and I/O direction.
            if ( column == 2 ) {
                Object value = this.getValueAt( row, column );
                String valueString = "";
                if ( value != null ) {
                    valueString = value.toString();
                }

                TriggerVariableTableCellEditor editor =
                    new TriggerVariableTableCellEditor( services, valueString, triggerType, ioType );
                // Each insert or removal writes the whole document text straight into the cell and
                // re-runs statusChanged, so validators see the value before editing stops.
                editor.addDocumentListener( new DocumentListener() {

                    // Attribute changes leave the text as it was, so nothing is done here.
                    public void changedUpdate( DocumentEvent e ) {

                    }

                    public void insertUpdate( DocumentEvent e ) {

                        String text = null;
                        // If the text cannot be read, null is written into the cell.
                        try {
                            text = e.getDocument().getText( 0, e.getDocument().getLength() );
                        } catch ( Exception ex ) {

                        }

                        // row and column are the view indexes captured when this editor was
                        // created.
                        setValueAt( text, row, column );
                        ScriptExecutionConfigPage.this.statusChanged();
                    }

                    public void removeUpdate( DocumentEvent e ) {

                        String text = null;
                        try {
                            text = e.getDocument().getText( 0, e.getDocument().getLength() );
                        } catch ( Exception ex ) {

                        }

                        setValueAt( text, row, column );
                        ScriptExecutionConfigPage.this.statusChanged();

                    }

                } );
                return editor;
            } else {
                return super.getCellEditor( row, column );
            }

        }
    }


    /**
     * Warning dialog shown when the chosen script cannot be found. It shows a warning icon on the
     * left and the message text in the center.
     */
    private static class ScriptNotFoundWarningDialog extends XSimpleMessageDialog {

        public ScriptNotFoundWarningDialog( Component owner ) {
            super( owner, Messages.getString( "ScriptExecutionConfigPage.TrrigerConfig" ) );

            initGUI();

            // Focus goes to the OK button once the layout has been built.
            this.getOkButton().requestFocus();
        }

        private void initGUI() {

            // Gives the center panel a preferred size of 300 by 50, with 5-pixel gaps between the
            // icon and the text.
            this.getCenterPanel().setPreferredSize( new Dimension( 300, 50 ) );
            this.getCenterPanel().setLayout( new BorderLayout( 5, 5 ) );

            JLabel icon = new JLabel( UIManager.getIcon( "OptionPane.warningIcon" ) );
            icon.setBorder( new EmptyBorder( 10, 10, 10, 0 ) );

            MultilineLabel label = new MultilineLabel( Messages.getString( "ScriptExecutionConfigPage.WarningMessage" ) );
            label.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

            this.getCenterPanel().add( icon, BorderLayout.WEST );
            this.getCenterPanel().add( label, BorderLayout.CENTER );

            // pack sizes the dialog around the center panel, and the size is then fixed.
            this.pack();

            this.setResizable( false );
        }

    }

}

/*
 * Builds the configuration parameters, input/output description and runtime operation for writing
 * form data into a Domino database. createOperationConfigurator registers the parameters and two
 * observers. ResourceObserver loads database and form metadata for the chosen server resource and
 * fills the FORM choices. FormObserver then fills the field table with the selected form's field
 * names and types. Both observers share four lazily filled caches that
 * ResetFormAndFieldActionHandler clears, and FormObserver depends on ResourceObserver having
 * cached the database metadata first. The input XML schema is built from the field table plus
 * UniversalID and NoteID columns, except in compatibility mode.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLInput;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lotus.domino.Database;
import lotus.domino.Form;
import lotus.domino.Session;

public class PutFormDataOperationFactory extends DominoOperationFactory{

    public static final String RESOURCE_KEY_FORMAT = "FORMAT";
    
    /**
     * Column key holding a field name in the field table; createInputXMLSchema reads it for each
     * row.
     */
    public static final String KEY_FORM_FIELD_NAME = "FORM_NAME";
    
    /**
     * Column key holding a field's type name (STRING, DATETIME or DOUBLE) in the field table.
     */
    public static final String KEY_FORM_FIELD_TYPE = "FORM_TYPE";
    
    /**
     * Table parameter key shared by createFormFieldTableParameter, createInputXMLSchema and
     * FormObserver, which rewrites its rows.
     */
    public static final String KEY_FORM_FIELD_TABLE = "FORM_FIELD_TABLE";
    
    public static final String KEY_NULL_UPDATE_OPTION = "NULL_UPDATE_OPTION";
        
    private static final String KEY_GROUP_PUT = "GROUP_PUT";
    
    private static final String KEY_GROUP_UPDATE = "GROUP_UPDATE";
       
    /**
     * Column key inside the KEY_PUT_TABLE table built by createKeyTableParameter.
     */
    public static final String KEY_KEY_NAME = "KEY_NAME";

    public static final String KEY_PUT_TABLE = "KEY_PUT_TABLE";
    
    public static final String OPERATION_NAME = "put_form_data";
    
    /**
     * DB metadata map. key : db filename, value : db metadata<br>
     * Transient - Computed on edit
     */
    private Map<String, LotusDominoDatabaseMetaData> dbMetaMap;
    
    /**
     * Form metadata map. key : db filename, value : form metadata map<br>
     * Transient - Computed on edit
     */
    private Map<String, Map> dbMap;

    /**
     * Form metadata map. key : form name, value : form metadata<br>
     * Transient - Computed on edit
     */
    private Map formMetaMap;
    
    /**
     * Form map. key : form name, value : form<br>
     * Transient - Computed on edit
     */
    private Map<String, Form> formMap;
    
    /**
     * Passed to LotusDominoServerResourceFactory.createResourceServerConstraint when the
     * DOMINO_SERVER parameter is built.
     */
    private final String connectionResourceNameRegex;
    
    /**
     * Forwarded to the superclass when the base configurator is created.
     */
    private final boolean _operationConnEnabled;

    public PutFormDataOperationFactory(String connectionResourceNameRegex, boolean operationConnEnabled){
        this.connectionResourceNameRegex = connectionResourceNameRegex;
        _operationConnEnabled = operationConnEnabled;
    }
    
    /**
     * The same name is used to build the resource keys "label.put_form_data" and
     * "desc.put_form_data" and as the metadata base name.
     */
    public String getOperationName(){
        return OPERATION_NAME;
    }
    
    public OperationMetaData getOperationMetaData(OperationContext context) throws Exception{
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Res.getString("label."+getOperationName()));
        meta.setDescription(Res.getString("desc."+getOperationName()));
        // Schema editing is off; the input schema comes from createInputXMLSchema instead.
        meta.setEditSchemaSupported(false);
        meta.setBaseName(OPERATION_NAME);
        return meta;
    }
    
    public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context)
    throws Exception{
        // The base configurator comes from the superclass, which receives the operation-connection
        // flag given to the constructor.
        OperationConfigurator configurator = super.createOperationConfigurator(conf, context, _operationConnEnabled);
        
        configurator.addGroup(new ParameterGroup(KEY_GROUP_UPDATE, Messages.getString("PutFormDataOperationFactory.GROUP_UPDATE_LABEL")));
        configurator.addGroup(new ParameterGroup(KEY_GROUP_PUT, Messages.getString("PutFormDataOperationFactory.12")));
        
        // The key "DOMINO_SERVER" must match the key both observers read from the configuration
        // and the key the resource observer is attached to.
        configurator.addResourceParameter(
            "DOMINO_SERVER",
            LotusDominoServerResourceFactory.createResourceServerConstraint(
                connectionResourceNameRegex));
        
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createFormParameter());
        // The field table starts without rows; FormObserver fills it once a form is chosen.
        configurator.addTableParameter(createFormFieldTableParameter());
        configurator.addActionParameter(LotusDominoAdapterUtil.createResetFormAndFieldActionParameter(conf));
        
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createUpdateTypeConstraint());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createValidationParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createDelimiterParameter());
        // The null-update checkbox and the key table are placed in the update and put groups
        // created above.
        configurator.addSimpleParameter(KEY_GROUP_UPDATE, createNullUpdateParameter());
        configurator.addTableParameter(KEY_GROUP_PUT, createKeyTableParameter());
         
        // The observer is run once with a null parameter before it is registered, so the FORM
        // choices are filled for an existing configuration without waiting for a change. It must
        // run before FormObserver, which reads the database metadata this call caches.
        ResourceObserver resourceObserver = new ResourceObserver();
        resourceObserver.valueChanged(null, configurator);
        configurator.setObserver("DOMINO_SERVER", resourceObserver);
       
        // Run directly as well, so a saved form selection repopulates the field table when the
        // configurator opens.
        FormObserver formObserver = new FormObserver();
        formObserver.valueChanged(null, configurator);
        configurator.setObserver("FORM", formObserver);
        
        // Compatibility constraints are added only when the migration kit reports it is installed.
        MigrationManager migrationManager = (MigrationManager)context.getProxy(MigrationManager.class);
        if(migrationManager.isMigrationKitInstalled()){
            LotusDominoCompatPropertyConstraintUtil.addPutCompatConstraints(configurator);
        }
        
        // The reset action clears every cached map so the next observer run reloads metadata from
        // the server.
        configurator.setActionHandler("RESET_METADATA",new ResetFormAndFieldActionHandler());
        
        return configurator;
    }

    /**
     * update string value as null : intial value is 'true'
     * @return SimpleParameter
     */
    private static SimpleParameter createNullUpdateParameter(){
        // Initial value is the string "true", so the option starts checked.
        CheckBox constraint = new CheckBox();
        constraint.setLabel(Messages.getString("PutFormDataOperationFactory.NULL_UPDATE_OPTION_LABEL")); //$NON-NLS-1$
        constraint.setInitialValue(Boolean.TRUE.toString());
        constraint.setShortcut("u");
        constraint.setDescription(Messages.getString("PutFormDataOperationFactory.NULL_UPDATE_OPTION_DESC"));
        return new SimpleParameter(KEY_NULL_UPDATE_OPTION, constraint);
    }
    
    /**
     * Rows are labelled Key[0], Key[1] and so on through the {0} placeholder; the single key-name
     * column is optional.
     */
    public static TableParameter createKeyTableParameter(){
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("PutFormDataOperationFactory.13"));
        constraint.setDescription(Messages.getString("PutFormDataOperationFactory.14"));
        constraint.setRowLabelEnabled(true);
        constraint.setRowLabelColumnName("Key Index");
        constraint.setRowLabelFormat("Key[{0}]");
        constraint.setShortcut("K");
        
        TableParameter parameter = new TableParameter(KEY_PUT_TABLE, constraint);
        
        TableColumn c = new TableColumn(KEY_KEY_NAME, new Fillin());
        c.getConstraint().setLabel(Messages.getString("PutFormDataOperationFactory.17"));
        c.getConstraint().setRequired(false);
        
        parameter.addColumn(c);

        return parameter;
    }
    
    /**
     * One XML input, four count outputs, and the error constraint added by IOConstraint.
     */
    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context)
    throws Exception{
        OperationIO io = new OperationIO();
        
        io.addInput(getInput(conf, context));
        io.addOutput(getOutput(conf, context));
        
        IOConstraint.addErrorConstraint(io);
        
        return io;
    }
    
    static OutputValueConstraint[] getOutput(OperationConfiguration conf, OperationContext context)
    throws Exception{
        // Outputs are returned in the order total count, insert count, update count, delete count.
        IntegerOutput count = IOConstraint.createCountOutputConstraint();
        IntegerOutput insertCount = IOConstraint.createInsertCountConstraint();
        IntegerOutput updateCount = IOConstraint.createUpdateCountConstraint();
        IntegerOutput deleteCount = IOConstraint.createDeleteCountConstraint();
        
        return new OutputValueConstraint[]{count, insertCount, updateCount, deleteCount};
    }
        
    private static InputValueConstraint[] getInput(OperationConfiguration conf, OperationContext context)
    throws Exception{

        XMLInput input = IOConstraint.createXmlInputConstraint();
        
        // A missing COMPATIBILITY value counts as false; when it is true the input carries no
        // schema.
        boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);

        if(!isCompat){
            input.setSchema(createInputXMLSchema(conf, context));
        }
        
        return new InputValueConstraint[]{input};
    }
    
    /**
     * The arrays are sized rows plus two, because two ID columns come first. For example, rows
     * (Subject, STRING) and (Created, DATETIME) give names [UniversalID, NoteID, Subject, Created]
     * and types [STRING, STRING, STRING, DATETIME]. An empty table yields only the two ID columns.
     */
    static String createInputXMLSchema(OperationConfiguration conf, OperationContext context) throws Exception{

    	Configuration.Table
    	format = conf.getTable(KEY_FORM_FIELD_TABLE);
        String[] columnTypes = new String[format.getRowCount() + 2];
        String[] columnNames = new String[format.getRowCount() + 2];

        columnTypes[0] = LotusDominoField.Type.STRING.toString();
        columnNames[0] = "UniversalID";
        
        columnTypes[1] = LotusDominoField.Type.STRING.toString();
        columnNames[1] = "NoteID";
        
        int count = format.getRowCount();

        for(int i = 0; i < count;i++){
            // Row i of the table lands at index i+2, after the two fixed ID columns.
            columnTypes[i+2] = format.getValue(i,KEY_FORM_FIELD_TYPE).toString();
            columnNames[i+2] = format.getValue(i,KEY_FORM_FIELD_NAME).toString();
        }
        
        String schema = LotusDominoSchemaGenerator.createXMLSchema(columnTypes, columnNames);
        return schema;

    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context)
    throws Exception{
        // Each call builds a new operation from the given context and configuration.
        return new PutFormDataOperation(context, conf);
    }

    /* ************************************************
     * FORM_FIELD_TABLE
     * ************************************************
     */
    public static TableParameter createFormFieldTableParameter(){ //NOTNLS
        // Edit buttons are hidden; rows come from FormObserver rather than from manual row
        // editing.
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("FieldDefinition.label")); //$NON-NLS-1$
        constraint.setDescription(Messages.getString("FieldDefinition.desc")); //$NON-NLS-1$
        constraint.setRowLabelEnabled(true);
        constraint.setRowLabelColumnName("Field Index");
        constraint.setRowLabelFormat("Field[{0}]");
        constraint.setShortcut("F");
        constraint.setDisplayEditButtons(false);
        
        TableParameter parameter = new TableParameter(KEY_FORM_FIELD_TABLE, constraint);

        TableColumn column = new TableColumn(KEY_FORM_FIELD_NAME, new Fillin());
        column.getConstraint().setLabel(Messages.getString("PutFormDataOperationFactory.24")); //$NON-NLS-1$
        column.getConstraint().setRequired(false);

        parameter.addColumn(column);

        Multi typeMulti = new Multi();
        typeMulti.setRequired(false);
        
        // Only three types can be chosen, and new rows default to STRING.
        typeMulti.setItems(new Item[]{
            new Item(LotusDominoField.Type.STRING.toString()),
            new Item(LotusDominoField.Type.DATETIME.toString()),
            new Item(LotusDominoField.Type.DOUBLE.toString())
        });
        typeMulti.setInitialValue(LotusDominoField.Type.STRING.toString());
        
        column = new TableColumn(KEY_FORM_FIELD_TYPE, typeMulti);
        column.getConstraint().setLabel(Messages.getString("PutFormDataOperationFactory.25")); //$NON-NLS-1$
        column.getConstraint().setRequired(false);

        parameter.addColumn(column);

        return parameter;
    }
    
    /**
     * Creates dbMap on first use, which the observers rely on when they later put into it. Returns
     * null when the file name has no cached form map yet.
     */
    private Map getFormMetaMap(String dbFileName) {
        if (dbMap == null) {
            dbMap = new HashMap<String, Map>();
        }
        return (dbMap.containsKey(dbFileName) == true ? dbMap.get(dbFileName) : null);
    }
    
    /**
     * 서버 리소스 변경에 따른 Observer
     *
     */
    private class ResourceObserver implements ParameterObserver {

        /**
         * Resolves the configured server resource, opens its database, and caches its metadata and
         * form map by database file name. It then replaces the FORM choices with the cached form
         * names.
         */
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            OperationConfigurator oConfigurator	= (OperationConfigurator) configurator;
            OperationConfiguration conf = oConfigurator.getConfiguration();
            OperationContext context = oConfigurator.getContext();
            
            // Without a resource name no choices change, and an empty array is returned.
            String referenceName = conf.getValue("DOMINO_SERVER").toString();

            if(referenceName == null || referenceName.length() == 0){
                return new String[0];
            }
             
            try{
                Resource resource = context.getResource(referenceName);
                
                if(resource == null) {
                    return new String[0];
                }
                
                // Resources of any other type are ignored and leave the FORM choices as they were.
                if(resource instanceof LotusDominoServerResource == false) {
                    return new String[0];
                }

                LotusDominoServerResource dominoResource = (LotusDominoServerResource)resource;
                
                // If the session is null, the assertion throws, and the catch below logs a warning
                // and returns no changes.
                Session s = getDominoSession(dominoResource);    
                
                Assert.notNull(s, "Session");
                
                String dbFileName = dominoResource.getDatabaseName();
                
                if (dbFileName == null || dbFileName.length() == 0) {
                    return new String[0];
                }

                // The third argument is the Domino createonfail flag, passed as true.
                Database db = s.getDatabase(null, LotusDominoDatabaseUtil.getFilePath(dbFileName), true);
                
                /**
                 * DB metadata map.
                 * key : db filename, value : db metadata
                 */
                if (dbMetaMap == null)
                    dbMetaMap = new HashMap<String, LotusDominoDatabaseMetaData>();
                
                // Database metadata is built at most once per file name until the reset action
                // clears the cache.
                LotusDominoDatabaseMetaData dbMeta = null;
                if (dbMetaMap.containsKey(dbFileName))
                    dbMeta = dbMetaMap.get(dbFileName);
                else {
                    dbMeta = new LotusDominoDatabaseMetaData(db);
                    dbMetaMap.put(dbFileName, dbMeta);
                }
                
                // The shared formMetaMap field is replaced on every call, so FormObserver sees the
                // map for the last file loaded.
                formMetaMap = getFormMetaMap(dbFileName);
                
                if (formMetaMap == null) {
                    // Built at FORM_FIELD preload level and stored under the file name, so later
                    // calls for the same file reuse it.
                    formMetaMap = dbMeta.createFormMetaMap(db, PreLoadLevelProperty.FORM_FIELD);
                    dbMap.put(dbFileName, formMetaMap);
                }
                
                Iterator itr = formMetaMap.keySet().iterator();
            
                // The array is sized to the map, and one item is created per form name in key
                // iteration order.
                Item[] item = new Item[formMetaMap.size()];
                int i = 0;

                while(itr.hasNext()){
                    item[i] = new Item((String)itr.next());
                    i++;
                }
                
                SimpleParameter formParam = (SimpleParameter)configurator.getParameter("FORM");
                formParam.getConstraint().setItems(item);
                
                // Names FORM as the parameter whose choices were updated.
                return new String[]{"FORM"};

                
            } catch(Exception e) {
                // Any failure along the way is logged as a warning and reported as no changed
                // parameters.
                context.log().warn(Messages.getString("PutFormDataOperationFactory.11"), e); //$NON-NLS-1$
                return new String[0];
            }
        }
    }
    
    /**
     * 폼 변경에 따른 Observer.
     *
     */
    private class FormObserver implements ParameterObserver {

        /**
         * Loads the selected form, or reuses its cached copy, and rewrites the field table with
         * one row per form field holding its name and converted type.
         */
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            OperationConfigurator oConfigurator	= (OperationConfigurator) configurator;
            OperationConfiguration conf = oConfigurator.getConfiguration();
            OperationContext context = oConfigurator.getContext();
            
            // When the superclass reports the resource as disabled, the field table is left
            // unchanged.
            if(isResourceEnabled(conf) == false) {
                return new String[0];
            }
            
            String referenceName = conf.getValue("DOMINO_SERVER").toString();

            if (referenceName == null || referenceName.length() == 0){
                return new String[0];
            }

            Resource resource = null;
            
            try{
                
                resource = context.getResource(referenceName);
            
                if(resource instanceof LotusDominoServerResource == false) {
                    return new String[0];
                }
                
                LotusDominoServerResource dominoResource = (LotusDominoServerResource)resource;
                
                String dbFileName = dominoResource.getDatabaseName();
                
                if (dbFileName == null || dbFileName.length() == 0) {
                    return new String[0];
                }
                
                // With no form selected yet, the field table keeps its current rows.
                String formName = conf.getValue("FORM").toString();
                
                if (formName == null || formName.length() == 0){
                    return new String[0];
                }
                
                TableParameter formFieldTableParam = (TableParameter)configurator.getParameter(KEY_FORM_FIELD_TABLE);
                
                // The database is reopened here on every call, even when the form is already
                // cached; it is used only on a cache miss.
                Session s = getDominoSession(dominoResource);    
                Assert.notNull(s, "Session");
                Database db = s.getDatabase(null, LotusDominoDatabaseUtil.getFilePath(dbFileName), true);
                
                formMetaMap = getFormMetaMap(dbFileName);
                // On a cache miss the form map is taken from the database metadata that
                // ResourceObserver stored in dbMetaMap for the same file.
                if (formMetaMap == null) {
                    formMetaMap = dbMetaMap.get(dbFileName).getFormMap();
                    dbMap.put(dbFileName, formMetaMap);
                }
                
                // Stays empty when the form name is not in the metadata map, which clears the
                // field table.
                String[][] formFieldValues = new String[0][0];
                
                if (formMetaMap.containsKey(formName)) {
                    Form currentForm = null;
                    
                    // Form objects are cached by form name alone, independent of the database
                    // file.
                    if (formMap == null) {
                        formMap = new HashMap<String, Form>();
                    }
                    
                    if (formMap.containsKey(formName)) {
                        currentForm = formMap.get(formName);
                    } else {
                        // A null result is cached as well and then handled by isFolder below.
                        currentForm = db.getForm(formName);
                        formMap.put(formName, currentForm);
                    }
                    
                    boolean isFolder = isFolder(currentForm);
                    
                    // A null form gets one row whose name cell is empty, instead of field rows.
                    if (isFolder) {
                        String[][] values = {{""}};
                        formFieldTableParam.setNewValues(values);
                        
                        return new String[]{KEY_FORM_FIELD_TABLE};
                    }
                    
                    LotusDominoDatabaseMetaData dbMeta = dbMetaMap.get(dbFileName);
                
                    // Names and types are parallel arrays and must have equal length. Entry i
                    // becomes row i as {name, converted type}; for example, a field "Subject" with
                    // a text item type becomes {"Subject", type name}.
                    Item[] formFieldNames = dbMeta.getFormFieldNames(formName); 
                    int[] formFieldTypes = dbMeta.getFormFieldTypes(formName);

                    formFieldValues = new String[formFieldNames.length][2];
                    
                    for (int i = 0, length = formFieldNames.length; i < length; i++) {
                        formFieldValues[i][0] = formFieldNames[i].getValue();
                        // convertItemType maps the numeric Domino item type to a
                        // LotusDominoField.Type, whose name fills the type column.
                        formFieldValues[i][1] = LotusDominoField.convertItemType(formFieldTypes[i]).toString();
                    }
                } 
                formFieldTableParam.setNewValues(formFieldValues);
                    
                return new String[]{KEY_FORM_FIELD_TABLE};
            
            } catch(Exception e) {
                // Failures, including missing cached metadata, are logged and reported as no
                // changed parameters.
                context.log().warn(Messages.getString("PutFormDataOperationFactory.10"), e); //$NON-NLS-1$
                return new String[0];
            }
        }
        
        private boolean isFolder(Form form) {
            // Only a null form is treated as a folder; any non-null form counts as a form.
            return form == null ? true : false;
        }
    }
    
    public class ResetFormAndFieldActionHandler implements ParameterActionHandler {

        @Override
        public ParameterActionResponse actionPerformed(Object arg,
                ParameterObject parameter, Configurator configurator)
                throws Exception {

            // All four caches are cleared together; clearing only some would leave stale form or
            // field data for the next observer run.
            dbMetaMap = null;
            dbMap = null;
            formMetaMap = null;
            formMap = null;
            
            SimpleParameter formParam = (SimpleParameter)configurator.getParameter("FORM");
            // refreshMetadata is then run on the FORM parameter with the reset message, after the
            // caches are emptied.
            return LotusDominoAdapterUtil.refreshMetadata(configurator, formParam, Messages.getString("PutFormDataOperationFactory.RESET_FORM_AND_FIELD"));
            
        }
    }
    
}

/*
 * Builds and configures the notes_formula operation for Lotus Domino: its metadata, its
 * configurator parameters, its output definition and the NotesFormulaOperation itself. The
 * configurator gets two observers. When DOMINO_SERVER changes, ResourceObserver reads the
 * database's forms and fills the FORM choices. When FORM changes, FormObserver fills
 * FORM_FIELD_TABLE with that form's field names and types. The observers share four cache maps on
 * the factory instance, keyed by database file name or form name, and
 * ResetFormAndFieldActionHandler clears them so metadata is read again. The output schema comes
 * from the same field table, prefixed by UniversalID and NoteID columns.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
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
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lotus.domino.Database;
import lotus.domino.Form;
import lotus.domino.Session;

public class NotesFormulaOperationFactory extends DominoOperationFactory
{

    /**
     * Column keys of FORM_FIELD_TABLE; createOutputXMLSchema reads row values through them, and
     * createFormFieldTableParameter adds the columns in this order, name first.
     */
    public static final String KEY_FORM_NAME = "FORM_NAME";
    public static final String KEY_FORM_TYPE = "FORM_TYPE";
    public static final String KEY_FORM_FIELD_TABLE = "FORM_FIELD_TABLE";

    /**
     * Also used as the base name and as the suffix of the label and description resource keys.
     */
    public static final String OPERATION_NAME = "notes_formula";

    /**
     * Per-database metadata cache, keyed by the database file name from the server resource;
     * filled only by ResourceObserver and read by FormObserver.
     */
    private Map<String, LotusDominoDatabaseMetaData> dbMetaMap;
    /**
     * Maps a database file name to its form metadata map; created lazily in getFormMetaMap.
     */
    private Map<String, Map> dbMap;
    /**
     * Holds the form map of the database most recently handled by either observer.
     */
    private Map formMetaMap;
    /**
     * Form objects keyed by form name alone; a null Form from db.getForm is stored too and treated
     * as a folder on later lookups.
     */
    private Map<String, Form> formMap;

    /**
     * Passed on to createResourceServerConstraint for the DOMINO_SERVER parameter.
     */
    private final String connectionResourceNameRegex;
    /**
     * Forwarded to the base createOperationConfigurator.
     */
    private final boolean _operationConnEnabled;

    /**
     * Constructor
     * 
     * @param connectionResourceNameRegex
     */
    public NotesFormulaOperationFactory(String connectionResourceNameRegex, boolean operationConnEnabled)
    {
        super();
        this.connectionResourceNameRegex = connectionResourceNameRegex;
        this._operationConnEnabled = operationConnEnabled;
    }

    public String getOperationName()
    {
        return OPERATION_NAME;
    }

    /**
     * Label and description come from resource keys built from the operation name,
     * "label.notes_formula" and "desc.notes_formula".
     */
    public OperationMetaData getOperationMetaData(OperationContext context) throws Exception
    {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Res.getString("label." + getOperationName()));
        meta.setDescription(Res.getString("desc." + getOperationName()));
        meta.setBaseName(OPERATION_NAME);
        return meta;
    }

    public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception
    {
        OperationConfigurator configurator = super.createOperationConfigurator(conf, context, _operationConnEnabled);


        configurator.addResourceParameter("DOMINO_SERVER", LotusDominoServerResourceFactory.createResourceServerConstraint(connectionResourceNameRegex));
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createFormParameter());
        configurator.addTableParameter(createFormFieldTableParameter());
        configurator.addActionParameter(LotusDominoAdapterUtil.createResetFormAndFieldActionParameter(conf));
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createNoteFormulaParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createMaxDocumentParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createDelimiterParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createAttachmentDirectoryParameter());

        XmlFrameworkConstraints.addTableDataParameter(configurator);

        MigrationManager migrationManager = (MigrationManager) context.getProxy(MigrationManager.class);
        if (migrationManager.isMigrationKitInstalled())
        {
            LotusDominoCompatPropertyConstraintUtil.addGetCompatConstraints(configurator);
        }

        // Each observer runs once with a null parameter before it is registered, so the FORM
        // choices and the field table reflect the current settings. ResourceObserver must run
        // first, because FormObserver reads dbMetaMap entries that only ResourceObserver creates.
        ResourceObserver resourceObserver = new ResourceObserver();
        resourceObserver.valueChanged(null, configurator);
        configurator.setObserver("DOMINO_SERVER", resourceObserver);

        FormObserver formObserver = new FormObserver();
        formObserver.valueChanged(null, configurator);
        configurator.setObserver("FORM", formObserver);

        /*
         * set metadata reset action handler
         */
        configurator.setActionHandler("RESET_METADATA", new ResetFormAndFieldActionHandler());

        return configurator;
    }

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception
    {
        // Output is the XML data plus the count, with the shared error constraint added.
        OperationIO io = new OperationIO();
        io.addOutput(getOutput(conf, context));
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    /**
     * Creates output definition for operation IO
     * 
     * @return OutputValueConstraint object
     */
    static OutputValueConstraint[] getOutput(OperationConfiguration conf, OperationContext context) throws Exception
    {
        // The schema is set only when COMPATIBILITY is false, where the data follows the field
        // table layout; in compatibility mode the XML output carries no schema.
        XMLOutput output = IOConstraint.createXmlOutputConstraint();
        boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
        if (!isCompat)
        {
            output.setSchema(createOutputXMLSchema(conf, context));
        }
        IntegerOutput count = IOConstraint.createCountOutputConstraint();
        return new OutputValueConstraint[] { output, count };
    }

    /**
     * Creates output definitions of XML schema
     * 
     * @return String object that defines output of the operation.
     */
    static String createOutputXMLSchema(OperationConfiguration conf, OperationContext context) throws Exception
    {
        // Builds the same column layout as NotesFormulaOperation.getData: two string ID columns,
        // then one column per table row. With rows {Subject, STRING} and {Due, DATETIME} the names
        // become UniversalID, NoteID, Subject, Due. Types are passed on as the table's type
        // strings, not converted to TableDataType codes.
        Configuration.Table format = conf.getTable("FORM_FIELD_TABLE");

        // create columns
        String[] columnTypes = new String[format.getRowCount() + 2];
        String[] columnNames = new String[format.getRowCount() + 2];

        // set static columns UniversalID and NoteID
        columnTypes[0] = LotusDominoField.Type.STRING.toString();
        columnNames[0] = "UniversalID";

        columnTypes[1] = LotusDominoField.Type.STRING.toString();
        columnNames[1] = "NoteID";

        // set dynamic columns
        int count = format.getRowCount();
        for (int i = 0; i < count; i++)
        {
            columnTypes[i + 2] = format.getValue(i, KEY_FORM_TYPE).toString();
            columnNames[i + 2] = format.getValue(i, KEY_FORM_NAME).toString();
        }

        // create schema
        String schema = LotusDominoSchemaGenerator.createXMLSchema(columnTypes, columnNames);

        return schema;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception
    {
        // The large-data choice is read when the operation is created and stays fixed for that
        // operation.
        boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
        return new NotesFormulaOperation(context, conf, largeData);
    }

    public static TableParameter createFormFieldTableParameter()
    {
        // Rows are filled by FormObserver through setNewValues, and both columns are optional.
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("FieldDefinition.label"));
        constraint.setDescription(Messages.getString("FieldDefinition.desc"));
        constraint.setRowLabelEnabled(true);
        constraint.setRowLabelColumnName("Field Index");
        constraint.setRowLabelFormat("Field[{0}]");
        constraint.setShortcut("F");
        constraint.setDisplayEditButtons(false);

        TableParameter parameter = new TableParameter("FORM_FIELD_TABLE", constraint);

        // Field Name Column
        TableColumn nameColumn = new TableColumn("FORM_NAME", new Fillin());
        nameColumn.getConstraint().setLabel(Messages.getString("NotesFormula.FieldName.Label"));
        nameColumn.getConstraint().setRequired(false);// optional
        parameter.addColumn(nameColumn);

        // Field Type Column
        Multi typeMulti = new Multi();
        typeMulti.setRequired(false);

        typeMulti.setItems(new com.zenlatix.ds.common.dp.constraint.Item[] { new com.zenlatix.ds.common.dp.constraint.Item(LotusDominoField.Type.STRING.toString()), new com.zenlatix.ds.common.dp.constraint.Item(LotusDominoField.Type.DATETIME.toString()),
                new com.zenlatix.ds.common.dp.constraint.Item(LotusDominoField.Type.DOUBLE.toString()) });

        typeMulti.setInitialValue(LotusDominoField.Type.STRING.toString());

        TableColumn typeColumn = new TableColumn("FORM_TYPE", typeMulti);
        typeColumn.getConstraint().setLabel(Messages.getString("NotesFormula.FieldType.Label"));
        typeColumn.getConstraint().setRequired(false);
        parameter.addColumn(typeColumn);

        return parameter;
    }

    private Map getFormMetaMap(String dbFileName)
    {
        // Creates dbMap on first use even when it returns null, so callers can put into it right
        // after a miss. Returns the cached form map for the file, or null when none is stored yet.
        if (dbMap == null)
        {
            dbMap = new HashMap<String, Map>();
        }
        if (dbMap.containsKey(dbFileName))
        {
            return dbMap.get(dbFileName);
        }
        return null;
    }

    /**
     * Refreshes the form list when the resource changes.
     */
    private class ResourceObserver implements ParameterObserver
    {
        /**
         * Returns the names of parameters it changed: {"FORM"} after refreshing the choices. It
         * returns an empty array when no server reference, no Domino resource or no database file
         * name is set, or when anything throws.
         */
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception
        {
            OperationConfigurator oConfigurator = (OperationConfigurator) configurator;
            OperationConfiguration conf = oConfigurator.getConfiguration();
            OperationContext context = null;

            try
            {
                String referenceName = conf.getValue("DOMINO_SERVER").toString();
                if (referenceName == null || referenceName.length() == 0)
                {
                    return new String[0];
                }
                context = oConfigurator.getContext();
                Resource resource = context.getResource(referenceName);
                if (resource == null)
                {
                    return new String[0];
                }
                else if (!(resource instanceof LotusDominoServerResource))
                {
                    return new String[0];
                }
                LotusDominoServerResource dominoResource = (LotusDominoServerResource) resource;
                Session s = getDominoSession(dominoResource);
                Assert.notNull(s, "Session");
                String dbFileName = dominoResource.getDatabaseName();

                if (dbFileName == null || dbFileName.length() == 0)
                {
                    return new String[0];
                }

                // The database is opened through the path from getFilePath, but the caches use the
                // raw file name as key.
                Database db = s.getDatabase(null, LotusDominoDatabaseUtil.getFilePath(dbFileName), true);
                LotusDominoDatabaseMetaData dbMeta = null;
                if (dbMetaMap == null)
                {
                    dbMetaMap = new HashMap<String, LotusDominoDatabaseMetaData>();
                }
                // Metadata is built once per file name and reused until the reset handler clears
                // the cache.
                if (dbMetaMap.containsKey(dbFileName))
                {
                    dbMeta = dbMetaMap.get(dbFileName);
                }
                else
                {
                    dbMeta = new LotusDominoDatabaseMetaData(db);
                    dbMetaMap.put(dbFileName, dbMeta);
                }

                // Form metadata is taken from dbMap when present; otherwise it is built from the
                // database with field-level preloading and stored under the file name.
                formMetaMap = getFormMetaMap(dbFileName);
                if (formMetaMap == null)
                {
                    formMetaMap = dbMeta.createFormMetaMap(db, PreLoadLevelProperty.FORM_FIELD);
                    dbMap.put(dbFileName, formMetaMap);
                }

                Iterator itr = formMetaMap.keySet().iterator();
                // One choice per form map key, in the map's key iteration order.
                com.zenlatix.ds.common.dp.constraint.Item[] item = new com.zenlatix.ds.common.dp.constraint.Item[formMetaMap.size()];
                int i = 0;
                while (itr.hasNext())
                {
                    item[i] = new com.zenlatix.ds.common.dp.constraint.Item((String) itr.next());
                    i++;
                }

                SimpleParameter formParam = (SimpleParameter) configurator.getParameter("FORM");

                formParam.getConstraint().setItems(item);
                return new String[] { "FORM" };
            }
            catch (Exception e)
            {
                // Any failure is logged as a warning and reported as no change.
                context.log().warn(Messages.getString("NotesFormulaOperationFactory.connection.error"), e);
                return new String[0];
            }
        }
    }

    private class FormObserver implements ParameterObserver
    {
        /**
         * Returns {"FORM_FIELD_TABLE"} whenever it sets the table, including an empty table when
         * the chosen form is not in the form map. It returns an empty array when the resource is
         * disabled or is not a Domino server resource, and on any exception.
         */
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception
        {
            OperationConfigurator oConfigurator = (OperationConfigurator) configurator;
            OperationConfiguration conf = oConfigurator.getConfiguration();
            OperationContext context = oConfigurator.getContext();

            if (!isResourceEnabled(conf))
            {
                return new String[0];
            }

            String referenceName = conf.getValue("DOMINO_SERVER").toString();
            Resource resource = null;

            try
            {
                resource = context.getResource(referenceName);
                if (!(resource instanceof LotusDominoServerResource))
                {
                    return new String[0];
                }
                LotusDominoServerResource dominoResource = (LotusDominoServerResource) resource;
                Session s = getDominoSession(dominoResource);
                Assert.notNull(s, "Session");

                String formName = conf.getValue("FORM").toString();
                String dbFileName = dominoResource.getDatabaseName();

                Database db = s.getDatabase(null, LotusDominoDatabaseUtil.getFilePath(dbFileName), true);
                // On a dbMap miss the form map is taken from dbMetaMap, which needs
                // ResourceObserver to have run for this file; otherwise the lookup throws and the
                // catch below logs it.
                formMetaMap = getFormMetaMap(dbFileName);
                if (formMetaMap == null)
                {
                    formMetaMap = dbMetaMap.get(dbFileName).getFormMap();
                    dbMap.put(dbFileName, formMetaMap);
                }

                TableParameter formFieldTableParam = (TableParameter) configurator.getParameter("FORM_FIELD_TABLE");
                String[][] formFieldValues = new String[0][0];
                if (formMetaMap.containsKey(formName))
                {
                    Form currentForm = null;
                    if (formMap == null)
                    {
                        formMap = new HashMap<String, Form>();
                    }
                    // The Form is fetched from the database once per name and then reused.
                    if (formMap.containsKey(formName))
                    {
                        currentForm = formMap.get(formName);
                    }
                    else
                    {
                        currentForm = db.getForm(formName);
                        formMap.put(formName, currentForm);
                    }

                    // folderの場合はダミーデータをセットする。
                    if (isFolder(currentForm))
                    {
                        // A one-row, one-cell table holding an empty string is set instead of
                        // field rows.
                        formFieldTableParam.setNewValues(new String[][] { { "" } });
                        return new String[] { "FORM_FIELD_TABLE" };
                    }

                    LotusDominoDatabaseMetaData dbMeta = dbMetaMap.get(dbFileName);
                    // Names and types are read as parallel arrays: formFieldTypes is indexed with
                    // positions from the names array, so it must be at least as long and in the
                    // same order. Each row becomes {name, type string}, matching the FORM_NAME and
                    // FORM_TYPE columns.
                    Item[] formFieldNames = dbMeta.getFormFieldNames(formName);
                    int[] formFieldTypes = dbMeta.getFormFieldTypes(formName);
                    formFieldValues = new String[formFieldNames.length][2];
                    int length = formFieldNames.length;
                    for (int i = 0; i < length; i++)
                    {
                        formFieldValues[i][0] = formFieldNames[i].getValue();
                        formFieldValues[i][1] = LotusDominoField.convertItemType(formFieldTypes[i]).toString();
                    }
                }
                formFieldTableParam.setNewValues(formFieldValues);
                return new String[] { "FORM_FIELD_TABLE" };
            }
            catch (Exception e)
            {
                context.log().warn(Messages.getString("NotesFormulaOperationFactory.2"), e);
                return new String[0];
            }
        }

        /**
         * Formオブジェクトが取得できなかった場合はtrueを返す。
         * 
         * @param form
         * @return
         */
        private boolean isFolder(Form form)
        {
            return form == null;
        }

    }

    public class ResetFormAndFieldActionHandler implements ParameterActionHandler
    {
        /**
         * Dropping all four caches makes the next observer calls read forms, fields and Form
         * objects from the database again. The FORM parameter is then refreshed through
         * refreshMetadata with the reset message.
         */
        public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception
        {
            dbMetaMap = null;
            dbMap = null;
            formMetaMap = null;
            formMap = null;

            SimpleParameter formParam = (SimpleParameter) configurator.getParameter("FORM");
            return LotusDominoAdapterUtil.refreshMetadata(configurator, formParam, Messages.getString("NotesFormulaOperationFactory.RESET_FORM_AND_FIELD"));
        }
    }

}

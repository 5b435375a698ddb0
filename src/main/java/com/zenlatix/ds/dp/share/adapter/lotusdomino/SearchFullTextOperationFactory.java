/*
 * Defines the Domino full-text search operation: its name and labels, its configuration screen,
 * its output description and the operation instance itself. The configurator holds a server
 * resource, a form choice, a field table, and the keyword, limit, delimiter and attachment
 * settings. Two observers keep the form list and the field table in step with the chosen server
 * and form. They read metadata through instance caches keyed by database file name and by form
 * name. The reset action clears those caches so that the next refresh reads from the server again.
 * Output is XML, schema-typed from the field table unless compatibility mode is on, plus an
 * integer count.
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

public class SearchFullTextOperationFactory extends DominoOperationFactory {

    public static final String KEY_FORM_NAME = "FORM_NAME";

    public static final String KEY_FORM_TYPE = "FORM_TYPE";

    /**
     * Key of the table whose rows give each field's name and type. SearchFullTextOperation reads
     * the table under the same string.
     */
    public static final String KEY_FORM_FIELD_TABLE = "FORM_FIELD_TABLE";

    public static final String OPERATION_NAME = "search_full_text";

    /**
     * Database metadata per file name. ResourceObserver fills it and FormObserver reads it.
     */
    private Map<String, LotusDominoDatabaseMetaData> dbMetaMap;

    /**
     * Form metadata maps per database file name, read through getFormMetaMap.
     */
    private Map<String, Map> dbMap;

    /**
     * Form metadata map of the database an observer handled most recently. Its keys become the
     * FORM choices.
     */
    private Map formMetaMap;

    /**
     * Form objects cached by form name.
     */
    private Map<String, Form> formMap;

    private final String connectionResourceNameRegex;

    /**
     * Handed to the base class when the configurator is created.
     */
    private final boolean _operationConnEnabled;


    public SearchFullTextOperationFactory(String connectionResourceNameRegex,
            boolean operationConnEnabled) {
        this.connectionResourceNameRegex = connectionResourceNameRegex;
        this._operationConnEnabled = operationConnEnabled;
    }


    @Override
    public String getOperationName() {
        return OPERATION_NAME;
    }

    @Override
    public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Res.getString("label." + getOperationName()));
        meta.setDescription(Res.getString("desc." + getOperationName()));
        meta.setBaseName("search_full_text");
        return meta;
    }

    /**
     * Parameters are added in display order. Each observer is run once by hand, with a null
     * parameter, before it is registered. That way the FORM items and the field table match the
     * saved configuration when the screen opens. ResourceObserver must run first: it fills
     * dbMetaMap, which FormObserver reads when no form map is cached.
     */
    @Override
    public OperationConfigurator createOperationConfigurator(OperationConfiguration conf,
            OperationContext context) throws Exception {
        OperationConfigurator configurator = super.createOperationConfigurator(conf, context,
                _operationConnEnabled);

        configurator.addResourceParameter("DOMINO_SERVER",
                LotusDominoServerResourceFactory
                        .createResourceServerConstraint(connectionResourceNameRegex));

        configurator.addSimpleParameter(LotusDominoAdapterUtil.createFormParameter());

        configurator.addTableParameter(createFormFieldTableParameter());
        configurator
                .addActionParameter(LotusDominoAdapterUtil.createResetFormAndFieldActionParameter(
                        conf));
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createKeywordParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createMaxDocumentParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createDelimiterParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createAttachmentDirectoryParameter());
        XmlFrameworkConstraints.addTableDataParameter(configurator);
        // The compatibility settings are offered only when the migration kit is installed.
        final MigrationManager migrationManager = (MigrationManager) context
                .getProxy(MigrationManager.class);
        if (migrationManager.isMigrationKitInstalled()) {
            LotusDominoCompatPropertyConstraintUtil.addGetCompatConstraints(configurator);
        }
        final ResourceObserver resourceObserver = new ResourceObserver();
        resourceObserver.valueChanged(null, configurator);
        configurator.setObserver("DOMINO_SERVER", resourceObserver);
        final FormObserver formObserver = new FormObserver();
        formObserver.valueChanged(null, configurator);
        configurator.setObserver("FORM", formObserver);
        configurator.setActionHandler("RESET_METADATA",
                new ResetFormAndFieldActionHandler());
        return configurator;
    }


    @Override
    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context)
            throws Exception {
        OperationIO io = new OperationIO();

        io.addOutput(getOutput(conf, context));

        IOConstraint.addErrorConstraint(io);

        return io;
    }

    /**
     * Returns the XML output first and the integer count second.
     */
    static OutputValueConstraint[] getOutput(OperationConfiguration conf, OperationContext context)
            throws Exception {
        final XMLOutput output = IOConstraint.createXmlOutputConstraint();

        boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
        // In compatibility mode the XML output is left without a schema.
        if (!isCompat) {
            output.setSchema(createOutputXMLSchema(conf, context));
        }
        final IntegerOutput count = IOConstraint.createCountOutputConstraint();
        return new OutputValueConstraint[] { output, count };
    }

    /**
     * Mirrors the column layout of the table path in SearchFullTextOperation: two leading string
     * columns for UniversalID and NoteID, then one column per field-table row. With three rows the
     * arrays have length 5; row 0 lands at index 2 and row 2 at index 4.
     */
    static String createOutputXMLSchema(final OperationConfiguration conf,
            final OperationContext context) throws Exception {
        final Configuration.Table format = conf.getTable(KEY_FORM_FIELD_TABLE);
        final String[] columnTypes = new String[format.getRowCount() + 2];
        final String[] columnNames = new String[format.getRowCount() + 2];
        columnTypes[0] = LotusDominoField.Type.STRING.toString();
        columnNames[0] = "UniversalID";
        columnTypes[1] = LotusDominoField.Type.STRING.toString();
        columnNames[1] = "NoteID";
        int i = 0;
        final int count = format.getRowCount();
        for (; i < count; i++) {
            columnTypes[i + 2] = format.getValue(i, KEY_FORM_TYPE).toString();
            columnNames[i + 2] = format.getValue(i, KEY_FORM_NAME).toString();
        }
        final String schema = LotusDominoSchemaGenerator.createXMLSchema(columnTypes, columnNames);
        return schema;
    }

    /**
     * The large-data choice is read once, here, and stays fixed for the life of the operation.
     */
    @Override
    public Operation createOperation(OperationConfiguration conf, OperationContext context)
            throws Exception {
        boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
        return new SearchFullTextOperation(context, conf, largeData);
    }


    /**
     * Both columns are optional. The type column offers STRING, DATETIME and DOUBLE and starts at
     * STRING. Rows are labelled with the Field[{0}] pattern.
     */
    public static TableParameter createFormFieldTableParameter() {
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("FieldDefinition.label"));
        constraint.setDescription(Messages.getString("FieldDefinition.desc"));
        constraint.setRowLabelEnabled(true);
        constraint.setRowLabelColumnName("Field Index");
        constraint.setRowLabelFormat("Field[{0}]");
        constraint.setShortcut("F");
        constraint.setDisplayEditButtons(false);

        TableParameter parameter = new TableParameter(KEY_FORM_FIELD_TABLE, constraint);

        TableColumn nameColumn = new TableColumn(KEY_FORM_NAME, new Fillin());
        nameColumn.getConstraint().setLabel(Messages.getString("SearchFullTextOperationFactory.13"));
        nameColumn.getConstraint().setRequired(false);
        parameter.addColumn(nameColumn);
        Multi typeMulti = new Multi();
        typeMulti.setRequired(false);
        typeMulti.setItems(new Item[] { new Item(LotusDominoField.Type.STRING.toString()),
                new Item(LotusDominoField.Type.DATETIME.toString()),
                new Item(LotusDominoField.Type.DOUBLE.toString()) });
        typeMulti.setInitialValue(LotusDominoField.Type.STRING.toString());
        TableColumn typeColumn = new TableColumn(KEY_FORM_TYPE, typeMulti);
        typeColumn.getConstraint().setLabel(Messages.getString("SearchFullTextOperationFactory.14"));
        typeColumn.getConstraint().setRequired(false);
        parameter.addColumn(typeColumn);
        return parameter;
    }

    /**
     * Creates dbMap on first use, so callers can put into it right after this returns. Returns the
     * cached map for the file, or null when none has been loaded yet.
     */
    private Map getFormMetaMap(String dbFileName) {
        if (dbMap == null) {
            dbMap = new HashMap<String, Map>();
        }
        return dbMap.containsKey(dbFileName) ? dbMap.get(dbFileName) : null;
    }


    /**
     * Runs when DOMINO_SERVER changes. It loads or reuses the database's form metadata and offers
     * the form names as FORM items.
     */
    private class ResourceObserver implements ParameterObserver {

        public String[] valueChanged(ParameterObject parameter, Configurator configurator)
                throws Exception {
            final OperationConfigurator oConfigurator = (OperationConfigurator) configurator;
            final OperationConfiguration conf = oConfigurator.getConfiguration();
            final OperationContext context = oConfigurator.getContext();
            // An empty array comes back, with nothing updated, in several cases: resources are
            // disabled, the reference is blank, the resource or its database name is missing, or
            // any step throws. A resource of another kind yields null.
            if (!isResourceEnabled(conf)) {
                return new String[0];
            }
            try {
                final String referenceName = conf.getValue("DOMINO_SERVER")
                        .toString();
                if (referenceName == null || referenceName.length() == 0) {
                    return new String[0];
                }
                final Resource resource = context.getResource(referenceName);
                if (resource == null) {
                    return new String[0];
                }
                final LotusDominoServerResource dominoResource;
                if (resource instanceof LotusDominoServerResource) {
                    dominoResource = (LotusDominoServerResource) resource;
                } else {
                    return null;
                }
                final Session s = getDominoSession(dominoResource);
                Assert.notNull(s, "Session");

                final String dbFileName = dominoResource.getDatabaseName();
                if (dbFileName == null || dbFileName.length() == 0) {
                    return new String[0];
                }
                // The database is opened even when metadata is cached, because a first-time load
                // needs it.
                final Database db = s.getDatabase(null, LotusDominoDatabaseUtil
                        .getFilePath(dbFileName), true);
                LotusDominoDatabaseMetaData dbMeta = null;
                if (dbMetaMap == null) {
                    dbMetaMap = new HashMap<String, LotusDominoDatabaseMetaData>();
                }
                // Metadata is built only the first time a file name is seen; later calls reuse it
                // until a reset.
                if (dbMetaMap.containsKey(dbFileName)) {
                    dbMeta = dbMetaMap.get(dbFileName);
                } else {
                    dbMeta = new LotusDominoDatabaseMetaData(db);
                    dbMetaMap.put(dbFileName, dbMeta);
                }

                formMetaMap = getFormMetaMap(dbFileName);
                // On the first load for this file, forms are read with their fields at the
                // FORM_FIELD preload level. The map is stored in dbMap, which getFormMetaMap has
                // just ensured exists.
                if (formMetaMap == null) {
                    formMetaMap = dbMeta.createFormMetaMap(db, PreLoadLevelProperty.FORM_FIELD);
                    dbMap.put(dbFileName, formMetaMap);
                }
                // One Item per form name, in the map's iteration order. The array is sized to the
                // map, so every slot gets filled.
                Iterator itr = formMetaMap.keySet().iterator();
                Item[] item = new Item[formMetaMap.size()];
                int i = 0;
                while (itr.hasNext()) {
                    item[i] = new Item((String) itr.next());
                    i++;
                }
                final SimpleParameter formParam = (SimpleParameter) configurator
                        .getParameter("FORM");
                formParam.getConstraint().setItems(item);

            } catch (Exception e) {
                context.log()
                        .warn(Messages.getString("SearchFullTextOperationFactory.8"), e); //$NON-NLS-1$
                return new String[0];
            }
            // Returns FORM, the parameter whose items were just replaced.
            return new String[] { "FORM" };
        }
    }

    /**
     * Runs when FORM changes and fills the field table with the chosen form's field names and
     * types.
     */
    private class FormObserver implements ParameterObserver {

        public String[] valueChanged(ParameterObject parameter, Configurator configurator)
                throws Exception {
            final OperationConfigurator oConfigurator = (OperationConfigurator) configurator;
            final OperationConfiguration conf = oConfigurator.getConfiguration();
            final OperationContext context = oConfigurator.getContext();
            if (!isResourceEnabled(conf)) {
                return new String[0];
            }

            final String referenceName = conf.getValue("DOMINO_SERVER")
                    .toString();

            if (referenceName == null || referenceName.length() == 0) {
                return new String[0];
            }

            Resource resource = null;
            try {
                resource = context.getResource(referenceName);
                // The cast is unchecked. A resource of another kind throws here and ends in the
                // catch block, which logs a warning and returns an empty array.
                LotusDominoServerResource dominoResource = (LotusDominoServerResource) resource;
                final Session s = getDominoSession(dominoResource);
                Assert.notNull(s, "Session");
                String dbFileName = dominoResource.getDatabaseName();
                if (dbFileName == null || dbFileName.length() == 0) {
                    return new String[0];
                }
                String formName = conf.getValue("FORM").toString();
                if (formName == null || formName.length() == 0) {
                    return new String[0];
                }
                final Database db = s.getDatabase(null, LotusDominoDatabaseUtil
                        .getFilePath(dbFileName), true);
                // When no form map is cached for the file, it is taken from the metadata
                // ResourceObserver stored for that file. If that lookup throws, the catch block
                // logs it and returns an empty array.
                formMetaMap = getFormMetaMap(dbFileName);
                if (formMetaMap == null) {

                    formMetaMap = dbMetaMap.get(dbFileName).getFormMap();
                    dbMap.put(dbFileName, formMetaMap);
                }
                final TableParameter formFieldTableParam = (TableParameter) configurator
                        .getParameter(KEY_FORM_FIELD_TABLE);

                // Stays empty when the form is missing from the metadata, so an unknown form
                // clears the table.
                String[][] formFieldValues = new String[0][0];
                if (formMetaMap.containsKey(formName)) {
                    Form currentForm = null;
                    if (formMap == null) {
                        formMap = new HashMap<String, Form>();
                    }
                    // Each Form is fetched from the database once per name and reused until a
                    // reset.
                    if (formMap.containsKey(formName)) {
                        currentForm = formMap.get(formName);
                    } else {
                        currentForm = db.getForm(formName);
                        formMap.put(formName, currentForm);
                    }

                    // A null Form from the cache or from getForm leaves the table with a single
                    // empty cell.
                    if (isFolder(currentForm)) {
                        // reset
                        formFieldTableParam.setNewValues(new String[][] { { "" } });
                        return new String[] { KEY_FORM_FIELD_TABLE };
                    }
                    final LotusDominoDatabaseMetaData dbMeta = dbMetaMap.get(dbFileName);
                    final Item[] formFieldNames = dbMeta.getFormFieldNames(formName);
                    final int[] formFieldTypes = dbMeta.getFormFieldTypes(formName);

                    // One row per field: the name in column 0 and the type name in column 1. For a
                    // form with two fields the table gets two rows. The type array is indexed up
                    // to the length of the name array, and any resulting failure ends in the catch
                    // block.
                    formFieldValues = new String[formFieldNames.length][2];
                    final int length = formFieldNames.length;

                    for (int i = 0; i < length; i++) {
                        formFieldValues[i][0] = formFieldNames[i].getValue();
                        formFieldValues[i][1] = LotusDominoField.convertItemType(formFieldTypes[i])
                                .toString();
                    }
                }
                formFieldTableParam.setNewValues(formFieldValues);

            } catch (Exception e) {
                context.log().warn(Messages.getString("SearchFullTextOperationFactory.7"), e);

                return new String[0];
            }
            return new String[] { KEY_FORM_FIELD_TABLE };
        }

        private boolean isFolder(Form form) {
            return form == null;
        }
    }

    /**
     * Drops every cache, so the next observer run reloads databases, forms and fields from the
     * server. It then has LotusDominoAdapterUtil refresh the FORM parameter with the reset
     * message.
     */
    public class ResetFormAndFieldActionHandler implements ParameterActionHandler {

        public ParameterActionResponse actionPerformed(final Object arg,
                final ParameterObject parameter, final Configurator configurator) throws Exception {
            dbMetaMap = null;
            dbMap = null;
            formMetaMap = null;
            formMap = null;
            final SimpleParameter formParam = (SimpleParameter) configurator
                    .getParameter("FORM");
            return LotusDominoAdapterUtil.refreshMetadata(configurator, formParam,
                    Messages.getString("SearchFullTextOperationFactory.RESET_FORM_AND_FIELD"));
        }
    }
}

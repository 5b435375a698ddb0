/*
 * Builds the settings screen, metadata, output description and runtime operation for reading rows
 * from a Domino view. createOperationConfigurator registers the server resource, a view choice, a
 * view column table and a key table. It then attaches ResourceObserver to DOMINO_SERVER and
 * ViewObserver to VIEW, calling each once right away so the lists match the current values.
 * ResourceObserver opens the database, caches its metadata and view map per database file name,
 * and offers the view names as choices; ViewObserver reuses that cached view map and fills the
 * column table from the chosen view. The reset action clears every cache so the next observer call
 * reloads from the server.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Session;
import lotus.domino.View;
import lotus.domino.ViewColumn;
import lotus.domino.ViewEntry;
import lotus.domino.ViewEntryCollection;

/**
 * getDominoSession, isResourceEnabled and the three-argument createOperationConfigurator are not
 * defined here, so they come from DominoOperationFactory or its ancestors.
 */
public class GetViewDataOperationFactory extends DominoOperationFactory {

    /**
     * Name of the parameter group that holds the key table; only createOperationConfigurator uses
     * it.
     */
    private static final String KEY_GROUP_KEY = "GROUP_KEY"; //$NON-NLS-1$
    
    /**
     * Column of the key table holding an optional key name.
     */
    public static final String KEY_KEY_NAME = "KEY_NAME"; //$NON-NLS-1$

    /**
     * Column of the key table holding the key value, which is the one required cell of each row.
     */
    public static final String KEY_KEY_VALUE = "KEY_VALUE"; //$NON-NLS-1$

    /**
     * Parameter name of the key table built by createKeyTableParameter.
     */
    public static final String KEY_GET_TABLE = "KEY_GET_TABLE"; //$NON-NLS-1$

    /**
     * First column of the view column table, filled with the view column title by ViewObserver.
     */
    public static final String KEY_VIEW_COLUMN_NAME = "VIEW_COLUMN_NAME"; //$NON-NLS-1$

    /**
     * Second column of the view column table, holding the type found by searchColumnType and later
     * written into the output schema.
     */
    public static final String KEY_VIEW_COLUMN_TYPE = "VIEW_COLUMN_TYPE"; //$NON-NLS-1$

    /**
     * Parameter name of the view column table; createOutputXMLSchema reads its rows from the
     * configuration under this name.
     */
    public static final String KEY_VIEW_COLUMN_TABLE = "VIEW_COLUMN_TABLE"; //$NON-NLS-1$

    /**
     * Third column of the view column table, holding the item name the view column shows.
     */
    public static final String KEY_FORM_FIELD_NAME = "FORM_FIELD_NAME"; //$NON-NLS-1$

    public static final String OPERATION_NAME = "get_view_data"; //$NON-NLS-1$

    /**
     * The view map last looked up by either observer, shared by both; its keys are the view names
     * offered in the VIEW choice list.
     */
    private Map viewMetaMap;

    /**
     * View maps keyed by database file name; getViewMap creates the map lazily and both observers
     * add to it.
     */
    private Map<String, Map> dbMap;

    /**
     * Holds the column table rows already read for each view name, so a view's documents are
     * scanned only once. The key joins the database file name and the view name.
     */
    private Map<String, String[][]> viewMap;
    
    /**
     * Database metadata keyed by database file name, filled only by ResourceObserver; ViewObserver
     * reads it when dbMap has no entry yet, so the resource observer has to have run first for
     * that file name.
     */
    private Map<String,LotusDominoDatabaseMetaData> dbMetaMap;

    /**
     * Passed to the server resource constraint to pick which connection resources the
     * DOMINO_SERVER parameter accepts.
     */
    private final String connectionResourceNameRegex;
    /**
     * Handed to the parent's createOperationConfigurator to choose how the connection part of the
     * settings is built.
     */
    private final boolean _operationConnEnabled;
    
    
    public GetViewDataOperationFactory(String connectionResourceNameRegex, boolean operationConnEnabled) {
        this.connectionResourceNameRegex = connectionResourceNameRegex;
        this._operationConnEnabled = operationConnEnabled;
    }

    public String getOperationName() {
        return OPERATION_NAME;
    }

    /**
     * Label and description come from the resource keys "label.get_view_data" and
     * "desc.get_view_data", and schema editing is turned off because createOutputXMLSchema derives
     * the schema from the column table.
     */
    public OperationMetaData getOperationMetaData(OperationContext context)
            throws Exception {
        OperationMetaData meta = new OperationMetaData(this, context);
        meta.setLabel(Res.getString(new StringBuilder("label.").append(getOperationName()).toString())); //$NON-NLS-1$
        meta.setDescription(Res.getString(new StringBuilder("desc.").append(getOperationName()).toString())); //$NON-NLS-1$
        meta.setEditSchemaSupported(false);
        meta.setBaseName(OPERATION_NAME);
        return meta;
    }

    /**
     * The parameters have to exist before the observers run, because both observers look them up
     * by name on this same configurator.
     */
    public OperationConfigurator createOperationConfigurator(
            OperationConfiguration conf, OperationContext context)
            throws Exception {
        OperationConfigurator configurator = super.createOperationConfigurator(
                conf, context, _operationConnEnabled);
        configurator.addResourceParameter("DOMINO_SERVER", LotusDominoServerResourceFactory.createResourceServerConstraint(connectionResourceNameRegex)); //$NON-NLS-1$
        configurator.addGroup(new ParameterGroup(KEY_GROUP_KEY, Messages.getString("GetViewDataOperationFactory.13"))); //$NON-NLS-1$
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createViewParameter());
        configurator.addTableParameter(createViewColumnTableParameter());
        configurator.addActionParameter(LotusDominoAdapterUtil.createResetViewAndColumnActionParameter(conf));
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createDelimiterParameter());
        configurator.addSimpleParameter(LotusDominoAdapterUtil.createAttachmentDirectoryParameter());
        configurator.addTableParameter(KEY_GROUP_KEY, createKeyTableParameter());
        // Called once with a null parameter so the VIEW choices are filled for the resource
        // already chosen before any change event arrives.
        ResourceObserver resourceObserver = new ResourceObserver();
        resourceObserver.valueChanged(null, configurator);
        configurator.setObserver("DOMINO_SERVER", resourceObserver); //$NON-NLS-1$

        // Runs after the resource observer, which has then put this database's view map into dbMap
        // for ViewObserver to find.
        ViewObserver viewObserver = new ViewObserver();
        viewObserver.valueChanged(null, configurator);
        configurator.setObserver("VIEW", viewObserver); //$NON-NLS-1$

        XmlFrameworkConstraints.addTableDataParameter(configurator);
        
        MigrationManager migrationManager = (MigrationManager) context.getProxy(MigrationManager.class);
        // Compatibility constraints are added only when the migration kit is reported as
        // installed.
        if(migrationManager.isMigrationKitInstalled()) {
            LotusDominoCompatPropertyConstraintUtil.addGetCompatConstraints(configurator);
        }
        
        configurator.setActionHandler("RESET_METADATA", new ResetViewAndColumnActionHandler()); //$NON-NLS-1$

        return configurator;
    }

    public OperationIO createOperationIO(OperationConfiguration conf,
            OperationContext context) throws Exception {
        OperationIO io = new OperationIO();
        io.addOutput(getOutput(conf, context));
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    /**
     * Returns exactly two outputs, the XML result and a row count; the XML schema is left unset
     * when COMPATIBILITY is true, and an unset value counts as false.
     */
    static OutputValueConstraint[] getOutput(OperationConfiguration conf,
            OperationContext context) throws Exception {
        XMLOutput output = IOConstraint.createXmlOutputConstraint();
        boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false); //$NON-NLS-1$
        if(!isCompat){
            output.setSchema(createOutputXMLSchema(conf, context));    
        }
        IntegerOutput count = IOConstraint.createCountOutputConstraint();
        return new OutputValueConstraint[] { output, count };
    }

    
    /**
     * Builds parallel type and name arrays two longer than the column table: with three table rows
     * both arrays have five slots, slots 0 and 1 hold UniversalID and NoteID as strings, and table
     * rows 0..2 land in slots 2..4.
     */
    static String createOutputXMLSchema(OperationConfiguration conf, OperationContext context) throws Exception {
        Configuration.Table format = conf.getTable(KEY_VIEW_COLUMN_TABLE);
        String[] columnTypes = new String[format.getRowCount()+2];
        String[] columnNames = new String[format.getRowCount()+2];
        columnTypes[0] = LotusDominoField.Type.STRING.toString();
        columnNames[0] = "UniversalID"; //$NON-NLS-1$
        
        columnTypes[1] = LotusDominoField.Type.STRING.toString();
        columnNames[1] = "NoteID"; //$NON-NLS-1$
        
        int count = format.getRowCount();
        for (int i = 0; i < count; i++) {
            columnTypes[i+2] = format.getValue(i, KEY_VIEW_COLUMN_TYPE)
                    .toString();
            columnNames[i+2] = format.getValue(i, KEY_VIEW_COLUMN_NAME)
                    .toString();
        }
        String schema = LotusDominoSchemaGenerator.createXMLSchema(columnTypes, columnNames);
        return schema;
    }
    

    public Operation createOperation(OperationConfiguration conf,
            OperationContext context) throws Exception {
        // The large-data flag is read from the configuration here and handed to the operation as a
        // fixed value.
        boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
        return new GetViewDataOperation(context, conf, largeData);
    }

    /**
     * Builds the key table: rows are labelled with the pattern Key[{0}], the name column is
     * optional and the value column is required, so a row may hold a bare key value.
     */
    public static TableParameter createKeyTableParameter() {
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("KeyTableConstraint.Label")); //$NON-NLS-1$
        constraint.setDescription(Messages.getString("KeyTableConstraint.Desc")); //$NON-NLS-1$
        constraint.setRowLabelEnabled(true);
        constraint.setRowLabelColumnName("Key Index"); //$NON-NLS-1$
        constraint.setRowLabelFormat("Key[{0}]"); //$NON-NLS-1$
        constraint.setShortcut("K"); //$NON-NLS-1$
        TableParameter parameter = new TableParameter(KEY_GET_TABLE, constraint);
        TableColumn nameColumn = new TableColumn(KEY_KEY_NAME, new Fillin());
        nameColumn.getConstraint().setLabel(Messages.getString("GetViewDataOperationFactory.20")); //$NON-NLS-1$
        nameColumn.getConstraint().setRequired(false);
        parameter.addColumn(nameColumn);
        TableColumn valueColumn = new TableColumn(KEY_KEY_VALUE, new Fillin());
        valueColumn.getConstraint().setLabel(Messages.getString("GetViewDataOperationFactory.21")); //$NON-NLS-1$
        valueColumn.getConstraint().setRequired(true);
        parameter.addColumn(valueColumn);
        return parameter;
    }


    /**
     * Edit buttons are hidden because ViewObserver writes the rows; the column order name, type,
     * field matches the three-element rows from getViewColumnTableValue.
     */
    public static TableParameter createViewColumnTableParameter() {
        TableConstraint constraint = new TableConstraint();
        constraint.setLabel(Messages.getString("ViewColumn.Constraint.Label")); //$NON-NLS-1$
        constraint.setDescription(Messages.getString("ViewColumn.Constraint.Desc")); //$NON-NLS-1$
        constraint.setRowLabelEnabled(true);
        constraint.setRowLabelColumnName("Format Index"); //$NON-NLS-1$
        constraint.setRowLabelFormat("Format[{0}]"); //$NON-NLS-1$
        constraint.setShortcut("F"); //$NON-NLS-1$
        constraint.setDisplayEditButtons(false);
        TableParameter parameter = new TableParameter(KEY_VIEW_COLUMN_TABLE, constraint);

        TableColumn nameColumn = new TableColumn(KEY_VIEW_COLUMN_NAME,
                new Fillin());
        nameColumn.getConstraint().setLabel(Messages.getString("GetViewDataOperationFactory.26")); //$NON-NLS-1$
        nameColumn.getConstraint().setRequired(false);
        parameter.addColumn(nameColumn);

        TableColumn typeColumn = new TableColumn(KEY_VIEW_COLUMN_TYPE, LotusDominoAdapterUtil.typeConstraint());
        typeColumn.getConstraint().setLabel(Messages.getString("GetViewDataOperationFactory.27")); //$NON-NLS-1$
        typeColumn.getConstraint().setRequired(false);
        parameter.addColumn(typeColumn);

        TableColumn fieldColumn = new TableColumn(KEY_FORM_FIELD_NAME,
                new Fillin());
        fieldColumn.getConstraint().setLabel(Messages.getString("GetViewDataOperationFactory.28")); //$NON-NLS-1$
        fieldColumn.getConstraint().setRequired(false);
        parameter.addColumn(fieldColumn);
        return parameter;
    }

    /**
     * Besides looking up, this creates dbMap when it is null, which the observers rely on when
     * they put a new view map into dbMap right after a null result.
     */
    private Map getViewMap(String dbFileName) {
        if(dbMap==null){
            dbMap = new HashMap<String, Map>();
        }
        // Gives null for a file name never seen, which tells the caller to build or fetch the view
        // map.
        return (dbMap.containsKey(dbFileName)) ? dbMap.get(dbFileName) : null;
    }
    
    /**
     * Refills the view column table when VIEW changes, and returns the names of parameters it
     * changed, or an empty array when it changed nothing.
     */
    private class ViewObserver implements ParameterObserver {
        public String[] valueChanged(ParameterObject parameter,
                Configurator configurator) throws Exception {
            OperationConfigurator oConfigurator = (OperationConfigurator) configurator;
            OperationConfiguration conf = oConfigurator.getConfiguration();
            
			// With the resource switched off, nothing is looked up and no parameter is reported as
			// changed.
			if (!isResourceEnabled(conf)) {
				return new String[0];
			}

            OperationContext context = oConfigurator.getContext();
            String referenceName = conf.getValue("DOMINO_SERVER").toString(); //$NON-NLS-1$
            Resource resource = null;
            try {
                resource = context.getResource(referenceName);
                if (!(resource instanceof LotusDominoServerResource))
                    return new String[0];
                LotusDominoServerResource dominoResource = (LotusDominoServerResource) resource;
                String dbFileName = dominoResource.getDatabaseName();

                TableParameter viewColumnTableParam = (TableParameter) configurator.getParameter(KEY_VIEW_COLUMN_TABLE);

                Session s = getDominoSession(dominoResource);
                Assert.notNull(s, "Session"); //$NON-NLS-1$
                String viewName = conf.getValue("VIEW").toString(); //$NON-NLS-1$

                Database db = s.getDatabase(null, LotusDominoDatabaseUtil.getFilePath(dbFileName), true);

                // Reuses the cached view map for this database; otherwise takes it from the
                // metadata ResourceObserver stored for the same file name.
                viewMetaMap = getViewMap(dbFileName);
                if (viewMetaMap == null) {
					LotusDominoDatabaseMetaData dbMeta = dbMetaMap.get(dbFileName);
					viewMetaMap = dbMeta.getViewMap();
                    dbMap.put(dbFileName, viewMetaMap);
                }
                // Stays empty when the chosen name is not among the known views, so the table is
                // cleared.
                String[][]viewColumnTableValue = new String[][]{};

                if (viewMap == null)
                    viewMap = new HashMap<String, String[][]>();
                // The NUL separator keeps keys apart that plain concatenation would merge: "a" +
                // "bc" and "ab" + "c" give different keys.
                String viewCacheKey = dbFileName + '\0' + viewName;
                if (viewMetaMap.containsKey(viewName)) {
                    if(viewMap.containsKey(viewCacheKey)){
                        viewColumnTableValue = viewMap.get(viewCacheKey);
                    } else {
                        // When the database returns no view for the name, the table is set to one
                        // row with a single blank cell.
                        View currentView = db.getView(viewName);
                        if (isFolder(currentView)) {
                            viewColumnTableParam.setNewValues(new String[][]{{""}}); //$NON-NLS-1$
                            return new String[]{KEY_VIEW_COLUMN_TABLE};
                        }
                        // The rows are cached only here, after a successful read, so later
                        // selections of the same view skip the document scan in searchColumnType.
                        viewColumnTableValue = getViewColumnTableValue(currentView);
                        viewMap.put(viewCacheKey, viewColumnTableValue);
                    }
                    
					// A cached null entry is answered with one row of two blank cells.
					if (isFolder(viewColumnTableValue)) {
						viewColumnTableParam.setNewValues(new String[][] { { "", "" } }); //$NON-NLS-1$ //$NON-NLS-2$
						return new String[] { KEY_VIEW_COLUMN_TABLE };
					}
                }
                viewColumnTableParam.setNewValues(viewColumnTableValue);
                return new String[] { KEY_VIEW_COLUMN_TABLE };
            } catch (Exception e) {
                context.log().warn(Messages.getString("GetViewDataOperationFactory.12"), e);
                return new String[0];
            }
        }

        /**
         * Keeps only columns with a non-blank title; each kept row is title, found type, item
         * name. For view columns titled "Name", "  " and "Date", two rows come back, for Name and
         * Date.
         */
        private String[][] getViewColumnTableValue(View view) throws Exception{
            Vector v = view.getColumns();
            int columnCount = v.size();
            List<String[]> colList = new ArrayList<String[]>();
            for (int i = 0; i < columnCount; i++) {
                ViewColumn vc = (ViewColumn) v.get(i);
                String name = vc.getItemName();
                String title = vc.getTitle();
                if (title == null || title.trim().length() == 0) { // check title
                    continue;
                }
                String[] viewColTableValue = new String[3];
                viewColTableValue[0] = title;
                viewColTableValue[1] = searchColumnType(view, name);
                viewColTableValue[2] = name;
                colList.add(viewColTableValue);
            }
            // Copies the collected rows into a fixed-size array, since setNewValues takes a
            // two-dimensional array.
            String[][] viewCol = new String[colList.size()][3];
            for (int i = 0; i < colList.size(); i++) {
                String[] viewColTableValue = colList.get(i);
                viewCol[i][0] = viewColTableValue[0];
                viewCol[i][1] = viewColTableValue[1];
                viewCol[i][2] = viewColTableValue[2];
            }
            return viewCol;
        }

        /**
         * Walks every entry of the view and every item of each entry's document, and returns the
         * type of the first item whose name equals fieldName; if no document has such an item,
         * STRING is returned. The cost grows with documents times items for each column, which is
         * why ViewObserver caches the rows.
         */
        private String searchColumnType(View view, String fieldName)
                throws Exception {
            ViewEntryCollection vec = view.getAllEntries();
            String type = LotusDominoField.Type.STRING.toString();
            for (ViewEntry ve = vec.getFirstEntry(); ve != null; ve = vec
                    .getNextEntry()) {
                    Vector colVal = ve.getDocument().getItems();
                for (int i = 0; i < colVal.size(); i++) {
                    lotus.domino.Item item = (lotus.domino.Item) colVal.get(i);
                    if (item.getName().equals(fieldName)) {
                        type = LotusDominoField.getType(item).toString();
                        if (type != null)
                            return type;
                        else
                            type = LotusDominoField.Type.STRING.toString();
                    }
                }
            }
            return type;
        }

        /**
         * A null row array is treated as a folder, which makes ViewObserver fill the table with
         * one blank row.
         */
        private boolean isFolder(String[][] viewColumnName) {
            if (viewColumnName == null)
                return true;
            else
                return false;
        }

        /**
         * A null view from getView is treated as a folder in the same way.
         */
        private boolean isFolder(View view) {
            if (view == null)
                return true;
            else
                return false;
        }
    };

    /**
     * Refills the VIEW choice list when DOMINO_SERVER changes, caching database metadata and the
     * view map per database file name.
     */
    private class ResourceObserver implements ParameterObserver {
        public String[] valueChanged(ParameterObject param,
                Configurator configurator) throws Exception {
            OperationConfigurator oConfigurator = (OperationConfigurator) configurator;
            OperationConfiguration conf = oConfigurator.getConfiguration();
            String referenceName = conf.getValue("DOMINO_SERVER").toString(); //$NON-NLS-1$
            OperationContext context = oConfigurator.getContext();
            try {
				if (!isResourceEnabled(conf)) {
					return new String[0];
				}
				Resource resource = context.getResource(referenceName);
                // A missing resource or one of another type leaves the VIEW choices as they are.
                if (resource == null) {
                    return new String[0];
                }
                if (!(resource instanceof LotusDominoServerResource)) {
                    return new String[0];
                }
                LotusDominoServerResource dominoResource = (LotusDominoServerResource) resource;
                Session s = getDominoSession(dominoResource);
                Assert.notNull(s, "Session"); //$NON-NLS-1$
                String dbFileName = dominoResource.getDatabaseName();
                Database db = s.getDatabase(null, LotusDominoDatabaseUtil.getFilePath(dbFileName), true);
                
                LotusDominoDatabaseMetaData dbMeta = null;
                
                // Metadata is built once per file name and reused until the reset action clears
                // the map.
                if(dbMetaMap == null){
                    dbMetaMap = new HashMap<String,LotusDominoDatabaseMetaData>();
                }
                if(dbMetaMap.containsKey(dbFileName)){
					dbMeta = dbMetaMap.get(dbFileName);
				} else {
					dbMeta = new LotusDominoDatabaseMetaData(db);
					dbMetaMap.put(dbFileName, dbMeta);
				}
                                
                viewMetaMap = getViewMap(dbFileName);
                // The view map is built with view columns preloaded and stored under the file
                // name; getViewMap has already created dbMap, so the put cannot meet a null map.
                if (viewMetaMap == null) {
					viewMetaMap = dbMeta.createViewMetaMap(db, PreLoadLevelProperty.VIEW_COLUMN);
					dbMap.put(dbFileName, viewMetaMap);
				}
                
                // Copies the view names into an array sized to the map; their order follows the
                // map's key iteration order.
                Iterator itr = viewMetaMap.keySet().iterator(); 
                Item[] item = new Item[viewMetaMap.size()];
                int i = 0;
                while (itr.hasNext()) {
                    item[i] = new Item((String)itr.next());
                    i++;
                }
                SimpleParameter viewParam = (SimpleParameter)configurator.getParameter("VIEW"); //$NON-NLS-1$
                viewParam.getConstraint().setItems(item);
                return new String[]{"VIEW"}; //$NON-NLS-1$
            } catch (Exception e) {
                context.log().warn(Messages.getString("GetViewDataOperationFactory.11"), e);
                return new String[0];
            }
        }
    }

	/**
	 * Clears all four caches, so the next observer calls reopen the database and reread views and
	 * columns; each map is recreated where it is first needed.
	 */
	private class ResetViewAndColumnActionHandler implements ParameterActionHandler {

		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator)
				throws Exception {

			dbMetaMap = null;
			dbMap = null;
			viewMetaMap = null;
			viewMap = null;

			SimpleParameter viewParam = (SimpleParameter) configurator.getParameter("VIEW"); //$NON-NLS-1$
			return LotusDominoAdapterUtil.refreshMetadata(configurator, viewParam,
					Messages.getString("GetViewDataOperationFactory.RESET_VIEW_AND_COLUMN")); //$NON-NLS-1$
		}
	}
}

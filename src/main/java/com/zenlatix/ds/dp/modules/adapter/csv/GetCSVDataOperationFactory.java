/*
 * Describes and configures an operation that reads a CSV file and outputs it as XML, along with a
 * record count and the file path. createOperationConfigurator registers the parameters first. It
 * then attaches action handlers and observers under the same string keys. The handlers fill the
 * COLUMNS table from a file's first line, parsed with the current CHARSET and DELIMITER_CHAR
 * values. The observers keep the previewer and the schema refresh action enabled only while
 * FILE_PATH names an existing file that is not a directory. createOperationIO builds the output
 * schema from the COLUMNS table unless the configuration is in compatibility mode.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.CharsetNameFillinMulti;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.StringOutput;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.common.dp.constraint.internal.FileSelectionAction;
import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.modules.adapter.csv.compat.CSVCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.GetDataOperationFactory;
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
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;
import com.zenlatix.ds.dp.spi.Verifier;
import com.zenlatix.ds.text.CSVParser;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.io.InputStream;

public class GetCSVDataOperationFactory extends GetDataOperationFactory implements GetCSVDataOperationConstants
{
	/**
	 * Starts from the superclass metadata and overrides the label, the base name "csv_read",
	 * schema editing (off) and PSP support (on).
	 */
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		OperationMetaData metaData = super.getOperationMetaData(context);

		metaData.setLabel(Messages.getString("read.operation.label"));
		metaData.setBaseName("csv_read");
		metaData.setEditSchemaSupported(false);
		metaData.setPSPSupported(true);

		return metaData;
	}

	/**
	 * The order matters: every parameter has to be added before the handlers and observers are
	 * attached by key. updateConstraint looks up PREVIEWER and REFRESH_SCHEMA by key and casts
	 * them, so it has to run after they are registered.
	 */
	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf, context);

		configurator.addSimpleParameter(createFilePathParameter(context));
		configurator.addActionParameter(createPreviewerParameter());
		configurator.addSimpleParameter(createDelimiterParameter());
		configurator.addTableParameter(createColumnsTableParameter());
		configurator.addActionParameter(createRefreshSchemaActionParameter());
		configurator.addActionParameter(createColumnNameReloadActionParameter());
		configurator.addActionParameter(createColumnNumberReloadActionParameter());

		// The group is registered before its two members are added under the GROUP_READ key.
		configurator.addGroup(new ParameterGroup("GROUP_READ", Messages.getString("group.read.label")));
		configurator.addSimpleParameter("GROUP_READ", createCharsetParameter());
		configurator.addSimpleParameter("GROUP_READ", createSkipFirstLineParameter());

		XmlFrameworkConstraints.addTableDataParameter(configurator);

		configurator.setActionHandler("REFRESH_SCHEMA", new RefreshSchemaActionHandler());
		configurator.setActionHandler("COLUMN_NAME_RELOADER", new ColumnNameReloader());
		configurator.setActionHandler("COLUMN_NUMBER_RELOADER", new ColumnNumberReloader());
		configurator.setActionHandler("PREVIEWER", new PreviewerActionHandler());

		configurator.setObserver("FILE_PATH", new FilePathChangeObserver());
		configurator.setObserver("CHARSET", new CharsetObserver());

		// Computes the initial enabled state of the previewer and the refresh action from the
		// saved configuration, before any observer fires.
		updateConstraint(configurator);

		// The compatibility constraints are added only when the migration kit is installed.
		MigrationManager manager = (MigrationManager)context.getProxy(MigrationManager.class);
		if (manager.isMigrationKitInstalled()) {
			CSVCompatPropertyConstraintUtil.addGetCompatConstraints(configurator);
		}

		return configurator;
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = new OperationIO();

		io.addOutput(getOutput(conf));
		IOConstraint.addErrorConstraint(io);

		return io;
	}

	/**
	 * Returns three outputs in a fixed order: the XML data, the integer count, then the file path
	 * string.
	 */
	private static OutputValueConstraint[] getOutput(OperationConfiguration conf) throws Exception {
		XMLOutput output = IOConstraint.createXmlOutputConstraint();
		IntegerOutput count = IOConstraint.createCountOutputConstraint();
		StringOutput filePath = IOConstraint.createFilePathOutputConstraint();

		// In compatibility mode, no schema is set on the XML output here. Otherwise the schema is
		// built from the column names stored in the COLUMNS table of the configuration.
		if (!CompatibilityUtil.isCompatibility(conf)) {
			output.setSchema(CSVAdapterUtil.createXMLSchema(CSVAdapterUtil.getFormatColumnNames(conf, "COLUMNS")));
		}

		return new OutputValueConstraint[]{output, count, filePath};
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new GetCSVDataOperation(conf, context);
	}

	// -------------------
	// file_path parameter

	private SimpleParameter createFilePathParameter(final OperationContext context) {

        FileInputFillin constraint = new FileInputFillin();
		constraint.setRequired(true);
		constraint.setLabel(Messages.getString("prop.file.label"));
		constraint.setShortcut("P");
		constraint.setDescription(Messages.getString("prop.file.desc"));
		constraint.setFileExtensions(new String[]{"csv"});
		constraint.setFileDescription("CSV File");

		SimpleParameter parameter = new SimpleParameter("FILE_PATH", constraint);

		// Checks run in order, and the first failure throws its own message: empty value, then
		// missing file, then directory, then unreadable file.
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator) throws Exception {
				if (value == null || value.equals("")) {
    				throw new InvalidPropertyConfigurationException(Messages.getString("msg.invalid.file"));
    			}
				// A value that contains a variable skips every file system check and is accepted
				// as entered.
				if (VariableUtil.isVariableIncluded(value)) {
					return;
				}

				FileManager fileManager = (FileManager)context.getProxy(FileManager.class);
				if (!fileManager.exists(value)) {
					throw new InvalidPropertyConfigurationException(Messages.getString("msg.not.exist.file"));
				} else if (fileManager.isDirectory(value)) {
					throw new InvalidPropertyConfigurationException(Messages.getString("msg.file.is.directory"));
				} else if (!fileManager.canRead(value)) {
					throw new InvalidPropertyConfigurationException(Messages.getString("msg.not.read.target.file"));
				}
			}
		});
		return parameter;
	}

	// ---------------------
	// previewer parameter

	private ActionParameter createPreviewerParameter() throws Exception {
		TextPreviewerConstraint constraint = new TextPreviewerConstraint();
		constraint.setLabel(Messages.getString("prop.preview.label"));
		return new ActionParameter("PREVIEWER", constraint);
	}

	// ---------------------
	// delimiter parameter

	private SimpleParameter createDelimiterParameter() {
        Multi constraint = new Multi();
		constraint.setLabel(Messages.getString("prop.delimiter.label"));
		constraint.setShortcut("e");
		constraint.setDescription(Messages.getString("prop.delimiter.desc"));
		// Only comma and tab are offered, with comma preselected. getDelimiterChar later turns the
		// selected item value back into a char.
		constraint.setItems(new Item[]{CSVDelimiter.COMMA, CSVDelimiter.TAB});
		constraint.setInitialValue(CSVDelimiter.COMMA.getValue());
		return new SimpleParameter("DELIMITER_CHAR", constraint);
	}

	// ----------------
	// charset parameter

	private SimpleParameter createCharsetParameter() {
        CharsetNameFillinMulti constraint = new CharsetNameFillinMulti();
		constraint.setLabel(Messages.getString("prop.charset.label"));
		constraint.setRequired(true);
		constraint.setShortcut("E");
		constraint.setDescription(Messages.getString("prop.charset.desc"));

		SimpleParameter param = new SimpleParameter("CHARSET", constraint);

		return param;
	}

	// --------------------------
	// skip first line parameter

	private SimpleParameter createSkipFirstLineParameter() {
		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("prop.skip.firstline.label"));
		constraint.setDescription(Messages.getString("prop.skip.firstline.desc"));
		// Unchecked by default, so the first line is read as data unless the user opts out.
		constraint.setChecked(false);
		constraint.setShortcut("S");

		SimpleParameter parameter = new SimpleParameter("SKIP_FIRST_LINE", constraint);
		return parameter;
	}

	// ------------------
	// columns parameter

	private TableParameter createColumnsTableParameter() {
		TableConstraint constraint = new TableConstraint();
		constraint.setLabel(Messages.getString("prop.format.table.label"));
		constraint.setDescription(Messages.getString("prop.format.table.desc"));

		TableParameter parameter = new TableParameter("COLUMNS", constraint);
		// The table has a single required COLUMN_NAME column. Each row holds one field name, which
		// is the one-element-per-row shape the reload handlers produce.
		TableColumn nameColumn = new TableColumn("COLUMN_NAME", new Fillin());
		nameColumn.getConstraint().setLabel(Messages.getString("prop.format.table.column.name.label"));
		nameColumn.getConstraint().setRequired(true);
		parameter.addColumn(nameColumn);

		return parameter;
	}

	// ----------------------------------
	// column name read action parameter

	private ActionParameter createColumnNameReloadActionParameter() {
        // When triggered, this action passes its handler the chosen file path as a String.
        // ColumnNameReloader casts the argument on that basis.
        FileSelectionAction constraint = new FileSelectionAction();
		constraint.setRequired(false);
		constraint.setShortcut("O");
		constraint.setLabel(Messages.getString("prop.read.column.name.first.row.label"));

		return new ActionParameter("COLUMN_NAME_RELOADER", constraint);
	}

	// ------------------------------------
	// column number read action parameter

	private ActionParameter createColumnNumberReloadActionParameter() {
        FileSelectionAction constraint = new FileSelectionAction();
		constraint.setRequired(false);
		constraint.setShortcut("G");
		constraint.setLabel(Messages.getString("prop.read.column.count.label"));

		return new ActionParameter("COLUMN_NUMBER_RELOADER", constraint);
	}

	// ----------------------------
	// refresh schema parameter

	private ActionParameter createRefreshSchemaActionParameter() {
        // Its enabled state is not fixed here. updateConstraint switches it according to
        // FILE_PATH.
        ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel(Messages.getString("prop.update.column.list.label"));
		constraint.setShortcut("C");
		constraint.setRequired(false);

		return new ActionParameter("REFRESH_SCHEMA", constraint);
	}

	// --------------
	// inner classes

	private class FilePathChangeObserver implements ParameterObserver {
		/**
		 * Recomputes the enabled state and previewer settings whenever the path changes. It
		 * returns the keys of the two parameters whose display depends on that state.
		 */
		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
			updateConstraint((OperationConfigurator) configurator);
			return new String[]{"PREVIEWER", "REFRESH_SCHEMA"};
		}
	}

	private class CharsetObserver implements ParameterObserver {
		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {

			// Passes the newly chosen charset to the previewer constraint so that the preview uses
			// it. Only PREVIEWER is reported as changed.
			String currentCharset = ((SimpleParameter)parameter).getCurrentValue();
			ActionParameter previewerParam = (ActionParameter)configurator.getParameter("PREVIEWER");
			TextPreviewerConstraint co = (TextPreviewerConstraint)previewerParam.getConstraint();
			co.setCurrentCharset(currentCharset);

			return new String[]{"PREVIEWER"};
		}
	}

	/**
	 * Uses the file picked in this action's own selection, not the FILE_PATH value. When that file
	 * yields no first line, setNewValues receives null.
	 */
	private class ColumnNameReloader implements ParameterActionHandler {
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
			String selectedFile = (String) arg;

			TableParameter tableParam = (TableParameter)configurator.getParameter("COLUMNS");
			String[][] newValues = getFirstLineColumnNames(operationConfigurator, selectedFile);
			tableParam.setNewValues(newValues);

			ParameterActionResponse response = new ParameterActionResponse();
			response.setUpdatedParameterKeys(new String[]{"COLUMNS"});
			return response;
		}
	}

	/**
	 * Builds one row per field in the first line of the selected file, with a blank name in each
	 * row. For example, a first line "a,b,c" gives three rows of "", which the user then fills in.
	 */
	private class ColumnNumberReloader implements ParameterActionHandler {
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
			String selectedFile = (String) arg;

			TableParameter tableParam = (TableParameter)configurator.getParameter("COLUMNS");
			String[][] newValues = getFirstLineColumnNumbers(operationConfigurator, selectedFile);
			tableParam.setNewValues(newValues);

			ParameterActionResponse response = new ParameterActionResponse();
			response.setUpdatedParameterKeys(new String[]{"COLUMNS"});
			return response;
		}
	}

	/**
	 * The argument is the charset chosen inside the previewer. It is written back to CHARSET only
	 * when it is non-empty and differs from the current value. For example, if both are "UTF-8",
	 * the response lists no updated keys and CHARSET is unchanged.
	 */
	private class PreviewerActionHandler implements ParameterActionHandler {
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			String selectedCharset = (String) arg;

			SimpleParameter charsetParam = (SimpleParameter)configurator.getParameter("CHARSET");
			String currentCharset = charsetParam.getCurrentValue();

			ParameterActionResponse response = new ParameterActionResponse();

	        if (selectedCharset!= null && !selectedCharset.equals("") &&
	            !selectedCharset.equals(currentCharset)) {
	        	
	        	charsetParam.setNewValue(selectedCharset);
	        	response.setUpdatedParameterKeys(new String[]{"CHARSET"});
	        }

	        return response;
		}
	}

	/**
	 * Does the same as ColumnNameReloader, but reads the first line of the file currently named in
	 * FILE_PATH instead of a separately selected file.
	 */
	private class RefreshSchemaActionHandler implements ParameterActionHandler {
		public ParameterActionResponse actionPerformed(Object arg, ParameterObject parameter, Configurator configurator) throws Exception {
			OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;

			SimpleParameter filePathParam = (SimpleParameter)configurator.getParameter("FILE_PATH");
			String filePath = filePathParam.getCurrentValue();
			String[][] newValues = getFirstLineColumnNames(operationConfigurator, filePath);

	        TableParameter tableParam = (TableParameter)configurator.getParameter("COLUMNS");
			tableParam.setNewValues(newValues);

			ParameterActionResponse response = new ParameterActionResponse();
			response.setUpdatedParameterKeys(new String[]{"COLUMNS"});
			return response;
		}
	}

	/**
	 * Returns null when the path is empty, the file is missing or a directory, or the first parsed
	 * line has no fields. Otherwise it returns an n-by-1 array of field values. For example,
	 * "id,name" with a comma delimiter gives {{"id"},{"name"}}.
	 */
	private String[][] getFirstLineColumnNames(OperationConfigurator configurator, String filePath) throws Exception {
		if (filePath == null || "".equals(filePath)) {
			return null;
		}

		CSVParser parser = null;
		FileManager fm = (FileManager)configurator.getContext().getProxy(FileManager.class);
		if (!fm.exists(filePath)) {
			return null;
		}
		if (fm.isDirectory(filePath)) {
			return null;
		}
		InputStream in = null;
		try {
			in = fm.getInputStream(filePath);
			// Parses with the charset and delimiter currently chosen in the configurator, not the
			// saved configuration, so unsaved edits take effect immediately.
			parser = new CSVParser(in, getCharset(configurator), getDelimiterChar(configurator));
			String[] formatColumnNames = parser.next(false);
			if (formatColumnNames == null || formatColumnNames.length <= 0) {
				return null;
			}
			String[][] data = new String[formatColumnNames.length][1];
			int i = 0;
			// Copies each field into column 0 of its own row, matching the single-column COLUMNS
			// table.
			for (String formatColumnName : formatColumnNames) {
				data[i][0] = formatColumnName;
				i++;
			}

			return data;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads the first line the same way as getFirstLineColumnNames. Only the field count is kept
	 * from it, and this method has no directory check.
	 */
	private String[][] getFirstLineColumnNumbers(OperationConfigurator configurator, String filePath) throws Exception {
		if (filePath == null || "".equals(filePath)) {
			return null;
		}

		CSVParser parser = null;
		FileManager fm = (FileManager)configurator.getContext().getProxy(FileManager.class);
		if (!fm.exists(filePath)) {
			return null;
		}
		InputStream in = null;
		try {
			in = fm.getInputStream(filePath);
			parser = new CSVParser(in, getCharset(configurator), getDelimiterChar(configurator));
			String[] formatColumnNames = parser.next(false);
			if (formatColumnNames == null || formatColumnNames.length <= 0) {
				return null;
			}
			// one empty column name per column found in the first line
			String[][] data = new String[formatColumnNames.length][1];
        	int i = 0;
        	int length = formatColumnNames.length;
        	while (i < length) {
        		data[i][0] = "";
        		i++;
        	}
			return data;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads FILE_PATH and CHARSET from the stored configuration rather than from current parameter
	 * values. Both actions are enabled only for a non-blank path that exists and is not a
	 * directory; in that case the previewer also receives the path and charset.
	 */
	private void updateConstraint(OperationConfigurator configurator) throws Exception {
		ActionParameter previewerParam = (ActionParameter)configurator.getParameter("PREVIEWER");
		ActionParameter refreshSchemaParam = (ActionParameter)configurator.getParameter("REFRESH_SCHEMA");

		TextPreviewerConstraint previewerConstraint = (TextPreviewerConstraint)previewerParam.getConstraint();
		ActionConstraint refreshSchemaConstraint = refreshSchemaParam.getConstraint();

		OperationContext context = configurator.getContext();
		FileManager fm = (FileManager)context.getProxy(FileManager.class);

		OperationConfiguration conf = configurator.getConfiguration();
		String filePath = conf.getValue("FILE_PATH").toString();
		String charset = conf.getValue("CHARSET").toString();

		try {
			if (filePath == null || filePath.trim().equals("") || !fm.exists(filePath) || fm.isDirectory(filePath)) {
				previewerConstraint.setEnabled(false);
				refreshSchemaConstraint.setEnabled(false);
			} else {
				previewerConstraint.setEnabled(true);
				previewerConstraint.setFilePath(filePath);
				previewerConstraint.setCurrentCharset(charset);

				refreshSchemaConstraint.setEnabled(true);
			}
		} catch (Exception e) {
			context.log().fwarn(Messages.getString("GetCSVDataOperationFactory.warn.preview.filepath", new String[]{filePath}), e);
			previewerConstraint.setEnabled(false);
		}
	}

	/**
	 * Takes the current CHARSET value and falls back to the platform default charset name when it
	 * is null or empty, so the parser always receives a name.
	 */
	private String getCharset(OperationConfigurator configurator) {
		SimpleParameter charsetParam = (SimpleParameter)configurator.getParameter("CHARSET");

		String charset = charsetParam.getCurrentValue();

		if (charset == null || charset.equals("")) {
			charset = CharsetUtil.getDefaultCharsetName();
		}
		return charset;
	}

	/**
	 * Maps the selected Multi item value, such as the comma item's value, to the delimiter char
	 * through CSVDelimiter.
	 */
	private char getDelimiterChar(OperationConfigurator configurator) {
		SimpleParameter delimiterParam = (SimpleParameter)configurator.getParameter("DELIMITER_CHAR");
		String delimiterString = delimiterParam.getCurrentValue();
		return CSVDelimiter.getDelimierChar(delimiterString);
	}
}

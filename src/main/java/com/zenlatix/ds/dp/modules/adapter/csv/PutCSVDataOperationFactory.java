/*
 * Builds the configuration screen, the input and output description and the runtime operation for
 * writing incoming XML records as rows of a CSV file. createOperationConfigurator registers the
 * parameters and then wires action handlers and observers to them by key. Those handlers read the
 * first record of an existing file, using the chosen charset and delimiter, and load the result
 * into the COLUMNS table. The names in that table become the input XML schema in createOperationIO
 * unless the configuration is in compatibility mode. updateConstraint enables the previewer and
 * the schema refresh action only when the file path names an existing file that is not a
 * directory, and it runs both when the configurator is created and on every change to FILE_PATH.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.CharsetNameFillinMulti;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLInput;
import com.zenlatix.ds.common.dp.constraint.internal.FileSelectionAction;
import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.fw.util.CharsetUtil;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.MigrationManager;
import com.zenlatix.ds.dp.modules.adapter.csv.compat.CSVCompatPropertyConstraintUtil;
import com.zenlatix.ds.dp.share.adapter.common.CompatibilityUtil;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.file.SupportsTXConstraint;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.NewlineMulti;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.ActionParameter;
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
import com.zenlatix.ds.dp.spi.PutDataOperationFactory;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;
import com.zenlatix.ds.dp.spi.Verifier;
import com.zenlatix.ds.text.CSVParser;
import com.zenlatix.ds.text.CSVUtil;

import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * Factory registered as a put operation. Parameter keys such as FILE_PATH, CHARSET, DELIMITER_CHAR
 * and COLUMNS are shared between the parameter builders, the handlers and the helper methods
 * below, so renaming one means changing every lookup of it.
 */
public class PutCSVDataOperationFactory extends PutDataOperationFactory
		implements PutCSVDataOperationConstants {

	@Override
	public OperationMetaData getOperationMetaData(OperationContext context)
			throws Exception {
		// Starts from the base metadata and overrides only these fields. Schema editing is turned
		// off because the input schema is derived from the COLUMNS table instead.
		OperationMetaData metaData = super.getOperationMetaData(context);
		metaData.setLabel(Messages.getString("write.operation.label"));
		metaData.setBaseName("csv_write");
		metaData.setEditSchemaSupported(false);
		metaData.setPSPSupported(true);
		return metaData;
	}

	/**
	 * Parameters must be added before handlers, observers and updateConstraint run, because those
	 * look parameters up by key and cast the result. For example, updateConstraint on a
	 * configurator without PREVIEWER would fail when it reads that parameter's constraint.
	 */
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf,
				context);
		configurator.addSimpleParameter(createFilePathParameter(context));
		configurator
				.addActionParameter(createPreviewerParameter());
		configurator.addSimpleParameter(createDelimiterParameter());
		configurator.addTableParameter(createColumnsTableParameter());
		configurator
				.addActionParameter(createRefreshSchemaActionParameter());
		configurator
				.addActionParameter(createColumnNameReloadActionParameter());
		configurator
				.addActionParameter(createColumnNumberReloadActionParameter());
		// The group has to exist before any parameter is added under WRITE_CONFIG_GROUP, including
		// the two that createOverWriteParameter adds.
		configurator.addGroup(new ParameterGroup("WRITE_CONFIG_GROUP",
				Messages.getString("group.write.label")));
		configurator.addSimpleParameter("WRITE_CONFIG_GROUP",
				createCharsetParameter());
		configurator.addSimpleParameter("WRITE_CONFIG_GROUP",
				createNewLineParameter());
		// Adds OVER_WRITE_MODE and APPEND to the write group itself, so they appear between the
		// newline setting and the first-line header checkbox.
		createOverWriteParameter(configurator);
		configurator.addSimpleParameter("WRITE_CONFIG_GROUP",
				createInsertFirstLineParameter());
		configurator.setActionHandler("REFRESH_SCHEMA",
				new RefreshSchemaActionHandler());
		configurator.setActionHandler("COLUMN_NAME_RELOADER",
				new ColumnNameReloader());
		configurator.setActionHandler("COLUMN_NUMBER_RELOADER",
				new ColumnNumberReloader());
		configurator.setActionHandler("PREVIEWER",
				new PreviewerActionHandler());
		configurator.setObserver("FILE_PATH", new FilePathChangeObserver());
		configurator.setObserver("CHARSET",
        		new CharsetObserver());
		SupportsTXConstraint.addSupportsTXParameter(configurator);
		// Sets the initial enabled state of the previewer and the refresh action from the stored
		// file path before the screen is first shown.
		updateConstraint(configurator);
		MigrationManager migrationManager = (MigrationManager) context.getProxy(MigrationManager.class);
        // Compatibility constraints are added only when the migration kit is reported as
        // installed.
        if (migrationManager.isMigrationKitInstalled()) { 
			CSVCompatPropertyConstraintUtil.addPutCompatConstraints(configurator);
        }
		return configurator;
	}

	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// One XML input, one count output and the shared error constraint make up the I/O
		// description.
		io.addInput(getInput(conf));
		io.addOutput(getOutput());
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	private static InputValueConstraint[] getInput(OperationConfiguration conf)
			throws Exception {
		XMLInput input = IOConstraint.createXmlInputConstraint();
		// In compatibility mode the input keeps the constraint without a schema. Otherwise the
		// schema is built from the column names in COLUMNS, in table row order.
		if (!CompatibilityUtil.isCompatibility(conf))
			input.setSchema(CSVAdapterUtil
					.createXMLSchema(getFormatColumnNames(conf)));
		return new InputValueConstraint[] { input };
	}

	private static OutputValueConstraint[] getOutput() {
		return new OutputValueConstraint[] { IOConstraint
				.createCountOutputConstraint() };
	}

	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {
		return new PutCSVDataOperation(conf, context);
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions from this builder escape without a throws
	 * clause.
	 */
	@SneakyThrows
	private SimpleParameter createFilePathParameter(
			final OperationContext context) {
		FileInputFillin constraint = new FileInputFillin();
		constraint.setRequired(true);
		constraint.setLabel(Messages.getString("prop.file.label"));
		constraint.setShortcut("P");
		constraint.setDescription(Messages.getString("prop.file.desc"));
		constraint.setFileExtensions(new String[] { "csv" }); //$NON-NLS-1$
		constraint.setFileDescription("CSV File"); //$NON-NLS-1$;
		SimpleParameter parameter = new SimpleParameter("FILE_PATH",
				constraint);
		// The verifier runs against the entered text. A path that contains a variable is accepted
		// without file checks, since it is only resolved later.
		parameter.setVerifier(new Verifier() {
			public void verify(String value, Configurator configurator)
					throws Exception {
				// An empty or null path is always rejected, before any variable or file check.
				if (value == null || value.equals("")) //$NON-NLS-1$
					throw new InvalidPropertyConfigurationException(
							Messages.getString("msg.invalid.file")); //$NON-NLS-1$
				if(VariableUtil.isVariableIncluded(value)){
					return;
				}
				FileManager fileManager = (FileManager) context
						.getProxy(FileManager.class);
				// A path to a file that does not exist yet passes. Only an existing target must be
				// a writable regular file, and the directory check comes first, so a directory
				// reports the directory message rather than the write message.
				if (!fileManager.exists(value))
					return;
				if (fileManager.isDirectory(value))
					throw new InvalidPropertyConfigurationException(
							Messages.getString("msg.file.is.directory")); //$NON-NLS-1$ 
				if (!fileManager.canWrite(value))
					throw new InvalidPropertyConfigurationException(
							Messages.getString("msg.cannot.write.target.file")); //$NON-NLS-1$ 
			}
		});
		return parameter;
	}

	private SimpleParameter createDelimiterParameter() {
		Multi constraint = new Multi();
		constraint.setLabel(Messages.getString("prop.delimiter.label"));
		constraint.setShortcut("e");
		constraint.setDescription(Messages.getString("prop.delimiter.desc"));
		// Only comma and tab are offered, and comma is the initial value. getDelimiterChar later
		// turns the selected value back into a char.
		constraint.setItems(new Item[] { CSVDelimiter.COMMA, CSVDelimiter.TAB });
		constraint.setInitialValue(CSVDelimiter.COMMA.getValue());
		return new SimpleParameter("DELIMITER_CHAR", constraint);
	}

	private ActionParameter createPreviewerParameter()
			throws Exception {
		TextPreviewerConstraint constraint = new TextPreviewerConstraint();
		constraint.setLabel(Messages.getString("prop.preview.label"));
		return new ActionParameter("PREVIEWER", constraint);
	}

	private SimpleParameter createCharsetParameter() {
		CharsetNameFillinMulti constraint = new CharsetNameFillinMulti();
		constraint.setLabel(Messages.getString("prop.charset.label"));
		constraint.setShortcut("E");
		constraint.setRequired(true);
		constraint.setDescription(Messages.getString("prop.charset.desc"));
		SimpleParameter param = new SimpleParameter("CHARSET",
				constraint);
		return param;
	}

	private SimpleParameter createNewLineParameter() {
		NewlineMulti newLine = new NewlineMulti(Messages.getString("prop.newline.label"), false, Messages.getString("prop.newline.desc"), false);
		return new SimpleParameter("NEW_LINE", newLine);
	}

	private SimpleParameter createInsertFirstLineParameter() {
		CheckBox constraint = new CheckBox();
		constraint.setLabel(Messages.getString("prop.insert.first.line.label"));
		constraint
				.setDescription(Messages.getString("prop.insert.first.line.desc"));
		constraint.setShortcut("S");
		constraint.setInitialValue("false");
		SimpleParameter parameter = new SimpleParameter("INSERT_FIRST_LINE",
				constraint);
		return parameter;
	}

	/**
	 * Public and static, so it depends only on the configurator passed in. It reads the stored
	 * OVER_WRITE_MODE value to decide whether APPEND starts enabled.
	 */
	public static void createOverWriteParameter(
			OperationConfigurator configurator) {
		String mode = configurator.getConfiguration()
				.getValue("OVER_WRITE_MODE").toString();
		OverwriteMode overWriteMode = new OverwriteMode(Messages.getString("prop.overwrite.label")); 
		CheckBox isAppend = new CheckBox();
		isAppend.setIndentDepth(1);
		isAppend.setLabel(Messages.getString("prop.insert.label")); //$NON-NLS-1$ 
		isAppend.setShortcut("A");
		isAppend.setInitialValue("false");
		// An unset (empty) mode or "true" enables APPEND, and any other value disables it. For
		// example, a stored "false" gives a disabled checkbox.
		isAppend.setEnabled(mode.equals("") ? true : "true".equals(mode));
		isAppend.setDescription(Messages.getString("prop.insert.desc"));

		SimpleParameter overWriteModeParam = new SimpleParameter(
				"OVER_WRITE_MODE", overWriteMode);
		SimpleParameter isAppendParam = new SimpleParameter("APPEND",
				isAppend);
		configurator.addSimpleParameter("WRITE_CONFIG_GROUP",
				overWriteModeParam);
		configurator.addSimpleParameter("WRITE_CONFIG_GROUP",
				isAppendParam);
		// Keeps APPEND in step with the overwrite mode as the user changes it. Here only "true"
		// enables it, so an empty value disables it, unlike at setup time.
		configurator.setObserver("OVER_WRITE_MODE", new ParameterObserver() {
			
			public String[] valueChanged(ParameterObject parameter,
					Configurator configurator) throws Exception {
				SimpleParameter overWriteModeParam = (SimpleParameter) parameter;
				String currentValue = overWriteModeParam.getCurrentValue();
				SimpleParameter appendParam = (SimpleParameter)configurator.getParameter("APPEND");
				if("true".equals(currentValue)){
					appendParam.getConstraint().setEnabled(true);
				}else{
					appendParam.getConstraint().setEnabled(false);
				}
				// Returning APPEND tells the caller which parameter's state changed, so it can be
				// redrawn.
				return new String[]{"APPEND"};
			}
		});
	}

	/**
	 * Two columns per row: index 0 is the column name and index 1 is the quoted flag.
	 * getFormatColumnNames reads index 0, and the reload helpers build rows in this same order.
	 */
	private TableParameter createColumnsTableParameter() {
		TableConstraint constraint = new TableConstraint();
		constraint.setLabel(Messages.getString("prop.format.table.label"));
		constraint.setDescription(Messages.getString("prop.format.table.desc"));
		constraint.setRowLabelEnabled(true);
		constraint.setRowLabelColumnName("Column Index");
		// Each row is labelled by this pattern with its row index filled into the {0} placeholder.
		constraint.setRowLabelFormat("Column[{0}]");
		TableParameter parameter = new TableParameter("COLUMNS", constraint);
		{
			TableColumn column = new TableColumn("COLUMN_NAME",
					new Fillin());
			column.getConstraint().setLabel(
					Messages.getString("prop.format.table.column.name.label"));
			column.getConstraint().setRequired(true);
			parameter.addColumn(column);
		}

		{
			TableColumn column = new TableColumn("COLUMN_QUOTED",
					new CheckBox());
			column.getConstraint().setInitialValue("false");
			column.getConstraint().setLabel(
					Messages.getString("prop.format.table.column.quote.label"));
			column.getConstraint().setRequired(true);
			parameter.addColumn(column);
		}

		return parameter;
	}

	/**
	 * A file selection action: the handler receives the chosen file path as its argument instead
	 * of using FILE_PATH.
	 */
	private ActionParameter createColumnNameReloadActionParameter() {
		FileSelectionAction constraint = new FileSelectionAction();
		constraint.setRequired(false);
		constraint.setLabel(Messages.getString("prop.read.column.name.first.row.label"));
		constraint.setShortcut("O");
		return new ActionParameter("COLUMN_NAME_RELOADER", constraint);
	}

	private ActionParameter createColumnNumberReloadActionParameter() {
		FileSelectionAction constraint = new FileSelectionAction();
		constraint.setRequired(false);
		constraint.setLabel(Messages.getString("prop.read.column.count.label"));
		constraint.setShortcut("G");
		return new ActionParameter("COLUMN_NUMBER_RELOADER", constraint);
	}

	private ActionParameter createRefreshSchemaActionParameter() {
		ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel(Messages.getString("prop.update.column.list.label"));
		constraint.setShortcut("C");
		constraint.setRequired(false);
		return new ActionParameter("REFRESH_SCHEMA", constraint);
	}

	/**
	 * Replaces the COLUMNS rows with the names read from the first record of the file the user
	 * picked. It reports COLUMNS as updated so the table is refreshed.
	 */
	private class ColumnNameReloader implements ParameterActionHandler {

		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator)
				throws Exception {
			OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
			String selectedFile = (String) arg;
			String[][] newValues = getFirstLineColumnNames(
					operationConfigurator, selectedFile);
			TableParameter tableParam = (TableParameter) configurator
					.getParameter("COLUMNS");
			tableParam.setNewValues(newValues);
			ParameterActionResponse response = new ParameterActionResponse();
			response.setUpdatedParameterKeys(new String[] { "COLUMNS" });
			return response;
		}

	}

	/**
	 * Same flow as ColumnNameReloader, but it only takes the field count from the picked file and
	 * fills rows with blank names.
	 */
	private class ColumnNumberReloader implements ParameterActionHandler {

		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator)
				throws Exception {
			OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
			String selectedFile = (String) arg;
			String[][] newValues = getFirstLineColumnNumbers(
					operationConfigurator, selectedFile);
			TableParameter tableParam = (TableParameter) configurator
					.getParameter("COLUMNS");
			tableParam.setNewValues(newValues);
			ParameterActionResponse response = new ParameterActionResponse();
			response.setUpdatedParameterKeys(new String[] { "COLUMNS" });
			return response;
		}
	}

	/**
	 * Receives the charset chosen inside the previewer. CHARSET is changed, and reported as
	 * updated, only when that choice is non-empty and differs from the current value; otherwise an
	 * empty response is returned.
	 */
	private class PreviewerActionHandler implements ParameterActionHandler {

		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator)
				throws Exception {
			String selectedCharset = (String) arg;
			SimpleParameter charsetParam = (SimpleParameter) configurator
					.getParameter("CHARSET");
			String currentCharset = charsetParam.getCurrentValue();
			
			ParameterActionResponse response = new ParameterActionResponse();
			if (selectedCharset != null && !selectedCharset.equals("")
					&& !selectedCharset.equals(currentCharset)) { //$NON-NLS-1$
			
				charsetParam.setNewValue(selectedCharset);
				response
						.setUpdatedParameterKeys(new String[] { "CHARSET" });
			}
			return response;
		}

	}

	/**
	 * Like ColumnNameReloader, but it reads the header from the current FILE_PATH value. That is
	 * why updateConstraint disables this action when that path is not an existing regular file.
	 */
	private class RefreshSchemaActionHandler implements ParameterActionHandler {

		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator)
				throws Exception {
			OperationConfigurator operationConfigurator = (OperationConfigurator) configurator;
			SimpleParameter filePathParam = (SimpleParameter) configurator
					.getParameter("FILE_PATH");
			String filePath = filePathParam.getCurrentValue();
			String[][] newValues = getFirstLineColumnNames(
					operationConfigurator, filePath);
			TableParameter tableParam = (TableParameter) configurator
					.getParameter("COLUMNS");
			tableParam.setNewValues(newValues);
			ParameterActionResponse response = new ParameterActionResponse();
			response.setUpdatedParameterKeys(new String[] { "COLUMNS" });
			return response;
		}
	}

	/**
	 * Re-evaluates the previewer and refresh action for the new path and returns both keys so
	 * their enabled state is redrawn.
	 */
	private class FilePathChangeObserver implements ParameterObserver {
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {
			updateConstraint((OperationConfigurator) configurator);
			return new String[] { "PREVIEWER",
					"REFRESH_SCHEMA" };
		}
	}

	/**
	 * Pushes the newly chosen charset into the previewer constraint, so the preview decodes the
	 * file with it, and returns PREVIEWER for redraw.
	 */
	private class CharsetObserver implements ParameterObserver {
		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {
			
			SimpleParameter param = (SimpleParameter)parameter;
			String currentCharset = param.getCurrentValue();
			
			ActionParameter previewerParam = (ActionParameter) configurator
					.getParameter("PREVIEWER");
			TextPreviewerConstraint co =	 (TextPreviewerConstraint) previewerParam
					.getConstraint();
			co.setCurrentCharset(currentCharset);
			
			return new String[] { "PREVIEWER" };
		}
	}

	/**
	 * Builds one name per table row from column 0. For example, a table with rows "id" and "name"
	 * gives {"id", "name"}, which feeds the input schema.
	 */
	private static String[] getFormatColumnNames(OperationConfiguration conf) {
		int columnCount = conf.getTable("COLUMNS").getRowCount();
		String[] columnNames = new String[columnCount];
		for (int i = 0, length = columnNames.length; i < length; i++)
			columnNames[i] = conf.getTable("COLUMNS").getValue(i, 0)
					.toString();
		return columnNames;
	}

	/**
	 * Returns null for an empty path, a missing file, a directory or a first record with no
	 * fields. Otherwise it returns one {name, quoted} row per field of the first record.
	 */
	private String[][] getFirstLineColumnNames(
			OperationConfigurator configurator, String filePath)
			throws Exception {
		if (filePath == null || "".equals(filePath))
			return null;
		FileManager fm = (FileManager) configurator.getContext().getProxy(
				FileManager.class);
		if (!fm.exists(filePath) || fm.isDirectory(filePath))
			return null;
		InputStream in = null;
		try {
			in = fm.getInputStream(filePath);
			// Parses with the charset and delimiter currently chosen on screen, not the stored
			// ones, so an unsaved change to either affects the names read.
			CSVParser parser = new CSVParser(in,
					getCharset(configurator), getDelimiterChar(configurator));
			String[] formatColumnNames = parser.next(false);
			if (formatColumnNames == null || formatColumnNames.length <= 0)
				return null;
			String[][] data = new String[formatColumnNames.length][2]; // name, quoted
			for (int i = 0, length = formatColumnNames.length; i < length; i++) {
				data[i][0] = formatColumnNames[i];
				// Each header name's quoted flag is pre-set from CSVUtil.isQuoteNeeded on that
				// name.
				data[i][1] = CSVUtil.isQuoteNeeded(formatColumnNames[i]) ? "true"
						: "false";
			}
			return data;
		} finally {
			if (in != null)
				in.close();
		}
	}
	
	/**
	 * Only the number of fields in the first record is used. For example, a first line with three
	 * fields gives three rows of {"", "false"}. Unlike the name reader, there is no directory
	 * check before opening the file.
	 */
	private String[][] getFirstLineColumnNumbers(
			OperationConfigurator configurator, String filePath)
			throws Exception {
		if (filePath == null || "".equals(filePath))
			return null;
		FileManager fm = (FileManager) configurator.getContext().getProxy(
				FileManager.class);
		if (!fm.exists(filePath))
			return null;
		InputStream in = null;
		try {
			in = fm.getInputStream(filePath);
			CSVParser parser = new CSVParser(in,
					getCharset(configurator), getDelimiterChar(configurator));
			String[] formatColumnNames = parser.next();
			if (formatColumnNames == null || formatColumnNames.length <= 0)
				return null;
			String[][] data = new String[formatColumnNames.length][2]; // name, quoted
			for (int i = 0, length = formatColumnNames.length; i < length; i++) {
				data[i][0] = "";
				data[i][1] = "false";
			}
			return data;
		} finally {
			if (in != null)
				in.close();
		}
	}

	/**
	 * Looks up both action parameters by key, so it must run only after they are registered. It
	 * reads the path and charset from the stored configuration rather than from the parameters'
	 * current values.
	 */
	private void updateConstraint(OperationConfigurator configurator)
			throws Exception {
		ActionParameter previewerParam = (ActionParameter) configurator
				.getParameter("PREVIEWER");
		ActionParameter refreshSchemaParam = (ActionParameter) configurator
				.getParameter("REFRESH_SCHEMA");
		TextPreviewerConstraint previewerConstraint = (TextPreviewerConstraint) previewerParam
				.getConstraint();
		ActionConstraint refreshSchemaConstraint = refreshSchemaParam
				.getConstraint();
		OperationContext context = configurator.getContext();
		FileManager fm = (FileManager) context.getProxy(FileManager.class);
		OperationConfiguration conf = configurator.getConfiguration();
		String filePath = conf.getValue("FILE_PATH").toString();
		String charset = conf.getValue("CHARSET").toString();
		try {
			// Both actions are enabled only for a non-blank path to an existing file that is not a
			// directory. The previewer is also given that path and charset.
			if (filePath != null
					&& !filePath.trim().equals("")
					&& fm.exists(filePath)
					&& !fm.isDirectory(filePath)) { 
				previewerConstraint.setEnabled(true);
				previewerConstraint.setFilePath(filePath);
				previewerConstraint.setCurrentCharset(charset);
				refreshSchemaConstraint.setEnabled(true);
			} else {
				previewerConstraint.setEnabled(false);
				refreshSchemaConstraint.setEnabled(false);
			}
		} catch (Exception e) {
			context.log().fwarn(Messages.getString("PutCSVDataOperationFactory.warn.preview.filepath", new String[]{filePath}), e); //$NON-NLS-1$

			previewerConstraint.setEnabled(false);
		}
	}

	/**
	 * Uses the charset currently on screen and falls back to the platform default name when it is
	 * empty or null, so the parser always gets a charset name.
	 */
	private String getCharset(OperationConfigurator configurator) {
		SimpleParameter charsetParam = (SimpleParameter) configurator
				.getParameter("CHARSET");
		String charset = charsetParam.getCurrentValue();
		if (charset == null || charset.equals(""))
			charset = CharsetUtil.getDefaultCharsetName();
		return charset;
	}
	
	/**
	 * Maps the selected delimiter value, such as the comma item's value, back to the single
	 * character the CSV parser splits on.
	 */
	private char getDelimiterChar(OperationConfigurator configurator){
		SimpleParameter delimiterParam = (SimpleParameter) configurator
				.getParameter("DELIMITER_CHAR");
		String delimiterString = delimiterParam.getCurrentValue();
		return CSVDelimiter.getDelimierChar(delimiterString);
	}
}

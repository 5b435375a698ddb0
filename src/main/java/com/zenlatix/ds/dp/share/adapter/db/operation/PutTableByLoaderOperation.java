/*
 * Base class for operations that load a file into a table by running an external loader process.
 * execute creates a fresh temporary work directory and has the subclass's LoaderControlBuilder
 * write control files there. It starts the command from createLoaderArgs in that directory with
 * stderr merged into stdout, waits for it and judges the exit code through isError. Settings such
 * as table name, file path, delimiter, quoting and SCHEMA columns are read through protected
 * getters. The work directory is removed afterwards unless that was turned off.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * ローダでファイルをテーブルに読み込みます。作業ディレクトリに制御ファイルを作り
 * （createLoaderControlBuilder）、そこでローダ（createLoaderArgs）を実行します。
 * 終了コードが isError なら失敗です。
 */
public abstract class PutTableByLoaderOperation implements Operation {

	private final DBResource resource;

	private final OperationContext context;

	/**
	 * Not final; it is set after construction through the package-private setter. The getters
	 * below read it, so it must be set before execute runs.
	 */
	private OperationConfiguration configuration;

	/**
	 * true by default. Passing false to setWorkDirRemoved keeps the directory and its files after
	 * execute.
	 */
	private boolean workDirRemoved = true;

	private DBConnection connection;

	protected PutTableByLoaderOperation(DBResource resource, OperationContext context) {
		this.resource = resource;
		this.context = context;
	}

	void setConfiguration(OperationConfiguration conf) {
		this.configuration = conf;
	}

	protected void setWorkDirRemoved(Boolean removed) {
		this.workDirRemoved = removed.booleanValue();
	}

	/**
	 * Opened lazily on first use and reused for every later call on this operation.
	 */
	protected DBConnection getConnection() throws Exception {
		if (connection == null) {
			connection = resource.getConnection();
		}
		return connection;
	}

	protected String getTableName(boolean escape) throws Exception {
		String table = configuration.getValue(DBOperationComponents.KEY_TABLE_NAME).toString("");
		return escape ? getConnection().escapeTableName(table) : table;
	}

	protected String getReadFileName() {
		return configuration.getValue(DBOperationComponents.KEY_FILE_PATH).toString("");
	}

	protected String getDivide() {
		return configuration.getValue(DBOperationComponents.KEY_DIVIDE).toString(",");
	}

	protected boolean isQuotation() {
		return configuration.getValue(DBOperationComponents.KEY_QUOTATION).toBoolean(false);
	}

	/** 列の表（SCHEMA）の列です。 */
	protected ColumnObject[] getColumns() {
		Configuration.Table table = configuration.getTable(DBOperationComponents.KEY_SCHEMA);
		int n = table == null ? 0 : table.getRowCount();
		ColumnObject[] columns = new ColumnObject[n];
		for (int i = 0; i < n; i++) {
			ColumnObject c = new ColumnObject();
			c.setName(table.getValue(i, DBOperationComponents.KEY_COLUMN_NAME).toString());
			// The type cell is read as a number, not as a java.sql.Types name, and defaults to
			// VARCHAR. A blank length below becomes 0.
			c.setJDBCType(table.getValue(i, DBOperationComponents.KEY_COLUMN_TYPE).toInt(java.sql.Types.VARCHAR));
			String length = table.getValue(i, DBOperationComponents.KEY_COLUMN_LENGTH).toString("0");
			c.setLength(length.length() == 0 ? "0" : length);
			columns[i] = c;
		}
		return columns;
	}

	protected abstract LoaderControlBuilder createLoaderControlBuilder(String workDir) throws Exception;

	protected abstract String[] createLoaderArgs() throws Exception;

	protected abstract boolean isError(int returnCode);

	public Map execute(Map values) throws Exception {
		// createTempFile reserves a unique name as a file, which is then deleted and recreated as
		// a directory under the same name.
		File workDir = File.createTempFile("loader", "");
		workDir.delete();
		workDir.mkdirs();
		try {
			createLoaderControlBuilder(workDir.getAbsolutePath()).build();
			String[] args = createLoaderArgs();
			context.log().info("loader: " + args[0] + " (" + workDir + ")");
			Process p = new ProcessBuilder(args).directory(workDir).redirectErrorStream(true).start();
			// Output is read to the end before waitFor, so a loader that writes a lot does not
			// stall on a full pipe. The bytes are decoded with the platform default charset.
			String output = new String(StreamUtil.toByteArray(p.getInputStream()));
			int rc = p.waitFor();
			context.log().info("loader output: " + output);
			if (isError(rc)) {
				throw new Exception("The loader ended with code " + rc + ": " + output);
			}
			Map ret = new HashMap();
			// The count output holds the loader's exit code, not a number of loaded rows.
			ret.put("count", String.valueOf(rc));
			return ret;
		} finally {
			if (workDirRemoved) {
				// Only the directory's direct entries are deleted before the directory itself.
				// listFiles returning null is tolerated.
				File[] files = workDir.listFiles();
				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
				workDir.delete();
			}
		}
	}

	public void destroy() throws Exception {
	}

	/** ローダの制御ファイルを作業ディレクトリに書きます。 */
	public abstract static class LoaderControlBuilder {

		protected LoaderControlBuilder() {
		}

		public abstract void build() throws Exception;
	}
}

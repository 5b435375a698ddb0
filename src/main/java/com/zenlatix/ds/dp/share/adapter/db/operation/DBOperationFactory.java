/*
 * Base factory for database operations that builds their metadata, configurator and IO
 * description, leaving name, label and extra parameters to subclasses. The configurator always
 * begins with a required CONNECTION resource parameter filtered by the regex, before
 * setupParameters adds its own. The static helpers serve operations at run time. getResource
 * resolves the CONNECTION id, and getSqlParameters turns the PARAMETERS table into value and type
 * pairs for binding.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * データベースオペレーションのファクトリの共通部分です。接続リソース（CONNECTION）は、
 * 名前が connectionResourceNameRegex に合うものから選びます。
 */
public abstract class DBOperationFactory implements OperationFactory {

	/**
	 * Regular expression matched against resource names, so the Connection picker offers only
	 * matching resources.
	 */
	private final String connectionResourceNameRegex;

	protected DBOperationFactory(String connectionResourceNameRegex) {
		this.connectionResourceNameRegex = connectionResourceNameRegex;
	}

	public String getConnectionResourceNameRegex() {
		return connectionResourceNameRegex;
	}

	protected abstract String getLabel();

	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(getLabel());
		meta.setBaseName(getOperationName());
		return meta;
	}

	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf, context);
		ResourceConstraint rc = new ResourceConstraint();
		rc.setLabel("Connection");
		rc.setRequired(true);
		rc.setResourceNameRegex(connectionResourceNameRegex);
		configurator.addResourceParameter(DBOperationComponents.KEY_CONNECTION, rc);
		// Runs after the connection parameter is added, so subclass parameters follow it.
		setupParameters(configurator);
		return configurator;
	}

	protected abstract void setupParameters(OperationConfigurator configurator) throws Exception;

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// The select, update, procedure and table-read factories call this first and then add
		// their own outputs.
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	/** 設定の CONNECTION が指すリソースです。 */
	public static DBResource getResource(OperationConfiguration conf, OperationContext context) throws Exception {
		// With the empty-string default, an unset or blank id fails with IllegalArgumentException.
		// An id with no registered resource fails with ResourceNotFoundException.
		String id = conf.getValue(DBOperationComponents.KEY_CONNECTION).toString("");
		if (id.length() == 0) {
			throw new IllegalArgumentException("CONNECTION is not specified.");
		}
		DBResource resource = (DBResource) context.getResource(id);
		if (resource == null) {
			throw new ResourceNotFoundException(id);
		}
		return resource;
	}

	/** PARAMETERS の表の値と JDBC 型です（型名が空なら VARCHAR）。 */
	public static List<Object[]> getSqlParameters(Configuration conf) throws Exception {
		List<Object[]> list = new ArrayList<Object[]>();
		Configuration.Table table = conf.getTable(DBOperationComponents.KEY_PARAMETERS);
		if (table == null) {
			return list;
		}
		for (int i = 0; i < table.getRowCount(); i++) {
			// 表の Value は呼ぶたびに書き換わるので、先に値を取り出しておきます。
			Configuration.Value v = table.getValue(i, DBOperationComponents.KEY_PARAM_VALUE);
			// Keeps a null cell as null rather than turning it into text.
			String value = v.isNull() ? null : v.toString();
			String typeName = table.getValue(i, DBOperationComponents.KEY_PARAM_TYPE).toString("");
			// The type name is trimmed, upper-cased and read as a public constant of
			// java.sql.Types, so integer gives Types.INTEGER (4). A blank name means VARCHAR, and
			// an unknown name throws NoSuchFieldException.
			int type = typeName.length() == 0 ? Types.VARCHAR : Types.class.getField(typeName.trim().toUpperCase()).getInt(null);
			// Each entry is {String value, Integer type}, the shape DBOperation.bind expects.
			list.add(new Object[] { value, Integer.valueOf(type) });
		}
		return list;
	}
}

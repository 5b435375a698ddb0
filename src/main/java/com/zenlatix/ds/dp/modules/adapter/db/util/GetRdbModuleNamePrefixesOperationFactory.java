/*
 * Returns a fixed list of module-name prefixes as a one-row table with one string column per
 * prefix, without opening any connection. The class implements OperationFactory directly, so it
 * supplies its own metadata and an empty configurator. Its IO declares an XML output and the error
 * constraint. The returned operation keeps no state between calls.
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * データベース（RDB）接続モジュールの名前の始まりを、表データ（main_data）の 1 行目に 1 列ずつ
 * 返します（get_rdb_module_name_prefixes）。スタジオは、モジュール名がこれらで始まる接続リソースを
 * データベーストリガーなどで選べるようにします。除外するリソース名（2 行目）はありません。
 */
public class GetRdbModuleNamePrefixesOperationFactory implements OperationFactory {

	/** oracle_adapter, oracle816_adapter, xa_oracle11g_adapter, db2udb72_solaris_adapter, db2udbiseries51_adapter などです。 */
	static final String[] PREFIXES = { "oracle", "xa_oracle", "db2udb" };

	public String getOperationName() {
		return "get_rdb_module_name_prefixes";
	}

	/**
	 * Unlike the DB factories, this one sets up its label and base name itself.
	 */
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel("Get database module name prefixes");
		// The base name is the operation name itself.
		meta.setBaseName(getOperationName());
		return meta;
	}

	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
		// No parameters are added, so the operation takes no configuration.
		return new OperationConfigurator(conf, context);
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		io.addOutput(IOConstraint.createXmlOutputConstraint());
		// Only the table output and the error constraint are declared; there is no count output.
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new Operation() {
			public Map execute(Map values) throws Exception {
				// There is one string type per prefix. With three prefixes the table has three
				// columns and exactly one row.
				int[] types = new int[PREFIXES.length];
				Arrays.fill(types, TableDataType.TYPE_STRING);
				TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(types);
				builder.startConstruction();
				// All prefixes go into a single row, each in its own column, rather than one
				// prefix per row.
				builder.startRow();
				for (String prefix : PREFIXES) {
					builder.column(prefix);
				}
				builder.endRow();
				builder.endConstruction();
				Map ret = new HashMap();
				// The table is stored under the default result key, which is the only entry in the
				// map.
				ret.put(IOConstraint.DEFAULT_RESULT_KEY, builder.getResult());
				return ret;
			}

			// Nothing is opened or held, so there is nothing to release.
			public void destroy() throws Exception {
			}
		};
	}
}

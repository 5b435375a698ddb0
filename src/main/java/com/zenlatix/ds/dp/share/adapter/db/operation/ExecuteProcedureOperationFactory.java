/*
 * Defines the execute_procedure_query operation, configured by a procedure name and a PARAMETERS
 * table, with table data as its output. At run time it asks the resource factory for the
 * procedure's parameter list and builds a JDBC call escape with one placeholder per parameter. It
 * binds input values from PARAMETERS in order, registers each output, runs the call and reads the
 * outputs into a single row.
 */
package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBConnection;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBProcedureParameter;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ストアドプロシージャを呼びます（execute_procedure_query）。入力引数には PARAMETERS の値を
 * 宣言順に設定し、出力引数の値を 1 行の表データで返します。
 */
public class ExecuteProcedureOperationFactory extends DBOperationFactory {

	public ExecuteProcedureOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return "execute_procedure_query";
	}

	protected String getLabel() {
		return "Execute procedure";
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		Fillin name = new Fillin();
		name.setLabel("Procedure name");
		name.setRequired(true);
		configurator.addSimpleParameter(new SimpleParameter(DBOperationComponents.KEY_PROCEDURE_NAME, name));
		configurator.addTableParameter(DBOperationComponents.createSqlParametersTable());
	}

	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = super.createOperationIO(conf, context);
		io.addOutput(IOConstraint.createXmlOutputConstraint());
		return io;
	}

	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		return new DBOperation(conf, context) {
			public Map execute(Map values) throws Exception {
				DBConnection con = getConnection();
				DBResourceImpl res = con.getResource();
				JDBCConnectionResourceFactory f = res.getFactory();
				Connection jdbc = con.getConnection();
				String name = conf.getValue(DBOperationComponents.KEY_PROCEDURE_NAME).toString("");
				// Parameter descriptions come from the resource factory's action. Their order
				// decides the placeholder positions and which PARAMETERS row binds where.
				DBProcedureParameter[] params = f.getGetProcedureParametersAction().run(jdbc, res, res.getConfiguration(), name);
				// Indexed by the running count of input parameters, not by parameter position.
				int[] inTypes = f.getCreateProcedureInputValues().run(params);
				List<Object[]> inValues = getSqlParameters(conf);
				// 戻り値（関数）は "{? = call 名前(...)}" の先頭の "?" に、残りの引数は括弧の中に宣言順に並べます。
				boolean function = params.length > 0 && params[0].getColumnType() == DatabaseMetaData.procedureColumnReturn;
				// A function with a return value and two arguments gives {? = call NAME(?, ?)},
				// and a procedure with two arguments gives {call NAME(?, ?)}.
				StringBuilder sql = new StringBuilder(function ? "{? = call " : "{call ").append(name).append("(");
				for (int i = function ? 1 : 0; i < params.length; i++) {
					sql.append(i > (function ? 1 : 0) ? ", ?" : "?");
				}
				sql.append(")}");
				// The output count sizes outParams, which the factory's action later maps to
				// output column types.
				int outCount = 0;
				for (DBProcedureParameter p : params) {
					if (p.isOutput()) {
						outCount++;
					}
				}
				DBProcedureParameter[] outParams = new DBProcedureParameter[outCount];
				CallableStatement call = jdbc.prepareCall(sql.toString());
				try {
					int in = 0;
					int out = 0;
					for (int i = 0; i < params.length; i++) {
						if (params[i].isInput()) {
							// Inputs take PARAMETERS rows in order, and inputs beyond the last row
							// get null. The type in each row is ignored here; inTypes decides how
							// the value is set.
							Object value = in < inValues.size() ? inValues.get(in)[0] : null;
							// The JDBC position is i + 1 over all parameters, including the
							// leading return value. A parameter that is both input and output is
							// set and registered at the same position.
							f.getSetPreparedStatementParamAction(inTypes[in]).run(call, in, i + 1, inTypes[in], value, res);
							in++;
						}
						if (params[i].isOutput()) {
							call.registerOutParameter(i + 1, params[i].getDataType());
							outParams[out++] = params[i];
						}
					}
					try {
						call.execute();
					} catch (java.sql.SQLException e) {
						throw new DBOperationException(sql.toString(), e);
					}
					int[] dsTypes = f.getToCallableOutputDSTypes().run(outParams);
					TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(dsTypes);
					builder.startConstruction();
					builder.startRow();
					out = 0;
					// Outputs are read in the order they were registered, so each row column lines
					// up with the type that dsTypes gave for outParams.
					for (int i = 0; i < params.length; i++) {
						if (params[i].isOutput()) {
							builder.column(f.getGetCallableOutputValueAction().run(out++, i + 1, params[i].getDataType(),
									params[i].getTypeName(), call));
						}
					}
					builder.endRow();
					builder.endConstruction();
					Map ret = new HashMap();
					ret.put("main_data", builder.getResult());
					// No count entry is returned, matching the IO, which declares only the table
					// output.
					return ret;
				} finally {
					// Only the statement is closed here; the connection is left open.
					call.close();
				}
			}
		};
	}
}

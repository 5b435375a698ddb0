/*
 * Gives the SQL wizard static access to database operations carried out on a remote
 * PropertyValueHolder. init must run first, since it creates the single shared proxy that every
 * other static method forwards to; until then the field is null. The proxy calls each remote
 * operation by method name and parameter types through ConstraintUtil.invoke and casts the
 * returned object to the expected type.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.dbmodel.SQLWizardResultSet;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.ConstraintUtil;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;

/**
 * DB に接続するためのクラス。
 */
class DatabaseConnector {

	/*
	 * A proxy instance of DatabaseAdapter
	 */
	private static DatabaseAdapterProxy proxy;

	/**
	 * Only static members are used, so the constructor is hidden.
	 */
	private DatabaseConnector() {}
	
	static void init(PropertyValueHolder remote, Services services) {
		// Each call replaces the shared proxy, so all later calls go to the most recently supplied
		// remote.
		proxy = new DatabaseAdapterProxy(remote, services);
	}
	
	static void ensureTableExisting(String tableName) throws Exception {
		// The result is discarded: the query only serves to surface a failing query, such as one
		// against an absent table, as an exception to the caller.
		proxy.executeQuery("SELECT 1 FROM " + tableName);
	}
	
	static String getDatabaseName() throws Exception {
		String databaseName = "";
		// Failures are printed and swallowed, so callers get the initial empty value instead of an
		// exception.
		try {
			databaseName = proxy.getDatabaseName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return databaseName;
	}
	
	static String[] getTableNames() throws Exception {
		return proxy.getTableNames();
	}
	
	static String[] getColumnNamesFor(String tableName) throws Exception {
		return proxy.getColumnNamesFor(tableName);
	}
	
	static SQLWizardResultSet executeQuery(String sql) throws Exception {
		return proxy.executeQuery(sql);
	}
	
	static int executeUpdate(String sql) throws Exception {
		return proxy.executeUpdate(sql);
	}	

	static String getInnerJoinExpression(String joinTableName, String leftTableColumn, String rightTableColumn) throws Exception {
		return proxy.getInnerJoinExpression(joinTableName, leftTableColumn, rightTableColumn);
	}		
	
	static String getOuterJoinExpression(String joinTableName, String leftTableColumn, String rightTableColumn, boolean left) throws Exception {
		return proxy.getOuterJoinExpression(joinTableName, leftTableColumn, rightTableColumn, left);
	}		
	
	static boolean isJoinInWherePhrase() throws Exception {
		return proxy.isJoinInWherePhrase();
	}		
	
	static String getRestoredXml() throws Exception {
		return proxy.getSqlWizardStatementXml();
	}
	
	static boolean needJoinBracket() throws Exception {
		return proxy.needJoinBracket();
	}
		
	private static class DatabaseAdapterProxy {
		
		private final PropertyValueHolder remote;
		private final Services services;
		
		DatabaseAdapterProxy(PropertyValueHolder remote, Services services) {
			// remote is required because every call targets it; services is stored unchecked and
			// only used by executeUpdate.
			Assert.notNull(remote , "remote");
			this.remote = remote;
			this.services = services;
		}
		
		String getDatabaseName() throws Exception {
			// The string is the remote method's name, which differs from this method's name;
			// renaming this method does not change what is called.
			return (String)ConstraintUtil.invoke(remote, "getDatabaseCatalog", new Class[] {}, new Object[] {});
		}
		
		String[] getTableNames() throws Exception {
			return (String[])ConstraintUtil.invoke(remote, "getDataBaseTablenames", new Class[] {}, new Object[] {});
		}
		
		String[] getColumnNamesFor(String tableName) throws Exception {
			return (String[])ConstraintUtil.invoke(remote, "getWizardColumnNames", new Class[] {String.class}, new String[] {tableName});
		}
		
		SQLWizardResultSet executeQuery(String sql) throws Exception {
			// The remote side may report a rolled-back run by throwing
			// OperationSucceededAndRolledBackException; the return value it carries is handed back
			// as the normal result.
			try {
				return (SQLWizardResultSet)ConstraintUtil.invoke(remote, "executeQuery", new Class[] {String.class}, new String[] {sql});
			} catch (OperationSucceededAndRolledBackException osarbe) {
				return (SQLWizardResultSet)osarbe.getReturnValue();
			}
		}		
		
		int executeUpdate(String sql) throws Exception {
			try {
				// Unlike the other calls, this overload of invoke also receives services; the
				// result comes back boxed as an Integer and is unboxed here.
				return ((Integer)ConstraintUtil.invoke(services, remote, "executeUpdate", new Class[] {String.class}, new String[] {sql})).intValue();
			} catch (OperationSucceededAndRolledBackException osarbe) {
				return ((Integer)osarbe.getReturnValue()).intValue();
			}
		}
		
		String getInnerJoinExpression(String joinTableName, String leftTableColumn, String rightTableColumn) throws Exception {
			Class[] paramTypes = new Class[] {String.class, String.class, String.class};
			Object[] paramValues = new Object[] {joinTableName, leftTableColumn, rightTableColumn};
			return (String)ConstraintUtil.invoke(remote, "getInnerJoinExpression", paramTypes, paramValues);
		}		
		
		String getOuterJoinExpression(String joinTableName, String leftTableColumn, String rightTableColumn, boolean left) throws Exception {
			// boolean.class selects a remote method with a primitive boolean parameter, while the
			// value itself has to be passed boxed in the Object array.
			Class[] paramTypes = new Class[] {String.class, String.class, String.class, boolean.class};
			Object[] paramValues = new Object[] {joinTableName, leftTableColumn, rightTableColumn, new Boolean(left)};
			return (String)ConstraintUtil.invoke(remote, "getOuterJoinExpression", paramTypes, paramValues);
		}		
		
		boolean isJoinInWherePhrase() throws Exception { 
			return ((Boolean)ConstraintUtil.invoke(remote, "isJoinInWherePhrase", new Class[] {}, new Object[] {})).booleanValue();
		}
		
		String getSqlWizardStatementXml() throws Exception {
			 return (String)ConstraintUtil.invoke(remote, "getSqlWizardStatementXml", new Class[] {}, new Object[] {});
		}
		
		 boolean needJoinBracket() throws Exception {
				return ((Boolean)ConstraintUtil.invoke(remote, "needJoinBracket", new Class[] {}, new Object[] {})).booleanValue();
		}
	}	
}

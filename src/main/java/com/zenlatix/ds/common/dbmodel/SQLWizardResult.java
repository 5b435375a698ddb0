/*
 * Value object for a generated SQL statement: the SQL text, an XML form set separately, and named
 * input parameters kept in a Properties table. toString renders the SQL and the parameters as a
 * readable text block.
 */
package com.zenlatix.ds.common.dbmodel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class SQLWizardResult implements Serializable {

    private static final long serialVersionUID = 1683503238441945790L;
    
    public static final String PARAM_TARGET_TABLE = "TARGET_TABLE";
    public static final String PARAM_IN_PARAMETER = "IN_PARAMETER";

    private String sqlStatement;
    private String sqlStatementXml;
    private Properties inParameters;

    public SQLWizardResult(String sqlStatement) {
        inParameters = new Properties();
        setSQLStatement(sqlStatement);
    }

    public void setSQLStatement(String sqlStatement) {
        this.sqlStatement = sqlStatement;
    }

    public String getSQLStatement() {
        return sqlStatement;
    }

    public void setSQLStatementXml(String sqlStatementXml) {
        this.sqlStatementXml = sqlStatementXml;
    }

    public String getSQLStatementXml() {
        return sqlStatementXml;
    }

    /**
     * Properties is a Hashtable, so a repeated key replaces its earlier value and a null key or
     * value throws NullPointerException.
     */
    public void addInParameter(String key, String value) {
        inParameters.setProperty(key, value);
    }

    /**
     * Returns the live table, so callers can add or remove parameters directly.
     */
    public Properties getInParameters() {
        return inParameters;
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("--------------------\n");
		buffer.append("SQLWizardResult\n");
		buffer.append("--------------------\n");

        buffer.append("SQL STATEMENT\n");
		// A null statement is appended as the text null.
		buffer.append(sqlStatement);
		buffer.append("\n");

		buffer.append("\n");
		buffer.append("IN PARAMETERS:\n");
        
        Properties props = getInParameters();
		// Parameters come out in Properties enumeration order, which is not the order in which
		// they were added.
		for (Enumeration names = props.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			String value = props.getProperty(name);
			buffer.append("  ["); buffer.append(name); buffer.append("=");
			buffer.append(value); buffer.append("]\n");
		}
        
        return buffer.toString();
    }
}

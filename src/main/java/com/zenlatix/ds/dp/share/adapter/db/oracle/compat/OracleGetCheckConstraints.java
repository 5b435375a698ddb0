/*
 * Lists the check constraints of one table owned by the connected user. It queries
 * USER_CONSTRAINTS for type 'C' rows with a non-null search condition and collects each row's
 * name, condition, status and table name into a CheckConstraints. One lazily created instance is
 * shared through getInstance and keeps no state between calls. The caller supplies and keeps the
 * connection, and only the statement and result set are closed here.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.CheckConstraints;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;

/**
 * Gets the check constraints with Oracle.
 */
public class OracleGetCheckConstraints implements Actions.GetCheckConstraints {

  /** The sql to execute. */
  private static final String SELECT_QUERY_TEMPLATE =
  "SELECT A.CONSTRAINT_NAME,A.SEARCH_CONDITION,A.STATUS,A.TABLE_NAME FROM USER_CONSTRAINTS A WHERE A.CONSTRAINT_TYPE = ''C'' AND (A.SEARCH_CONDITION IS NOT NULL) AND A.TABLE_NAME = UPPER(''{0}'')";

  /** An instance of this. */
  private static OracleGetCheckConstraints instance;

  /**
   * Gets an instance of this.
   */
  public synchronized static OracleGetCheckConstraints getInstance() {
    // getInstance is synchronized, so concurrent first calls still create only one instance.
    if (instance == null) {
      instance = new OracleGetCheckConstraints();
    }
    return instance;
  }

  /**
   * Constructor
   */
  private OracleGetCheckConstraints() {
  }

  /**
   * Runs the action.
   */
  public CheckConstraints run(String tableName, ActionHolder actionHolder, ResourceConfiguration configuration, Connection connection)
      throws Exception {
    // tableName must be non-null, because it is upper-cased before the query is built.
    Statement pStatement = null;
    ResultSet rs = null;
    try {
      // quotes are doubled so the name stays inside the SQL string literal
      String query = MessageFormat.format(SELECT_QUERY_TEMPLATE, tableName.toUpperCase().replace("'", "''"));
      // The template's doubled quotes are MessageFormat escapes, so for input o'brien the query
      // ends with CONSTRAINT_TYPE = 'C' ... TABLE_NAME = UPPER('O''BRIEN').
      pStatement = connection.createStatement();
      rs = pStatement.executeQuery(query);
      // A table with no matching constraints yields an empty CheckConstraints, never null.
      CheckConstraints checkConstrints = new CheckConstraints();
      while (rs.next()) {
        String constraintName = rs.getString("CONSTRAINT_NAME");
        String searchCondition = rs.getString("SEARCH_CONDITION");
        String status = rs.getString("STATUS");
        String targetTempName = rs.getString("TABLE_NAME");

        checkConstrints.add(constraintName, searchCondition, status, targetTempName);
      }

      return checkConstrints;
    } finally {
      // Runs even when the query throws. The null checks cover a failure before either object was
      // assigned, and the result set is closed before its statement.
      if (rs != null) {
        rs.close();
      }
      if (pStatement != null) {
        pStatement.close();
      }
    }
  }
}

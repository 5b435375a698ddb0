package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetJoinModel;
import com.zenlatix.ds.dp.share.adapter.db.compat.JoinModel;

/**
 * The action that gets the join model for Oracle.
 */
public class OracleGetJoinModel extends DefaultGetJoinModel {

  /** The oracle outer join sign. */
  protected static final String ORACLE_OUTER_JOIN_SIGN = "(+)";

  /**
   * Runs this action and returns the JoinModel.
   * 
   * @param actionHolder the action holder.
   * @param tableName the target table name.
   * @param fromColumnName the from column name.
   * @param toColumnName the to column name.
   * @param bothJoin true if tables are joined bwth sides.
   */
  public JoinModel run(ActionHolder actionHolder, String tableName, String fromColumnName, String toColumnName, boolean bothJoin)
      throws Exception {
    JoinModel joinModel = super.run(actionHolder, tableName, fromColumnName, toColumnName, bothJoin);
    // Oracle's (+) syntax puts the join condition in the WHERE clause instead of JOIN ... ON.
    joinModel.setJoinInWherePhrase(true);
    return joinModel;
  }

  /**
   * Creates the inner join expression.
   * 
   * @param tableName the target table name.
   * @param fromColumnName the from column name.
   * @param toColumnName the to column name.
   */
  protected String createInnerJoinExpression(String tableName, String fromColumnName, String toColumnName) {
    String joinExpression = "";
    // If any name is null the expression is empty; the table name is only checked, never written
    // out.
    if ((tableName != null) && (fromColumnName != null) && (toColumnName != null)) {
      StringBuffer expression = new StringBuffer(64);
      expression.append(fromColumnName);
      
      expression.append(" ");
      expression.append("=");
      expression.append(" ");
      
      expression.append(toColumnName);

      joinExpression = expression.toString();
    }
    return joinExpression;
  }

  /**
   * Creates the outer join expression.
   * 
   * @param tableName the target table name.
   * @param fromColumnName the from column name.
   * @param toColumnName the to column name.
   * @param bothJoin true if tables are joined bwth sides.
   */
  protected String createOuterJoinExpression(String tableName, String fromColumnName, String toColumnName, boolean bothJoin) {
    String joinExpression = "";
    if ((tableName != null) && (fromColumnName != null) && (toColumnName != null)) {
      StringBuffer expression = new StringBuffer(64);
      expression.append(fromColumnName);
      // Example: with bothJoin false the result is "a(+) = b"; with true it is "a = b(+)".
      if (!bothJoin) {
        expression.append(ORACLE_OUTER_JOIN_SIGN);
      }
      
      expression.append(" ");
      expression.append("=");
      expression.append(" ");
      
      expression.append(toColumnName);
      if (bothJoin) {
        expression.append(ORACLE_OUTER_JOIN_SIGN);
      }

      joinExpression = expression.toString();
    }
    return joinExpression;
  }
}

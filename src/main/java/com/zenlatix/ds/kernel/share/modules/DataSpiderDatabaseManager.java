/*
 * Extends DatabaseManager with JDBC connection access and table handling: an existence check,
 * creation from DBTableMetaData and dropping by name. It also adds row operations driven by
 * DBObject values. Each of selectCount, select, insert, update, store and delete has two
 * overloads: one without a Connection and one taking a caller-supplied Connection, so several
 * calls can share a connection the caller manages. execute runs a DBOperation.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.share.db.DBObject;
import com.zenlatix.ds.kernel.share.db.DBOperation;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

import java.sql.Connection;
import java.sql.SQLException;

public interface DataSpiderDatabaseManager extends DatabaseManager {
    Connection getConnection() throws SQLException;

    boolean tableExists(String tableName) throws SQLException;

    boolean createTable(DBTableMetaData tableMetaData,
                        boolean forceToRecreate) throws SQLException;

    boolean dropTable(String tableName,
                      boolean forceToDrop) throws SQLException;

    int selectCount(DBObject condition) throws SQLException;

    int selectCount(Connection conn,
                    DBObject condition) throws SQLException;

    DBObject[] select(DBObject condition) throws SQLException;

    DBObject[] select(Connection conn,
                      DBObject condition) throws SQLException;

    int insert(DBObject obj) throws SQLException;

    int insert(Connection conn,
               DBObject obj) throws SQLException;

    int update(DBObject obj) throws SQLException;

    int update(Connection conn,
               DBObject obj) throws SQLException;

    int store(DBObject obj) throws SQLException;

    int store(Connection conn,
              DBObject obj) throws SQLException;

    int delete(DBObject condition) throws SQLException;

    int delete(Connection conn,
               DBObject condition) throws SQLException;

    int execute(DBOperation operation) throws SQLException;
}

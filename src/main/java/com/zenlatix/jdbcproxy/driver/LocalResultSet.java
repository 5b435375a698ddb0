package com.zenlatix.jdbcproxy.driver;

import java.sql.ResultSet;

/**
 * JDBC プロキシを通さず、ローカルのドライバから直接読んでいる結果セットです。
 */
public interface LocalResultSet extends ResultSet {
}

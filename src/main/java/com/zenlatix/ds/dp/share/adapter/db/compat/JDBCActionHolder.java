package com.zenlatix.ds.dp.share.adapter.db.compat;

/** JDBC ドライバで接続する互換接続のアクションです（ドライバのクラス名は GetDriverName）。 */
public class JDBCActionHolder extends ActionHolder {
}

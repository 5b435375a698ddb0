/*
 * Collects, depth first, every table reachable through foreign keys from a starting table, using
 * whichever foreign key action the holder holds. run stores its arguments and a fresh result list
 * in protected fields, then lookForAllRelatedTables recurses into each referenced table. Because
 * run is synchronized, two calls on one instance cannot overwrite those fields.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部キーをたどって、テーブルが参照するテーブルを（間接的なものも）すべて集めます。
 * 実行中の状態はサブクラスが lookForAllRelatedTables で使えるようにフィールドに置きます。
 * 1 回の実行ごとに状態を作り直すので、同時に使うときは別のインスタンスを使います。
 */
public class DefaultGetAllRelatedTableNames implements Actions.GetAllRelatedTableNames {

	protected Actions.GetForeignKeys getForeignKeysAction;

	protected ActionHolder holder;

	protected ResourceConfiguration conf;

	protected Connection con;

	protected List<String> tableList;

	protected String startingTable;

	public synchronized String[] run(ActionHolder holder, ResourceConfiguration conf, Connection con, String tableName) throws Exception {
		this.holder = holder;
		this.conf = conf;
		this.con = con;
		this.getForeignKeysAction = holder.getGetForeignKeysAction();
		this.tableList = new ArrayList<String>();
		this.startingTable = tableName;
		lookForAllRelatedTables(tableName);
		return tableList.toArray(new String[0]);
	}

	/**
	 * A table is added before its own references are read, and the contains check then stops
	 * cycles. With A→B, B→C and C→A, starting at A gives [B, C], because A is the starting table.
	 */
	protected void lookForAllRelatedTables(String tableName) throws Exception {
		ForeignKeys fks = getForeignKeysAction.run(holder, conf, con, tableName);
		while (fks.next()) {
			String pkTableName = fks.getPKTableName();
			// Self references and the starting table are compared ignoring case, but the list
			// check is case-sensitive.
			if (!tableList.contains(pkTableName) && !tableName.equalsIgnoreCase(pkTableName)
					&& !startingTable.equalsIgnoreCase(pkTableName)) {
				tableList.add(pkTableName);
				lookForAllRelatedTables(pkTableName);
			}
		}
	}
}

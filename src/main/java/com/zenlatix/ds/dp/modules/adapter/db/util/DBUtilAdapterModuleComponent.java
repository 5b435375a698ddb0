/*
 * Registers this module's six operations. Five of them accept any connection resource matching one
 * name pattern, while the prefix lookup takes no connection.
 */
package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentImpl;
import com.zenlatix.ds.dp.spi.OperationFactory;

/**
 * データベーストリガーが使うユーティリティモジュール（db_util_adapter）です。ステータスカラムの
 * 確認（check_status_column）、取得中ステータスへの書き換えと取得（get_status_column）、
 * ステータスの戻し（update_spec_table_data）を、任意のデータベース接続リソースに対して行います。
 * スタジオには、データベース接続モジュール名の始まり（get_rdb_module_name_prefixes）、テーブル名
 * （get_table_names）と列名（get_column_names）の一覧を返します。
 */
public class DBUtilAdapterModuleComponent extends DataProcessingModuleComponentImpl {

	/** どのデータベース接続モジュールの接続リソースも受け付けます。 */
	private static final String CONNECTION_RESOURCE_NAME_REGEX = ".*_adapter:.*_connection";

	public OperationFactory[] getOperationFactories() throws Exception {
		// For example, a resource named "x_adapter:y_connection" matches, since its module part
		// ends in "_adapter" and its name ends in "_connection".
		return new OperationFactory[] {
				new CheckStatusColumnOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
				new GetStatusColumnOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
				new UpdateSpecTableDataOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
				new GetRdbModuleNamePrefixesOperationFactory(),
				new GetTableNamesOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
				new GetColumnNamesOperationFactory(CONNECTION_RESOURCE_NAME_REGEX) };
	}
}

package com.zenlatix.ds.dp.modules.adapter.db.util;

import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentImpl;
import com.zenlatix.ds.dp.spi.OperationFactory;

/**
 * データベーストリガーが使うユーティリティモジュール（db_util_adapter）です。ステータスカラムの
 * 確認（check_status_column）、取得中ステータスへの書き換えと取得（get_status_column）、
 * ステータスの戻し（update_spec_table_data）を、任意のデータベース接続リソースに対して行います。
 */
public class DBUtilAdapterModuleComponent extends DataProcessingModuleComponentImpl {

	/** どのデータベース接続モジュールの接続リソースも受け付けます。 */
	private static final String CONNECTION_RESOURCE_NAME_REGEX = ".*_adapter:.*_connection";

	public OperationFactory[] getOperationFactories() throws Exception {
		return new OperationFactory[] {
				new CheckStatusColumnOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
				new GetStatusColumnOperationFactory(CONNECTION_RESOURCE_NAME_REGEX),
				new UpdateSpecTableDataOperationFactory(CONNECTION_RESOURCE_NAME_REGEX) };
	}
}

/*
 * Base for database adapter modules that leaves the license check abstract, so each concrete
 * module has to supply it.
 */
package com.zenlatix.ds.dp.share.adapter.db.base;

import com.zenlatix.ds.dp.spi.AdapterModuleComponent;

/**
 * データベースアダプタのモジュールコンポーネントの基底です。各アダプタはライセンスの確認
 * （checkLicense）を必ず実装します。
 */
public abstract class DBAdapterModuleComponent extends AdapterModuleComponent {

	public abstract void checkLicense() throws Exception;
}

package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.OperationInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;

import java.io.IOException;
import java.rmi.Remote;

/**
 * R_Interface用のデータプロセッシングモジュールメタデータ
 */
public interface RemoteDataProcessingModuleMetaData extends Remote {

	/**
	 * 対象のデータプロセッシングモジュール名の取得
	 * @return データプロセッシングモジュール名
	 */
	public abstract String getModuleName() throws DataProcessingException, IOException;

	/**
	 * 対象のデータプロセッシングモジュール情報の取得
	 * @return データプロセッシングモジュール情報
	 */
	public abstract DataProcessingModuleInfo getModuleInfo() throws DataProcessingException, IOException;

	/**
	 * 対象のデータプロセッシングモジュールリソースセット取得
	 * @return データプロセッシングモジュールリソースセット
	 */
	public abstract String[] getResourceNames() throws DataProcessingException, IOException;

	/**
	 * 対象のデータプロセッシングモジュールリソースの取得
	 * @param name 取得対象リソース
	 * @return リソース情報
	 */
	public abstract ResourceInfo getResourceInfo(String name) throws DataProcessingException, IOException;

	/**
	 * 対象のデータプロセッシングモジュールオペレーションセットの取得
	 * @return データプロセッシングモジュールオペレーションセット
	 */
	public abstract String[] getOperationNames() throws DataProcessingException, IOException;

	/**
	 * 対象のデータプロセッシングモジュールリソースオペレーション情報の取得
	 * @param name 取得対象オペレーション
	 * @return リソースオペレーション情報
	 */
	public abstract OperationInfo getOperationInfo(String name) throws DataProcessingException, IOException;

	/**
	 * メタデータのクローズ
	 * @throws IOException
	 */
	public void close() throws DataProcessingException, IOException;

}

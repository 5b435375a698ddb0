package com.zenlatix.ds.common.dp.remote;

import java.io.IOException;

/**
 * リソースのOperation用インターフェイス
 */
public interface RemoteDataProcessingOperationConfigurator extends RemoteDataProcessingConfigurator {

	/**
	 * configuratorの中に保持しているIO情報を取得
	 * @return シリアライズされたIO情報
	 */
	public abstract RemoteDataProcessingMarshalledObject getIOConstraint() throws IOException;

}

package com.zenlatix.ds.kernel;

/**
 * 他のノードやドメインに対して識別性を保ったメッセージのやりとりを行うための情報を提供します。
 */
public interface OutboundSessionManager {

	/**
	 * 自身を表すIDを返します。
	 * @return 自身を表すID
	 */
	public String getSessionID();
}

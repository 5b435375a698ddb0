/*
 * Gives the console access to the script runner container for running executions. Plain reads of
 * current executions and the execution limit go straight to the container, while kill, the limit
 * change and both log stream fetches run inside DataSpiderSessionManager.doWithSession under the
 * session id fixed at construction. Results of wrapped calls come back as Object and are cast to
 * InputStream where a stream is expected.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.InputStream;

/**
 * 動作中のLogタブの情報を操作するサービス層
 *
 */
public class ScriptService {
	/* SessionManager識別用のsessionId */
	private final String sessionId;

	/* DataSpiderで提供されているSession Manager */
	private final DataSpiderSessionManager dataSpiderSessionManager;

	/* ScriptRunnerContainer: Projectの実行を管轄する */
	private final ScriptRunnerContainer srContainer;
	
	public ScriptService(String sessionId,
						 DataSpiderSessionManager dataSpiderSessionManager,
						 ScriptRunnerContainer srContainer) {
		this.sessionId = sessionId;
		this.dataSpiderSessionManager = dataSpiderSessionManager;
		this.srContainer = srContainer;
	}
	
	/**
	 * Logタブに表示する情報を取得
	 * 
	 * @return 現在の実行インスタンスの情報をまとめたExecutionInfo配列
	 */
	public ExecutionInfo[] getCurrentExecutionInfo(){
		// Read without the session wrapper, unlike the calls that change state or open streams.
		return srContainer.getCurrentExecutionInfo();
	}
	
	public int getMaxExecCount(){
		return srContainer.getMaxExecutionCount();
	}
	
	/**
	 * 実行を停止する
	 * 
	 * @param executionId 消したい実行Objectの識別ID
	 * @throws Exception 停止に失敗したときはException
	 */
	public void kill(final String executionId) throws Exception {
		// A null execution id is rejected before the session call; the container is called with a
		// fixed value of 1000L as its second argument.
		Assert.notNull(executionId, "executionId");
		dataSpiderSessionManager.doWithSession(sessionId,
				new DataSpiderSessionManager.Action() {
					public Object run() throws Exception {
						srContainer.kill(executionId, 1000L);
						return null;
					}
				});
	}
	
	/**
	 * 同時実行上限数を設定する
	 * 
	 * @param maxExecCount 管理する実行数の上限値
	 * @throws Exception
	 */
	public void applyMaxExecCount(final int maxExecCount) throws Exception {
		// The limit is passed as given; any range check is left to the container.
		dataSpiderSessionManager.doWithSession(sessionId,
				new DataSpiderSessionManager.Action() {
					public Object run() throws Exception {
						srContainer.setMaxExecutionCount(maxExecCount);
						return null;
					}
				});
	}
	
	/**
	 * コンテナの実行ログのstreamを取得する
	 * 
	 * @return コンテナログの入ったInputStream
	 * @throws Exception
	 */
	public InputStream getExecutionLogStream() throws Exception {
		// The stream is handed to the caller as is, so the caller owns closing it.
		return (InputStream) dataSpiderSessionManager
				.doWithSession(sessionId,
						new DataSpiderSessionManager.Action() {
							public Object run() throws Exception {
								return srContainer.getExecutionLogStream();
							}
						});
	}
	
	/**
	 * 実行中のログstreamを取得する
	 * 
	 * @param yyyyMMdd ログ検索をする日
	 * @param executionID 実行Id
	 * @return ログの入ったInputStream
	 * @throws Exception
	 */
	public InputStream getXMLLogStream(final String yyyyMMdd, final String executionID) throws Exception {
		return (InputStream) dataSpiderSessionManager
				.doWithSession(sessionId,
						new DataSpiderSessionManager.Action() {
							public Object run() throws Exception {
								// Both arguments are final so that the anonymous Action can
								// capture them and pass them unchanged to the container.
								return srContainer.getXMLLogStream(yyyyMMdd, executionID);
							}
						});
	}
}

package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;

/**
 * Systemタブ、および、タブ以外でのRepository DBを操作するサービス層
 *
 */
public class RepositoryService {
	
	private DatabaseManager databaseManager;
	
	public RepositoryService(DatabaseManager databaseManager) {
		this.databaseManager = databaseManager;
	}
	
	/**
	 * Repositoryの状態を取得する <br/> 
	 * @return 状態
	 */
	public boolean isAvailable() {
		return databaseManager.isAvailable();
	}

	/** 
	 * Repository DBのクリーンナップを行う <br/> 
	 * @return 結果
	 * @throws Exception 
	 */
	public int cleanup() throws Exception {
		return databaseManager.cleanupRepository();
	}
	
	/**
	 * DBの種類を取得する <br/> 
	 * @return DB 種類
	 * @throws Exception
	 */
	public String[] getAvailableTypes() throws Exception {
		return databaseManager.getAvailableTypes();
	}
	
	/**
	 * DBの種類の表示名を取得する
	 * 
	 * @return DB 種類の表示名
	 * @throws Exception
	 */
	public String[] getAvailableTypesDisplayName() throws Exception {
		// The display names come out in the same order and at the same index as the types they
		// name.
		String[] types = getAvailableTypes();
		String[] typesDisplayName = new String[types.length];
		for (int i = 0; i < typesDisplayName.length; i++) {
			typesDisplayName[i] = getAvailableTypeDisplayName(types[i]);
		}
		return typesDisplayName;
	}
	
	/**
	 * Known type identifiers map to readable names; an unknown identifier is returned as it is.
	 */
	private static String getAvailableTypeDisplayName(String type) {
		if (type.equals("access")) {
			return "Access";
		}
		if (type.equals("db2udb")) {
			return "DB2";
		}
		if (type.equals("oracle")) {
			return "Oracle";
		}
		if (type.equals("postgresql")) {
			return "PostgreSQL";
		}
		if (type.equals("sqlserver2000")) {
			return "SQL Server 2000";
		}
		if (type.equals("sqlserver2005")) {
			return "SQL Server 2005";
		}
		return type;
	}
	
	/**
	 * Repositoryの種類を取得する <br/>
	 * @return Repositoryの種類
	 */
	public String getType() {
		return databaseManager.getType();
	}
	
	/** 
	 * Jarのクラスパスとファイル情報を取得する <br/>
	 * @return クラスパスとファイル情報
	 */
	public String getJarClassPath() {
		return databaseManager.getJarClassPath();
	}	
	
	/** 
	 * URLを取得する <br/>
	 * @return URL
	 */
	public String getURL() {
		return databaseManager.getURL();
	}
	
	
	/** 
	 * ユーザーIDを取得する <br/>
	 * @return ユーザーID
	 */
	public String getUser() {
		return databaseManager.getUser();
	}
	
	/**
	 * パスワードを取得する <br/> 
	 * @return パスワード
	 */
	public String getPassword() {
		return databaseManager.getPassword();
	}
	
	/**
	 * 現在の接続数を取得する <br/>
	 * @return 現在の接続数
	 * @throws Exception
	 */
	public int getCurrentConnectionSize() throws Exception  {
		return databaseManager.getCurrentConnectionSize();
	}

	/**
	 * プールオブジェクトの有効期限を取得する <br/> 
	 * @return プールオブジェクトの有効期限
	 */
	public long getPooledObjectLifetime() {
		return databaseManager.getPooledObjectLifetime();
	}

	/**
	 * プールの破棄間隔を取得する <br/> 
	 * @return プールの破棄間隔
	 */
	public long getPoolGCInterval(){
		return databaseManager.getPoolGCInterval();
	}
	
	/**
	 * プールの初期容量を取得する <br/> 
	 * @return プールの初期容量
	 */
	public int getPoolInitialCapacity(){
		return databaseManager.getPoolInitialCapacity();
	}
	
	/**
	 * プールの最大容量を取得する <br/> 
	 * @return プールの最大容量
	 */
	public int getPoolMaxCapacity(){
		return databaseManager.getPoolMaxCapacity();
	}
	
	/**
	 * テスト接続回数を取得する <br/> 
	 * @return テスト接続回数
	 */
	public int getTestConnectCount(){
		return databaseManager.getTestConnectCount();
	}

	/** 
	 * テスト接続の間隔を取得する <br/>
	 * @return テスト接続の間隔
	 */
	public long getTestConnectInterval(){
		return databaseManager.getTestConnectInterval();
	}
	
	/**
	 * 再接続回数を取得する <br/> 
	 * @return 再接続回数
	 */
	public int getReconnectCount(){
		return databaseManager.getReconnectCount();
	}
	
	/**
	 * 再接続の間隔を取得する <br/> 
	 * @return 再接続の間隔
	 */
	public long getReconnectInterval(){
		return databaseManager.getReconnectInterval();
	}
	
	/**
	 * Repositoryを切断する <br/>
	 * @throws Exception
	 */
	public void release() throws Exception{
		databaseManager.release();
	}
	
	/**
	 * 再接続の設定を更新し、リポジトリ接続を再起動する <br/>
	 * @throws Exception
	 */
	public void setReconnectUpdate(int testConnectCount, long testConnectInterval, int reconnectCount, long reconnectInterval ) throws Exception {
		// The four settings are stored first and then restart applies them together, so the new
		// values only take effect after the restart.
		databaseManager.setTestConnectCount(testConnectCount);
		databaseManager.setTestConnectInterval(testConnectInterval);
		databaseManager.setReconnectCount(reconnectCount);
		databaseManager.setReconnectInterval(reconnectInterval);
		databaseManager.restart();
	}
	
	/**
	 * コネクションプールを更新する <br/>
	 * 
	 * @param initCapacity
	 * @param maxCapacity
	 * @param poolObjeLife
	 * @param gcInterval
	 * @throws Exception
	 */
	public void setConnectUpdate(int initCapacity, int maxCapacity, long poolObjeLife, long gcInterval ) throws Exception {
		// Pool settings are applied together by the single restart after all four are set.
		databaseManager.setPoolInitialCapacity(initCapacity);
		databaseManager.setPoolMaxCapacity(maxCapacity);		
		databaseManager.setPooledObjectLifetime(poolObjeLife);
		databaseManager.setPoolGCInterval(gcInterval);
		databaseManager.restart();
	}
	
	/**
	 * リポジトリ情報を更新する <br/>
	 * 
	 * @param type
	 * @param jarClassPath
	 * @param url
	 * @param user
	 * @param password
	 * @throws Exception
	 */
	public void setRepositoryUpdate(String type, String jarClassPath, String url, String user, String password) throws Exception {
		// Unlike the other two update methods, this one does not restart, so the new connection
		// settings are only stored here.
		databaseManager.setType(type);
		databaseManager.setJarClassPath(jarClassPath);
		databaseManager.setURL(url);
		databaseManager.setUser(user);
		databaseManager.setPassword(password);
	}
	
	/**
	 * リポジトリ接続をテストする <br/>
	 * 
	 * @param type
	 * @param jarClassPath
	 * @param url
	 * @param user
	 * @param password
	 * @throws Exception
	 */
	public void testConnect(String type, String jarClassPath, String url, String user, String password) throws Exception{
		// The values are passed to the test directly and are not stored on the manager.
		databaseManager.testConnect(type, jarClassPath, url, user, password);
	}
}

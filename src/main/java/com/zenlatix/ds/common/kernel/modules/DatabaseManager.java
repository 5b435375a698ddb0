/*
 * Contract for configuring and testing the database connection and its pool. Type, driver jar
 * class path, URL, credentials, pool capacities, pool timing and connect-retry settings each have
 * a getter and setter. Callers can query availability, supported types and the current connection
 * count, and release, restart and cleanupRepository act on the pool and stored records.
 */
package com.zenlatix.ds.common.kernel.modules;

import java.sql.SQLException;

public interface DatabaseManager {
	
	public String getType();
	
	public void setType(String type);

	public String getJarClassPath();
	
	public void setJarClassPath(String jarClassPath);

	public String getURL();
	
	public void setURL(String url);
	
	public String getUser();
	
	public void setUser(String user);
	
	public String getPassword();
	
	public void setPassword(String password);
	
	public int getPoolInitialCapacity();
	
	public void setPoolInitialCapacity(int poolInitialCapacity);
	
	public int getPoolMaxCapacity();

	public void setPoolMaxCapacity(int poolMaxCapacity);
	
	public long getPoolGCInterval();
	
	public void setPoolGCInterval(long poolGCInterval);
	
	public long getPooledObjectLifetime();
	
	public void setPooledObjectLifetime(long pooledObjectLifetime);
	
	public int getTestConnectCount();
	
	public void setTestConnectCount(int testConnectCount);
	
	public long getTestConnectInterval();
	
	public void setTestConnectInterval(long testConnectInterval);
	
	/**
	 * The reconnect count and interval pair up the same way as the test-connect count and interval
	 * above.
	 */
	public int getReconnectCount();

	public void setReconnectCount(int reconnectCount);

	public long getReconnectInterval();

	public void setReconnectInterval(long reconnectInterval);
	
	public boolean isAvailable();
	
	public String[] getAvailableTypes();
	
	public void testConnect() throws SQLException;
	
	/**
	 * Takes every connection setting as an argument, unlike the no-argument testConnect.
	 */
	public void testConnect(String type, String jarClassPath, String url, String user, String password) throws SQLException;
	
	public int getCurrentConnectionSize() throws SQLException;
	
	public void release() throws SQLException;
	
	/**
	 * release default connection and recreate
	 */
	public void restart() throws SQLException;

	/**
	 * cleanup old records in Repository
	 * @return count of removed records
	 * @throws SQLException
	 */
	public int cleanupRepository() throws SQLException;

}

/*
 * Connects through JNDI to a remote DataSpiderShell and forwards queries to it. The constructor
 * builds the naming environment from the host, port and password, logging in as root, and looks up
 * the shell once. Every later method delegates to that shell. Methods that take a path or user ID
 * first assert that the argument is not null or blank. Holiday settings are fetched by invoking
 * methods by name on the schedule manager service and casting the result.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.boot.Password;
import com.zenlatix.dataspider.common.auth.DSUser;
import com.zenlatix.dataspider.common.io.DataSpiderFile;
import com.zenlatix.dataspider.common.io.MountInfo;
import com.zenlatix.dataspider.common.shell.DataSpiderShell;
import com.zenlatix.dataspider.common.trigger.schedule.HolidaySetting;
import com.zenlatix.ds.common.fw.Assert;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.naming.InitialContext;

public class DS15Shell 
{
	private final DataSpiderShell shell;
	
	/**
	 * The environment is a raw Hashtable, so the unchecked warnings from put are suppressed.
	 */
	@SuppressWarnings("unchecked")
	public DS15Shell(String host, int port, String password) throws Exception
	{
		Assert.notNullNorBlank(host, "Host");
		Assert.notNullNorBlank(password, "Password");
		
		Hashtable env = new Hashtable();
		env.put("java.naming.factory.url.pkgs", "com.zenlatix.dataspider.boot");
		env.put("java.naming.factory.initial", "com.zenlatix.dataspider.naming.InitialContextFactoryImpl");
		env.put("java.naming.language", Locale.getDefault().toString());

		env.put("java.naming.provider.url", "dssp://" + host + ":" + port);
		env.put("java.naming.security.principal", "root");
		// The credential is the result of Password.toBASE64EncodedHash applied to the password
		// characters, not the password string itself.
		env.put("java.naming.security.credentials", Password.toBASE64EncodedHash(password.toCharArray()));
		InitialContext ctx = new InitialContext(env);
		
		// Connection or lookup failures propagate out of the constructor, so an instance never
		// exists without a shell.
		shell = (DataSpiderShell)ctx.lookup("dataspider/DataSpiderShell");
	}
	
	/**
	 * Gives classes in this package direct access to the underlying shell for calls not wrapped
	 * here.
	 */
	DataSpiderShell getShell()
	{
		return shell;
	}
	
	
	public int getCurrentRepositoryConnectionSize() throws Exception
	{
		return shell.getCurrentRepositoryConnectionSize();
	}
	
	public List<String> groups() throws Exception
	{
		return shell.groups();
	}
	
	public List<String> users() throws Exception
	{
		return shell.users();
	}
	
	public DSUser getUser(String userID) throws Exception
	{
		Assert.notNullNorBlank(userID, "userID");
		return shell.getUser(userID);
	}
	
	public MountInfo[] getMountInfo() throws Exception
	{
		return shell.getMountInfo();
	}
	
	public List<DataSpiderFile> ls(String path) throws Exception
	{
		Assert.notNullNorBlank(path, "path");
		return shell.ls(path);
	}

	public DataSpiderFile getFileFor(String path) throws Exception
	{
		Assert.notNullNorBlank(path, "path");
		return shell.getFileFor(path);
	}
	
	public InputStream getInputStream(String path) throws Exception
	{
		Assert.notNullNorBlank(path, "path");
		return shell.getInputStream(path);
	}
	
	public HolidaySetting getDefaultHolidaySetting() throws Exception
	{
		// Called by service and method name; the result is cast, so a different return type fails
		// with ClassCastException.
		return (HolidaySetting)shell.invoke("DataSpiderScheduleManager", "getDefaultHolidaySetting");
	}	
	
	public HolidaySetting[] getAllHolidaySettings() throws Exception
	{
		return (HolidaySetting[])shell.invoke("DataSpiderScheduleManager", "getAllHolidaySettings");
	}
	
	public Properties getEnvironmentVariables() throws Exception
	{
		return shell.getEnvironmentVariables();
	}
}

/*
 * Defines the message keys used by the DB2 adapter's setup text, and LocalStrings implements this
 * interface so it can map each key's string to English text. Interface fields are implicitly
 * public, static and final, so every key is a shared constant created when the interface loads.
 * Two of the constants use the same key string and so resolve to one bundle entry.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * ResourceKey Interface
 */
interface LocalKeys {
	
	/**
	 * Each key string here must match exactly a row in LocalStrings.values; a key with no row
	 * causes the bundle lookup to fail.
	 */
	public ResourceKey DB2_DB_SERVICE_DESCRIPTION     		 				= new ResourceKey("db2.db.service.description");
	public ResourceKey DB2_ADAPTER_SET_STEP2_APP     		 				= new ResourceKey("db2.adapter.set.step2.app");
	public ResourceKey PLEASE_SERVICE                        				= new ResourceKey("please.service");
	public ResourceKey APP_DRIVER                            				= new ResourceKey("app.driver");
	public ResourceKey EXPLAINATION_TITLE                    				= new ResourceKey("explaination.title");
	public ResourceKey DB2_ADAPTER_SET_STEP3                 				= new ResourceKey("db2.adapter.set.step3");
	public ResourceKey USER_AND_PASWORD_SET                  				= new ResourceKey("user.and.pasword.set");
	public ResourceKey USER_TITLE                         		 			= new ResourceKey("user.title");
	public ResourceKey PASSWORD_TITLE                        				= new ResourceKey("password.title");
	/**
	 * The net and app description keys pair with the NET_DRIVER_TITLE and APP_DRIVER title keys,
	 * which supply the short labels.
	 */
	public ResourceKey NET_DRIVER_DESCRIPTION                			    = new ResourceKey("net.driver.description");
	public ResourceKey APP_DRIVER_DESCRIPTION                                	= new ResourceKey("app.driver.description");
	public ResourceKey DB2_ADAPTER_SET_STEP1 	    		                    = new ResourceKey("db2.adapter.set.step1");
	public ResourceKey DB2UDB_PLEASE_SELECT_DRIVER	                            = new ResourceKey("db2udb.please.select.driver");
	public ResourceKey PLEASE_JDBC_TYPE			    	                              = new ResourceKey("please.jdbc.type");
	public ResourceKey DB2_ADAPTER_SET_STEP2_NET			                    = new ResourceKey("db2.adapter.set.step2.net");
	public ResourceKey NET_DRIVER_TITLE			    	         	                = new ResourceKey("net.driver.title");
	/**
	 * The AS400 variants give alternative labels, Service and Library, for the same fields as
	 * NET_DRIVER_TITLE and DATABASE_NAME_TITLE.
	 */
	public ResourceKey NET_DRIVER_TITLE_AS400		    	                     	= new ResourceKey("net.driver.title.as400");
	public ResourceKey DATABASE_NAME_TITLE_AS400                        	    = new ResourceKey("database.name.title.as400");
	public ResourceKey HOST_NAME				                                    = new ResourceKey("host.name");
	public ResourceKey PORT_NUMBER			    	                             = new ResourceKey("port.number");
	public ResourceKey DATABASE_NAME_TITLE                                  	= new ResourceKey("database.name.title");
	public ResourceKey DB2UDBWINDOWS                                                 = new ResourceKey("db2udbwindows");
	/**
	 * This uses the same key string as DB2UDBWINDOWS, so both constants look up the same text.
	 */
	public ResourceKey DUPLICATED_KEY_1_DB2UDBWINDOWS					    = new ResourceKey("db2udbwindows");
}

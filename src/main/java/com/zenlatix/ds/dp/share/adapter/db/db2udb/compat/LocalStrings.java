/*
 * Supplies the English text for the LocalKeys message keys as a ListResourceBundle, with each row
 * pairing a key's string with its text. Implementing LocalKeys lets the table refer to the key
 * constants without qualifying them.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
    
	/**
	 * The two description texts join their lines with the line.separator system property, falling
	 * back to a newline, and this value is fixed once when the class loads. The last two rows have
	 * the same key string; ListResourceBundle keeps one of them, and the text is identical either
	 * way.
	 */
	public static final java.lang.String[][] values = {
        {DB2_DB_SERVICE_DESCRIPTION.key       		                     , "Specify DB2 database name.  [Example] Sample"},
	{DB2_ADAPTER_SET_STEP2_APP.key ,"Useing the DB2 client to communicate with the DB2 server."},
        {PLEASE_SERVICE.key                      	 , "Please specify the database service name."},
        {APP_DRIVER.key                          		 , "App"},
        {EXPLAINATION_TITLE.key                  ,"Description"},
        {DB2_ADAPTER_SET_STEP3.key , 		"Oracle Adapter - STEP3 - User name and password"},
        {USER_AND_PASWORD_SET.key 	, 		"User name & Password"},
        {USER_TITLE.key , "User Name"},
        {PASSWORD_TITLE.key , "Password"},
        {NET_DRIVER_DESCRIPTION.key, 
         "Accesses DB2 database via the Net JDBC Driver." + System.getProperty("line.separator","\n")
         + "No DB2 client application is required to be installed."},
        {APP_DRIVER_DESCRIPTION.key, "Access DB2 servers via DB2 client."  + System.getProperty("line.separator","\n")
         + "DB2 client software must have be installed on client side."},
        {DB2_ADAPTER_SET_STEP1.key , "DB2 Adapter - STEP1 - Select JDBC Driver"},
        {DB2UDB_PLEASE_SELECT_DRIVER.key , "Please select a driver type."},
        {PLEASE_JDBC_TYPE.key , "Please select JDBC driver type."},
        {DB2_ADAPTER_SET_STEP2_NET.key , "DB2 Adapter - STEP2 - Net Driver"},
        {NET_DRIVER_TITLE.key , "Net"},
        {NET_DRIVER_TITLE_AS400.key , "Service"},
        {DATABASE_NAME_TITLE_AS400.key , "Library"},
        {HOST_NAME.key, "Host name"},
        {PORT_NUMBER.key , "Port number"},
        {DATABASE_NAME_TITLE.key , "Database Name"}
	,{DB2UDBWINDOWS.key				,"If you can see this, "}
	,{DUPLICATED_KEY_1_DB2UDBWINDOWS.key		,"If you can see this, "}};
    
    /** Returns the strings. */
    @Override
    public Object[][] getContents(){
      // Returns the shared static array itself, so the bundle and any other code that reads values
      // see the same rows.
      return values;
    }
}

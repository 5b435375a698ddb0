/*
 * Declares shared ResourceKey constants for this package's localized texts. Each key wraps a
 * dotted string that is the lower-case form of the constant name with underscores turned into
 * dots.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Keys of the texts in {@link LocalStrings}.
 */
interface LocalStringKeys {

	/**
	 * Interface fields are implicitly public, static and final, so each key object is created once
	 * and shared. Because the interface itself is package-private, the constants are reachable
	 * only from this package.
	 */
	public ResourceKey THIN_DRIVER_TITLE                   = new ResourceKey("thin.driver.title");
	public ResourceKey ORA_ADAPTER_SET_STEP2_THIN          = new ResourceKey("ora.adapter.set.step2.thin");
	/**
	 * Step keys run from 0 to 3 and are not declared in step order. Step 2 has thin, ODBC and OCI8
	 * variants, which are spread through the list.
	 */
	public ResourceKey ORA_ADAPTER_SET_STEP3               = new ResourceKey("ora.adapter.set.step3");
	public ResourceKey HOST                                = new ResourceKey("host");
	public ResourceKey PORT                                = new ResourceKey("port");
	/**
	 * Constant names keep exactly the spelling of their key strings, so a search by either form
	 * finds the same entry.
	 */
	public ResourceKey USER_AND_PASWORD_SET                = new ResourceKey("user.and.pasword.set");
	public ResourceKey USER_TITLE                          = new ResourceKey("user.title");
	public ResourceKey PASSWORD_TITLE                      = new ResourceKey("password.title");
	public ResourceKey THIN_DRIVER_DESCRIPTION             = new ResourceKey("thin.driver.description");
	public ResourceKey OCI8_DRIVER_DESCRIPTION             = new ResourceKey("oci8.driver.description");
	public ResourceKey ORA_ADAPTER_SET_STEP1               = new ResourceKey("ora.adapter.set.step1");
	public ResourceKey PLEASE_SELECT_DRIVER                = new ResourceKey("please.select.driver");
	public ResourceKey PLEASE_JDBC_TYPE                    = new ResourceKey("please.jdbc.type");
	public ResourceKey EXPLAINATION_TITLE                  = new ResourceKey("explaination.title");
	public ResourceKey JDBC_DESCRIPTION                    = new ResourceKey("jdbc.description");
	public ResourceKey XA_DESCRIPTION                      = new ResourceKey("xa.description");
	public ResourceKey ORA_ADAPTER_SET_STEP0               = new ResourceKey("ora.adapter.set.step0");
	public ResourceKey PLEASE_SELECT_CONNECTION_TYPE       = new ResourceKey("please.select.connection.type");
	public ResourceKey PLEASE_SELECT_CONNECTION_TYPE_TITLE = new ResourceKey("please.select.connection.type.title");
	public ResourceKey DATA_SOURCE_DESCRIPTION             = new ResourceKey("data.source.description");
	public ResourceKey ORA_ADAPTER_SET_STEP2_ODBC          = new ResourceKey("ora.adapter.set.step2.odbc");
	public ResourceKey PLEASE_ODBC                         = new ResourceKey("please.odbc");
	public ResourceKey ODBC_DRIVER                         = new ResourceKey("odbc.driver");
	public ResourceKey DB_SERVICE_DESCRIPTION              = new ResourceKey("db.service.description");
	public ResourceKey ORA_ADAPTER_SET_STEP2_OCI8          = new ResourceKey("ora.adapter.set.step2.oci8");
	public ResourceKey PLEASE_SERVICE                      = new ResourceKey("please.service");
	public ResourceKey OCI_DRIVER                          = new ResourceKey("oci.driver");
	/**
	 * These keys follow the same name-to-string rule, with the digits kept as they appear in the
	 * constant names.
	 */
	public ResourceKey ORACLE1010                          = new ResourceKey("oracle1010");
	public ResourceKey ORACLE816                           = new ResourceKey("oracle816");
	public ResourceKey ORACLE817                           = new ResourceKey("oracle817");
	public ResourceKey ORACLE901                           = new ResourceKey("oracle901");
	public ResourceKey ORACLE920                           = new ResourceKey("oracle920");
}

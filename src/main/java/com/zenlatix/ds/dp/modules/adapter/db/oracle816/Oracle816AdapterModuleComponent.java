/*
 * Entry point for the Oracle adapter module. It checks the license through a LicenseManager proxy
 * taken from the module context, confirms the context class loader can find the Oracle JDBC driver
 * class, and supplies one thin-connection resource factory and no operation factories.
 */
package com.zenlatix.ds.dp.modules.adapter.db.oracle816;

import com.zenlatix.ds.common.dp.LibraryIsRequiredException;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

/**
 * エントリポイントクラス
 * 
 */
public class Oracle816AdapterModuleComponent extends DBAdapterModuleComponent {

	public void checkLicense() throws Exception {
		LicenseManager licenseManager = (LicenseManager) getContext().getProxy(
				LicenseManager.class);
		licenseManager.checkLicense(this.getModuleComponentName(),
				getPermittedPackageType());
	}

	private String getModuleComponentName() {
		return "Oracle Adapter";
	}

	private int[] getPermittedPackageType() {

		// Package type codes that the license check accepts for this module.
		return new int[] { 5, 2 };

	}

	public void checkLibraries() throws Exception {
		// OracleDriver class Check
		try {
			// The false argument loads the class without initializing it, so only its presence is
			// tested.
			Class.forName("oracle.jdbc.driver.OracleDriver", false,
					getContext().getClassLoader());
		} catch (Exception ex) {
			throw new LibraryIsRequiredException(
					new String[] { "classes12.zip" });
		}
	}

	public ResourceFactory[] getResourceFactories() throws Exception {
		return new ResourceFactory[] { new Oracle816ThinConnectionResourceFactory(
				getContext()) };
	}

	public OperationFactory[] getOperationFactories() throws Exception {
		return new OperationFactory[0];
	}
}

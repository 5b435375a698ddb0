/*
 * Registers a DB2 adapter module: checkLicense asks the context's LicenseManager proxy to check
 * this component's name against its package types, and checkLibraries probes for the DB2 JDBC
 * driver through the context class loader. The factory getters expose one connection resource
 * factory and no operation factories.
 */
package com.zenlatix.ds.dp.modules.adapter.db2udb72_solaris;

import java.util.ArrayList;
import java.util.List;

import com.zenlatix.ds.common.dp.LibraryIsRequiredException;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

public class Db2udb72SolarisAdapterModuleComponent extends DBAdapterModuleComponent {
	
	public void checkLicense() throws Exception {
		LicenseManager licensemanager = (LicenseManager) this.getContext().getProxy(LicenseManager.class);
		licensemanager.checkLicense(getModuleComponentName(), getPermittedPackageType());
    }
	
	private String getModuleComponentName() {
        return "DB2UDB Adapter"; //$NON-NLS-1$
    }
	
	/**
	 * A new one-element array is built on each call.
	 */
	private int[] getPermittedPackageType() {
        return new int[]{5};
    }
	
	public void checkLibraries() throws Exception {
		/*
         * Check DB2 driver
         */
        try {
            // Passing false only locates the driver class without initializing it. Any exception
            // here is reported as the db2java.zip archive being required.
            Class.forName("COM.ibm.db2.jdbc.net.DB2Driver", false, this.getContext().getClassLoader()); //$NON-NLS-1$
        } catch (Exception e) {
        	List librariesList = new ArrayList();
        	librariesList.add("db2java.zip"); //$NON-NLS-1$
            throw new LibraryIsRequiredException((String[]) librariesList.toArray(new String[0]));
        }
	}

	public ResourceFactory[] getResourceFactories() throws Exception {
		return new ResourceFactory[] {
		    new Db2udb72SolarisConnectionResourceFactory(getContext())
		};
	}

	public OperationFactory[] getOperationFactories() throws Exception {
		// An empty array, so the module contributes no operations.
		return new OperationFactory[] {
		};
	}

}

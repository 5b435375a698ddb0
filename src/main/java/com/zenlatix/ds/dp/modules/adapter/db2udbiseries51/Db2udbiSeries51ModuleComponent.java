/*
 * Connects the iSeries DB2 adapter to the module framework. It checks the license under a fixed
 * component name, checks that the IBM JDBC driver class can be loaded, and offers one connection
 * resource factory and no operation factories. The license manager is fetched from the module
 * context as a proxy on each check.
 */
package com.zenlatix.ds.dp.modules.adapter.db2udbiseries51;

import com.zenlatix.ds.common.dp.LibraryIsRequiredException;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

public class Db2udbiSeries51ModuleComponent extends DBAdapterModuleComponent {
    public void checkLicense() throws Exception {
        LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
        licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
    }

    private String getModuleComponentName() {
        return "DB2UDB Adapter for iSeries";
    }

    private int[] getPermittedPackageType() {
        return new int[] {
        };
    }

    public void checkLibraries() throws Exception {
        try {
            // Passing false loads the driver class without running its static initializer, and the
            // lookup uses the module's class loader.
            Class.forName("com.ibm.as400.access.AS400JDBCDriver", false, getContext().getClassLoader());
        } catch (Exception e) {
            // Any failure to find or load the driver class is reported as a missing jt400.jar.
            throw new LibraryIsRequiredException(new String[] {
                    "jt400.jar"
            });
        }
    }

    public ResourceFactory[] getResourceFactories() throws Exception {
        return new ResourceFactory[] {
                new Db2udbiSeries51ConnectionResourceFactory(getContext())
        };
    }

    public OperationFactory[] getOperationFactories() throws Exception {
        return new OperationFactory[] {};
    }
}

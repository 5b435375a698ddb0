package com.zenlatix.ds.kernel.modules.mgr.license;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.license.Component;
import com.zenlatix.ds.common.license.LicenseException;
import com.zenlatix.ds.common.license.Package;

/**
 * The licence manager of the server node. No licence is installed with the product (the licence
 * directory stays empty), so this manager grants nothing: every component check is refused, no
 * operation is allowed, the component lists are empty, and the package names no edition.
 */
public class DataSpiderLicenseManagerImpl implements ModuleComponent, LicenseManager {

    /**
     * The package type that names no edition.
     */
    private static final Package NO_PACKAGE = new Package(Package.TYPE_NONE, "None");

    private static final LogAPI log = ResourceManager.getInstance().createLogAPI("ds.mgr");

    public void setModuleContext(ModuleContext context) throws Exception {
    }

    public void init() throws Exception {
        // Reports the licence directory once at start-up. Nothing is read from it.
        log.info("No license is installed in " + LocalSystem.getLicDir() + "; licensed components are not available.");
    }

    public void destroy() throws Exception {
    }

    /**
     * Always refuses: no licence covers the component, whatever package types are permitted.
     */
    public void checkLicense(String name, int[] requestedCount) throws LicenseException {
        // Every attempt leaves a warning before the refusal. requestedCount is never read.
        log.warn("License check refused for " + name + ": no license is installed.");
        throw new LicenseException("No license is installed for " + name + ".");
    }

    /**
     * False for every name and operation, including null ones.
     */
    public boolean checkOperation(String name, String operation) {
        return false;
    }

    public Package getLicensePackageType() {
        return NO_PACKAGE;
    }

    /**
     * A fresh empty array on each call, never null, so callers can loop over it without a check.
     */
    public Component[] getServerComponents() {
        return new Component[0];
    }

    public Component[] getStandardComponents() {
        return new Component[0];
    }

    public Component[] getOptionComponents() {
        return new Component[0];
    }
}

/*
 * Gives the console the license manager's package type name and its server and option component
 * lists. Any exception from the manager is rethrown wrapped in a RuntimeException, so callers
 * declare no checked exceptions.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.license.Component;

public class LicenseService {
    private final LicenseManager _licenseManager;

    public LicenseService(LicenseManager licenseManager) {
        _licenseManager = licenseManager;
    }

    public String getLicensePackageType() {
        try {
            // Only the type's name string is returned, not the package type object itself.
            return _licenseManager.getLicensePackageType().getTypeName();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Component[] getServerComponents() {
        try {
            return _licenseManager.getServerComponents();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Component[] getOptionComponents() {
        try {
            return _licenseManager.getOptionComponents();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}

/*
 * Checks that a licence manager built with no licence installed refuses every component check and
 * every operation, and reports an empty edition.
 */
package com.zenlatix.ds.kernel.modules.mgr.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.common.license.LicenseException;

import org.junit.Test;

public class DataSpiderLicenseManagerImplTest {

    /**
     * With no licence installed, every component check is refused whatever package types it
     * permits, no operation is allowed, and the package names no edition.
     */
    @Test
    public void grantsNothingWithoutLicense() throws Exception {
        LicenseManager manager = new DataSpiderLicenseManagerImpl();

        // The lists cover empty, mixed, single, -1 and all types 0 to 5, so a refusal cannot
        // depend on which package types a check allows.
        int[][] permitted = { {}, { 4, 5, 2 }, { 2 }, { -1 }, { 0, 1, 2, 3, 4, 5 } };
        for (int[] types : permitted) {
            try {
                manager.checkLicense("CSVAdapter", types);
                fail("license check passed");
            } catch (LicenseException expected) {
            }
        }
        try {
            manager.checkLicense(LicenseManager.SERVER_COMPONENT_NAME, new int[] { 2 });
            fail("server license check passed");
        } catch (LicenseException expected) {
        }
        assertFalse(manager.checkOperation("CSVAdapter", "get_data"));

        // With nothing installed the package type reads -1, and the three component lists must be
        // empty arrays, not null, or length would throw.
        assertEquals(-1, manager.getLicensePackageType().getType());
        assertEquals(0, manager.getServerComponents().length);
        assertEquals(0, manager.getStandardComponents().length);
        assertEquals(0, manager.getOptionComponents().length);
    }
}

/*
 * Contract for license checks and component listings. It checks a named license against requested
 * counts, tests whether an operation is allowed, and reports the package type and the server,
 * standard and option components.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.license.Component;
import com.zenlatix.ds.common.license.LicenseException;

public interface LicenseManager {
	
	public static final String SERVER_COMPONENT_NAME = "DataSpiderServer";
	
	public void checkLicense(String name, int[] requestedCount) throws LicenseException, Exception;
	
	public boolean checkOperation(String name, String operation);
	
	public com.zenlatix.ds.common.license.Package getLicensePackageType() throws LicenseException, Exception; 

	
	public Component[] getServerComponents() throws LicenseException, Exception;

	public Component[] getStandardComponents() throws LicenseException, Exception;

	public Component[] getOptionComponents() throws LicenseException, Exception; 

}

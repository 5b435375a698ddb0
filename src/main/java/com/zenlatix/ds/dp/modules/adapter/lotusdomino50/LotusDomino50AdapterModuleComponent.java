/*
 * Provides the adapter module component: it checks its license through the context's
 * LicenseManager proxy, and it contributes one resource factory and no operation factories.
 */
package com.zenlatix.ds.dp.modules.adapter.lotusdomino50;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

public class LotusDomino50AdapterModuleComponent extends AdapterModuleComponent {

	public void checkLicense() throws Exception {
		LicenseManager licenseManager = (LicenseManager) getContext().getProxy(
				LicenseManager.class);
		// The license check uses a fixed component name and the package types from
		// getPermittedPackageType.
		licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
	}

	private String getModuleComponentName() {
		return "Lotus Domino Adapter";
	}

	/**
	 * The array is empty, so no package types are listed as permitted.
	 */
	private int[] getPermittedPackageType() {
		return new int[] {
		};
	}
	
	public ResourceFactory[] getResourceFactories() throws Exception {
		return new ResourceFactory[] {new LotusDomino50ResourceFactory() };
	}

	public OperationFactory[] getOperationFactories() throws Exception {
		// The empty array means the module contributes no operations.
		return new OperationFactory[]{};
	}
}

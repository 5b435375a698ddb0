/*
 * Plugs the XA Oracle 11g adapter into the module framework. It checks the license and that the
 * Oracle XA driver class can be loaded. It then supplies one thin-connection resource factory and
 * no operation factories.
 */
package com.zenlatix.ds.dp.modules.adapter.db.xa_oracle11g;

import com.zenlatix.ds.common.dp.LibraryIsRequiredException;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

public class XAOracle11gAdapterModuleComponent extends
		DBAdapterModuleComponent {

	public void checkLicense() throws Exception {
		LicenseManager lm = (LicenseManager) getContext().getProxy(
				LicenseManager.class);
		// Passes the component name and the permitted package type codes to the license manager,
		// which throws if the license does not allow them.
		lm.checkLicense(getModuleComponentName(),
				getPermittedPackageType());
	}

	private String getModuleComponentName() {
		return "Oracle Adapter";
	}

	private int[] getPermittedPackageType() {
		return new int[] { 5, 2 };
	}

	// The Oracle JDBC driver must be loadable from the module's class loader
	public void checkLibraries() throws Exception {
		try {
			// Passing false only locates the class without initializing it.
			Class.forName(
					"oracle.jdbc.xa.client.OracleXADataSource", false,
					getContext().getClassLoader());
		} catch (Exception e) {
			// Any load failure is reported as the missing ojdbc5.jar, whatever the actual cause.
			throw new LibraryIsRequiredException(
					new String[] { "ojdbc5.jar" });
		}
	}

	@Override
	public ResourceFactory[] getResourceFactories() throws Exception {
		return new ResourceFactory[] { new XAOracle11gThinConnectionResourceFactory(
				getContext()) };
	}

	@Override
	public OperationFactory[] getOperationFactories() throws Exception {
		// Returns an empty array, so this module contributes resources only.
		return new OperationFactory[] {};
	}
}

/*
 * Immutable holder for license details shown in the console: a package type string plus two
 * separate Component arrays, one for server components and one for option components, each stored
 * as given without copying.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

import com.zenlatix.ds.common.license.Component;

public class LicenseView {
	private final String _packageType;
	private final Component[] _serverComponents;
	private final Component[] _optionComponents;
	
	public LicenseView(String packageType, Component[] serverComponents, Component[] optionComponents) {
		_packageType = packageType;
		_serverComponents = serverComponents;
		_optionComponents = optionComponents;
	}

	public String getPackageType() {
		return _packageType;
	}

	public Component[] getOptionComponents() {
		return _optionComponents;
	}
	
	public Component[] getServerComponents() {
		return _serverComponents;
	}
}

/*
 * Immutable record describing one module by name, type, version and patch name, with plain getters
 * and no validation, so any field may be null if null was passed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view;

public class ModuleInfo {
	private final String _name;
	private final String _type;
	private final String _version;
	private final String _patchName;
	
	public ModuleInfo(String name, String type, String version, String patchName) {
		_name = name;
		_type = type;
		_version = version;
		_patchName = patchName;
	}

	public String getName() {
		return _name;
	}

	public String getType() {
		return _type;
	}

	public String getVersion() {
		return _version;
	}

	public String getPatchName() {
		return _patchName;
	}
}

/*
 * Serializable bean holding a service's name, owner, registering project, version, registration
 * date and jar file path. It relies on default serialization of these six fields and has no logic
 * beyond accessors and toString.
 */
package com.zenlatix.ds.common.script;

import java.io.Serializable;

public class Service implements Serializable {

	private String _name;
	private String _owner;
	private String _registeredProject;
	private String _version;
	/**
	 * Stored as a raw long, with no unit or conversion applied here.
	 */
	private long _registerDate;
	private String _jarFilePath;
	
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		this._name = name;
	}
	public String getOwner() {
		return _owner;
	}
	public void setOwner(String registrant) {
		this._owner = registrant;
	}
	public String getRegisteredProject() {
		return _registeredProject;
	}
	public void setRegisteredProject(String registerProject) {
		this._registeredProject = registerProject;
	}
	public String getVersion() {
		return _version;
	}
	public void setVersion(String version) {
		this._version = version;
	}
	public long getRegisterDate() {
		return _registerDate;
	}
	public void setRegisterDate(long registerDate) {
		this._registerDate = registerDate;
	}
	public String getJarFilePath() {
		return _jarFilePath;
	}
	public void setJarFilePath(String jarFilePath) {
		this._jarFilePath = jarFilePath;
	}

	/**
	 * The labels differ from the accessor names: owner prints as _registrant and the registered
	 * project as _registerProject. Text in this output will not match the getter names.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Service[");
		buffer.append("name = ").append(_name);
		buffer.append(", _registrant = ").append(_owner);
		buffer.append(", _registerProject = ").append(_registeredProject);
		buffer.append(", _version = ").append(_version);
		buffer.append(", _registerDate = ").append(_registerDate);
		buffer.append(", _jarFilePath = ").append(_jarFilePath);
		buffer.append("]");
		return buffer.toString();
	}
}

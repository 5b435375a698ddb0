/*
 * Holds a value in serialized form so it can cross RMI and be rebuilt later with a chosen class
 * loader. It either wraps an arbitrary object, or marks a remote module by storing the interface's
 * name together with a ModuleName. Equality and hashing come from the stored bytes and a hash
 * captured at construction, not from the decoded value.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.StreamUtil;

import java.io.IOException;
import java.io.Serializable;

public final class RemoteKernelMarshalledObject implements Serializable {

	private static final long serialVersionUID = -7210869943245012662L;

	private byte[] serializedObject;

	private ModuleName moduleName;

	private boolean remoteModule;

	private int hash;

	public RemoteKernelMarshalledObject(Object obj) throws IOException {
		// A null object keeps null bytes and hash 0; get then returns null without deserializing
		// anything.
		if (obj == null) {
			this.serializedObject = null;
			this.hash = 0;
		} else {
			this.serializedObject = StreamUtil.toByteArray(obj);
			this.hash = obj.hashCode();
		}
	}

	public RemoteKernelMarshalledObject(Class moduleInterface, ModuleName moduleName) throws IOException {
		Assert.notNull(moduleInterface, "moduleInterface");
		Assert.notNull(moduleName, "moduleName");
		// Only the interface name is serialized, so getModuleInterface can load the class by name
		// in the receiving loader.
		this.serializedObject = StreamUtil.toByteArray(moduleInterface.getName());
		this.moduleName = moduleName;
		this.hash = moduleInterface.hashCode();
		this.remoteModule = true;
	}

	public boolean isRemoteModule() {
		return this.remoteModule;
	}

	public ModuleName getModuleName() {
		return moduleName;
	}

	/**
	 * Works on the string stored by the remote-module constructor; Class.forName with true also
	 * initializes the class.
	 */
	public Class getModuleInterface(ClassLoader loader) throws IOException, ClassNotFoundException {
		return Class.forName((String) this.get(loader), true, loader);
	}

	public Object get(ClassLoader loader) throws IOException, ClassNotFoundException {
		if (this.serializedObject == null) {
			return null;
		}

		return (StreamUtil.readObject(this.serializedObject, loader));
	}

	@Override
	public int hashCode() {
		return this.hash;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof RemoteKernelMarshalledObject)) {
			return false;
		}

		RemoteKernelMarshalledObject o = (RemoteKernelMarshalledObject) obj;

		if (this.serializedObject == null) {
			if (o.serializedObject != null) {
				return false;
			} else {
				return true;
			}
		}

		// The cheap hash check runs before the byte-by-byte comparison; moduleName and
		// remoteModule never take part in equality.
		if (this.hash != o.hash) {
			return false;
		}

		if ((this.serializedObject != null)
				&& ((o.serializedObject == null) || (this.serializedObject.length != o.serializedObject.length))) {
			return false;
		}

		for (int i = 0; i < this.serializedObject.length; i++) {
			if (this.serializedObject[i] != o.serializedObject[i]) {
				return false;
			}
		}

		return true;
	}
}

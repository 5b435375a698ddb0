/*
 * Serializable holder of one project repository's path, fixed when the object is built, plus a
 * changeable owner and read, write and deploy flags.
 */
package com.zenlatix.ds.common.kernel.modules;

import java.io.Serializable;

public class ProjectRepositoryInfo implements Serializable {

	private static final long serialVersionUID = 2896432405070852394L;

	/**
	 * Final, so the path cannot change after construction; every other field is changed through
	 * its setter.
	 */
	private final String path;

	private String owner;

	/**
	 * The flags start as false and owner as null until they are set.
	 */
	private boolean readable;

	private boolean writable;

	private boolean deployable;

	public ProjectRepositoryInfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isDeployable() {
		return deployable;
	}

	public void setDeployable(boolean deployable) {
		this.deployable = deployable;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isReadable() {
		return readable;
	}

	public void setReadable(boolean readable) {
		this.readable = readable;
	}

	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}
}

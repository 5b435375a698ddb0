/*
 * Holds the settings for a mount request: a required type and device, and optional umask, owner
 * and group. The type and device are fixed; the rest can be set at any time through setters.
 */
package com.zenlatix.ds.common.io;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public final class MountParam implements Serializable {
	private static final long serialVersionUID = 6788337017432872814L;
	
	/**
	 * Type has a private constructor, so new instances can only be created inside MountParam, as
	 * in the three TYPE_ constants. Two types are equal when their ids match.
	 */
	public static class Type implements Serializable {
		private static final long serialVersionUID = 4754436859225838926L;
		public final int id;
		
		private Type(int id) {
			this.id = id;
		}
		
		public int hashCode() {
			return this.id;
		}
		
		public boolean equals(Object o) {
			if(o == null) return false;
			if(this == o) return true;
			if(!(o instanceof Type)) return false;
			return this.id == ((Type)o).id;
		}
	}
	
	public static Type TYPE_DBFS = new Type(1);
	public static Type TYPE_EXTENDED_LFS = new Type(2);
	public static Type TYPE_SIMPLE_LFS = new Type(3);
	
	private final Type type;
	private final String device;
	/**
	 * Stays -1 until setUmask is called; owner and group stay null until they are set.
	 */
	private int umask = -1;
	private String owner;
	private String group;
	
	public MountParam(Type type, String device) {
		Assert.notNull(type, "Type");
		this.type = type;
		this.device = device;
	}
	
	public Type getType() {
		return type;
	}
	
	public String getDevice() {
		return device;
	}
	
	public int getUmask() {
		return umask;
	}
	
	public void setUmask(int newUmask) {
		this.umask = newUmask;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String newOwner) {
		this.owner = newOwner;
	}
	
	public String getGroup() {
		return group;
	}
	
	public void setGroup(String newGroup) {
		this.group = newGroup;
	}
}

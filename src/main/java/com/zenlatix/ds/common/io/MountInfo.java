/*
 * Holds an immutable description of one mount: its point, type, device, whether it is a system
 * mount, and a private copy of its options. The fields are set once in the constructor.
 */
package com.zenlatix.ds.common.io;

import java.io.Serializable;
import java.util.Properties;

public class MountInfo
implements Serializable {
	private static final long serialVersionUID = -942057842166559766L;

	private final boolean systemMount;
	private final FilePath mountPoint;
	private final String type;
	private final String device;
	/**
	 * Always present, so getOptions never returns null.
	 */
	private final Properties options = new Properties();
	
	public MountInfo(boolean systemMount, FilePath mountPoint, String type, String device, Properties options) {
		this.systemMount = systemMount;
		this.mountPoint = mountPoint;
		this.type = type;
		this.device = device;
		
		// Copies the caller's entries, so later changes to the argument have no effect here; null
		// leaves the options empty.
		if(options != null)
			this.options.putAll(options);
	}
	
	public boolean isSystemMount() {
		return this.systemMount;
	}
	
	public FilePath getMountPoint() {
		return this.mountPoint;
	}
	
	public String getType() {
		return this.type;
	}
	
	public String getDevice() {
		return this.device;
	}
	
	/**
	 * Returns the internal Properties itself, so any change to it changes this object.
	 */
	public Properties getOptions() {
		return this.options;
	}
	
	public String toString() {
		final StringBuffer sb = new StringBuffer("Mount[");
		// Expects mountPoint to be non-null.
		sb.append(mountPoint.getAbsolutePath());
		sb.append(",type=").append(this.type);
		sb.append(",device=").append(this.device);
		sb.append("]");
		return sb.toString();
	}
}

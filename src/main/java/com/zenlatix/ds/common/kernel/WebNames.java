/*
 * Constant URL paths for the web endpoints. Each *_PATH built from DATASPIDER is a full path; the
 * other constants are relative segments.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.LocalSystem;

public interface WebNames {
	
	/**
	 * Computed once, when the interface is first initialized, so a later change to the production
	 * context is not picked up; e.g. a context "ds" gives "/ds".
	 */
	public static final String DATASPIDER = "/" + LocalSystem.getProductionContext();
	
	public static final String CLASSES = "/classes";
	
	public static final String CLASSES_PATTERN = "/classes/*";
	
	public static final String REMOTE_KERNEL = "/naming/RemoteKernel";
	
	/**
	 * e.g. with DATASPIDER "/ds" this is "/ds/naming/RemoteKernel".
	 */
	public static final String REMOTE_KERNEL_PATH = DATASPIDER + REMOTE_KERNEL;
	
	public static final String HTTP_KERNEL = "/kernel";
	
	public static final String HTTP_KERNEL_PATH = DATASPIDER + HTTP_KERNEL;
	
	public static final String COMMAND = "/command";
	
	public static final String COMMAND_PATH = DATASPIDER + COMMAND;
	
	public static final String HTTP_TRIGGER_PATH = "/trigger";
	
	public static final String WEB_SERVICES_TRIGGER_PATH = "/webServices";
	
	public static final String SCRIPT_RUNNER_PATH = "/scriptrunner";
}

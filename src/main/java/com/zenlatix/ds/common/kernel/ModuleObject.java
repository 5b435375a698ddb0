/*
 * Interface exposing a module's object, its configuration and whether it is a service.
 */
package com.zenlatix.ds.common.kernel;

public interface ModuleObject {

	public Object getObject();

	public ModuleConfiguration getConf();

	public boolean isService();
}

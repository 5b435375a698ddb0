/*
 * Module with a settable cluster group name and port number.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.Module;

public interface ClusterService extends Module {
	
	public String getGroup();
	
	public void setGroup(String group);
	
	public int getPort();

	public void setPort(int port);

}

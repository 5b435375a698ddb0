/*
 * Module that describes a network node: its address and a node type, which takes one of the three
 * TYPE_ constants.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.Module;

import java.net.InetAddress;

public interface NodeModule extends Module {

    public static final int TYPE_DSSERVER = 1;
    
    public static final int TYPE_SRCONTAINER = 2;

    public static final int TYPE_DSCLIENT = 3;   
	
	public InetAddress getInetAddress();
	
	public int getNodeType();

}

/*
 * Makes LaunchProcess callable over RMI by adding java.rmi.Remote. Every inherited method already
 * declares IOException, which covers RemoteException.
 */
package com.zenlatix.ds.common.launch;

import java.rmi.Remote;

public interface RemoteLaunchProcess extends LaunchProcess, Remote {
}

/*
 * RMI stub for RemoteID that only passes its RemoteRef to RemoteStub and declares no remote
 * methods.
 */
package com.zenlatix.ds.common.fw.id;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteIDImpl_Stub extends RemoteStub implements RemoteID, Remote {

	private static final long serialVersionUID = 2L;

  public RemoteIDImpl_Stub(RemoteRef ref) {
    super(ref);
  }
  
  
}

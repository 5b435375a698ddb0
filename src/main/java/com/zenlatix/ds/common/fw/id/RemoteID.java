package com.zenlatix.ds.common.fw.id;

import java.rmi.Remote;

/**
 * Remote Interface of {@link RemoteIDImpl}.
 *
 */
public interface RemoteID extends Remote {

}

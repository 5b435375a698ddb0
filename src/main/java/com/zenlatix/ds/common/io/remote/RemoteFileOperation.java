/*
 * Makes the file operations callable over Java RMI by also extending Remote.
 */
package com.zenlatix.ds.common.io.remote;

import com.zenlatix.ds.common.io.FileOperation;

import java.rmi.Remote;

public interface RemoteFileOperation extends FileOperation, Remote {

}

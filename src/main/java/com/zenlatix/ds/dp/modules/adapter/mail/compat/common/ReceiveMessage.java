/*
 * Base for messages that read mail through a Store. connect makes sure the service is connected
 * and creates a MessageReceiver. getData runs the receive once and caches the result. close calls
 * doCloseOnError if receiving threw, and doClose otherwise. Subclasses supply the folders and the
 * names of folders marked for deletion.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.Assert;

import javax.mail.Folder;
import javax.mail.Service;
import javax.mail.Store;

public abstract class ReceiveMessage extends MailMessage {

	private Object data;
	private boolean errorOccurred;
	private MessageReceiver receiver;

	protected ReceiveMessage(MailConnection connection) throws Exception {
		super(connection);
	}
	
	protected void doInit() throws Exception {
		Service service = getService();
		
		// Initialization fails with IllegalStateException unless the service is a Store.
		if (service instanceof Store) {
			Store store = (Store)service;
		} else {
			throw new IllegalStateException("Service class can not be Store class.");
		}
	}

	protected abstract Folder[] getFolders( ) throws Exception;
	
	protected abstract String[] getDeleteTargetFolderNames();

	public void connect( ) throws Exception {
		
		// Once data has been received, connect returns without replacing the receiver.
		if (data != null) {
			return;
		}
		
		// connect service(store)
		Service service = getService();
		if (! service.isConnected() ) {
			service.connect();
		}
		
		receiver = new MessageReceiver(this);
	}
	
	public int getMessageCount() {		
		// Needs connect to have created the receiver first.
		Assert.notNull(receiver , "MessageReceiver");
		
		return receiver.getReceiveCount();
	}

	public Object getData( ) throws Exception {
		
		if (data == null) {
			try {
				data = receiver.receive();
			} catch (Exception e) {
				// Remembers the failure so close takes the error path.
				errorOccurred = true;
				throw e;
			}
		}
		
		return data;
	}
	
	public void setData(Object data) {
		throw new UnsupportedOperationException("Can not be set data to the receive message."); 		
	}
	
	public boolean isDeleteTargetFolder( Folder folder) {

		String[] folderNames = getDeleteTargetFolderNames();
		
		for (int i=0; i < folderNames.length; i++) {
			
			String folderFullName = folder.getFullName();
			// Full names are matched case-insensitively, and an empty name array never matches.
			if ( folderFullName.equalsIgnoreCase(folderNames[i])) {
				return true;
			}
		}
		
		return false;
	}

	public void close() throws Exception {

		// clean up...

		if (errorOccurred) {
			doCloseOnError();
		} else {
			doClose();
		}
	}

	protected abstract void doClose() throws Exception;
	
	protected abstract void doCloseOnError() throws Exception;

	
}

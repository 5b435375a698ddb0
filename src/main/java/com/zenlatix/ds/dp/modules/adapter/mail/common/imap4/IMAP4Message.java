package com.zenlatix.ds.dp.modules.adapter.mail.common.imap4;

import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.ReceiveMessage;

import javax.mail.Folder;
import javax.mail.Store;

public class IMAP4Message extends ReceiveMessage {

	private Folder[] folders;
	
	/**
	 * Constructor
	 * 	initializes the message with the created connection
	 * 
	 * @param connection mail connection
	 * @throws Exception if an error occurs
	 */
	public IMAP4Message(MailConnection connection) throws Exception {
		super(connection);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.ReceiveMessage#getFolders()
	 */
	@Override
	protected Folder[] getFolders() throws Exception {
		// The folder object is looked up once and reused, so open and close act on the same
		// instance.
		if (folders ==null) {
			MailContext ctx = getContext();
			Store store = (Store) getService();
			Folder defaultFolder = store.getDefaultFolder();
			Folder folder = defaultFolder.getFolder(ctx.getFolderName());
			folders = new Folder[]{folder};
		}
		return folders;
	}

	/*
	 * get delete targets folder names
	 * @return delete targets folder names if deleteEnable attribute is true, if not empty
	 */
	@Override
	protected String[] getDeleteTargetFolderNames() {
		MailContext ctx = getContext();
		boolean delete = ctx.isDeleteEnabled();
		
		if(delete) {
			return new String[] {ctx.getFolderName()};
		} else {
			// An empty array, never null, means nothing is deleted.
			return new String[0];
		}
	}
	
	/**
	 * close mail folder.
	 */
	@Override
	protected void doClose() throws Exception {
		if(getMailConnection().isConnected()) {
			Folder[] folders = getFolders();
			for(int i=0;i<folders.length;i++) {
				if(folders[i].isOpen()) {
					// Closing with true expunges messages marked as deleted.
					folders[i].close(true);
				}	
			}
		}
	}

	/**
	 * close mail folder.
	 */
	@Override
	protected void doCloseOnError() throws Exception {
		if(getMailConnection().isConnected()) {
			Folder[] folders = getFolders();
			for(int i=0;i<folders.length;i++) {
				if(folders[i].isOpen()) {
					// On error messages are not expunged, so deletions marked so far are dropped.
					folders[i].close(false);
				}	
			}
		}
	}
	
}

/*
 * IMAP receive message that works on a single folder. getFolders resolves FOLDER_NAME, or INBOX by
 * default, under the store's default folder and caches the result. getDeleteTargetFolderNames
 * returns that same name only when MAIL_DELETE is "true". Closing expunges each open folder on a
 * normal close and leaves it unexpunged on an error close.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.imap4;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.ReceiveMessage;

import javax.mail.Folder;
import javax.mail.Store;

public class IMAP4Message extends ReceiveMessage {
	
	private Folder[] folders;

	public IMAP4Message(MailConnection connection) throws Exception {
		super(connection);
	}


	protected Folder[] getFolders() throws Exception {
	
		// The folder is resolved once and reused, so close acts on the same Folder object that was
		// opened.
		if (folders == null) {
			
			Store store = (Store)getService();
			Folder defaultFolder= store.getDefaultFolder();
			
			String folderName = getProperties().getProperty("FOLDER_NAME");
			if (folderName == null || folderName.length() == 0) {
				folderName = "INBOX";
			}
			Folder folder = defaultFolder.getFolder(folderName);
			folders = new Folder[] { folder };
		}
		
		
		return folders;

	}
	
  	protected String[] getDeleteTargetFolderNames() {

  		MailProperties props = getProperties();
  		// Boolean.valueOf gives true only for "true" in any case; a missing or other value means
  		// no deletion.
  		boolean delete = Boolean.valueOf( props.getProperty("MAIL_DELETE")).booleanValue();
  		
  		if (delete) {
  			String folderName = props.getProperty("FOLDER_NAME");
  			return new String[] { folderName == null || folderName.length() == 0 ? "INBOX" : folderName }; 
  		} else {
  			return new String[] { }; 
  		}
  		
	}
	
	protected void doClose( ) throws Exception {
		
		MailConnection connection = getMailConnection();
		
		if (connection.isConnected()) {

			Folder[] folders = getFolders();
			
			for (int i=0; i < folders.length; i++) {
				
				Folder folder = folders[i];
				
				if (folder.isOpen()) {
					// Closing with true expunges messages flagged as deleted.
					folder.close(true);
				}
			}
		}
	}
	
	protected void doCloseOnError( ) throws Exception {
		
		
		MailConnection connection = getMailConnection();
		
		if (connection.isConnected()) {
			Folder[] folders = getFolders();
			
			for (int i=0; i < folders.length; i++) {
				
				Folder folder = folders[i];
				
				if (folder.isOpen()) {
					// Closing with false skips the expunge, so messages flagged as deleted during
					// a failed receive stay in the folder.
					folder.close(false);
				}
			}
		}

		
	}
	
}

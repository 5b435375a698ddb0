/*
 * Reads and deletes mail in the single POP3 "inbox" folder of the store owned by its
 * MailConnection. The folder array is fetched once and cached. Folder names to delete from depend
 * on the context's delete flag. On a normal close, open folders are expunged; on an error close
 * they are closed without expunging.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.pop3;

import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.ReceiveMessage;

import javax.mail.Folder;
import javax.mail.Store;

public class POP3Message extends ReceiveMessage {

	public POP3Message(MailConnection connection) throws Exception {
		super(connection);
	}

	private Folder[] folders;

	@Override
	protected Folder[] getFolders() throws Exception {
		// Built lazily on first use, so the store must already exist; later calls return the same
		// one-element array.
		if (folders == null) {
			Store store = (Store) getService();
			Folder folder = store.getFolder("inbox");
			folders = new Folder[] { folder };
		}
		return folders;
	}
	
	@Override
	protected String[] getDeleteTargetFolderNames() {
		MailContext ctx = getContext();
		boolean delete = ctx.isDeleteEnabled();
		if(delete){
			return new String[]{"inbox"};
		}else{
			// An empty array, not null, means no folder is a delete target.
			return new String[]{};
		}
	}

	@Override
	protected void doClose() throws Exception {
		MailConnection connection = getMailConnection();
		// Without a live connection there is nothing to close, so the folders are not even
		// fetched.
		if (connection.isConnected()) {
			Folder[] folders = getFolders();
			// Closing with expunge true removes messages that were marked deleted during this
			// session.
			boolean expunge = true;
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].isOpen()) {
					folders[i].close(expunge);
				}
			}
		}
	}
	
	@Override
	protected void doCloseOnError() throws Exception {
		MailConnection connection = getMailConnection();
		if (connection.isConnected()) {
			Folder[] folders = getFolders();
			// Closing with expunge false keeps messages marked deleted, so a failed run removes
			// nothing.
			boolean expunge = false;
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].isOpen()) {
					folders[i].close(expunge);
				}
			}
		}
	}
}

/*
 * Receives messages from a POP3 store's single inbox folder. That folder is resolved once and
 * cached. It is a delete target only when MAIL_DELETE is "true". A normal close expunges, while an
 * error close leaves deleted messages in place.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.pop3;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.ReceiveMessage;

import javax.mail.Folder;
import javax.mail.Store;

public class POP3Message extends ReceiveMessage {
	private Folder[] folders;

	public POP3Message(MailConnection connection) throws Exception {
		super(connection);
	}

	protected Folder[] getFolders() throws Exception {
		// Resolved on first use and cached; getFolder only creates a handle and does not open the
		// folder.
		if (folders == null) {
			Store store = (Store) getService();

			Folder folder = store.getFolder("inbox");

			folders = new Folder[] { folder };
		}

		return folders;
	}

	protected String[] getDeleteTargetFolderNames() {
		MailProperties props = getProperties();

		// Boolean.valueOf is true only for "true" in any case, so null, "" or "yes" yield an empty
		// array and nothing is deleted.
		boolean delete = Boolean.valueOf(
				props.getProperty("MAIL_DELETE")).booleanValue();

		return delete ? new String[] { "inbox" } : new String[] {};
	}

	protected void doClose() throws Exception {
		// Checked first because getFolders needs a usable store.
		if (getMailConnection().isConnected()) {
			Folder[] folders = getFolders();
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].isOpen()) {
					// true expunges messages marked deleted, so deletions take effect only on this
					// normal path.
					folders[i].close(true);
				}
			}
		}
	}

	protected void doCloseOnError() throws Exception {
		if (getMailConnection().isConnected()) {
			Folder[] folders = getFolders();
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].isOpen()) {
					// false discards deletion marks, so messages flagged before an error stay on
					// the server.
					folders[i].close(false);
				}
			}
		}
	}
}

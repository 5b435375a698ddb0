/*
 * Base class for mail received from a Store. doInit rejects a service that is not a Store. connect
 * opens the store if needed and creates a MessageReceiver, and receive and getMessageCount
 * delegate to it, so connect must be called first. A failure during receive is remembered, so
 * close picks doCloseOnError instead of doClose. Subclasses supply the folders and the names of
 * the folders to delete from.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;

import javax.mail.Folder;
import javax.mail.Service;
import javax.mail.Store;

/**
 * The message received from a Store; {@link #receive(TableDataBuilder)} writes a row per mail.
 */
public abstract class ReceiveMessage extends MailMessage {

	/**
	 * This is set only when receive throws, and nothing resets it, so close sees any failure from
	 * earlier receive calls.
	 */
	private boolean errorOccurred;
	private MessageReceiver receiver;

	protected ReceiveMessage(MailConnection connection) throws Exception {
		super(connection);
	}

	protected void doInit() throws Exception {
		Service service = getService();
		if (!(service instanceof Store)) {
			throw new IllegalStateException("Service class can not be Store class.");
		}
	}

	protected abstract Folder[] getFolders() throws Exception;

	protected abstract String[] getDeleteTargetFolderNames();

	public void connect() throws Exception {
		// connect service(store)
		Service service = getService();
		// An already connected service is reused rather than connected again.
		if (!service.isConnected()) {
			service.connect();
		}
		// Each connect call replaces the receiver, so later counts come from the new one.
		receiver = new MessageReceiver(this);
	}

	public void receive(TableDataBuilder builder) throws Exception {
		Assert.notNull(receiver, "MessageReceiver");
		try {
			receiver.receive(builder);
		} catch (Exception e) {
			errorOccurred = true;
			// The flag is set before the exception is rethrown, so close can still act on it.
			throw e;
		}
	}

	public int getMessageCount() {
		Assert.notNull(receiver, "MessageReceiver");
		return receiver.getReceiveCount();
	}

	public boolean isDeleteTargetFolder(Folder folder) {
		String[] folderNames = getDeleteTargetFolderNames();
		for (int i = 0; i < folderNames.length; i++) {
			// Names are compared by full name, ignoring case, so for example "inbox" matches
			// "INBOX".
			if (folder.getFullName().equalsIgnoreCase(folderNames[i])) {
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

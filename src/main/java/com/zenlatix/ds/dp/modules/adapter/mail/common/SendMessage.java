package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;

import javax.mail.Service;
import javax.mail.Transport;

/**
 * The message to send through a Transport; {@link #connect()} sends the data set by
 * {@link #setSendData(Object)}.
 */
public abstract class SendMessage extends MailMessage {

	private Object data;
	private MessageSender sender;

	protected SendMessage(MailConnection connection) throws Exception {
		super(connection);
	}

	/**
	 * Only a Transport can send, so any other service type is refused here.
	 */
	protected void doInit() {
		Service service = getService();
		if (!(service instanceof Transport)) {
			throw new IllegalStateException("Service class can not be Transport class.");
		}
	}

	public void connect() throws Exception {
		// With no data, nothing is sent and sender keeps its earlier value. In that state
		// getMessageCount fails its assertion unless a previous connect sent something.
		if (data == null) {
			return;
		}
		sender = new MessageSender(this);
		sender.send();
	}

	public Object getSendData() {
		return data;
	}

	public void setSendData(Object data) throws Exception {
		this.data = data;
	}

	public void close() throws Exception {
	}

	public int getMessageCount() {
		Assert.notNull(sender, "MessageSender");
		return sender.getSentCount();
	}
}

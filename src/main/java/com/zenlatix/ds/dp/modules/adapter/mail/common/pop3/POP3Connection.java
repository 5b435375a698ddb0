/*
 * Opens a POP3 mailbox through JavaMail using the host, port, protocol, credentials and timeout
 * held in the MailContext. prepareSession builds the session, prepareService turns the context
 * into a URL for the "inbox" store, and prepareMailMessage pairs this connection with a
 * POP3Message. prepareService reads getSession, so the session has to exist before the store is
 * built. doConnect and doClose open and close the store only when needed, and connecting also
 * connects the message.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.pop3;

import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;

import java.util.Properties;

import javax.mail.Service;
import javax.mail.Session;
import javax.mail.URLName;

public class POP3Connection extends MailConnection {

	public POP3Connection(MailContext ctx) throws Exception {
		super(ctx);
	}

	@Override
	protected Session prepareSession() {
		MailContext ctx = getContext();
		Properties javamailProps = new Properties();

		int timeout = ctx.getTimeout();
		// A timeout of 0 leaves both properties unset, so JavaMail's own defaults apply; for
		// example, 30000 becomes "30000" for both the connect timeout and the read timeout.
		if(timeout != 0){
			javamailProps.setProperty("mail.pop3.connectiontimeout", ""+timeout);
			javamailProps.setProperty("mail.pop3.timeout", ""+timeout);
		}


		return Session.getInstance(javamailProps);
	}

	@Override
	protected Service prepareService() throws Exception {
		MailContext ctx = getContext();
		MailProtocol protocol = ctx.getProtocol();
		String host = ctx.getHost();
		String user = ctx.getUser();
		String password = ctx.getPassword();
		int port = ctx.getPort();

		// The fixed "inbox" path matches the folder name that POP3Message opens.
		URLName urlName = new URLName(protocol.toString(), host, port, "inbox",
				user, password);
		Session session = getSession();
		return session.getStore(urlName);
	}

	@Override
	protected MailMessage prepareMailMessage() throws Exception {
		return new POP3Message(this);
	}

	@Override
	protected void doConnect() throws Exception {
		Service service = getService();
		// Connecting the store again would fail or reopen a live session, so it is skipped when
		// already connected.
		if (!isConnected()) {
			service.connect();
			if (getLog().isDebugEnabled()) {
				getLog().debug(
						MailConstants.getString(MailLocalKeys.SERVICE_CONNECT));
			}
		}

		// The message is connected on every call, even when the store was already open.
		MailMessage message = getMailMessage();
		message.connect();
	}

	@Override
	protected void doClose() throws Exception {
		Service service = getService();
		if (isConnected()) {
			service.close();
			if (getLog().isDebugEnabled()) {
				getLog().debug(
						MailConstants.getString(MailLocalKeys.SERVICE_CLOSE));
			}
		}
	}

}

/*
 * Reads mail from a POP3 server through JavaMail. prepareSession builds a Session whose connect
 * and read timeouts are set only when a timeout value is configured. prepareService turns the
 * host, user, password and port properties into a Store for the inbox. doConnect connects that
 * store once and then always connects the POP3Message from prepareMailMessage, while doClose shuts
 * the store only if it is connected.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.pop3;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import java.util.Properties;

import javax.mail.Service;
import javax.mail.Session;
import javax.mail.URLName;

public class POP3Connection extends MailConnection {

	public POP3Connection(MailProperties props) throws Exception {
		super(props);
	}

	protected Session prepareSession() {
		MailProperties props = getProperties();

		Properties javamailProps = new Properties();

		// When this returns null, no timeout keys are added and the Session runs with JavaMail's
		// defaults.
		String timeoutValue = getTimeoutValue(props);

		if (timeoutValue != null) {

			// The same value is used as both the connect timeout and the socket read timeout.
			javamailProps.setProperty("mail.pop3.connectiontimeout", timeoutValue);

			javamailProps.setProperty("mail.pop3.timeout", timeoutValue);
		}

		return Session.getInstance(javamailProps);
	}

	protected Service prepareService() throws Exception {
		MailProperties props = getProperties();

		String host = props.getProperty("MAIL_HOST");

		String user = props.getProperty("MAIL_USER");

		String password = props.getProperty("MAIL_PASSWORD");

		// Default POP3 port, kept when POP3_PORT is null or empty; "995" gives 995, while a
		// non-numeric value makes parseInt throw out of prepareService.
		int port = 110;

		String portString = props.getProperty("POP3_PORT");

		if (portString != null && !portString.equals("")) {
			port = Integer.parseInt(portString);
		}

		// The credentials are held in the URLName so the no-argument connect() in doConnect can
		// use them.
		URLName urlName = new URLName("pop3", host, port, "inbox", user,
				password);

		return getSession().getStore(urlName);
	}

	protected MailMessage prepareMailMessage() throws Exception {
		return new POP3Message(this);
	}

	protected void doConnect() throws Exception {
		Service service = getService();
		// Guard so that repeated doConnect calls reuse an open store instead of reconnecting it.
		if (!isConnected()) {
			service.connect();
			if (getProperties().log().isDebugEnabled()) {
				getProperties().log().debug(
						MailConstants
								.getString(MailLocalKeys.SERVICE_CONNECT));
			}
		}

		// Runs on every call, after the store is known to be connected.
		MailMessage message = getMailMessage();
		message.connect();
	}

	protected void doClose() throws Exception {
		Service service = getService();
		if (isConnected()) {
			service.close();
			if (getProperties().log().isDebugEnabled()) {
				getProperties().log().debug(
						MailConstants.getString(MailLocalKeys.SERVICE_CLOSE));
			}
		}
	}

}

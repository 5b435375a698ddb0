/*
 * Sets up IMAP access from MailProperties. prepareSession sets the connect and read timeouts.
 * prepareService builds an imap URLName from host, user, password, port and folder, and obtains
 * the Store from the session. doConnect connects the store if needed and then connects the mail
 * message, and doClose closes the store only while connected.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.imap4;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import java.util.Properties;

import javax.mail.Service;
import javax.mail.Session;
import javax.mail.URLName;

public class IMAP4Connection extends MailConnection {
	
	public IMAP4Connection(MailProperties props) throws Exception {
		super(props);
	}
	
	protected Session prepareSession() {
		MailProperties props = this.getProperties();
		Properties javamailProps = new Properties();

		String timeoutValue = getTimeoutValue(props);
		
		// Without a timeout value, neither property is set and JavaMail's defaults apply.
		if (timeoutValue != null) {
			javamailProps.setProperty("mail.imap.connectiontimeout", timeoutValue);
			javamailProps.setProperty("mail.imap.timeout", timeoutValue);
		}
		
		return Session.getInstance(javamailProps);
	}
	protected Service prepareService() throws Exception {
		MailProperties props = getProperties();
		String host = props.getProperty("MAIL_HOST");
		String user = props.getProperty("MAIL_USER");
		String password = props.getProperty("MAIL_PASSWORD");
		// default IMAP port
		int port = 143;
		String portString = props.getProperty("IMAP4_PORT");
		if (portString != null && !portString.equals("")) {
			// Port 143 is used when IMAP4_PORT is missing or empty; a non-numeric value throws
			// NumberFormatException.
			port = Integer.parseInt(portString);
		}
		
		String folder = props.getProperty("FOLDER_NAME");
		
		if (folder == null || folder.equals("")) {
			// IMAP treats the INBOX name case-insensitively, so this matches the "INBOX" default
			// used by IMAP4Message.
			folder = "inbox";
		}
				
		URLName urlName = new URLName("imap", host, port, folder, user, password);
		return getSession().getStore(urlName);
	}

	protected MailMessage prepareMailMessage() throws Exception {
		return new IMAP4Message(this);
	}

	protected void doConnect() throws Exception {
		
		Service service = getService();
		if (!isConnected()) {
			service.connect();
			if (getProperties().log().isDebugEnabled()) {
				getProperties().log().debug(MailConstants.getString(MailLocalKeys.SERVICE_CONNECT));
			} 
		}
		
		MailMessage message = getMailMessage();
		// Runs after the service is connected; for a receive message this creates the receiver.
		message.connect();
	}
	
	protected void doClose( ) throws Exception {
		
		Service service = getService();
		if (isConnected()) {
			service.close();
			if (getProperties().log().isDebugEnabled()) {
				getProperties().log().debug(MailConstants.getString(MailLocalKeys.SERVICE_CLOSE));
			}
		}
	}
}

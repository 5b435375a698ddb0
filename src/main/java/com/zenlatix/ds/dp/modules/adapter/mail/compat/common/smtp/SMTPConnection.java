/*
 * Builds and manages a JavaMail SMTP transport from MailProperties. prepareSession turns the host,
 * an optional timeout and the auth mode into session properties. prepareService reads that session
 * through getSession and asks it for a transport addressed by host, port and optional credentials.
 * doConnect opens the transport if needed and then connects the message object; doClose closes the
 * transport only while connected.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smtp;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import java.util.Properties;

import javax.mail.Service;
import javax.mail.Session;
import javax.mail.URLName;

/**
 * SMTP Service를 제공하는 Connection 객체
 */
public class SMTPConnection extends MailConnection {

	public SMTPConnection(MailProperties props) throws Exception {
		super(props);
	}

	@Override
	protected Session prepareSession() throws Exception {
		MailProperties props = getProperties();
		
		Properties javamailProps = new Properties();
		String host = props.getProperty("MAIL_HOST");
		javamailProps.setProperty("mail.host", host);
		javamailProps.setProperty("mail.transport.protocol", "smtp");
		// The same value is used for both the connect and the read timeout; when it is null,
		// neither key is set.
		String timeoutValue = getTimeoutValue(props);
		if (timeoutValue != null) {
			javamailProps.setProperty("mail.smtp.connectiontimeout",
					timeoutValue);
			javamailProps.setProperty("mail.smtp.timeout", timeoutValue);
		}

		// SMTP 서버 인증을 위한 자격 정보 설정
		// 자격 정보에 대한 blank 는 아래 메서드에서 처리
		boolean useSMTPAuth = useSMTPAuth(props);
		// This only switches authentication on; the user and password reach JavaMail through the
		// URLName built in prepareService.
		if (useSMTPAuth) {			
			javamailProps.setProperty("mail.smtp.auth", "true");
			getProperties().log().finfo(MailConstants.getString(MailLocalKeys.SMTP_AUTH_ENABLED));
		}

		return Session.getInstance(javamailProps);
	}

	@Override
	protected Service prepareService() throws Exception {
		MailProperties props = getProperties();
		Session session = getSession();
		
		String host = props.getProperty("MAIL_HOST");
		String user = props.getProperty("SMTP_USER");
		// Empty strings are turned into null so that the URLName carries no user or password at
		// all.
		if ((user == null) || (user.equals(""))) {
			user = null;
		}
		String password = props.getProperty("SMTP_PASSWORD");
		if ((password == null) || (password.equals(""))) {
			password = null;
		}

		String portString = props.getProperty("MAIL_SEND_PORT");
		// Port 25 is the default when MAIL_SEND_PORT is null or empty; "587" gives 587, and a
		// non-numeric value throws NumberFormatException.
		int port = 25;
		if ((portString != null) && (!portString.equals(""))) {
			port = Integer.parseInt(portString);
		}
		URLName urlName = new URLName("smtp", host, port,
				null, user, password);
		return session.getTransport(urlName);
	}

	@Override
	protected MailMessage prepareMailMessage() throws Exception {
		return new SMTPMessage(this);
	}

	@Override
	protected void doConnect() throws Exception {
		Service service = getService();
		// The connect is skipped when the connection is already up, but message.connect() still
		// runs on every call.
		if (!isConnected()) {
			service.connect();
			if (getProperties().log().isDebugEnabled()) {
				getProperties().log().debug(
						MailConstants.getString(MailLocalKeys.SERVICE_CONNECT));
			}
		}

		MailMessage message = getMailMessage();
		message.connect();
	}

	@Override
	protected void doClose() throws Exception {
		// When nothing is connected, nothing is closed, so calling this again does nothing.
		if (isConnected()) {
			Service service = getService();
			service.close();
			if (getProperties().log().isDebugEnabled()) {
				getProperties().log().debug(MailConstants.getString(MailLocalKeys.SERVICE_CLOSE));
			}			
		}
	}

	/**
	 * Case-sensitive exact match; a null or any other value disables SMTP authentication.
	 */
	private static final boolean useSMTPAuth(Properties props) {
		String value = props.getProperty("SMTP_AUTH_MODE");
		return MailConstants.SMTP_AUTH_MODE_LOGIN.equals(value);
	}

}

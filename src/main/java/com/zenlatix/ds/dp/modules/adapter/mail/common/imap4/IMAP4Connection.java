package com.zenlatix.ds.dp.modules.adapter.mail.common.imap4;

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

/**
 * Wrapper to access to IMAP4 server.
 * <ul>
 * <li>IMAP4 server. This instance use {@link javax.mail.Store} which is general abstract class 
 * provides an abstraction for message storage. 
 * </ul>
 */
public class IMAP4Connection extends MailConnection {

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            MailContext
	 * @throws Exception
	 *             if an error occurs on super class
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection
	 */
	public IMAP4Connection(MailContext ctx) throws Exception {
		super(ctx);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection#prepareSession()
	 */
	@Override
	protected Session prepareSession() {
		MailContext ctx = getContext();

		Properties javamailProps = new Properties();

		int timeout = ctx.getTimeout();
		// A timeout of zero leaves both JavaMail defaults in place; otherwise it limits the
		// connect and each read.
		if (timeout != 0) {
			javamailProps.setProperty("mail.imap.connectiontimeout", "" + timeout);
			javamailProps.setProperty("mail.imap.timeout", "" + timeout);
		}
		return javax.mail.Session.getInstance(javamailProps);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection#prepareService()
	 */
	@Override
	protected Service prepareService() throws Exception {
		MailContext ctx = getContext();
		
		MailProtocol protocol = ctx.getProtocol();
		
		String host = ctx.getHost();
		String user = ctx.getUser();
		String password = ctx.getPassword();
    	int port = ctx.getPort();
    	String folder = ctx.getFolderName();
    	
    	// The folder is part of the URL, so the same store settings can serve another folder only
    	// through a new URL.
    	URLName urlName = new URLName(protocol.toString(), host, port, folder, user, password);
    	return getSession().getStore(urlName);
	}

	/**
	 * (non-Javadoc)
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection#prepareMailMessage()
	 */
	@Override
	protected MailMessage prepareMailMessage() throws Exception {
		return new IMAP4Message(this);
	}

	/*******************************************
	 * access to IMAP4 only by Javamail API
	 *******************************************/
	
	/**
	 * Connects to e-mail server with Javamail API.<br>
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection#doConnect()
	 */
	@Override
	protected void doConnect() throws Exception {
		Service service = getService();
		
		// The service connects only once; the message side connects on every call.
		if (!isConnected()) {
			service.connect();
			
			if (getLog().isDebugEnabled())
				getLog().debug(MailConstants.getString(MailLocalKeys.SERVICE_CONNECT));
		}
		
		MailMessage message = getMailMessage();
		// The folder is opened after the store, since it needs a connected service.
		message.connect();
	}

	/**
	 * Close the connection.<br>
	 * @see com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection#doClose()
	 */
	@Override
	protected void doClose() throws Exception {
		Service service = getService();
		
		// Only the service is closed here; folders are closed by the message first.
		if (isConnected()) {
			service.close();
			
			if (getLog().isDebugEnabled())
				getLog().debug(MailConstants.getString(MailLocalKeys.SERVICE_CLOSE));
		}
	}
}

/*
 * Supplies the SMTP-specific session, transport and message for the mail connection.
 * prepareSession builds a JavaMail Session from the context's host, timeout and auth mode.
 * prepareService then takes that session through getSession() and asks it for a Transport
 * addressed by a URLName, so the session has to exist first. doConnect opens the transport only
 * when not yet connected, but connects the message on every call. doClose closes the transport
 * only while connected.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smtp;

import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConnection;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailMessage;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailProtocol;
import com.zenlatix.ds.dp.modules.adapter.mail.common.SMTPAuthMode;

import java.util.Properties;

import javax.mail.Service;
import javax.mail.Session;
import javax.mail.URLName;

/**
 * Manages connection to a smtp server.
 */
public class SMTPConnection extends MailConnection {

  public SMTPConnection(MailContext ctx) throws Exception {
    super(ctx);
  }

  /**
   * Construct session.
   * 
   * @throws Exception
   */
  protected Session prepareSession() throws Exception {
    MailContext ctx = getContext();

    Properties javamailProps = new Properties();
    String host = ctx.getHost();
    javamailProps.setProperty("mail.host", host); //$NON-NLS-1$
    // Must provide transport protocol
    javamailProps.setProperty("mail.transport.protocol", "smtp"); //$NON-NLS-1$ //$NON-NLS-2$
    int timeout = ctx.getTimeout();
    // A zero timeout sets neither property, leaving JavaMail's default with no limit. A value such
    // as 30000 becomes the string "30000", in milliseconds, for both the connect and the read
    // timeout.
    if(timeout != 0) {
      javamailProps.setProperty("mail.smtp.connectiontimeout", "" + timeout); //$NON-NLS-1$
      javamailProps.setProperty("mail.smtp.timeout", "" + timeout); //$NON-NLS-1$
    }

    SMTPAuthMode smtpAuthMode = ctx.getSMTPAuthMode();
    // Identity comparison against the shared constant. Only the LOGIN mode enables SMTP AUTH here.
    if(SMTPAuthMode.SMTP_AUTH_LOGIN == smtpAuthMode) {
      javamailProps.setProperty("mail.smtp.auth", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      getLog().finfo(MailConstants.getString(MailLocalKeys.SMTP_AUTH_ENABLED));
    }

    // getInstance builds a new Session from these properties on each call, rather than the
    // JVM-wide default session.
    return Session.getInstance(javamailProps);
  }

  /**
   * Construct transport.
   * 
   * @throws Exception
   */
  protected Service prepareService() throws Exception {
    MailContext ctx = getContext();
    MailProtocol protocol = ctx.getProtocol();
    SMTPAuthMode smtpAuthMode = ctx.getSMTPAuthMode();
    String host = ctx.getHost();
    int port = ctx.getPort();
    URLName urlName = null;

    // Credentials go into the URLName only in LOGIN mode. Every other mode passes a null user and
    // password, so the transport connects without authenticating.
    if(SMTPAuthMode.SMTP_AUTH_LOGIN == smtpAuthMode) {
      String user = ctx.getUser();
      String password = ctx.getPassword();
      urlName = new URLName(protocol.toString(), host, port, null, user, password);
    } else {
      urlName = new URLName(protocol.toString(), host, port, null, null, null);
    }

    Session session = getSession();

    // The transport provider is chosen by the URL's protocol, so protocol.toString() must name a
    // registered transport such as "smtp".
    return session.getTransport(urlName);
  }

  protected MailMessage prepareMailMessage() throws Exception {
    return new SMTPMessage(this);
  }

  /**
   * Connects to smtp server if not so, and if already connected, then do nothing.
   * 
   * @throws Exception
   */
  protected void doConnect() throws Exception {
    // prepare transport
    Service service = getService();

    // The guard keeps a repeated doConnect from reconnecting an open transport, while
    // message.connect() below still runs every time.
    if(!isConnected()) {
      service.connect();

      if(getLog().isDebugEnabled()) {
        getLog().debug(MailConstants.getString(MailLocalKeys.SERVICE_CONNECT));
      }
    }

    MailMessage message = getMailMessage();
    message.connect();
  }

  /**
   * Disconnects already connected smtp service.
   * 
   * @throws Exception
   */
  protected void doClose() throws Exception {

    if(isConnected()) {
      Service service = getService();
      service.close();

      if(getLog().isDebugEnabled()) {
        getLog().debug(MailConstants.getString(MailLocalKeys.SERVICE_CLOSE));
      }
    }
  }
}

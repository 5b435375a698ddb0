/*
 * Abstract wrapper around a javax.mail Message that runs S/MIME encrypt, decrypt, verify and sign
 * through subclass hooks and keeps each hook's resulting DataHandler as its current content. The
 * constructor captures the key manager, authentication contexts and auto-install flag from the
 * MailContext once. Because each public operation stores the hook's result, later calls to
 * isEncrypted, isSigned or getDataHandler inspect the newest content rather than the original
 * message body.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.common.AuthenticationContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;

import java.security.KeyManagementException;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;

public abstract class SecureMailMessage {
	private final Message message;
	private final MailContext ctx;
	private final boolean autoInstall;
	private final KeyManager manager;
	private final AuthenticationContext[] authCtxs;
		
	/**
	 * Current content. It is null until first read or until an operation succeeds, and once set it
	 * is never reset back to the message's own handler.
	 */
	private DataHandler handler;

	protected SecureMailMessage(Message message, MailContext ctx)
			throws Exception {
		if (message == null) {
			throw new IllegalArgumentException("message can not be null.");
		}
		if (ctx == null) {
			throw new IllegalArgumentException("MailContext can not be null.");
		}
		this.message = message;
		this.ctx = ctx;
		this.manager = ctx.getKeyManager();
		this.authCtxs = ctx.getAuthenticationContexts();
		this.autoInstall = ctx.isPublicKeyAutoInstallEnabled();
	}

	private void setDataHandler(DataHandler handler) {
		if (handler == null) {
			throw new IllegalArgumentException("DataHandler can not be null.");
		}
		this.handler = handler;
	}

	/**
	 * Lazily falls back to the wrapped message's DataHandler on first use, then keeps returning
	 * that cached instance until an operation replaces it.
	 */
	protected DataHandler getDataHandler() throws MessagingException {
		if (handler == null) {
			handler = message.getDataHandler();
		}
		return handler;
	}

	protected MailContext getContext() {
		return ctx;
	}

	protected KeyManager getKeyManager() {
		return manager;
	}

	/**
	 * Runs doEncrypt, rejects a null result through setDataHandler, and returns the stored
	 * handler. An SMIMEException passes through unchanged so it is not wrapped twice. Any other
	 * exception, including the IllegalArgumentException for a null result, becomes an
	 * SMIMEException with that cause. decrypt, verify and sign follow the same pattern.
	 */
	public DataHandler encrypt() throws SMIMEException {
		try {
			DataHandler handler = doEncrypt();
			setDataHandler(handler);
			return getDataHandler();
		} catch (SMIMEException smimee) {
			throw smimee;
		} catch (Exception e) {
			throw new SMIMEException(e);
		}
	}

	protected abstract DataHandler doEncrypt() throws Exception;

	public DataHandler decrypt() throws SMIMEException {
		try {
			DataHandler handler = doDecrypt();
			setDataHandler(handler);
			return getDataHandler();
		} catch (SMIMEException smimee) {
			throw smimee;
		} catch (Exception e) {
			throw new SMIMEException(e);
		}
	}

	protected abstract DataHandler doDecrypt() throws Exception;

	public DataHandler verify() throws SMIMEException {
		try {
			DataHandler handler = doVerify();
			setDataHandler(handler);
			return getDataHandler();
		} catch (SMIMEException smimee) {
			throw smimee;
		} catch (Exception e) {
			throw new SMIMEException(e);
		}
	}

	protected abstract DataHandler doVerify() throws Exception;

	public DataHandler sign() throws SMIMEException {
		try {
			DataHandler handler = doSign();
			setDataHandler(handler);
			return getDataHandler();
		} catch (SMIMEException smimee) {
			throw smimee;
		} catch (Exception e) {
			throw new SMIMEException(e);
		}
	}

	public abstract DataHandler doSign() throws Exception;

	/**
	 * 暗号化されたメッセージとみなす Content-Type
	 * ・ Content-Type: application/pkcs7-mime; smime-type=enveloped-data;
	 * name=smime.p7m 
	 * ・ Content-Type: application/x-pkcs7-mime; name=smime.p7m
	 */
	public boolean isEncrypted() throws MessagingException {
		ContentType contentType = new ContentType(getDataHandler().getContentType());
		// ContentType.match compares only the primary and sub type and ignores parameters, so the
		// name and smime-type checks below decide the result. For example,
		// "application/pkcs7-mime; smime-type=signed-data; name=smime.p7m" passes match but
		// returns false here.
		if (contentType.match("application/x-pkcs7-mime")) {
			String name = contentType.getParameter("name");
			if (name != null && name.equalsIgnoreCase("smime.p7m")) {
				return true;
			}
			return false;
		} else if (contentType.match("application/pkcs7-mime")) {
			String smimeType = contentType.getParameter("smime-type");
			String name = contentType.getParameter("name");
			if (smimeType != null
					&& smimeType.equalsIgnoreCase("enveloped-data")
					&& name != null && name.equalsIgnoreCase("smime.p7m")) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 署名されたメッセージとみなす Content-Type
	 * ・ Content-Type: multipart/signed
	 * ・ Content-Type: application/pkcs7-mime; smime-type=signed-data;
	 * name=smime.p7m
	 * ・ Content-Type: application/x-pkcs7-mime; name=smime.p7m
	 * ・ Content-Type: application/x-pkcs7-signature
	 * ・ Content-Type: application/pkcs7-signature
	 */
	public boolean isSigned() throws MessagingException {
		ContentType contentType = new ContentType(getDataHandler().getContentType());
		// Branches are tried in order. The x-pkcs7-mime branch uses the same name test as
		// isEncrypted, so "application/x-pkcs7-mime; name=smime.p7m" counts as both signed and
		// encrypted.
		if (contentType.match("multipart/signed")) {
			return true;
		} else if (contentType.match("application/x-pkcs7-mime")) {
			String name = contentType.getParameter("name");
			if (name != null && name.equalsIgnoreCase("smime.p7m")) {
				return true;
			}
			return false;
		} else if (contentType.match("application/pkcs7-mime")) {
			String smimeType = contentType.getParameter("smime-type");
			String name = contentType.getParameter("name");
			if (smimeType != null && smimeType.equalsIgnoreCase("signed-data")
					&& name != null && name.equalsIgnoreCase("smime.p7m")) {
				return true;
			}
			return false;
		} else if (contentType.match("application/x-pkcs7-signature")) {
			return true;
		} else if (contentType.match("application/pkcs7-signature")) {
			return true;
		}
		return false;
	}

	protected boolean isPublicKeyAutoInstallEnabled() {
		return autoInstall;
	}

	protected String getRecipient() throws MessagingException {
		// Takes the first of all recipients. For an rfc822 address, the cast to InternetAddress
		// yields the bare address without a personal name; other address types fall back to
		// toString. A message with no recipients throws IllegalStateException rather than
		// returning null.
		Address[] recipients = message.getAllRecipients();
		if (recipients != null && recipients.length > 0) {
			// TODO Now only supports a single recipient.
			Address recipient = recipients[0];
			if (recipient.getType().equals("rfc822")) {
				InternetAddress address = (InternetAddress) recipient;
				return address.getAddress();
			}
			return recipient.toString();
		} else {
			throw new IllegalStateException(MailConstants
					.getString(MailLocalKeys.SECURE_MAIL_MESSAGE_RECIPIENT_NULL));
		}
	}

	protected String getFrom() throws MessagingException {
		// Applies the same selection as getRecipient to the From header, with its own message key
		// when no sender is set.
		Address[] senders = message.getFrom();
		if (senders != null && senders.length > 0) {
			// TODO Now only supports a single sender.
			Address sender = senders[0];
			if (sender.getType().equals("rfc822")) {
				InternetAddress address = (InternetAddress) sender;
				return address.getAddress();
			}
			return sender.toString();
		} else {
			throw new IllegalStateException(MailConstants
					.getString(MailLocalKeys.SECURE_MAIL_MESSAGE_SENDER_NULL));
		}
	}

	protected AuthenticationContext getAuthenticationContext(String address) throws KeyManagementException {
		// Linear search using case-sensitive String.equals on each context's address, returning
		// the first match. An empty array or no match throws KeyManagementException naming the
		// address.
		for (int i = 0; i < authCtxs.length; i++) {
			if (authCtxs[i].getAddress().equals(address)) {
				return authCtxs[i];
			}
		}
		throw new KeyManagementException(MailConstants.getString(
				MailLocalKeys.SECURE_MAIL_MESSAGE_AUTHENTICATION_CONTEXT_NOT_FOUND,
				new String[] { address }));
	}
}

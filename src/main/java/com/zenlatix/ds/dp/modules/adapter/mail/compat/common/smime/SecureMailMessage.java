/*
 * Wraps a JavaMail Message and runs S/MIME operations through template methods: each public
 * encrypt, decrypt, verify or sign call delegates to a subclass do-method, stores the returned
 * DataHandler and returns it. Any failure other than SMIMEException is wrapped in SMIMEException.
 * isEncrypted and isSigned inspect the current handler, which is the message's own handler until
 * an operation replaces it. Subclasses read configuration, the key manager, the first recipient or
 * sender, and the authentication context for an address through the protected helpers.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.AuthenticationContext;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import java.security.KeyManagementException;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;

/**
 * 메일 메시지의 암호화, 복호화, 서명, 서명 검증을 수행하는 기반 클래스.
 */
public abstract class SecureMailMessage {
	private final Message message;
	/**
	 * Null until first read or first operation; afterwards it holds the output of the last
	 * operation, so the content-type checks see transformed content rather than the original
	 * message.
	 */
	private DataHandler handler;
	private final MailProperties props;
	private final boolean autoInstall;
	private final KeyManager manager;
	private final AuthenticationContext[] authCtxs;

	protected SecureMailMessage(Message message, MailProperties props) throws Exception {
		if (message == null) {
			throw new IllegalArgumentException("message can not be null.");
		}
		if (props == null) {
			throw new IllegalArgumentException("props can not be null.");
		}
		this.message = message;
		this.props = props;
		manager = props.getKeyManager();
		authCtxs = props.getAuthenticationContexts();
		// Auto-install is on only when the property equals the localized yes string exactly
		// (case-sensitive); an absent property or any other value gives false.
		String autoIntallVaiue = props.getProperty("PUBLIC_KEY_AUTO_INSTALL");
		if (autoIntallVaiue != null) {
			autoInstall = autoIntallVaiue.equals(MailConstants.getString(
					MailLocalKeys.PUBLIC_KEY_AUTO_INSTALL_YES));
		} else {
			autoInstall = false;
		}
	}

	/**
	 * Called inside the try blocks, so a subclass returning null from a do-method makes the public
	 * call fail with an SMIMEException wrapping this IllegalArgumentException.
	 */
	private void setDataHandler(DataHandler handler) {
		if (handler == null) {
			throw new IllegalArgumentException("DataHandler can not be null.");
		}
		this.handler = handler;
	}

	/**
	 * Lazily reads the message's handler once and caches it; after an operation has set a handler,
	 * the message is no longer consulted.
	 */
	protected DataHandler getDataHandler() throws MessagingException {
		if (handler == null) {
			handler = message.getDataHandler();
		}
		return handler;
	}

	protected MailProperties getProperties() {
		// Returns a clone rather than the held instance, so changes a subclass makes to the result
		// are not applied to the held properties object.
		return (MailProperties) props.clone();
	}

	protected KeyManager getKeyManager() {
		return manager;
	}

	public DataHandler encrypt() throws SMIMEException {
		// SMIMEException is rethrown unchanged so subtypes such as SignException keep their type;
		// every other exception is wrapped.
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
	 * application/x-pkcs7-mime 타입의 smime.p7m 이거나, application/pkcs7-mime 타입에서
	 * smime-type이 enveloped-data로 지정된 smime.p7m 이면
	 * 이 부분은 암호화되어 있다고 판단한다.
	 */
	public boolean isEncrypted() throws MessagingException {
		// Example: "application/pkcs7-mime; smime-type=enveloped-data; name=smime.p7m" gives true,
		// but smime-type=signed-data gives false. The x-pkcs7-mime form needs only name=smime.p7m,
		// so isSigned also reports such a part as signed.
		ContentType contentType = new ContentType(getDataHandler().getContentType());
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
					&& smimeType
							.equalsIgnoreCase("enveloped-data")
					&& name != null
					&& name.equalsIgnoreCase("smime.p7m")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 이 메시지가 signed되었는지를 판단한다. 
	 * .p7m이 signed-data일 수도 있다.
	 */
	public boolean isSigned() throws MessagingException {
		// Besides opaque p7m parts, multipart/signed and detached signature parts of either
		// pkcs7-signature type count as signed without checking any parameter.
		ContentType contentType = new ContentType(getDataHandler().getContentType());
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
			if (smimeType != null
					&& smimeType
							.equalsIgnoreCase("signed-data")
					&& name != null
					&& name.equalsIgnoreCase("smime.p7m")) {
				return true;
			} else {
				return false;
			}
		} else if (contentType.match("application/x-pkcs7-signature")) {
			return true;
		} else if (contentType.match("application/pkcs7-signature")) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean isPublicKeyAutoInstallEnabled() {
		return autoInstall;
	}

	protected String getRecipient() throws MessagingException {
		// Only the first recipient is used. For rfc822 addresses the bare address is returned
		// without any display name; other address types fall back to toString. A null or empty
		// list raises IllegalStateException.
		Address[] recipients = message.getAllRecipients();
		if (recipients != null && recipients.length > 0) {
			Address recipient = recipients[0];
			if (recipient.getType().equals("rfc822")) {
				InternetAddress address = (InternetAddress) recipient;
				return address.getAddress();
			} else {
				return recipient.toString();
			}
		} else {
			throw new IllegalStateException(MailConstants.getString(
					MailLocalKeys.SECURE_MAIL_MESSAGE_RECIPIENT_NULL));
		}
	}

	protected String getFrom() throws MessagingException {
		// Same rule as getRecipient, applied to the From addresses.
		Address[] senders = message.getFrom();
		if (senders != null && senders.length > 0) {
			Address sender = senders[0];
			if (sender.getType().equals("rfc822")) {
				InternetAddress address = (InternetAddress) sender;
				return address.getAddress();
			} else {
				return sender.toString();
			}
		} else {
			throw new IllegalStateException(MailConstants.getString(
					MailLocalKeys.SECURE_MAIL_MESSAGE_SENDER_NULL));
		}
	}

	protected AuthenticationContext getAuthenticationContext(String address)
			throws KeyManagementException {
		// Linear scan in which the first case-sensitive exact match wins; if there is no match, a
		// KeyManagementException naming the address is thrown.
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

/*
 * Instantiates the SecureMailMessage implementation named by the
 * "mail.smime.secure.mail.message.class" property. The class is loaded and initialized through
 * this factory's class loader, and its (Message, MailProperties) constructor is called
 * reflectively. A missing property raises IllegalStateException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;

import java.lang.reflect.Constructor;

import javax.mail.Message;

/**
 * SecureMailMessage 클래스의 인스턴스를 생성하는 데 쓰인다.
 * 
 */
public class SecureMailMessageFactory {
	private static final String SECURE_MESSAGE_CLASS_KEY = 
		"mail.smime.secure.mail.message.class";
	
	public static SecureMailMessage createSecureMailMessage(Message message,
			MailProperties props) throws Exception {
		String secureMailMessageClassName =
			props.getProperty(SECURE_MESSAGE_CLASS_KEY);
		
		if (Res.boot().isDebugEnabled()) {
			Res.boot().debug(SECURE_MESSAGE_CLASS_KEY
					+ " : " + secureMailMessageClassName);
		}
		
		if (secureMailMessageClassName == null) {
			throw new IllegalStateException(
					MailConstants.getString(
							MailLocalKeys.SECURE_MAIL_MESSAGE_CLASS_NOT_SPECIFIED,
							new String[] {SECURE_MESSAGE_CLASS_KEY}));
		} else {
			ClassLoader clientClassLoader =
				SecureMailMessageFactory.class.getClassLoader();
			// Loading, lookup and construction errors propagate as reflective exceptions, and an
			// exception thrown by the constructor arrives wrapped in InvocationTargetException. A
			// class that is not a SecureMailMessage fails at the cast with ClassCastException.
			Class secureMailMessageClass = Class.forName(secureMailMessageClassName,
					true, clientClassLoader);
			if (Res.boot().isDebugEnabled()) {
				Res.boot().debug(secureMailMessageClassName +
						" has been successfully loaded.");
			}
			Constructor constructor = secureMailMessageClass.getDeclaredConstructor(
					new Class[]{Message.class, MailProperties.class});
			return (SecureMailMessage) constructor.newInstance(
					new Object[]{message, props});
		}
	}
}

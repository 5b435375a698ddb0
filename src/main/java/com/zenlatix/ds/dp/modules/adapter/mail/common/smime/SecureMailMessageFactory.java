/*
 * Loads and instantiates the secure mail message class whose name the mail context supplies. The
 * class is resolved through this factory's own class loader and built reflectively from the
 * wrapped Message and the context. This lets the concrete implementation be chosen by
 * configuration instead of at compile time.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;

import java.lang.reflect.Constructor;

import javax.mail.Message;

/**
 * SecureMailMessageFactory.java
 * Factory class of SecureMailMessage.
 *
 */
public class SecureMailMessageFactory {

  /**
   * Appears only in the debug line and the error message; the class name itself comes from the
   * context.
   */
  public static final String SECURE_MESSAGE_CLASS_KEY = "mail.smime.secure.mail.message.class";

  /**
   * Construct instance of SecureMailMessage
   * 
   * @param msg
   * @param ctx
   * @return
   * @throws Exception
   */
  public static SecureMailMessage createSecureMailMessage(Message msg, MailContext ctx)
    throws Exception {
    LoggingContext log = ctx.getLog();
    String secureMMClassName = ctx.getSecureMailMessageClassName();

    if(log.isDebugEnabled()) {
      log.debug(SECURE_MESSAGE_CLASS_KEY + " : " + secureMMClassName);
    }

    // Without a configured name there is nothing to load, so this fails before any reflection with
    // a localized message naming the key.
    if(secureMMClassName == null) {
      throw new IllegalStateException(MailConstants.getString(
        MailLocalKeys.SECURE_MAIL_MESSAGE_CLASS_NOT_SPECIFIED, new String[] { SECURE_MESSAGE_CLASS_KEY }));
    }
    ClassLoader clientClassLoader = SecureMailMessageFactory.class.getClassLoader();
    Class thisClass = SecureMailMessageFactory.class;
    // The true flag runs the loaded class's static initializers now, so their failures surface
    // here as ExceptionInInitializerError.
    Class secureMailMessageClass = Class.forName(secureMMClassName, true, clientClassLoader);

    if(log.isDebugEnabled()) {
      log.debug(secureMMClassName + " has been successfully loaded.");
    }

    // The loaded class must declare a constructor taking exactly (Message, MailContext), or
    // NoSuchMethodException is thrown. Exceptions thrown by that constructor reach the caller
    // wrapped in InvocationTargetException, and a class that is not a SecureMailMessage fails at
    // the cast.
    Constructor constructor = secureMailMessageClass.getDeclaredConstructor(new Class[] {
      Message.class, MailContext.class });
    return (SecureMailMessage) constructor.newInstance(new Object[] { msg, ctx });
  }
}

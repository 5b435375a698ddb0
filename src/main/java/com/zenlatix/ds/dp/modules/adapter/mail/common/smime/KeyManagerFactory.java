/*
 * Builds a KeyManager by reflection from the class name configured in the mail context. Each call
 * creates a new instance with its own empty key caches.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailContext;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.lang.reflect.Constructor;

public abstract class KeyManagerFactory {

	public static final String KEY_MANAGER_CLASS_KEY = "mail.smime.key.manager.class";

	public static KeyManager getKeyManager(MailContext ctx) throws Exception {
		LoggingContext log = ctx.getLog();

		String managerClassName = ctx.getKeyManagerClassName();
		if (log.isDebugEnabled()) {
			log.debug("mail.smime.key.manager.class : " + managerClassName);
		}

		Class managerClass = null;
		// A null or empty name ends in IllegalStateException whose message names the
		// mail.smime.key.manager.class property; a set name is loaded and initialized through this
		// factory's class loader.
		if (managerClassName != null && !managerClassName.equals("")) {
			ClassLoader clientClassLoader = KeyManagerFactory.class.getClassLoader();
			managerClass = Class.forName(managerClassName, true, clientClassLoader);
			if (log.isDebugEnabled()) {
				log.debug(managerClassName + " has been successfully loaded.");
			}
		} else {
			throw new IllegalStateException(MailConstants.getString(MailLocalKeys.KEY_MANAGER_CLASS_NOT_SPECIFIED,
					new String[] {KEY_MANAGER_CLASS_KEY}));
		}

		// The class must declare a constructor taking a single OperationContext, as KeyManager's
		// does, and it receives the operation context obtained from the mail context.
		Constructor constructor = managerClass.getDeclaredConstructor(
				new Class[] {OperationContext.class});
		KeyManager manager = (KeyManager)constructor.newInstance(
				new Object[] {ctx.getOperationContext()});
		if (log.isDebugEnabled()) {
			log.debug(managerClass.getName() + " has been successfully instantiated.");
		}
		return manager;
	}

}

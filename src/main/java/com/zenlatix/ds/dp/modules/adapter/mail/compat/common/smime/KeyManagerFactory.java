/*
 * Creates the KeyManager named by the mail.compat.smime.key.manager.class property. The class is
 * loaded and initialized through this factory's class loader, then its constructor that takes an
 * OperationContext is called with the context from the properties.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailProperties;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.lang.reflect.Constructor;

public abstract class KeyManagerFactory {

  private static final String KEY_MANAGER_CLASS_KEY = "mail.compat.smime.key.manager.class";

  public static KeyManager getKeyManager( final MailProperties props)
      throws Exception {
    String managerClassName = props.getProperty( KEY_MANAGER_CLASS_KEY);
    if (Res.boot().isDebugEnabled()) {
      Res.boot().debug( KEY_MANAGER_CLASS_KEY + " : " + managerClassName);
    }
    Class managerClass = null;
    // A missing or empty property value raises IllegalStateException with a localized message that
    // names the property key.
    if (managerClassName == null || managerClassName.equals( "")) {
      throw new IllegalStateException( MailConstants.getString(
          MailLocalKeys.KEY_MANAGER_CLASS_NOT_SPECIFIED,
          new String[] {KEY_MANAGER_CLASS_KEY}));
    }
    else {
      ClassLoader clientClassLoader = KeyManagerFactory.class.getClassLoader();
      managerClass = Class.forName(
          managerClassName,
          true,
          clientClassLoader);
      if (Res.boot().isDebugEnabled()) {
        Res.boot().debug( managerClassName + " has been successfully loaded.");
      }
    }
    // The class must declare a constructor that takes exactly one OperationContext, or
    // NoSuchMethodException is thrown. A loaded class that is not a KeyManager fails with
    // ClassCastException.
    Constructor constructor = managerClass.getDeclaredConstructor( new Class[] {OperationContext.class});
    KeyManager manager = (KeyManager) constructor.newInstance( new Object[] {props.getOperationContext()});
    if (Res.boot().isDebugEnabled()) {
      Res.boot().debug( managerClass.getName() + " has been successfully instantiated.");
    }
    return manager;
  }
}

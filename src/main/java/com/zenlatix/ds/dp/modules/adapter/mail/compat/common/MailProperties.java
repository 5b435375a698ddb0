package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.KeyManager;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime.KeyManagerFactory;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The settings of one compat mail operation. The defaults (S/MIME implementation classes and
 * the like) come from the "mail.properties" file on the class path; the operation's settings are
 * put over them.
 */
public class MailProperties extends Properties {

    private static final long serialVersionUID = 1L;

    private final transient OperationContext context;

    public MailProperties(OperationContext context) {
        // Defaults are read again for each instance. getProperty falls back to them, but get and
        // keys see only the values put over them.
        super(loadDefaults(context));
        this.context = context;
    }

    public MailProperties(OperationContext context, Properties props) {
        this(context);
        setProperties(props);
    }

    private static Properties loadDefaults(OperationContext context) {
        Properties defaults = new Properties();
        String name = MailConstants.MAIL_PROPS_FILE_NAME;
        ClassLoader loader = MailProperties.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(name)) {
            // A missing file or read failure only logs a warning, and the properties then have no
            // defaults.
            if (in == null) {
                context.log().fwarn(MailConstants.getString(MailLocalKeys.COULD_NOT_LOAD_MAILPROPERTIES, new String[] { name }));
            } else {
                defaults.load(in);
            }
        } catch (Exception e) {
            context.log().fwarn(MailConstants.getString(MailLocalKeys.COULD_NOT_LOAD_MAILPROPERTIES, new String[] { name }), e);
        }
        return defaults;
    }

    public void setProperties(Properties props) {
        if (props != null) {
            // Later values override earlier ones. Only props' own entries are copied, not its
            // defaults, and null is ignored.
            putAll(props);
        }
    }

    public LoggingContext log() {
        return context.log();
    }

    public OperationContext getOperationContext() {
        return context;
    }

    public KeyManager getKeyManager() throws Exception {
        return KeyManagerFactory.getKeyManager(this);
    }

    /**
     * The addresses and private key passwords given as NUMBER_OF_EMAIL_ADDRESSES,
     * EMAIL_ADDRESS-n and PRIVATEKEY_PASSWORD-n (n from 1).
     */
    public AuthenticationContext[] getAuthenticationContexts() {
        String number = getProperty("NUMBER_OF_EMAIL_ADDRESSES");
        // A missing or empty count gives no contexts. A non-numeric value throws
        // NumberFormatException, and a negative one fails when the list is created.
        if (number == null || number.equals("")) {
            return new AuthenticationContext[0];
        }
        int count = Integer.parseInt(number);
        List<AuthenticationContext> list = new ArrayList<AuthenticationContext>(count);
        // Numbered from 1. For example, a count of 2 reads EMAIL_ADDRESS-1 and EMAIL_ADDRESS-2.
        // Missing entries give null rather than being skipped.
        for (int i = 1; i <= count; i++) {
            final String address = getProperty("EMAIL_ADDRESS-" + i);
            final String password = getProperty("PRIVATEKEY_PASSWORD-" + i);
            // Values are captured at this call, so later property changes are not seen.
            list.add(new AuthenticationContext() {
                public String getAddress() {
                    return address;
                }

                public String getPassword() {
                    return password;
                }
            });
        }
        return list.toArray(new AuthenticationContext[0]);
    }
}

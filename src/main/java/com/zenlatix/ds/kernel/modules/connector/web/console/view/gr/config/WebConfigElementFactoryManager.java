/*
 * Chooses the web element factory for a configuration entry from the connector type id, the entry
 * key and the class of its field constraint. getFactory tests cases in a fixed order and returns
 * the first match. Each case has a synchronized getter that looks up a fixed key in a shared map.
 * On a miss, the getter stores the factory from that class's getInstance, so later calls are
 * answered from the map. The manager is one instance reached through getInstance.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;

import java.util.HashMap;
import java.util.Map;

public class WebConfigElementFactoryManager {

    /**
     * Created when the class loads; the private constructor leaves this the only instance.
     */
    private static final WebConfigElementFactoryManager self = new WebConfigElementFactoryManager();
    
    /**
     * Map keys, one per factory kind; each getter uses its own key, so no two kinds share a slot.
     */
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_AREA = "textArea";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MULTI = "multi";
    private static final String KEY_CHECK_BOX = "checkBox";
    private static final String KEY_INFORMATION = "information";
    private static final String KEY_ACTION = "action";
    private static final String KEY_FTP_USER = "ftpUser";
    private static final String KEY_NEOCORE_USER = "neocoreUser";
    
    /**
     * A plain HashMap, read and written only inside this instance's synchronized getters, which
     * take turns on its lock.
     */
    private Map<String, WebConfigElementFactory> factoryMap = new HashMap<String, WebConfigElementFactory>();
    
    private WebConfigElementFactoryManager() {
    }

    public static WebConfigElementFactoryManager getInstance() {
        return self;
    }

    /**
     * Test order decides the result. The two USER cases precede the general Multi test, so an
     * "ftp_adapter" entry keyed USER with a Multi constraint gets the FTP user factory, not the
     * multi factory. The FTP id must match exactly, while any id starting with "neocore", such as
     * "neocore2", takes the second case. MultipleLineFillin and PasswordFillin are tested before
     * Fillin; if they extend Fillin, moving the Fillin test up would send them to the plain text
     * factory.
     */
    public WebConfigElementFactory getFactory(String connectorTypeId, ConfigElement configElement) throws Exception {
        String key = configElement.getKey();
        FieldConstraint fieldConstraint = configElement.getFieldConstraint();

        // connectorTypeId is dereferenced first, so a null id throws NullPointerException. The key
        // is compared only when the first two tests pass.
        if ((connectorTypeId.equals("ftp_adapter")) && (fieldConstraint instanceof Multi) && key.equals("USER")) {
            return getFtpUserConfigElementFactory();

        } else if ((connectorTypeId.startsWith("neocore")) && (fieldConstraint instanceof Multi) && key.equals("USER")) {
            return getNeoCoreUserConfigElementFactory();

        } else if (fieldConstraint instanceof InformationConstraint) {
            return getInformationConfigElementFactory();

        } else if (fieldConstraint instanceof ActionConstraint) {
            return getActionConfigElementFactory();

        } else if (fieldConstraint instanceof CheckBox) {
            return getCheckBoxConfigElementFactory();

        } else if (fieldConstraint instanceof Multi) {
            return getMultiConfigElementFactory();

        } else if (fieldConstraint instanceof MultipleLineFillin) {
            return getTextAreaConfigElementFactory();

        } else if (fieldConstraint instanceof PasswordFillin) {
            return getPasswordConfigElementFactory();

        } else if (fieldConstraint instanceof Fillin) {
            return getTextConfigElementFactory();

        } else {
            // A null constraint fails every instanceof test and reaches this line, where getClass
            // throws NullPointerException instead of this exception.
            throw new IllegalArgumentException("Cannot find fatory instance for " + fieldConstraint.getClass().getName());
            
        }
    }

    /**
     * Lookup and store run under the manager's lock, so two threads cannot both miss the entry and
     * store separately. After the first call, the map answers without calling getInstance.
     */
    private synchronized WebConfigElementFactory getFtpUserConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_FTP_USER);
        if (factory == null) {
            factory = FtpUserConfigElementFactory.getInstance();
            factoryMap.put(KEY_FTP_USER, factory);
        }
        return factory;
    }

    private synchronized WebConfigElementFactory getNeoCoreUserConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_NEOCORE_USER);
        if (factory == null) {
            factory = NeoCoreUserConfigElementFactory.getInstance();
            factoryMap.put(KEY_NEOCORE_USER, factory);
        }
        return factory;
    }
    
    /**
     * Serves plain Fillin constraints, the last case tested before the error branch.
     */
    private synchronized WebConfigElementFactory getTextConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_TEXT);
        if (factory == null) {
            factory = TextConfigElementFactory.getInstance();
            factoryMap.put(KEY_TEXT, factory);
        }
        return factory;
    }

    /**
     * Serves MultipleLineFillin constraints; the factory copies the constraint length onto a
     * textarea element.
     */
    private synchronized WebConfigElementFactory getTextAreaConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_TEXT_AREA);
        if (factory == null) {
            factory = TextAreaConfigElementFactory.getInstance();
            factoryMap.put(KEY_TEXT_AREA, factory);
        }
        return factory;
    }

    private synchronized WebConfigElementFactory getPasswordConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_PASSWORD);
        if (factory == null) {
            factory = PasswordConfigElementFactory.getInstance();
            factoryMap.put(KEY_PASSWORD, factory);
        }
        return factory;
    }

    /**
     * Reached for Multi constraints unless a USER special case matched first.
     */
    private synchronized WebConfigElementFactory getMultiConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_MULTI);
        if (factory == null) {
            factory = MultiConfigElementFactory.getInstance();
            factoryMap.put(KEY_MULTI, factory);
        }
        return factory;
    }

    private synchronized WebConfigElementFactory getCheckBoxConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_CHECK_BOX);
        if (factory == null) {
            factory = CheckBoxConfigElementFactory.getInstance();
            factoryMap.put(KEY_CHECK_BOX, factory);
        }
        return factory;
    }

    private synchronized WebConfigElementFactory getInformationConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_INFORMATION);
        if (factory == null) {
            factory = InformationConfigElementFactory.getInstance();
            factoryMap.put(KEY_INFORMATION, factory);
        }
        return factory;
    }
    
    private synchronized WebConfigElementFactory getActionConfigElementFactory() {
        WebConfigElementFactory factory = factoryMap.get(KEY_ACTION);
        if (factory == null) {
            factory = ActionConfigElementFactory.getInstance();
            factoryMap.put(KEY_ACTION, factory);
        }
        return factory;
    }
}

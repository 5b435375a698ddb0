/*
 * Supplies check box elements for configuration fields through one shared instance. The field
 * constraint of the configuration element is never read.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;

public class CheckBoxConfigElementFactory extends WebConfigElementFactory {
    private static final CheckBoxConfigElementFactory self = new CheckBoxConfigElementFactory();

    /**
     * 
     * <P>
     * Description : Singleton Pattern
     * </P>
     */
    private CheckBoxConfigElementFactory() {
    }

    /**
     * 
     * <P>
     * Description : Singleton Instance
     * </P>
     * 
     * @return Instance
     */
    public static CheckBoxConfigElementFactory getInstance() {
        return self;
    }

    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // Each call returns a new element that starts unchecked, because the no-argument
        // constructor stores the value "false".
        return new CheckBoxConfigElement();
    }
}

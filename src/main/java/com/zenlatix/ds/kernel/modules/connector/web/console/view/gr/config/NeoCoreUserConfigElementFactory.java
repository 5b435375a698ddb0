package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;

/**
 * 
 * <P>
 * Description : NeoCore User
 * </P>
 */
public class NeoCoreUserConfigElementFactory extends WebConfigElementFactory {
    // Singleton
    private static final NeoCoreUserConfigElementFactory self = new NeoCoreUserConfigElementFactory();

    private NeoCoreUserConfigElementFactory() {
    }

    public static NeoCoreUserConfigElementFactory getInstance() {
        return self;
    }

    /**
     * 
     * <P>
     * Description : Creates a plain text input element
     * </P>
     * 
     * @param configElement
     *            ConfigElement
     * @return WebConfigElement
     */
    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // The constraint is not read, so no length or other constraint data is applied here. A new
        // element is returned on each call.
        return new TextConfigElement();
    }
}

package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;

/**
 * 
 * <P>
 * Description: Global Resource Factory Method
 * </P>
 */
public class FtpUserConfigElementFactory extends WebConfigElementFactory {
    /**
     * 
     * <P>
     * Description : Singleton
     * </P>
     */
    private static final FtpUserConfigElementFactory self = new FtpUserConfigElementFactory();

    /**
     * The constructor is private so that only the static instance exists.
     */
    private FtpUserConfigElementFactory() {
    }

    /**
     * 
     * <P>
     * Description : Singleton Instance
     * </P>
     * 
     * @return Instance
     */
    public static FtpUserConfigElementFactory getInstance() {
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
        // The constraint is not read. A new TextConfigElement is returned on every call, so forms
        // never share an element.
        return new TextConfigElement();
    }
}

/*
 * Singleton factory that creates a plain text element for a fill-in constraint and copies its
 * length onto it. The base class create method then adds name, label, flags and value.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.Fillin;

public class TextConfigElementFactory extends WebConfigElementFactory {

    private static final TextConfigElementFactory self = new TextConfigElementFactory();

    
    private TextConfigElementFactory() {
    }

    
    public static TextConfigElementFactory getInstance() {
        return self;
    }

    

    /* (non-Javadoc)
     * @see WebConfigElementFactory#createWebConfigElement(ConfigElement)
     */
    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // Throws ClassCastException for a non-Fillin constraint; the manager sends Fillin here
        // only after the earlier tests fail.
        Fillin fillin = (Fillin) configElement.getFieldConstraint();

        TextConfigElement webConfigElement = new TextConfigElement();
        webConfigElement.setLength(fillin.getLength());
        return webConfigElement;
    }

}

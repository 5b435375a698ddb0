/*
 * Singleton factory that builds a textarea element for an entry whose constraint is a multi-line
 * fill-in, copying the constraint's length onto it. Name, label, flags and value are added
 * afterwards by the base class create method.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;

/**
 * {@link WebConfigElementFactory} implementation for {@link TextAreaConfigElement}.
 * 
 */
public class TextAreaConfigElementFactory extends WebConfigElementFactory {

    /**
     * One shared instance, created when the class loads and returned by getInstance.
     */
    private static final TextAreaConfigElementFactory self = new TextAreaConfigElementFactory();

    
    private TextAreaConfigElementFactory() {
    }

    public static TextAreaConfigElementFactory getInstance() {
        return self;
    }

    
    /* (non-Javadoc)
     * @see WebConfigElementFactory#createWebConfigElement(ConfigElement)
     */
    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // Relies on the manager routing only MultipleLineFillin constraints here; any other
        // constraint type throws ClassCastException at this cast.
        MultipleLineFillin multiLineFillin = (MultipleLineFillin)configElement.getFieldConstraint();
        TextAreaConfigElement webConfigElement = new TextAreaConfigElement();
        webConfigElement.setLength(multiLineFillin.getLength());
        webConfigElement.setRows(webConfigElement.getRows());
        return webConfigElement;
    }
}

/*
 * Builds information elements carrying a title and a message from configuration elements whose
 * constraint is an InformationConstraint. A single shared instance is used.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;

public class InformationConfigElementFactory extends WebConfigElementFactory {
    // Singleton
    private static final InformationConfigElementFactory self = new InformationConfigElementFactory();

    private InformationConfigElementFactory() {
    }

    public static InformationConfigElementFactory getInstance() {
        return self;
    }

    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // Any constraint type other than InformationConstraint fails this cast with
        // ClassCastException before an element is created.
        InformationConstraint informationConstraint = (InformationConstraint) configElement.getFieldConstraint();

        return new InformationConfigElement(informationConstraint.getTitle()
                , informationConstraint.getMessage());
    }
}

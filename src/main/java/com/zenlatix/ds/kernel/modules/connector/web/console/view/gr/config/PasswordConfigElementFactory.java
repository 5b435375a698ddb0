/*
 * Builds password input elements from configuration elements whose field constraint is a
 * PasswordFillin, carrying over its length. A single shared instance is kept.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;

/**
 * 
 * <P>
 * Description : Password Factory
 * </P>
 */
public class PasswordConfigElementFactory extends WebConfigElementFactory {
    // Singleton
    private static final PasswordConfigElementFactory self = new PasswordConfigElementFactory();

    /**
     * 
     * <P>
     * Description : Singleton Pattern
     * </P>
     */
    private PasswordConfigElementFactory() {
        // Nothing
    }

    /**
     * 
     * <P>
     * Description : Singleton Instance
     * </P>
     * 
     * @return Instance
     */
    public static PasswordConfigElementFactory getInstance() {
        return self;
    }

    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // A constraint of any other type fails this cast with ClassCastException.
        PasswordFillin passwordFillin = (PasswordFillin) configElement.getFieldConstraint();

        PasswordConfigElement passwordConfigElement = new PasswordConfigElement();
        // Only the length is taken from the constraint. setLength is inherited from
        // TextConfigElement, which PasswordConfigElement extends.
        passwordConfigElement.setLength(passwordFillin.getLength());

        return passwordConfigElement;
    }
}

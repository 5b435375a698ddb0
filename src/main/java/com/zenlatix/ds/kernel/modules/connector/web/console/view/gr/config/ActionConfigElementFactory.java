/*
 * Builds action elements, either links or buttons, from a configuration element whose field
 * constraint is an ActionConstraint. A single shared instance is created when the class loads and
 * is returned by getInstance.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

public class ActionConfigElementFactory extends WebConfigElementFactory {
    // Singleton
    private static final ActionConfigElementFactory self = new ActionConfigElementFactory();

    private ActionConfigElementFactory() {
    }

    /**
     * 
     * <P>
     * Description : Singleton Instance
     * </P>
     * 
     * @return Instance
     */
    public static ActionConfigElementFactory getInstance() {
        return self;
    }

    @Override
    protected WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception {
        // The constraint must be an ActionConstraint, or this cast throws ClassCastException. A
        // null constraint passes the cast but fails with NullPointerException on the next call.
        ActionConstraint actionConstraint = (ActionConstraint) configElement.getFieldConstraint();

        ActionConfigElement actionConfigElement = new ActionConfigElement();
        // The type is copied unchanged. ActionConfigElement renders only TYPE_LINK (0) and
        // TYPE_BUTTON (1); for any other value it produces an empty string.
        actionConfigElement.setButtonType(actionConstraint.getButtonType());

        return actionConfigElement;
    }
}

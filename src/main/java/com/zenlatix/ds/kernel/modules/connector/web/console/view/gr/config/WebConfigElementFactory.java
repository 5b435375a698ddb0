/*
 * Base for factories that turn a connector configuration entry into a web form element. create
 * works as a template method. The subclass first builds the concrete element from the constraint.
 * The shared step then copies the entry key as the element name, the constraint's label, shortcut,
 * description and four flags, and, for property entries, the current value.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;

public abstract class WebConfigElementFactory {

        
    //////////////////////////////////////////////////////////////////////////
    /////////////////////////// For Config UI ////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    /**
     * {@link ConfigElement} 을 기반으로 {@link WebConfigElement} 인스턴스를 생성한다.
     */
    public WebConfigElement create(ConfigElement configElement) throws Exception {
        // The subclass step runs first so an element exists to fill. If the subclass sets one of
        // the shared attributes, setValues overwrites it.
        WebConfigElement webConfigElement = createWebConfigElement(configElement);
        setValues(webConfigElement, configElement);
        
        return webConfigElement;
    }

    /**
     * Abstract 메소드 형태로 Sub class 에서 구현.
     */
    protected abstract WebConfigElement createWebConfigElement(ConfigElement configElement) throws Exception;
    
    // Copies key, constraint attributes and value onto the web element
    private void setValues(WebConfigElement webConfigElement, ConfigElement configElement) throws Exception {
        // The constraint is read once here; if it is null, the first getter call throws
        // NullPointerException.
        FieldConstraint fieldConstraint = configElement.getFieldConstraint();
        webConfigElement.setName(configElement.getKey());
        
        webConfigElement.setLabel(fieldConstraint.getLabel());
        webConfigElement.setShortcut(fieldConstraint.getShortcut());
        webConfigElement.setDescription(fieldConstraint.getDescription());
        webConfigElement.setRequired(fieldConstraint.isRequired());
        webConfigElement.setEnabled(fieldConstraint.isEnabled());
        webConfigElement.setVisible(fieldConstraint.isVisible());
        webConfigElement.setEditable(fieldConstraint.isEditable());

        // Only property entries carry a value to copy; other entries keep whatever value the
        // subclass step gave the element.
        if (configElement instanceof PropertyConfigElement) {
            PropertyConfigElement propertyConfigElement = (PropertyConfigElement)configElement;
            webConfigElement.setValue(propertyConfigElement.getValue());
        }
    }
}

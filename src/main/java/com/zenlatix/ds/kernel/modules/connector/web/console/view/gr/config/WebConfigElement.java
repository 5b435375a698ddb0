package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler.EventHandler;

/**
 * One input of a global resource config form, rendered as HTML on the web console. Built by the
 * WebConfigElementFactory classes from a ConfigElement and its FieldConstraint.
 */
public abstract class WebConfigElement {

    private String name;
    private String label;
    private String value;
    private String shortcut;
    private String description;
    private boolean required;
    /**
     * New elements are enabled, visible and editable. Required starts false, and the strings stay
     * null until set.
     */
    private boolean enabled = true;
    private boolean visible = true;
    private boolean editable = true;
    private EventHandler eventHandler;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * A disabled element is rendered with the HTML disabled attribute (and so is not posted).
     */
    public boolean isDisabled() {
        return !enabled;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * The event handler attribute text (e.g. onclick="..."), "" when the element has none.
     */
    public String getEventHandler() {
        // Never null, so the JSP can print it inside the tag without a check.
        return eventHandler == null ? "" : eventHandler.toAttribute();
    }

    /**
     * The HTML of this element, for the JSP.
     */
    public String getHtml() {
        // Public entry to the subclass's toHtml, read by the JSP as the html property.
        return toHtml();
    }

    /**
     * Subclasses return markup, so any text placed in it must be escaped here, as
     * InformationConfigElement does.
     */
    protected abstract String toHtml();
}

package com.zenlatix.ds.common.dp.constraint;

import java.io.Serializable;

/**
 * Superclass of contstraint which is displayed in wisbe-dataprocessor.
 */
public class FieldConstraint implements Serializable {

    private static final long serialVersionUID = 2435908917319312090L;

    /**
     * Label positions accepted by setLabelPosition. The default position is left to whoever draws
     * the field.
     */
    public static final int LABEL_POSITION_DEFAULT = 0;

    public static final int LABEL_POSITION_TOP = 1;

    public static final int LABEL_POSITION_LEFT = 2;

    /**
     * Label, shortcut and description start as null, which means none was set.
     */
    private String label = null;

    private String shortcut = null;

    private String description = null;

    /**
     * Defaults: not required, but enabled, visible and editable.
     */
    private boolean required = false;

    private boolean enabled = true;

    private boolean visible = true;

    private boolean editable = true;

    private int labelPosition = LABEL_POSITION_DEFAULT;

    /**
     * Starts at 0, meaning no indentation.
     */
    private int indentDepth = 0;

    /**
     * Set displayed label name of this field.
     * @param label Name of this field which is displayed near this field.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns displayed label name of this field.
     * @return Name of this field which is displayed near this field.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Set position of label.
     * @param pos LABEL_POSITION_TOP or LABEL_POSITION_LEFT or LABEL_POSITION_DEFAULT.
     */
    public void setLabelPosition(int pos) {
        // The value is not checked, so callers must pass one of the LABEL_POSITION_ constants.
        labelPosition = pos;
    }

    /**
     * Returns position of label.
     * @return LABEL_POSITION_TOP or LABEL_POSITION_LEFT or LABEL_POSITION_DEFAULT.
     */
    public int getLabelPosition() {
        return labelPosition;
    }

    /**
     * Set shortcut key for this field's label in case of link/button.
     * @param shortcut shortcut key.
     */
    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    /**
     * Returns shortcut key for this field's label in case of link/button.
     * @return shortcut key. default is null.
     */
    public String getShortcut() {
        return shortcut;
    }

    /**
     * Set description of this field.
     * This description is used as co-description in case of Tooltip.
     * @param description Description of this field.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns description of this field. default is null.
     * @return Description of this field.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set required status of this field.
     * @param required equals to the same as JSP parameter.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Returns required status of this field.
     * @return equals to the same as JSP parameter.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Set enabled status of this field.
     * @param enabled equals to the same as JSP parameter.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns enabled status of this field.
     * @return equals to the same as JSP parameter.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set visible status of this field.
     * @param visible equals to the same as JSP parameter.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns visible status of this field.
     * @return equals to the same as JSP parameter.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set editable status of this field.
     * @param editable equals to the same as JSP parameter.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns editable status of this field.
     * @return equals to the same as JSP parameter.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * The depth value to indent the field.
     * @param indentDepth The depth value.
     */
    public void setIndentDepth(int indentDepth) {
        // Stored without a range check; negative values are kept as given.
        this.indentDepth = indentDepth;
    }

    /**
     * Returns the depth to indent.
     * @return The depth.
     */
    public int getIndentDepth() {
        return indentDepth;
    }

}

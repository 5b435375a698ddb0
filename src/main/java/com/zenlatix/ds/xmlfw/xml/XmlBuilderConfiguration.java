package com.zenlatix.ds.xmlfw.xml;

/**
 * XmlBuilder Configuration
 * <p>
 * Configuration variables of <code>ValidatingXmlBuilder</code>.<br>
 * Selects which validations of xml elements and attributes are performed.
 * All validations are enabled by default.
 * </p>
 */
public final class XmlBuilderConfiguration {

    /**
     * All checks default to on; a fresh configuration validates names, content, attribute values
     * and structure.
     */
    private boolean validateElementName = true;
    private boolean validateElementContent = true;
    private boolean validateAttributeName = true;
    private boolean validateAttributeValue = true;
    /**
     * Controls the root and nesting checks in ValidatingXmlBuilder, including the single-root and
     * matching end tag checks.
     */
    private boolean validateStructure = true;

    /**
     * set Validate Element Name
     */
    public void setValidateElementName(boolean validate) {
        this.validateElementName = validate;
    }

    /**
     * get Validate Element Name
     */
    public boolean isValidateElementName() {
        return validateElementName;
    }

    /**
     * set Validate Element Content
     */
    public void setValidateElementContent(boolean validate) {
        this.validateElementContent = validate;
    }

    /**
     * get Validate Element Content
     */
    public boolean isValidateElementContent() {
        return validateElementContent;
    }

    /**
     * set Validate Attribute Name
     */
    public void setValidateAttributeName(boolean validate) {
        this.validateAttributeName = validate;
    }

    /**
     * get Validate Attribute Name
     */
    public boolean isValidateAttributeName() {
        return validateAttributeName;
    }

    /**
     * set Validate Attribute Value
     */
    public void setValidateAttributeValue(boolean validate) {
        this.validateAttributeValue = validate;
    }

    /**
     * get Validate Attribute Value
     */
    public boolean isValidateAttributeValue() {
        return validateAttributeValue;
    }

    /**
     * set Validate Structure Value
     */
    public void setValidateStructure(boolean validate) {
        this.validateStructure = validate;
    }

    /**
     * get Validate Structure Value
     */
    public boolean isValidateStructure() {
        return validateStructure;
    }
}

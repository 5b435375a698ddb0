package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

/**
 * CheckBox HTML Element
 * 
 * <pre>
 * <input type="checkbox" name="checkbox" value="true"> CheckBox
 * </pre>
 */
public class CheckBoxConfigElement extends WebConfigElement {
    /**
     * 
     * <P>
     * Description : Default Setting : Set value false
     * </P>
     */
    public CheckBoxConfigElement() {
        this(false);
    }

    /**
     * 
     * <P>
     * Description
     * </P>
     * 
     * @param checked
     *            true, false
     */
    public CheckBoxConfigElement(boolean checked) {
        this.setChecked(checked);
    }

    /**
     * 
     * <P>
     * Description : Set Checked
     * </P>
     * 
     * @param checked
     *            true, false
     */
    public void setChecked(boolean checked) {
        // The checked state is kept as the text "true" or "false" in the shared value field. Any
        // other setValue call therefore also changes isChecked.
        super.setValue(Boolean.toString(checked));
    }

    /**
     * 
     * <P>
     * Description : Is Checked true, false
     * </P>
     * 
     * @return is Checked
     */
    public boolean isChecked() {
        // Boolean.valueOf ignores case and yields false for null or any other text. An unset value
        // therefore reads as unchecked.
        return Boolean.valueOf(super.getValue());
    }

    /**
     * 
     * <P>
     * Description : HTML Elements refer to getEventhandler
     * </P>
     * 
     * @return HTML Elements
     * @see WebConfigElement#getEventHandler()
     */
    @Override
    protected String toHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<input type=\"checkbox\" name=\"");
        sb.append(super.getName());
        // The submitted value is always the literal "true". Whether the box is checked is
        // expressed only by the checked attribute.
        sb.append("\" value=\"true\" ");
        sb.append(super.getEventHandler());

        if (this.isChecked()) {
            sb.append(" checked");
        }

        if (super.isDisabled()) {
            sb.append(" disabled");
        }

        sb.append(">");

        sb.append(super.getLabel());

        return sb.toString();
    }
}

package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.EventHandlerScript;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <P>
 * Description : Form
 * </P>
 */
public class ConfigElementForm {
    /**
     * 
     * <P>
     * Description : Form Key
     * </P>
     */
    private final String key;

    /**
     * 
     * <P>
     * Description : Form LAbel
     * </P>
     */
    private final String label;

    /**
     * 
     * <P>
     * Description : Config Elements by the Form
     * </P>
     */
    private WebConfigElement[] configElements = null;

    /**
     * 
     * <P>
     * Description: Event Handler List
     * </P>
     * 
     * @see com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script.EventHandlerScript
     */
    private List<EventHandlerScript> scriptList = new ArrayList<EventHandlerScript>();

    /**
     * 
     * <P>
     * Description
     * </P>
     * 
     * @param formKey
     *            Form Key
     * @param formLabel
     *            Form Label
     */
    public ConfigElementForm(String formKey, String formLabel) {
        this.key = formKey;
        this.label = formLabel;
    }

    /**
     * 
     * <P>
     * Description : Get Form Key
     * </P>
     * 
     * @return Form Key
     */
    public String getKey() {
        return key;
    }

    /**
     * 
     * <P>
     * Description : Get Form Label
     * </P>
     * 
     * @return Form label
     */
    public String getLabel() {
        return label;
    }

    /**
     * 
     * <P>
     * Description : Set Config elements
     * </P>
     * 
     * @param configElements
     *            Config Elements
     */
    public void setConfigElements(WebConfigElement[] configElements) {
        // The array is stored as given, not copied, and stays null until this is called.
        // EventHandlerManager iterates it without a null check, so set it before handlers are
        // attached.
        this.configElements = configElements;
    }

    /**
     * 
     * <P>
     * Description: Config elements by the form
     * </P>
     * 
     * @return Config Elements
     */
    public WebConfigElement[] getConfigElements() {
        return configElements;
    }

    /**
     * 
     * <P>
     * Description: Add Event Handler Script
     * </P>
     * 
     * @param script
     *            Event Handler Script
     */
    public void addScript(EventHandlerScript script) {
        // Null scripts are rejected so the list never holds null entries through this path.
        // Duplicates are kept, in insertion order.
        Assert.notNull(script, "EventHandlerScript");
        this.scriptList.add(script);
    }

    /**
     * 
     * <P>
     * Description: Get Event Handler Script List
     * </P>
     * 
     * @return Event Handler Script List
     */
    public List<EventHandlerScript> getScriptList() {
        // Returns the live list, not a copy. Adding to it directly skips the null check in
        // addScript.
        return scriptList;
    }
}

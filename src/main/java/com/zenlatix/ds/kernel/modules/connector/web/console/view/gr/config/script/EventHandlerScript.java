package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.script;

/**
 * Page script of a config form holding the function an element's EventHandler calls. The default
 * function posts the form's current values to GlobalResourceConfigTab.do, which rebuilds the
 * forms from those values (the adapter's observers enable or disable the dependent inputs) and
 * shows the same tab again.
 */
public abstract class EventHandlerScript {

    private final String function;

    /**
     * The name must match the EventHandler's function, since the attribute calls it by name.
     */
    protected EventHandlerScript(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    /**
     * JavaScript text for a script element of the page.
     */
    public String getScript() {
        // nextTab takes the current tabName, so the same tab is shown after the rebuild. Forms
        // without a nextTab field skip that step.
        return "function " + function + "(elem) {\n"
            + "  var f = elem.form;\n"
            + "  f.action = 'GlobalResourceConfigTab.do';\n"
            + "  if (f.elements['nextTab'] != null) f.elements['nextTab'].value = f.elements['tabName'].value;\n"
            + "  f.submit();\n"
            + "}\n";
    }
}

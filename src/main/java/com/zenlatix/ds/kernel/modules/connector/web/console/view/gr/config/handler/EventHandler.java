package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.handler;

/**
 * Event handler attribute of a config form element: the DOM event and the script function it
 * calls with the element. The function itself is written into the page by the matching
 * EventHandlerScript.
 */
public abstract class EventHandler {

    private final String event;
    private final String function;

    protected EventHandler(String event, String function) {
        this.event = event;
        this.function = function;
    }

    public String getEvent() {
        return event;
    }

    public String getFunction() {
        return function;
    }

    /**
     * The attribute text, e.g. onclick="testConnect(this)".
     */
    public String toAttribute() {
        // For example, DriverTypeEventHandler gives onchange="changeDriverType(this)", and this
        // becomes the script's elem. Neither part is escaped, so neither may contain a double
        // quote.
        return event + "=\"" + function + "(this)\"";
    }
}

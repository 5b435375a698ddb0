/*
 * Carries the ResizableComponent whose content size changed, handed to each
 * ResizableComponentListener when notified.
 */
package com.zenlatix.ds.gui.comp;

/**
 * change content size event for ResizableComponent
 */
public class ResizableComponentEvent {

    private ResizableComponent source;

    public ResizableComponentEvent(ResizableComponent source) {
        this.source = source;
    }

    public ResizableComponent getSource() {
        return source;
    }
}

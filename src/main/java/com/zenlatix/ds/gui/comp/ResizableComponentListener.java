/*
 * Callback receiving a ResizableComponentEvent whenever a component's content size changes.
 */
package com.zenlatix.ds.gui.comp;

import java.util.EventListener;

public interface ResizableComponentListener extends EventListener {
    public void componentResized(ResizableComponentEvent e);
}

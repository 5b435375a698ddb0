/*
 * Holds the anchor point that a selection model can use for range selection, such as extending a
 * selection while SHIFT is held; the anchor is set once at construction and only read afterwards.
 */
package com.zenlatix.ds.gui.comp.selection;

import java.awt.Point;

public class SelectionCursor {

    /**
     * 基準位置。 SelectionModelなどで利用する <br/>
     * SHIFT を押したままにした複数選択などで有効 <br/>
     */
    private Point baseLocation;
    
    /**
     * contructor.
     *
     */
    public SelectionCursor() {
        // With no anchor given, the cursor starts at a new Point, which is (0, 0).
        this(new Point());
    }
    
    /**
     * 
     * @param baseLocation
     */
    public SelectionCursor(Point baseLocation) {
        this.baseLocation = baseLocation;
    }
    
    public Point getBaseLocation() {
        return this.baseLocation;
    }
}

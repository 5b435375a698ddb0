/*
 * Callbacks fired by a selection service, once when a selection is made and once when it is
 * activated.
 */
package com.zenlatix.ds.gui.comp.selection;

import java.util.EventListener;

public interface SelectionListener extends EventListener {
    
    /**
     * 選択時
     */
    public void selected(Selection selection);

    /**
     * 選択アクティブ時
     */
    public void activated(Selection selection);
}

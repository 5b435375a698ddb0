/*
 * Service that keeps the current Selection and tells registered SelectionListener objects when
 * something is selected or activated.
 */
package com.zenlatix.ds.gui.comp.selection;

import com.zenlatix.ds.gui.core.Service;

public interface SelectionService extends Service {
    
    public Selection getCurrent();
    
    public void select(Selection selection);
    
    public void activate(Selection selection);
    
    public void addListener(SelectionListener listener);
    
    public void removeListener(SelectionListener listener);
    
}

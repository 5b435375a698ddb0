/*
 * Keeps the current Selection and broadcasts changes to registered listeners. activate first runs
 * select and then sends activated, so each listener sees selected before activated for the same
 * Selection. The mutating methods are synchronized on this instance.
 */
package com.zenlatix.ds.gui.comp.selection;

import javax.swing.event.EventListenerList;

public class SelectionServiceImpl implements SelectionService {
    
    private final EventListenerList listenerList = new EventListenerList();
    
    /**
     * Starts as Selection.EMPTY, so getCurrent returns an empty selection, not null, before the
     * first select.
     */
    private Selection selected = Selection.EMPTY;

    @Override
    public Selection getCurrent() {
        return selected;
    }

    @Override
    public synchronized void select(Selection selection) {
        this.selected = selection;
        // getListeners returns a new array, so adding or removing a listener inside a callback
        // does not change who is notified in this pass.
        SelectionListener[] listeners = listenerList.getListeners(SelectionListener.class);
        for (SelectionListener listener : listeners) {
            listener.selected(selection);
        }
    }

    @Override
    public synchronized void activate(Selection selection) {
        // Calling select from here is allowed because the lock is re-entrant, and it updates the
        // current selection before activation is announced.
        select(selection);
        SelectionListener[] listeners = listenerList.getListeners(SelectionListener.class);
        for (SelectionListener listener : listeners) {
            listener.activated(selection);
        }
    }

    @Override
    public synchronized void addListener(SelectionListener listener) {
        listenerList.add(SelectionListener.class, listener);
    }

    @Override
    public synchronized void removeListener(SelectionListener listener) {
        listenerList.remove(SelectionListener.class, listener);
    }
}

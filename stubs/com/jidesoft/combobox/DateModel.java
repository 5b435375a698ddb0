/*
 * Stand-in for com.jidesoft.combobox.DateModel of the commercial JIDE Grids (not in jide-oss).
 * Holds the earliest and latest selectable dates of a DateComboBox.
 */
package com.jidesoft.combobox;

import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DateModel {

    private Calendar minDate;

    private Calendar maxDate;

    private final EventListenerList listenerList = new EventListenerList();

    public Calendar getMinDate() {
        return minDate;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
        fireChanged();
    }

    public Calendar getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        fireChanged();
    }

    public boolean isValidDate(Calendar date) {
        return date != null && (minDate == null || !date.before(minDate))
                && (maxDate == null || !date.after(maxDate));
    }

    void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    private void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }
}

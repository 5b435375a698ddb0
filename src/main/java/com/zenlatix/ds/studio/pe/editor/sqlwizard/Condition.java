/*
 * Holds one condition on a selected column: a text value, and whether it joins with AND or OR. A
 * single listener is told each time the value is set.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.io.Serializable;

/**
 * Condition
 */
class Condition implements Serializable {
    /**
     * Each connector starts with a space so it can be appended directly after preceding text.
     */
    static final String AND = " AND"; //$NON-NLS-1$
    static final String OR = " OR"; //$NON-NLS-1$
    
    private final SelectedColumn selectedColumn;
    
    private String value;
    
    private boolean and;
    private ConditionListener listener;
    
    Condition(SelectedColumn selectedColumn) {
        this.selectedColumn = selectedColumn;
        // A new condition joins with AND until setAnd(false) is called.
        this.and = true;
    }
    
    void addConditionListener(ConditionListener listener) {
        // Only one listener is kept; a second call replaces the first rather than adding to it.
        this.listener = listener;
    }
    
    SelectedColumn getSelectedColumn() {
        return selectedColumn;
    }
    
    String getColumnName() {
        return selectedColumn.getColumnNameWithTableName();
    }
    
    void setValue(String value) {
        this.value = value;
        
        // The listener is notified on every call, even when the value is unchanged; setAnd
        // notifies no one.
        fireConditionValueChanged();
    }
    
    String getValue() {
        return value;
    }
    
    void setAnd(boolean and) {
        this.and = and;
    }
    
    boolean isAnd() {
        return and;
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(getColumnName());
        buffer.append(" "); //$NON-NLS-1$
        buffer.append(value);
        
        return buffer.toString();
    }
    
    private void fireConditionValueChanged() {
        if(listener != null) {
            listener.conditionValueChanged();
        }
    }
}

/*
 * Holds the settings of a trigger that watches a database table: a connection resource, the table,
 * a status column, a polling interval, an end option, which row events (insert, update, delete) to
 * watch, and five status-column values. Two pairs of array accessors pack and unpack these
 * settings. setStatusChecked and getStatsChecked handle the three event flags in insert, update,
 * delete order. setStatusColumValues and getWatchEvents handle the five values in the order of the
 * *_INDEX constants. getDescription builds readable text from the watched table and the checked
 * events, using resource strings keyed by LocalKeys, and toString returns that text.
 */
package com.zenlatix.ds.trigger.databasetrigger;

import com.zenlatix.ds.trigger.Trigger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract; DatabaseTriggerImpl fills these fields from its constructor arguments after checking
 * them.
 */
public abstract class DatabaseTrigger extends Trigger {
    
    /**
     * String keys that share the "trigger." prefix; nothing in this class reads them.
     */
    public static final String EXIT_STATUS = "trigger.exitStatus";

    public static final String FAILURE_MESSAGE = "trigger.failureMessage";
    
    public static final String PROJECT_NAME = "trigger.projectName";
    
    public static final String SCRIPT_NAME = "trigger.scriptName";

    public static final String OUTPUT_MAP = "trigger.outputMap";
    
    public static final String OUTPUT_HTML = "trigger.outputHtml";
    
    public static final String STATUS_COLUMN_VALUE_DELIMITER = ",";
    
    /**
     * Positions 0 to 4 of the five status-column values, matching the slots setStatusColumValues
     * reads and getWatchEvents writes.
     */
    public static final int INITIAL_INDEX = 0;

    public static final int INSERT_INDEX = 1;

    public static final int UPDATE_INDEX = 2;

    public static final int DELETE_INDEX = 3;
    
    public static final int DELETED_INDEX = 4;    
    
    /**
     * The only endOption values DatabaseTriggerImpl accepts; any other value makes its constructor
     * throw IllegalArgumentException.
     */
    public static final int CHECKRESULT_ONLY_AT_SUCCESS = 0;
    
    public static final int CHECKRESULT_IGNORE = 1;
    
    private String connectionResource;

    private String watchTable;

    private String statusColumn;

    private int interval;

    // 0: checkResultOnlyAtSuccess / 1: checkResultIgnore
    private int endOption = -1;

    /**
     * Stays true until setStoredInMemory changes it.
     */
    private boolean storedInMemory = true;
    
    /**
     * One value per *_INDEX slot, set together by setStatusColumValues or one at a time by the
     * setters.
     */
    private String watchEventInitialValue;
    
    private String watchEventInsertValue;
    
    private String watchEventUpdateValue;
    
    private String watchEventDeleteValue;
    
    private String watchEventDeletedValue;    
    
    /**
     * Event flags default to false; getDescription names only the flags that are true.
     */
    private boolean isInsertChecked;

    private boolean isUpdateChecked;

    private boolean isDeleteChecked;

    public String getConnectionResource() {
        return connectionResource;
    }

    public void setConnectionResource(String connectionResource) {
        this.connectionResource = connectionResource;
    }
    
    public int getEndOption() {
        return this.endOption;
    }
    
    public void setEndOption(int endOption) {
        this.endOption = endOption;
    }

    public String getStatusColumn() {
        return statusColumn;
    }

    public void setStatusColumn(String statusColumn) {
        this.statusColumn = statusColumn;
    }

    public int getWatchInterval() {
        return interval;
    }

    /**
     * Stores the value as given; DatabaseTriggerImpl raises anything below 1 to 1 before calling
     * this.
     */
    public void setWatchInterval(int interval) {
        this.interval = interval;
    }

    public String getWatchTable() {
        return watchTable;
    }

    public void setWatchTable(String watchTable) {
        this.watchTable = watchTable;
    }
    
    public boolean isDeleteChecked() {
        return isDeleteChecked;
    }

    public void setDeleteChecked(boolean isDeleteChecked) {
        this.isDeleteChecked = isDeleteChecked;
    }

    public boolean isInsertChecked() {
        return isInsertChecked;
    }

    public void setInsertChecked(boolean isInsertChecked) {
        this.isInsertChecked = isInsertChecked;
    }

    public boolean isUpdateChecked() {
        return isUpdateChecked;
    }

    public void setUpdateChecked(boolean isUpdateChecked) {
        this.isUpdateChecked = isUpdateChecked;
    }

    /**
     * Reads watchEvent[0], [1] and [2] as insert, update and delete, and ignores any extra
     * entries. A shorter array throws ArrayIndexOutOfBoundsException, and a null entry fails when
     * it is unboxed into the primitive field.
     */
    public void setStatusChecked(Boolean[] watchEvent) {
        this.isInsertChecked = watchEvent[0];
        this.isUpdateChecked = watchEvent[1];
        this.isDeleteChecked = watchEvent[2];
    }
    
    /**
     * Builds a new three-element array in the same insert, update, delete order that
     * setStatusChecked reads, so passing the result back restores the flags; copyTrigger depends
     * on this.
     */
    public Boolean[] getStatsChecked() {
        List watchEvents = new ArrayList();
        watchEvents.add(Boolean.valueOf(isInsertChecked));
        watchEvents.add(Boolean.valueOf(isUpdateChecked));
        watchEvents.add(Boolean.valueOf(isDeleteChecked));
        return (Boolean[]) watchEvents.toArray(new Boolean[watchEvents.size()]);
    }
    public String getWatchEventDeletedValue() {
        return watchEventDeletedValue;
    }

    public void setWatchEventDeletedValue(String watchEventDeletedValue) {
        this.watchEventDeletedValue = watchEventDeletedValue;
    }

    public String getWatchEventDeleteValue() {
        return watchEventDeleteValue;
    }

    public void setWatchEventDeleteValue(String watchEventDeleteValue) {
        this.watchEventDeleteValue = watchEventDeleteValue;
    }

    public String getWatchEventInitialValue() {
        return watchEventInitialValue;
    }

    public void setWatchEventInitialValue(String watchEventInitialValue) {
        this.watchEventInitialValue = watchEventInitialValue;
    }

    public String getWatchEventInsertValue() {
        return watchEventInsertValue;
    }

    public void setWatchEventInsertValue(String watchEventInsertValue) {
        this.watchEventInsertValue = watchEventInsertValue;
    }

    public String getWatchEventUpdateValue() {
        return watchEventUpdateValue;
    }

    public void setWatchEventUpdateValue(String watchEventUpdateValue) {
        this.watchEventUpdateValue = watchEventUpdateValue;
    }
           
    public boolean isStoredInMemory() {
        return storedInMemory;
    }

    public void setStoredInMemory(boolean storedInMemory) {
        this.storedInMemory = storedInMemory;
    }    

    /**
     * Needs at least five entries or throws ArrayIndexOutOfBoundsException; null entries are
     * stored as null.
     */
    public void setStatusColumValues(String[] statusColumnValues) {
    	this.watchEventInitialValue = statusColumnValues[0];
    	this.watchEventInsertValue = statusColumnValues[1];
    	this.watchEventUpdateValue = statusColumnValues[2];
    	this.watchEventDeleteValue = statusColumnValues[3];
    	this.watchEventDeletedValue = statusColumnValues[4];
    }
    
    /**
     * Returns a new five-element array in the same slot order, so
     * setStatusColumValues(getWatchEvents()) restores the same values; copyTrigger passes it to a
     * constructor that indexes it by the *_INDEX constants.
     */
    public String[] getWatchEvents() {
    	List watchEvents = new ArrayList();
    	watchEvents.add(this.watchEventInitialValue);
    	watchEvents.add(this.watchEventInsertValue);
    	watchEvents.add(this.watchEventUpdateValue);
    	watchEvents.add(this.watchEventDeleteValue);
    	watchEvents.add(this.watchEventDeletedValue);
        return (String[]) watchEvents.toArray(new String[watchEvents.size()]);
      
    }        

    public int getTriggerType() {
        return DATABASE_TRIGGER;
    }
    
    public String getDisplayName() {//FIXME String Hard coding
        return "DatabaseTrigger";
    }
    
    /**
     * Appends the resource text for each checked event in insert, update, delete order, with
     * nothing between the texts. It then formats the message pattern with the table name as {0}
     * and the joined events as {1}. When no event is checked, {1} is empty.
     */
    public String getDescription() {
        StringBuilder event = new StringBuilder();
        if (isInsertChecked) {
            event.append(Res.getString(LocalKeys.FORMAT_TIMING_INSERT));
        }
        if (isUpdateChecked) {
            event.append(Res.getString(LocalKeys.FORMAT_TIMING_UPDATE));
        }
        if (isDeleteChecked) {
            event.append(Res.getString(LocalKeys.FORMAT_TIMING_DELETE));
        }

        return MessageFormat.format(Res.getString(LocalKeys.FORMAT_MESSAGE),
                new String[] { getWatchTable(), event.toString() });
    }    
    
    /**
     * Delegates to getDescription, so each call repeats the resource lookups and the formatting.
     */
    public String toString() {
        return getDescription();
    }
 
}

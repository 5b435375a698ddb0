package com.zenlatix.ds.trigger.databasetrigger;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Concrete database trigger; the constructor checks and normalises all settings before storing
 * them.
 */
public class DatabaseTriggerImpl extends DatabaseTrigger {
    private static final long serialVersionUID = 1479424291859845685L;

    /**
     * Creates database trigger.
     * 
     * @param triggerName
     *            trigger name
     * @param connectionResource
     *            connection resource
     * @param watchTable
     *            watch table
     * @param statusColumn
     *            status column
     * @param watchEvent
     *            event to watch
     * @param interval
     *            interval
     * @param endOption
     *            end option
     * @param statusColumnValue
     *            status column value
     * @param args
     *            arguments
     * @param output
     *            output
     * @param user
     *            user
     * @param password
     *            password
     * @param storedInMemory
     *            storedInMemory
     */
    public DatabaseTriggerImpl(String triggerName, String connectionResource,
            String watchTable, String statusColumn, Boolean[] watchEvent,
            int interval, int endOption, String[] statusColumnValue,
            Map args, Map output, String user, String password,
            boolean storedInMemory) {

        // Gives the trigger a fresh ID from GID, used both for new triggers and for copies.
        this(
                GID.nextID(), 
                triggerName,
                connectionResource,
                watchTable,
                statusColumn,
                watchEvent,
                interval,
                endOption,
                statusColumnValue,
                args,
                output,
                user,
                password, 
                storedInMemory);
    }

    /**
     * Creates database trigger.
     * 
     * @param triggerId
     *            trigger id
     * @param triggerName
     *            trigger name
     * @param connectionResource
     *            connection resource
     * @param watchTable
     *            watch table
     * @param statusColumn
     *            status column
     * @param watchEvent
     *            event to watch
     * @param interval
     *            interval
     * @param endOption
     *            end option
     * @param statusColumnValue
     *            status column value
     * @param args
     *            arguments
     * @param output
     *            output
     * @param user
     *            user
     * @param password
     *            password
     * @param storedInMemory
     *            storedInMemory           
     */
    public DatabaseTriggerImpl(String triggerId, String triggerName,
            String connectionResource, String watchTable, String statusColumn,
            Boolean[] watchEvent, int interval, int endOption,
            String[] statusColumnValue, Map args, Map output, String user, String password,
            boolean storedInMemory) {

        // triggerName may be blank but not null; password likewise; user must be non-blank.
        Assert.notNullNorBlank(triggerId, "triggerId");
        Assert.notNull(triggerName, "triggerName");
        Assert.notNullNorBlank(connectionResource, "connectionResource");
        Assert.notNullNorBlank(watchTable, "watchTable");
        Assert.notNullNorBlank(statusColumn, "statusColumn");
        // Intervals below 1, including zero and negatives, are raised to 1 rather than rejected.
        if (interval < 1) {
            interval = 1;
        }
        // Only CHECKRESULT_ONLY_AT_SUCCESS or CHECKRESULT_IGNORE are accepted, so the field
        // default -1 never survives construction.
        if (endOption != DatabaseTrigger.CHECKRESULT_ONLY_AT_SUCCESS &&
            endOption != DatabaseTrigger.CHECKRESULT_IGNORE) {    
            throw new IllegalArgumentException("invalid end option type:" + endOption);
        }
        Assert.notNull(args, "args");
        Assert.notNullNorBlank(user, "user");
        Assert.notNull(password, "password");

        setTriggerId(triggerId);
        setTriggerName(triggerName);
        setConnectionResource(connectionResource);
        setWatchTable(watchTable);
        setStatusColumn(statusColumn);
        setStatusChecked(watchEvent);
        setWatchInterval(interval);
        setEndOption(endOption);
        setStoredInMemory(storedInMemory);

        // statusColumnValue must hold at least five entries, or this throws
        // ArrayIndexOutOfBoundsException.
        setWatchEventInitialValue(statusColumnValue[DatabaseTrigger.INITIAL_INDEX]);        
        setWatchEventInsertValue(statusColumnValue[DatabaseTrigger.INSERT_INDEX]);
        setWatchEventUpdateValue(statusColumnValue[DatabaseTrigger.UPDATE_INDEX]);
        setWatchEventDeleteValue(statusColumnValue[DatabaseTrigger.DELETE_INDEX]);        
        setWatchEventDeletedValue(statusColumnValue[DatabaseTrigger.DELETED_INDEX]); 
        
        setArgs(args);
        // output is not null-checked here, unlike args.
        setOutput(output);
        setUser(user);
        setPassword(password);
    }
    
    /*
     * @see com.zenlatix.ds.trigger.Trigger#copyTrigger(com.zenlatix.ds.trigger.ITriggerManager)
     */
    public Trigger copyTrigger(ITriggerManager triggerManager)
            throws Exception {

        // The copy's name is derived from this name against all existing tasks' names.
        Task[] allTasks = triggerManager.getAllTasks();
        String triggerName = TriggerUtil.newName(allTasks, getTriggerName());
        String connectionResource = getConnectionResource();
        String watchTable = getWatchTable();
        String statusColumn = getStatusColumn();
        Boolean[] isWatchEventsChecked = getStatsChecked();
        String[] statusColumnValue = getWatchEvents();
        int interval = getWatchInterval();
        int endOption = getEndOption();
        boolean storedInMemory = isStoredInMemory();
        // New maps so later edits to the copy's args or output do not change this trigger's maps.
        Map args = new LinkedHashMap(getArgs());
        Map output = new LinkedHashMap(getOutput());
        String user = getUser();
        String password = getPassword();
        // Uses the constructor that draws a new ID, so the copy never shares this trigger's ID.
        return new DatabaseTriggerImpl(triggerName, connectionResource,
                                       watchTable, statusColumn, isWatchEventsChecked, interval,
                                       endOption, statusColumnValue, args, output, user, password
                                       , storedInMemory);
    }

    /**
     * get module component name
     * 
     * @return moduleComponentName
     */
    public static String getModuleComponentName() {
        return "DATABASE Trigger";
    }

    /**
     * get permitted package type
     * 
     * @return permittedPackageType
     */
    public static int[] getPermittedPackageType() {
        // Returns a fresh empty array each call.
        return new int[]{};
    }
}

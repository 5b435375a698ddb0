/*
 * Describes an external command launch: a command, a working directory, an argument list, and
 * flags for asynchronous execution and exit status checking, all stored in the base attributes.
 * Arguments sit in a nested attributes group under arg_0, arg_1 and so on. Model variables are
 * exitValue followed by the error fields. At execution it passes five Arguments to RuntimeLaunch:
 * command, argument map, working directory, asynchronous flag and exit-status flag.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.script.runtime.RuntimeLaunch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launch Component.
 */
public class LaunchComponent extends BusinessComponent {

    private static final long serialVersionUID = 5383492456048712475L;
    private static final String KEY_COMMAND = "command";
    private static final String KEY_WORKING_DIRECTORY = "workingDirectory";
    private static final String KEY_ARGS = "args";
    private static final String KEY_ASYNCHRONOUS = "asynchronous";
    private static final String KEY_ARG_PREFIX = "arg_";
    private static final String KEY_CHECK_EXIT_STATUS_ENABLED = "checkExitStatusEnabled";

    LaunchComponent() {
    }

    LaunchComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * @return the Launch command.
     */
    public String getCommand() {
        return getBaseAttributes().getString(KEY_COMMAND);
    }

    /**
     * @param newCommand the Launch command.
     */
    public void setCommand(String newCommand) {
        getBaseAttributes().setString(KEY_COMMAND, newCommand);
    }

    /**
     * @return the Launch Working Directory.
     */
    public String getWorkingDirectory() {
        return getBaseAttributes().getString(KEY_WORKING_DIRECTORY);
    }

    /**
     * @param newWorkingDirectory the Launch Working Directory.
     */
    public void setWorkingDirectory(String newWorkingDirectory) {
        getBaseAttributes().setString(KEY_WORKING_DIRECTORY, newWorkingDirectory);
    }

    /**
     * @return get Launch arguments.
     */
    public String[] getArgs() {
        Attributes argsAttr = getBaseAttributes().getAttributes(KEY_ARGS);

        List list = new ArrayList();
        // Reads arg_0 upward until a key returns null, so the list stops at the first missing
        // index.
        for (int i = 0;; i++) {
            String arg = argsAttr.getString(KEY_ARG_PREFIX + i);
            if (arg == null) {
                break;
            }
            list.add(arg);
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * @param newArgs new Launch arguments.
     */
    public void setArgs(String[] newArgs) {
        // Clears old entries before writing so a shorter new list leaves no stale arg_N keys. A
        // null argument means no arguments are stored.
        getBaseAttributes().setNull(KEY_ARGS);
        if (newArgs == null) {
            return;
        }
        Attributes argsAttr = getBaseAttributes().getAttributes(KEY_ARGS);
        for (int i = 0; i < newArgs.length; i++) {
            argsAttr.setString(KEY_ARG_PREFIX + i, newArgs[i]);
        }
    }

    /**
     * @return <code>true</code> if asynchronous.
     */
    public boolean isAsynchronous() {
        return getBaseAttributes().getBoolean(KEY_ASYNCHRONOUS, false);
    }

    /**
     * @param newAsynchronous <code>boolean</code> value.
     */
    public void setAsynchronous(boolean newAsynchronous) {
        getBaseAttributes().setBoolean(KEY_ASYNCHRONOUS, newAsynchronous);
    }
    /**
     * @return <code>true</code> if checkExitSatusEnabled
     */
    public boolean isCheckExitStatusEnabled() {
        // Defaults to false when the flag was never set.
        return getBaseAttributes().getBoolean(KEY_CHECK_EXIT_STATUS_ENABLED, false);
    }

    public void setCheckExitStatusEnabled(boolean newCheckExitStatusEnabled){
        getBaseAttributes().setBoolean(KEY_CHECK_EXIT_STATUS_ENABLED, newCheckExitStatusEnabled);
    }
    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getModelVariables()
     */
    public ValueObject[] getModelVariables() throws ScriptModelException {
        ValueObject[] errorObjects = ErrorValueObjectsUtil.createErrorObjects();

        // Example: with three error objects the array holds four entries, with exitValue first and
        // the errors copied into indexes 1 to 3.
        ValueObject[] objects = new ValueObject[1 + errorObjects.length];
        objects[0] = new ValueObject(Type.INT, "exitValue", Res.getString(Res.LAUNCH_VARIABLE_EXIT_VALUE_DESCRIPTION));

        // Adds error objects to the ValueObject array.
        System.arraycopy(errorObjects, 0, objects, 1, errorObjects.length);

        return objects;
    }

    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getRuntimeClass()
     */
    String getRuntimeClass() {
        return RuntimeLaunch.class.getName();
    }

    /**
     * @see com.zenlatix.ds.script.model.Executable#getExecutionArgs()
     */
    public Argument[] getExecutionArgs() {
        // Passes five arguments in this fixed order. LaunchCallComponent passes only three to the
        // same runtime class, so the two lists differ in length and layout.
        return new Argument[] {
                new Argument(Argument.TYPE_STRING, getCommand()),
                new Argument(Argument.TYPE_MAP, createArgsMap()),
                new Argument(Argument.TYPE_STRING, getWorkingDirectory()),
                new Argument(Argument.TYPE_BOOLEAN, isAsynchronous() ? Boolean.TRUE : Boolean.FALSE),
                new Argument(Argument.TYPE_BOOLEAN, isCheckExitStatusEnabled() ? Boolean.TRUE : Boolean.FALSE) };
    }

    private Map createArgsMap() {
        Map map = new HashMap();
        String[] args = getArgs();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Example: args {-v, x} become the map {"0": -v, "1": x}. Position is carried by
                // the index key, not by HashMap order.
                map.put(String.valueOf(i), new Argument(Argument.TYPE_STRING, args[i]));
            }
        }
        return map;
    }
}

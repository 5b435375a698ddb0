/*
 * Describes a launch call: a launch name, a set of string parameters and an asynchronous flag, all
 * kept in the base attributes. Its model variables are exitValue followed by the three error
 * fields from ErrorValueObjectsUtil. At execution it hands RuntimeLaunch three values in order:
 * the name, the parameters converted to a map of string Arguments, and the flag as a Boolean.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeLaunch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * LaunchCall.
 */
public class LaunchCallComponent extends BusinessComponent {

    private static final long serialVersionUID = 4875020635734163657L;
    private static final String KEY_LAUNCH_NAME = "launchName";
    private static final String KEY_LAUNCH_PARAM = "launchParam";
    private static final String KEY_ASYNCHRONOUS = "asynchronous";

    LaunchCallComponent() {
    }

    LaunchCallComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * @return the Launch name.
     */
    public String getLaunchName() {
        return getBaseAttributes().getString(KEY_LAUNCH_NAME);
    }

    /**
     * @param newLaunchName the Launch name.
     */
    public void setLaunchName(String newLaunchName) {
        getBaseAttributes().setString(KEY_LAUNCH_NAME, newLaunchName);
    }

    /**
     * @return Launch parameter.
     */
    public Properties getLaunchParam() {
        return getBaseAttributes().getProperties(KEY_LAUNCH_PARAM);
    }

    /**
     * @param newLaunchParam new Launch Parameter.
     */
    public void setLaunchParam(Properties newLaunchParam) {
        getBaseAttributes().setProperties(KEY_LAUNCH_PARAM, newLaunchParam);
    }

    /**
     * @return <code>true</code> if asynchronous.
     */
    public boolean isAsynchronous() {
        // Defaults to false when the flag was never set.
        return getBaseAttributes().getBoolean(KEY_ASYNCHRONOUS, false);
    }

    /**
     * @param newAsynchronous <code>boolean</code> value.
     */
    public void setAsynchronous(boolean newAsynchronous) {
        getBaseAttributes().setBoolean(KEY_ASYNCHRONOUS, newAsynchronous);
    }

    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getModelVariables()
     */
    public ValueObject[] getModelVariables() throws ScriptModelException {
        ValueObject[] errorObjects = ErrorValueObjectsUtil.createErrorObjects();

        // The array size is one plus the error count. With three error objects the result has four
        // entries: exitValue at index 0 and the errors at indexes 1 to 3.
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
        // Argument order is name, parameter map, then flag. The flag is passed as a Boolean
        // constant so the Argument holds an object.
        return new Argument[] {
                new Argument(Argument.TYPE_STRING, getLaunchName()),
                new Argument(Argument.TYPE_MAP, createLaunchParamMap()),
                new Argument(Argument.TYPE_BOOLEAN, isAsynchronous() ? Boolean.TRUE : Boolean.FALSE) };
    }

    private Map createLaunchParamMap() {
        Map map = new HashMap();
        Properties props = getLaunchParam();
        // Iterates only the keys stored directly in the Properties. keySet does not list keys that
        // exist only in defaults, even though getProperty would find them.
        for (Iterator i = props.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            String val = props.getProperty(key);
            // Example: the parameters {host=a} become a map from host to a string Argument holding
            // a.
            map.put(key, new Argument(Argument.TYPE_STRING, val));
        }
        return map;
    }

}

package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.script.runtime.RuntimeScriptCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Component that calls another script. User can specify a project and the
 * script name, and optionally specify some parameters for the target script.
 * Data flows into this component are also passed to the target script as
 * parameters.
 */
public class ScriptCallComponent extends BusinessComponent {

    // SERIAL VERSION UID //////////////////////////////////////////////////
    /**
     * Serial veresion UID.
     */
    private static final long serialVersionUID = 6216925710203331984L;

    // KEYS ////////////////////////////////////////////////////////////////
    /**
     * Key for getting project name.
     */
    private static final String KEY_PROJECT_NAME = "projectName";

    /**
     * Key for getting script name.
     */
    private static final String KEY_SCRIPT_NAME = "scriptName";

    /**
     * Key for getting script parameter.
     */
    private static final String KEY_SCRIPT_PARAM = "scriptParam";

    // CONSTRUCTORS //////////////////////////////////////////////////////////
    /**
     * Creates new instance of ScrpitCallComponent
     */
    ScriptCallComponent() {
    }

    /**
     * Creates new instance of ScrpitCallComponent that initializes contents of
     * ScriptCallComponent with specified memento.
     * 
     * @param script specified script
     * @param memento the memento that ScriptCallComponent is deserialized from
     * @throws ScriptModelException deserialization failed.
     */
    ScriptCallComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    // OPERATIONS /////////////////////////////////////////////
    /**
     * Returns the project name currently set.
     * 
     * @return the project name currently set
     */
    public String getProjectName() {
        return getBaseAttributes().getString(KEY_PROJECT_NAME);
    }

    /**
     * Sets the project name.
     * 
     * @param newProjectName set project name
     */
    public void setProjectName(final String newProjectName) {
        getBaseAttributes().setString(KEY_PROJECT_NAME, newProjectName);
    }

    /**
     * Returns the script name.
     * 
     * @return the script name
     */
    public String getScriptName() {
        return getBaseAttributes().getString(KEY_SCRIPT_NAME);
    }

    /**
     * Sets the script name.
     * 
     * @param newScriptName set script name
     */
    public void setScriptName(final String newScriptName) {
        getBaseAttributes().setString(KEY_SCRIPT_NAME, newScriptName);
    }

    /**
     * Returns the script parameter.
     * 
     * @return the script parameter
     */
    public Properties getScriptParam() {
        return getBaseAttributes().getProperties(KEY_SCRIPT_PARAM);
    }

    /**
     * Sets the script parameter for ScriptCallComponent.
     * 
     * @param newScriptParam set script paramter.
     */
    public void setScriptParam(final Properties newScriptParam) {
        getBaseAttributes().setProperties(KEY_SCRIPT_PARAM, newScriptParam);
    }

    /**
     * Returns array of variable information associated with this
     * ScriptCallComponent.
     * 
     * @return array of variable information associated with this
     *         ScriptCallComponent
     * @exception ScriptModelException Thrown when information can't be gathered.
     */
    @Override
    public ValueObject[] getModelVariables() throws ScriptModelException {
        // exitStatus always comes first, and the error value objects fill the remaining slots in
        // their own order.
        ValueObject[] errorObjects = ErrorValueObjectsUtil.createErrorObjects();
        ValueObject[] objects = new ValueObject[errorObjects.length + 1];
        objects[0] = new ValueObject(
                Type.INT,
                "exitStatus",
                Res
                        .getString(Res.SCRIPT_CALL_VARIABLE_EXIT_STATUS_DESCRIPTION));
        // An error array of length n gives a result of length n + 1.
        System.arraycopy(errorObjects, 0, objects, 1, errorObjects.length);

        return objects;
    }

    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getRuntimeClass()
     */
    @Override
    String getRuntimeClass() {
        return RuntimeScriptCall.class.getName();
    }

    /**
     * Returns the arguments used to execute this component.
     * 
     */
    @Override
    public Argument[] getExecutionArgs() {
        // The runtime reads these arguments by position: project, script, then the parameter map.
        return new Argument[] {
                // Args 0 Project name
                new Argument(Argument.TYPE_STRING, getProjectName()),

                // Args 1 Script name
                new Argument(Argument.TYPE_STRING, getScriptName()),

                // Args 2 Subroutine paramaters
                new Argument(Argument.TYPE_MAP, createScriptParamMap()) };

    }

    /**
     * Create Map for scriptParam that is necessary to execute the component.
     * Value of this map includes data flows and string parameters.
     * 
     * @return scriptParam Map.
     */
    private Map createScriptParamMap() {
        Map map = new HashMap();

        // data flows into this component
        DataFlow[] flows = (DataFlow[]) this.getScript().getRelationsTo(
                this,
                DataFlow.class);
        for (int i = 0; i < flows.length; i++) {
            // Each incoming data flow needs a non-blank target name, which becomes its parameter
            // key.
            String localName = flows[i].getToName();
            Assert.notNullNorBlank(localName, "localName");
            map.put(localName, new Argument(Argument.TYPE_OBJECT, flows[i]));
        }

        // String parameters are added after the flows.
        Properties props = getScriptParam();

        for (Iterator i = props.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            String val = props.getProperty(key);
            // A parameter key that equals a data-flow name, or any earlier key, fails the
            // assertion.
            Object obj = map.put(key, new Argument(Argument.TYPE_STRING, val));
            Assert.isNull(obj, "scriptParam:" + key);
        }

        return map;
    }

}

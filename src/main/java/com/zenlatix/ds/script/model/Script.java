package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.util.StringUtil;
import com.zenlatix.ds.common.fw.var.VariableParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Model object that represents a data transfer script.
 *
 */
public class Script implements Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 3363149649580241258L;

    /**
     * Attribute key for script's extension.
     */
    private static final String KEY_EXT = "extension";

    /**
     * Constant for key to options attribute.
     */
    private static final String KEY_OPTION = "option";

    /**
     * Index of component name.
     */
    private static final int COMPONENT_NAME = 0;

    /**
     * Name of the type for variables
     */
    private static final String TYPE_VARIABLES = "variables";

    /**
     * Name of the type for components.
     */
    private static final String TYPE_COMPONENTS = "components";

    /**
     * Name of the type for relations.
     */
    private static final String TYPE_RELATIONS = "relations";

    /**
     * Loads a script from the specified source.
     * 
     * @param in
     *            The source that contains a serialized script.
     * @return The Script object that represents the deserialized script.
     * @throws IOException
     *             An I/O error occured.
     * @throws ScriptModelException
     *             The serialized script could not be deserialized.
     */
    public static Script deserialize(InputStream in) throws IOException,
            ScriptModelException {
        // check argument
        Assert.notNull(in, "InputStream");

        // create a new script
        return new Script(new ScriptMementoImpl(in));
    }

    /**
     * Mutex object for this script.
     */
    private final Object mutex = new Object();

    /**
     * Origin component of this script.
     */
    private ScriptOriginComponent origin;

    /**
     * Memento that contains the state of this script.
     */
    private MementoObject memento;

    /**
     * Variables that defined to this script.
     */
    private Map<String, Variable> variables = new LinkedHashMap<String, Variable>();

    /**
     * Process components that defined to this script.
     */
    private Map<String, ProcessComponent> components = new LinkedHashMap<String, ProcessComponent>();

    /**
     * Relations that defined to this script.
     */
    private Map<String, Relation> relations = new LinkedHashMap<String, Relation>();

    /**
     * Creates a new and empty Script object.
     * 
     * @throws ScriptModelException
     *             A script model error occurred.
     */
    public Script() throws ScriptModelException {
        // The origin is defined before the memento exists, so every script built here starts with
        // exactly one origin component.
        this.origin = new ScriptOriginComponent(this);
        defineComponent(origin);
        this.memento = new MementoObject();
    }

    /**
     * Creates a Script object from the specified memento.
     */
    Script(ScriptMementoImpl scriptMemento) throws ScriptModelException {
        // initialize members
        memento = scriptMemento.getMemento();
        // Relations are loaded last so that the component and variable maps are already filled
        // when deserializeRelations reassociates each relation.
        deserializeChildren(variables, scriptMemento.getChildren(TYPE_VARIABLES));
        deserializeChildren(components, scriptMemento.getChildren(TYPE_COMPONENTS));
        deserializeRelations(relations, scriptMemento.getChildren(TYPE_RELATIONS));

        // set origin
        for (Iterator i = components.values().iterator(); i.hasNext();) {
            ProcessComponent pc = (ProcessComponent) i.next();
            if (pc instanceof ScriptOriginComponent) {
                this.origin = (ScriptOriginComponent) pc;
            }
        }

        // A stored script with no origin component gets a fresh one, so getOrigin never returns
        // null after construction.
        if (origin == null) {
            this.origin = new ScriptOriginComponent(this);
            defineComponent(origin);
        }
    }

    /**
     * Expands variables which defined to the script in the specified properties
     * to the value.
     * 
     * @param val
     *            The properties that a value expanded.
     * @return The expanded properties.
     * @throws ScriptModelException
     *             An error occurred while expanding variables.
     * @see #expandString(String)
     */
    public Properties expandProperties(final Properties val)
            throws ScriptModelException {
        // create a copy
        Properties props = new Properties();

        // expand variables of properties
        for (Iterator i = val.keySet().iterator(); i.hasNext();) {
            // Only keys held directly in the argument are copied; keySet leaves out keys that
            // exist only in its defaults. Every value goes through expandString.
            String key = (String) i.next();
            props.setProperty(key, expandString(val.getProperty(key)));
        }

        return props;
    }

    /**
     * Expands variables which defined to the script in the specified string to
     * the value.
     * 
     * @param val
     *            The String that a value expanded.
     * @return The expanded String.
     * @throws ScriptModelException
     *             An error occurred while expanding variables.
     * @see #expandProperties(Properties)
     */
    public String expandString(final String val) throws ScriptModelException {
        // return value
        if (val == null || val.equals("")) {
            // Null and the empty string are returned unchanged, without running the parser.
            return val;
        }

        // buffer
        final StringBuffer sb = new StringBuffer();

        // create a parser
        try {
            VariableParser parser = new VariableParser(val);
            parser.parse(new VariableParser.Handler() {

                public void characters(char[] chars, int offset, int length)
                        throws Exception {
                    sb.append(new String(chars, offset, length));
                }

                public void ln() throws Exception {
                    sb.append(LocalSystem.getLineSeparator());
                }

                // The variable list is a snapshot taken under the mutex, and the first variable
                // whose name matches wins. An unknown name expands to nothing, so "a${x}b" with no
                // variable x gives "ab".
                public void variable(String name) throws Exception {
                    Variable[] v = Script.this.getVariables();
                    for (int i = 0; i < v.length; i++) {
                        if (v[i].getName().equals(name)) {
                            // The initial value is inserted, not a value set at run time. A null
                            // initial value is appended by StringBuffer as the text "null".
                            sb.append(v[i].getInitialValue());
                            return;
                        }
                    }
                }

                public void end() {
                    // NO OPERATION.
                }

            });
        } catch (Exception e) {
            // Any failure from the parser or the handler is rethrown wrapped as
            // ScriptModelException.
            throw new ScriptModelException(e);
        }

        return sb.toString();

    }

    /**
     * Deserializes the specified set as ScriptComponemt that handled by this
     * script.
     * 
     * @param children
     *            The map that receives the deserialized components by ID.
     * @param set
     *            The Set tht contains memento objects. The set type is Memento.
     * @throws ScriptModelException
     *             A script model error occurred.
     */
    private void deserializeChildren(Map children, Set set) throws ScriptModelException {
        // check argument
        Assert.notNull(set, "Set");

        // deserialize set
        for (Iterator i = set.iterator(); i.hasNext();) {
            // Every element must be a MementoImpl or the cast fails. A second child with the same
            // ID replaces the first in the map.
            MementoImpl m = (MementoImpl) i.next();
            ScriptComponent c = ScriptComponentFactory.newInstance(this, m);
            children.put(c.getID(), c);
        }
    }

    /**
     * Deserializes the specified set as relations that handled by this script
     * and reassociates them.
     * 
     * @param children
     *            The map that receives the deserialized relations by ID.
     * @param set
     *            The Set tht contains memento objects. The set type is Memento.
     * @throws ScriptModelException
     *             A script model error occurred.
     */
    private void deserializeRelations(Map children, Set set) throws ScriptModelException {
        // check argument
        Assert.notNull(set, "Set");

        // deserialize set
        for (Iterator i = set.iterator(); i.hasNext();) {
            MementoImpl m = (MementoImpl) i.next();
            ScriptComponent c = ScriptComponentFactory.newInstance(this, m);
            children.put(c.getID(), c);
        }

        // reassociate all relations
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            Relation r = (Relation) i.next();
            r.reassociate();
        }
    }

    /**
     * Returns the attributes hold by this script that handled by the
     * "extension" key.
     * 
     * @return The attributes hold by this script.
     */
    public Attributes getAttributes() {
        // Extension attributes live in a nested attribute set under "extension", separate from the
        // options.
        return memento.getAttributes().getAttributes(KEY_EXT);
    }

    /**
     * Returns the value of specified option.
     * 
     * @param key -
     *            the name of option.
     * @return the current value of specified option.
     */
    public String getOption(String key) {
        return memento.getAttributes().getAttributes(KEY_OPTION).getString(key);
    }

    /**
     * Sets the value of specified option.
     * 
     * @param key -
     *            the name of option.
     * @param value -
     *            the new value of specified option.
     */
    public void setOption(String key, String value) {
        memento.getAttributes().getAttributes(KEY_OPTION).setString(key, value);
    }

    /**
     * Returns the value that specifies whether the script should continue
     * running after a failure occurs.
     * 
     * @return the current value
     */
    public boolean getResumeProcessingAfterFailureOption() {
        // Boolean(String) yields true only for "true", ignoring case. A missing option or any
        // other text reads as false.
        return new Boolean(getOption("KEY_OPTION_RESUME_PROCESSING_AFTER_FAILURE")).booleanValue();
    }

    /**
     * Sets the new value that specifies whether the script should continue
     * running after a failure occurs.
     * 
     * @param value -
     *            the new value of specified option.
     */
    public void setResumeProcessingAfterFailureOption(boolean value) {
        setOption("KEY_OPTION_RESUME_PROCESSING_AFTER_FAILURE", String.valueOf(value));
    }

    /**
     * Returns the value that indicates whether the script may use parallel
     * stream processing.
     * 
     * @return the current value of specified option.
     */
    public boolean getParallelStreamProcessingOption() {
        // A missing option or any text other than "true" reads as false.
        return new Boolean(getOption("KEY_OPTION_PARALLEL_STREAM_PROCESSING")).booleanValue();
    }

    /**
     * Sets the new value indicates whether the script may use parallel stream
     * processing.
     * 
     * @param value -
     *            the new value of specified option.
     */
    public void setParallelStreamProcessingOption(boolean value) {
        setOption("KEY_OPTION_PARALLEL_STREAM_PROCESSING", String.valueOf(value));
    }

    /**
     * Returns the option attributes of this script.
     * 
     * @return the current options.
     */
    Attributes getOption() {
        // This is the same nested option set used by getOption(String) and setOption.
        return memento.getAttributes().getAttributes(KEY_OPTION);
    }

    /**
     * Returns the origin component of this script.
     * 
     * @return The origin component of this script.
     */
    public OriginComponent getOrigin() {
        return origin;
    }

    /**
     * Updates the origin component of this script.
     * 
     * @param origin
     *            The new origin component that use for the process.
     * @throws ScriptModelException
     *             An origin should be replaced.
     */
    void updateOrigin(ScriptOriginComponent origin) throws ScriptModelException {
        // replace origin
        removeComponent(this.origin);
        this.origin = origin;
        defineComponent(origin);
    }

    /**
     * Checks availability of the specified name. If the specified name is not
     * available as a name of a component, an exception is thrown.
     * 
     * @param name
     *            The name to check.
     * @throws ScriptModelException
     *             The specified name is unavailable.
     */
    public void checkName(String name) throws ScriptModelException {
        // All public name checks use the component namespace, which variables share.
        checkName(name, COMPONENT_NAME);
    }

    /**
     * Returns the variables handled by this script.
     * 
     * @return The variables handled by this script. If this script does not
     *         handle any variable, empty array.
     */
    public Variable[] getVariables() {
        synchronized (mutex) {
            // The result is a copy, so callers may hold it while the script changes. Order follows
            // the map, which is insertion order until copied() replaces the maps with HashMaps.
            return variables.values().toArray(new Variable[0]);
        }
    }

    /**
     * Returns the variables handled by this script that are input parameters
     * and/or output parameters.
     * 
     * @return The array of input parameter and/or output parameter. Non of
     *         these types of parameter then empty array returned.
     */
    public Variable[] getVariables(boolean input, boolean output) {
        List list = new ArrayList();

        // input or ouput check
        synchronized (mutex) {
            for (Iterator i = variables.values().iterator(); i.hasNext();) {
                Variable v = (Variable) i.next();
                // Passing false for both flags always yields an empty array.
                if ((input && v.isInputParam()) || (output && v.isOutputParam())) {
                    list.add(v);
                }
            }
        }
        return (Variable[]) list.toArray(new Variable[0]);
    }

    /**
     * Finds the variables that has the specified name from variables that
     * defined to this script.
     * 
     * @param name
     *            The name of the target variable.
     * @return The found variable.
     * @throws ScriptModelException
     *             The specified name that is null or a zero length query, does
     *             not adapt to this rule, or a variable could not be found in
     *             this script.
     */
    public Variable findVariableByName(String name) throws ScriptModelException {
        // check argument
        Assert.notNullNorBlank(name, "variableName");

        // decode name
        name = StringUtil.decodePropertiesStoredString(name);

        // The name is decoded before comparing, so callers pass it in properties-stored form.
        synchronized (mutex) {
            for (Iterator i = variables.values().iterator(); i.hasNext();) {
                Variable v = (Variable) i.next();
                if (name.equals(v.getName())) {
                    return v;
                }
            }
        }
        throw new VariableNotFoundException(name);
    }

    /**
     * Creates a new Variable and defines it to this script.
     * 
     * @param type
     *            The type of the variable to create.
     * @param name
     *            A variable name. It must be a unique value and must not be the
     *            following characters: ' ' (space) '_' (as prefix) '$' (except
     *            as the first character of a variable name).
     * @return If successful, the Variable object is returned.
     * @throws ScriptModelException
     *             If specified name is invalid, or another variable with the
     *             same name is defined in this script.
     */
    public Variable defineVariable(Type type, String name)
            throws ScriptModelException {
        return defineVariable(type, name, null);
    }

    /**
     * Creates a new Variable and defines it to this script.
     * 
     * @param type
     *            The type of the variable to create.
     * @param name
     *            A variable name. It must be a unique value and must not be the
     *            following characters: ' ' (space) '_' (as prefix) '$' (except
     *            as the first character of a variable name).
     * @param initialValue
     *            A variable value.
     * @return If successful, the Variable object is returned.
     * @throws ScriptModelException
     *             If specified name is invalid, or another variable with the
     *             same name is defined in this script.
     */
    public Variable defineVariable(Type type, String name, String initialValue)
            throws ScriptModelException {
        // The name check and the put run under the same mutex, so two concurrent definitions in
        // this script cannot both take one name.
        synchronized (mutex) {
            // check name
            checkName(name);

            // create and define the variable
            Variable v = new Variable(type, name);
            // A null initialValue is stored as given.
            v.setInitialValue(initialValue);
            v.setScript(this);
            variables.put(v.getID(), v);
            return v;
        }
    }

    /**
     * Defines the specified variable to this script.
     * 
     * @param v
     *            The variable to define to this script.
     * @throws ScriptModelException
     *             If the specified variable is already defined to this script
     *             or another script, or another variable with the same name is
     *             already defined to this script.
     */
    public void defineVariable(Variable v) throws ScriptModelException {
        // check argument
        Assert.notNull(v, "Variable");

        // define
        synchronized (mutex) {
            // Ownership is checked before the name, so a variable already bound to any script is
            // rejected even when its name is free.
            checkVariableNotDefined(v);
            checkName(v.getName());
            v.setScript(this);
            variables.put(v.getID(), v);
        }
    }

    /**
     * Removes the specified variable from this script.
     * 
     * @param v
     *            The variable to be removed.
     * @throws ScriptModelException
     *             The specified variable could not be found from this script, or
     *             a relation is defined to the variable.
     */
    public void removeVariable(Variable v) throws ScriptModelException {
        // check argument
        Assert.notNull(v, "Variable");

        // remove
        synchronized (mutex) {
            checkVariableDefined(v);
            // A variable that any relation still starts or ends at cannot be removed.
            if (getRelations(v, true, true).length > 0) {
                throw new RelationIsDefinedException(v);
            }
            v.unsetScript();
            variables.remove(v.getID());
        }
    }

    /**
     * Returns the process components that are defined to this script.
     * 
     * @return The components handled by this script. If this script does not
     *         handle any components, an empty array (size of the returned
     *         array is 0) is returned.
     */
    public ProcessComponent[] getComponents() {
        // This returns a copy of the current components, the origin included.
        synchronized (mutex) {
            return components.values().toArray(
                    new ProcessComponent[0]);
        }
    }

    /**
     * Finds the process component that has the specified name from components
     * that are defined to this script.
     * 
     * @param name
     *            The name of the target component.
     * @return The found component.
     * @throws ScriptModelException
     *             The specified name that is null or a zero length query, does
     *             not adapt to this rule, or a component could not be found
     *             in this script.
     */
    public ProcessComponent findComponentByName(String name)
            throws ScriptModelException {
        // check argument
        Assert.notNullNorBlank(name, "componentName");

        // decode name
        name = StringUtil.decodePropertiesStoredString(name);

        synchronized (mutex) {
            for (Iterator i = components.values().iterator(); i.hasNext();) {
                ProcessComponent c = (ProcessComponent) i.next();
                // Only Identifiable components have names that can be searched. Others, such as
                // the origin unless it is Identifiable, are never found here.
                if (c instanceof Identifiable) {
                    if (name.equals(c.getName())) {
                        return c;
                    }
                }
            }
        }
        throw new ComponentNotFoundException(name);
    }

    /**
     * Creates a new ProcessComponent and defines it to this script.
     * 
     * @param componentType
     *            The type of the process component that must be a class that
     *            inherits the ProcessComponent class.
     * @return If successful, the ProcessComponent object is returned.
     * @throws ScriptModelException
     *             The specified type is not a class that inherits the
     *             ProcessComponent class.
     */
    public ProcessComponent defineComponent(Class componentType) throws ScriptModelException {
        return defineComponent(componentType, null);
    }

    /**
     * Creates a new ProcessComponent and defines it to this script.
     * 
     * @param componentType
     *            The type of the process component that must be a class that
     *            inherits the ProcessComponent class.
     * @param name
     *            A component name to create. For identifiable components it
     *            must be a unique value and must not be the following
     *            characters: ' ' (space) '_' (as prefix) '$' (except as the
     *            first character of a component name).
     * @return If successful, the ProcessComponent object is returned.
     * @throws ScriptModelException
     *             If specified name is invalid, or another component with the
     *             same name is defined in this script, or the specified type is
     *             not a class that inherits the ProcessComponent class.
     */
    public ProcessComponent defineComponent(Class componentType, String name)
            throws ScriptModelException {
        // create a process component
        Assert.notNull(componentType, "ComponentType");
        // The type is checked before it is instantiated. newInstance needs an accessible
        // no-argument constructor, and any failure there is wrapped as
        // InvalidComponentTypeException.
        if (!ProcessComponent.class.isAssignableFrom(componentType)) {
            throw new InvalidComponentTypeException(componentType);
        }
        ProcessComponent c = null;
        try {
            c = (ProcessComponent) componentType.newInstance();
        } catch (Exception e) {
            throw new InvalidComponentTypeException(componentType, e);
        }

        // define the process component
        synchronized (mutex) {
            // The name is used only for Identifiable types, so for other types a null name is
            // fine. Instantiation happens outside the mutex, and only the registration is locked.
            if (Identifiable.class.isAssignableFrom(componentType)) {
                checkName(name);
                ((Identifiable) c).setName(name);
            }
            c.setScript(this);
            components.put(c.getID(), c);
            return c;
        }
    }

    /**
     * Defines the specified process component to this script.
     * 
     * @param c
     *            The process component to define to this script.
     * @throws ScriptModelException
     *             If the specified process component is already defined to this
     *             script or another script, or another process component with
     *             the same name is already defined to this script.
     */
    public void defineComponent(ProcessComponent c) throws ScriptModelException {
        // check argument
        Assert.notNull(c, "ProcessComponent");

        // define
        synchronized (mutex) {
            checkComponentNotDefined(c);
            // Unnamed components skip the name check and can be added in any number.
            if (c instanceof Identifiable) {
                checkName(((Identifiable) c).getName());
            }
            c.setScript(this);
            components.put(c.getID(), c);
        }
    }

    /**
     * Removes the specified process component from this script.
     * 
     * @param c
     *            The process component to be removed.
     * @throws ScriptModelException
     *             The specified process component could not be found from this
     *             script, or a relation is defined to the component.
     */
    public void removeComponent(ProcessComponent c) throws ScriptModelException {
        // check argument
        Assert.notNull(c, "Component");

        // remove
        synchronized (mutex) {
            checkComponentDefined(c);
            // A component that any relation still refers to cannot be removed. Relations must be
            // removed first.
            if (getRelations(c, true, true).length > 0) {
                throw new RelationIsDefinedException(c);
            }
            c.unsetScript();
            components.remove(c.getID());
        }
    }

    /**
     * Returns the relations that are defined to this script.
     * 
     * @return The relations defined to this script. If any relations are not
     *         defined to this script, an empty array (size of the returned
     *         array is 0) is returned.
     */
    public Relation[] getRelations() {
        // This returns a copy of the current relations.
        synchronized (mutex) {
            return relations.values().toArray(new Relation[0]);
        }
    }

    /**
     * Creates a new Relation and defines it to this script.
     * 
     * @param relationType
     *            The type of the relation that must be a class that inherits
     *            the Relation class.
     * @return If successful, the Relation object is returned.
     * @throws ScriptModelException
     *             The specified type is not a class that inherits the Relation
     *             class.
     */
    public Relation defineRelation(Class relationType) throws ScriptModelException {
        // create a relation
        Assert.notNull(relationType, "RelationType");
        // Relations are never named, so no name check applies. The same no-argument construction
        // rules as defineComponent hold here.
        if (!Relation.class.isAssignableFrom(relationType)) {
            throw new InvalidRelationTypeException(relationType);
        }
        Relation r = null;
        try {
            r = (Relation) relationType.newInstance();
        } catch (Exception e) {
            throw new InvalidRelationTypeException(relationType, e);
        }

        // define the relation
        synchronized (mutex) {
            r.setScript(this);
            relations.put(r.getID(), r);
            return r;
        }
    }

    /**
     * Defines the specified relation to this script.
     * 
     * @param r
     *            The relation to define to this script.
     * @throws ScriptModelException
     *             If the specified relation is already defined to this script
     *             or another script.
     */
    public void defineRelation(Relation r) throws ScriptModelException {
        // check argument
        Assert.notNull(r, "Relation");

        // define
        synchronized (mutex) {
            // Only a relation not yet bound to any script is accepted.
            checkRelationNotDefined(r);
            r.setScript(this);
            relations.put(r.getID(), r);
        }
    }

    /**
     * Removes the specified relation from this script.
     * 
     * @param r
     *            The relation to be removed.
     * @throws ScriptModelException
     *             The specified relation could not be found from this script.
     */
    public void removeRelation(Relation r) throws ScriptModelException {
        // check argument
        Assert.notNull(r, "Relation");

        // remove
        synchronized (mutex) {
            checkRelationDefined(r);
            // The relation is unbound from the script before its endpoints are dissociated, and it
            // leaves the map last.
            r.unsetScript();
            r.dissociate();
            relations.remove(r.getID());
        }
    }

    /**
     * Serializes this script to the specified stream.
     * 
     * @param out
     *            The destination of serialization.
     * @throws IOException
     *             An I/O error occured.
     * @throws ScriptModelException
     *             The script could not be serialized.
     */
    public void serialize(OutputStream out) throws IOException, ScriptModelException {
        // The memento is built from the live maps without taking the mutex.
        createMemento().serialize(out);
    }

    /**
     * Creates Memento from the script.
     * 
     * @return Created memento.
     * @throws ScriptModelException
     *             A memento of a child could not be created.
     */
    ScriptMemento createMemento() throws ScriptModelException {
        // serialize self
        ScriptMementoImpl scriptMemento = new ScriptMementoImpl(memento);

        // serialize components
        for (Iterator i = components.values().iterator(); i.hasNext();) {
            // Children are written in the order components, variables, relations. The constructor
            // reads them back by type, not by position.
            ProcessComponent c = (ProcessComponent) i.next();
            scriptMemento.addChild(TYPE_COMPONENTS, (MementoImpl) c.createMemento());
        }

        // serialize variables
        for (Iterator i = variables.values().iterator(); i.hasNext();) {
            Variable v = (Variable) i.next();
            scriptMemento.addChild(TYPE_VARIABLES, (MementoImpl) v.createMemento());
        }

        // serialize relations
        for (Iterator i = relations.values().iterator(); i.hasNext();) {
            Relation r = (Relation) i.next();
            scriptMemento.addChild(TYPE_RELATIONS, (MementoImpl) r.createMemento());
        }

        return scriptMemento;
    }

    /**
     * Copies the attributes, options, components, variables and relations of
     * this script to the specified script, notifying the handler of each ID
     * change.
     * 
     * @param script
     *            The destination script.
     * @param handler
     *            The handler notified of the old and new IDs.
     */
    public final void copyTo(Script script, IDChangeHandler handler)
            throws Exception {
        // This maps each original ID to its copy and is used to rewire the copied relations.
        Map<String, ScriptComponent> map = new HashMap<String, ScriptComponent>();

        // copy memento
        script.getAttributes().copyAttributes(getAttributes());

        // copy option
        for (Object key : getOption().keySet()) {
            String stringKey = (String) key;
            script.setOption(stringKey, getOption(stringKey));
        }

        // components
        for (ProcessComponent c : components.values()) {
            ProcessComponent copy = (ProcessComponent) c.copy();
            // The target keeps a single origin because the copied origin replaces it. This throws
            // if a relation in the target still refers to the target's current origin.
            if (c instanceof ScriptOriginComponent) {
                // set origin
                script.updateOrigin((ScriptOriginComponent) copy);
            } else {
                // define component
                script.defineComponent(copy);
            }

            map.put(c.getID(), copy);
            // The handler is told every old-to-new ID pair, for components, variables and
            // relations alike.
            handler.idChanged(c.getID(), copy.getID());
        }

        // variables
        for (Variable v : variables.values()) {
            Variable copy = (Variable) v.copy();
            script.defineVariable(copy);

            map.put(v.getID(), copy);
            handler.idChanged(v.getID(), copy.getID());
        }

        // relations
        for (Relation r : relations.values()) {
            // Copies are defined before any endpoints are set. All elements must exist in the map
            // before the reassociate pass.
            Relation copy = (Relation) r.copy();
            script.defineRelation(copy);

            map.put(r.getID(), copy);
            handler.idChanged(r.getID(), copy.getID());
        }

        // reassociate
        for (Relation r : relations.values()) {
            Relation copy = (Relation) map.get(r.getID());
            ScriptComponent from = r.getFrom();
            // A relation with no source is left unassociated in the target.
            if (from == null) {
                continue;
            }

            ScriptComponent to = r.getTo();
            if (to == null) {
                // A relation with a source but no destination is associated with one end only.
                // Endpoints are looked up by original ID, so an endpoint outside this script maps
                // to null.
                copy.associate(map.get(from.getID()));
            } else {
                copy.associate(map.get(from.getID()), map.get(to.getID()));
            }
        }
    }

    /**
     * Compiles the script and returns the compiled information.
     * 
     * @param id -
     *            the id passed to the compiler.
     * @return the result (compiled information)
     */
    public CompileResult compile(String id) throws IOException,
            ScriptModelException {
        ScriptCompiler c = new ScriptCompiler(this, id);
        return c.compile();
    }

    /**
     * Renew the relations, components and variables after this script has
     * been copied.
     */
    protected void copied() throws Exception {
        // Each map is rebuilt keyed by getID() after copied(), because copied() may give an
        // element a new ID. The new maps are HashMaps, so insertion order is lost.
        HashMap map = null;

        // relations
        map = new HashMap();
        // All relations are reassociated with this script's elements before any relation's
        // copied() runs.
        for (Iterator i = relations.values().iterator(); i.hasNext();) {
            Relation r = (Relation) i.next();
            r.setScript(this);
            r.reassociate();
        }
        for (Iterator i = relations.values().iterator(); i.hasNext();) {
            Relation r = (Relation) i.next();
            r.copied();
            map.put(r.getID(), r);
        }
        relations = map;

        // components
        map = new HashMap();
        for (Iterator i = components.values().iterator(); i.hasNext();) {
            ProcessComponent c = (ProcessComponent) i.next();
            c.setScript(this);
            c.copied();
            map.put(c.getID(), c);
        }
        components = map;

        // variables
        map = new HashMap();
        for (Iterator i = variables.values().iterator(); i.hasNext();) {
            Variable c = (Variable) i.next();
            c.setScript(this);
            c.copied();
            map.put(c.getID(), c);
        }
        variables = map;
    }

    /**
     * Checks availability of the specified name as the specified name type. If
     * the specified name is not available, an exception is thrown.
     * 
     * @param name
     *            The name to check.
     * @param nameType
     *            The script name type of the specified name.
     * @throws InvalidNameException
     *             The specified name is null, or empty string.
     * @throws NameAlreadyDefinedException
     *             The specified name has already defined in this script.
     */
    void checkName(String name, int nameType) throws InvalidNameException,
            NameAlreadyDefinedException {
        // check specified name
        if (name == null) {
            throw new InvalidNameException();
        }

        // trim name
        if (name.trim().equals("")) {
            throw new InvalidNameException(name);
        }

        //name has prefix "_" or contains "$" in the middle of 
        //the name. "$" at the beginning of name is ok.
        if (name.startsWith("_") || name.indexOf("$") > 0) {
            throw new InvalidNameException(name);
        }

        // check being defined
        synchronized (mutex) {
            // Components and variables share one namespace, so a variable cannot take a
            // component's name and the reverse.
            switch (nameType) {
            case COMPONENT_NAME:
                for (Iterator i = components.values().iterator(); i.hasNext();) {
                    ScriptComponent c = (ScriptComponent) i.next();
                    if (c instanceof Identifiable
                            && name.equals(((Identifiable) c).getName())) {
                        throw new NameAlreadyDefinedException(name, c);
                    }
                }
                for (Iterator i = variables.values().iterator(); i.hasNext();) {
                    ScriptComponent c = (ScriptComponent) i.next();
                    if (c instanceof Identifiable
                            && name.equals(((Identifiable) c).getName())) {
                        throw new NameAlreadyDefinedException(name, c);
                    }
                }
                break;
            default:
                // Only COMPONENT_NAME is accepted here; any other value is a programming error.
                throw new IllegalArgumentException("nameType:" + nameType);
            }
        }
    }

    /**
     * Checks whether the specified process component is defined to this script.
     * 
     * @param component
     *            The process component.
     * @throws ComponentNotDefinedException
     *             The specified component could not be found from the script.
     */
    void checkComponentDefined(ProcessComponent component) throws ComponentNotDefinedException {
        Assert.notNull(component, "ScriptComponent");
        // A component counts as defined here only if it is bound, bound to this script, and
        // present in the map under its current ID.
        if (!component.isDefinedComponent()) {
            throw new ComponentNotDefinedException(component);
        }
        if (component.getScript() != this) {
            throw new ComponentNotDefinedException(component);
        }
        synchronized (mutex) {
            if (!components.containsKey(component.getID())) {
                throw new ComponentNotDefinedException(component);
            }
        }
    }

    /**
     * Checks whether the specified process component is not defined to this
     * script.
     * 
     * @param component
     *            The process component.
     * @throws ComponentAlreadyDefinedException
     *             The specified component is already defined to another script
     *             or this script.
     */
    void checkComponentNotDefined(ProcessComponent component)
            throws ComponentAlreadyDefinedException {
        Assert.notNull(component, "ScriptComponent");
        // Being bound to any script, this one or another, is enough to reject the component.
        if (component.isDefinedComponent()) {
            throw new ComponentAlreadyDefinedException(component);
        }
        synchronized (mutex) {
            if (components.containsKey(component.getID())) {
                throw new ComponentAlreadyDefinedException(component);
            }
        }
    }

    /**
     * Checks whether the specified variable is defined to this script.
     * 
     * @param variable
     *            The target variable.
     * @throws ComponentNotDefinedException
     *             The specified variable could not be found in this script.
     */
    void checkVariableDefined(Variable variable) throws ComponentNotDefinedException {
        Assert.notNull(variable, "Variable");
        // This uses the same three tests as checkComponentDefined, applied to the variable map.
        if (!variable.isDefinedComponent()) {
            throw new ComponentNotDefinedException(variable);
        }
        if (variable.getScript() != this) {
            throw new ComponentNotDefinedException(variable);
        }
        synchronized (mutex) {
            if (!variables.containsKey(variable.getID())) {
                throw new ComponentNotDefinedException(variable);
            }
        }
    }

    /**
     * Checks whether the specified variable is not defined to this script.
     * 
     * @param variable
     *            The target variable.
     * @throws ComponentAlreadyDefinedException
     *             The specified variable is already defined to another script
     *             or this script.
     */
    void checkVariableNotDefined(Variable variable)
            throws ComponentAlreadyDefinedException {
        Assert.notNull(variable, "Variable");
        // Being bound to any script is enough to reject the variable.
        if (variable.isDefinedComponent()) {
            throw new ComponentAlreadyDefinedException(variable);
        }
        synchronized (mutex) {
            if (variables.containsKey(variable.getID())) {
                throw new ComponentAlreadyDefinedException(variable);
            }
        }
    }

    /**
     * Checks whether the specified relation is defined to this script.
     * 
     * @param relation
     *            The target relation.
     * @throws ComponentNotDefinedException
     *             The specified relation could not be found in this script.
     */
    void checkRelationDefined(Relation relation) throws ComponentNotDefinedException {
        Assert.notNull(relation, "Relation");
        // This uses the same three tests as checkComponentDefined, applied to the relation map.
        if (!relation.isDefinedComponent()) {
            throw new ComponentNotDefinedException(relation);
        }
        if (relation.getScript() != this) {
            throw new ComponentNotDefinedException(relation);
        }
        synchronized (mutex) {
            if (!relations.containsKey(relation.getID())) {
                throw new ComponentNotDefinedException(relation);
            }
        }
    }

    /**
     * Checks whether the specified relation is not defined to this script.
     * 
     * @param relation
     *            The target relation.
     * @throws ComponentAlreadyDefinedException
     *             The specified relation is already defined to another script
     *             or this script.
     */
    void checkRelationNotDefined(Relation relation) throws ComponentAlreadyDefinedException {
        Assert.notNull(relation, "Relation");
        // Being bound to any script is enough to reject the relation.
        if (relation.isDefinedComponent()) {
            throw new ComponentAlreadyDefinedException(relation);
        }
        synchronized (mutex) {
            if (relations.containsKey(relation.getID())) {
                throw new ComponentAlreadyDefinedException(relation);
            }
        }
    }

    /**
     * Returns relations whose source is the specified component.
     * 
     * @param from
     *            The source component.
     * @return The relation that can be accessed from the specified component.
     */
    Relation[] getRelationsFrom(ScriptComponent from) {
        return getRelations(from, true, false);
    }

    /**
     * Returns relations whose source is the specified component.
     * 
     * @param from
     *            The source component.
     * @param type
     *            The relation type that is managed by the relation.
     * @return The relation that can be accessed from the specified component.
     */
    Relation[] getRelationsFrom(ScriptComponent from, Class type) {
        return getRelations(from, true, false, type);
    }

    /**
     * Returns relations whose destination is the specified component.
     * 
     * @param to
     *            The destination component.
     * @return The relation that can be accessed to the specified component.
     */
    Relation[] getRelationsTo(ScriptComponent to) {
        return getRelations(to, false, true);
    }

    /**
     * Returns relations whose destination is the specified component.
     * 
     * @param from
     *            The destination component.
     * @param type
     *            The relation type that is managed by the relation.
     * @return The relation that can be accessed to the specified component.
     */
    Relation[] getRelationsTo(ScriptComponent from, Class type) {
        return getRelations(from, false, true, type);
    }

    /**
     * Finds component that has specified ID. The component type should be
     * ScriptComponent, Variable or Relation.
     * 
     * @param id
     *            The ID of the component to be found.
     * @return Found component. If not found return null.
     */
    ScriptComponent findComponentByID(String id) {
        ScriptComponent c = null;
        synchronized (mutex) {
            // Components are searched first, then variables, then relations. If the same ID were
            // in two maps, the earlier map wins.
            c = components.get(id);
            if (c != null) {
                return c;
            }
            c = variables.get(id);
            if (c != null) {
                return c;
            }
            c = relations.get(id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns relations that access the specified component.
     * 
     * @param component
     *            The target component.
     * @param from
     *            Whether returns relations whose source is the specified
     *            component.
     * @param to
     *            Whether returns relations whose destination is the specified
     *            component.
     * @return The relation that can be accessed from the specified component.
     */
    private Relation[] getRelations(ScriptComponent component, boolean from,
            boolean to) {
        List<Relation> list = new ArrayList<Relation>();
        synchronized (mutex) {
            for (Relation relation : relations.values()) {
                // A relation whose source and destination are both the component is listed twice
                // when both flags are true.
                if (from && relation.isSameFrom(component)) {
                    list.add(relation);
                }
                if (to && relation.isSameTo(component)) {
                    list.add(relation);
                }
            }
        }
        return list.toArray(new Relation[0]);
    }

    /**
     * Returns relations that access the specified component.
     * 
     * @param component
     *            The target component.
     * @param from
     *            Whether returns relations whose source is the specified
     *            component.
     * @param to
     *            Whether returns relations whose destination is the specified
     *            component.
     * @param type
     *            The relation type that is managed by the relation.
     * @return The relation that can be accessed from the specified component.
     */
    private Relation[] getRelations(ScriptComponent component, boolean from,
            boolean to, Class type) {
        List list = new ArrayList();
        synchronized (mutex) {
            for (Iterator i = relations.values().iterator(); i.hasNext();) {
                Relation relation = (Relation) i.next();
                // Relations that are not instances of the type are skipped, subclasses included.
                if (!type.isAssignableFrom(relation.getClass())) {
                    continue;
                }
                if (from && relation.isSameFrom(component)) {
                    list.add(relation);
                }
                if (to && relation.isSameTo(component)) {
                    list.add(relation);
                }
            }
        }
        // The array's runtime type is the requested type, so a caller can cast the result to, for
        // example, DataFlow[].
        return (Relation[]) list.toArray((Object[]) Array.newInstance(
                type,
                0));
    }
}

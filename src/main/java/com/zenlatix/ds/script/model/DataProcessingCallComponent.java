/*
 * Business component describing a data processing call: module name, operation name and operation
 * properties, all stored in base attributes through a DataProcessingCallImpl. It names
 * RuntimeDataProcessingCall as its runtime class and builds its execution arguments with
 * DataProcessingCallUtil from these settings and from the DataFlow relations arriving at it.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeDataProcessingCall;

import java.util.Properties;

public class DataProcessingCallComponent extends BusinessComponent
        implements DataProcessingCall {

    private static final long serialVersionUID = 6162610993279220918L;
    /**
     * Wraps this component's own base attributes, so the setters below change them directly.
     */
    private final DataProcessingCallImpl call
            = new DataProcessingCallImpl(getBaseAttributes());

    DataProcessingCallComponent() {
        super();
    }

    DataProcessingCallComponent(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    public String getModuleName() {
        return call.getModuleName();
    }

    public String getOperationName() {
        return call.getOperationName();
    }

    public Properties getOperationProperties() {
        return call.getOperationProperties();
    }

    public void setModuleName(String name) {
        call.setModuleName(name);
    }

    public void setOperationName(String newOperationName) {
        call.setOperationName(newOperationName);
    }

    public void setOperationProperties(Properties newOperationProperties) {
        call.setOperationProperties(newOperationProperties);
    }

    @Override
    public ValueObject[] getModelVariables() throws ScriptModelException {
        // Returns null: no model variables are reported.
        return null;
    }

    @Override
    String getRuntimeClass() {
        return RuntimeDataProcessingCall.class.getName();
    }

    @Override
    public Argument[] getExecutionArgs() {
        // Passes this component both as the call description and as the process component whose
        // incoming DataFlows are read.
        return DataProcessingCallUtil.createExecutionArgs(this);
    }
}

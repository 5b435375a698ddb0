/*
 * Defines a loop component that also acts as a data processing call. Module name, operation name
 * and operation properties are read and written through a DataProcessingCallImpl built over this
 * component's base attributes, so they are kept with the rest of the component's state. Execution
 * arguments come from DataProcessingCallUtil, and the runtime class named is
 * RuntimeForeachDataProcessingCall.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeForeachDataProcessingCall;

import java.util.Properties;

/**
 * <code>ForeachDataProcessingCallComponent</code> represents Foreach Data Processing Call
 */
public class ForeachDataProcessingCallComponent extends LoopComponent
 implements DataProcessingCall, Executable {

    private static final long serialVersionUID = -4522551407396169517L;
    /**
     * Delegate that works on the same base attributes as this component. It is final and is
     * created in both constructors.
     */
    private final DataProcessingCallImpl call;

    ForeachDataProcessingCallComponent() {
        call = new DataProcessingCallImpl(getBaseAttributes());
    }

    ForeachDataProcessingCallComponent(Script script, Memento memento) throws ScriptModelException{
        super(script, memento);
        // The delegate is created after the superclass constructor returns, so it wraps the base
        // attributes of the constructed component.
        call = new DataProcessingCallImpl(getBaseAttributes());
    }

    /**
     * @see com.zenlatix.ds.script.model.DataProcessingCall#getModuleName()
     */
    public String getModuleName() {
        return call.getModuleName();
    }

    /**
     * @see com.zenlatix.ds.script.model.DataProcessingCall#getOperationName()
     */
    public String getOperationName() {
        return call.getOperationName();
    }

    /**
     * @see com.zenlatix.ds.script.model.DataProcessingCall#getOperationProperties()
     */
    public Properties getOperationProperties() {
        return call.getOperationProperties();
    }

    /**
     * @see com.zenlatix.ds.script.model.DataProcessingCall#setModuleName(java.lang.String)
     */
    public void setModuleName(String name) {
        call.setModuleName(name);
    }

    /**
     * @see com.zenlatix.ds.script.model.DataProcessingCall#setOperationName(java.lang.String)
     */
    public void setOperationName(String newOperationName) {
        call.setOperationName(newOperationName);
    }

    /**
     * @see com.zenlatix.ds.script.model.DataProcessingCall#setOperationProperties(java.util.Properties)
     */
    public void setOperationProperties(Properties newOperationProperties) {
        call.setOperationProperties(newOperationProperties);
    }

    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getRuntimeClass()
     */
    String getRuntimeClass() {
        return RuntimeForeachDataProcessingCall.class.getName();
    }

    /**
     * @see com.zenlatix.ds.script.model.Executable#getExecutionArgs()
     */
    public Argument[] getExecutionArgs() {
        // Passes the component itself, so the arguments are built from the current module,
        // operation and properties at call time.
        return DataProcessingCallUtil.createExecutionArgs(this);
    }

}

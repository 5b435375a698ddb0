package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

/**
 * Container of method occation's parameters.<br>
 * Parameters are passed by this since
 * MethodInvokationConstraint holds the whole of MethodInvocation.
 */
public class MethodInvocationParam implements Serializable {

    private static final long serialVersionUID = 8098732086763693522L;

    private final String methodName;

    /**
     * Both arrays are stored as given and may be null; only the method name is checked.
     */
    private final Class[] parameterTypes;

    private final Object[] parameter;


    /**
     * Constructor.
     * @param methodName name of method
     * @param parameterTypes parameterTypes parameter
     * @param parameter parameter values
     */
    public MethodInvocationParam(String methodName,
            Class[] parameterTypes, Object[] parameter) {
        // A null or blank method name throws.
        Assert.notNullNorBlank(methodName, "MethodName");
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.parameter = parameter;
    }

    /**
     * Returns method name.
     * @return method name.
     */
    public String getMethodName() {
        return this.methodName;
    }

    public Class[] getParameterTypes() {
        return this.parameterTypes;
    }

    /**
     * Returns parameter values.
     * @return parameter values.
     */
    public Object[] getParameters() {
        return this.parameter;
    }

}

/*
 * Contract for a store of named environment variables. Callers can define, update, undefine, look
 * up one or all, reload, and read them as a Map through getEnv. updateVariable and
 * undefineVariable return an EnvironmentVariable.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.env.EnvironmentException;
import com.zenlatix.ds.common.env.EnvironmentVariable;

import java.io.IOException;
import java.util.Map;

public interface EnvironmentManager {
    
    public void defineVariable(EnvironmentVariable var) throws IOException, EnvironmentException;

    /**
     * update variable
     */
    public EnvironmentVariable updateVariable(EnvironmentVariable var) throws IOException, EnvironmentException;

    public EnvironmentVariable undefineVariable(String name) throws IOException, EnvironmentException;

    public EnvironmentVariable[] getVariables() throws IOException, EnvironmentException;

    public EnvironmentVariable getVariable(String name) throws IOException, EnvironmentException;
    
    public void reload() throws IOException, EnvironmentException;
    
    /**
     * Returns a raw Map, so the compiler does not check its key and value types.
     */
    public Map getEnv() throws IOException, EnvironmentException;
}

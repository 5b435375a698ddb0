/*
 * Thin pass-through from the environment-variable screens to EnvironmentManager. Each method
 * forwards to one manager call with no checks, caching or session wrapping, so errors propagate
 * unchanged.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;

/**
 * 環境変数表示画面のServiceクラス
 */
public class EnvironmentVariablesService {

    private final EnvironmentManager environmentManager;

    public EnvironmentVariablesService(EnvironmentManager environmentManager) {
        this.environmentManager = environmentManager;
    }

    public EnvironmentVariable[] getVariables() throws Exception {
        return environmentManager.getVariables();
    }

    public EnvironmentVariable getVariable(String name) throws Exception {
        return environmentManager.getVariable(name);
    }

    public void updateVariable(EnvironmentVariable var) throws Exception {
        environmentManager.updateVariable(var);
    }

    public void addVariable(EnvironmentVariable var) throws Exception {
        // Adding maps onto the manager's defineVariable, and removing maps onto undefineVariable.
        environmentManager.defineVariable(var);
    }

    public void removeVariable(String name) throws Exception {
        environmentManager.undefineVariable(name);
    }

    public void reloadVariables() throws Exception {
        // Reload is a separate call. This service does not invoke it after an add, update or
        // remove.
        environmentManager.reload();
    }

}

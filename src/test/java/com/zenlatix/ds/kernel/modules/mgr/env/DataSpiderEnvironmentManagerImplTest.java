/*
 * Tests the environment-variable manager, with the temporary root passed as both directories of
 * its context. start() acts as a restart here as well, so values must survive a new manager built
 * over the same root. The tests cover define, read, update and undefine across restarts, the
 * exception each call throws for a duplicate or unknown name, and the expansion of %{name} in
 * settings using the map from getEnv.
 */
package com.zenlatix.ds.kernel.modules.mgr.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.env.VariableAlreadyDefinedException;
import com.zenlatix.ds.common.env.VariableNotDefinedException;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.kernel.modules.mgr.ModuleDoubles;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataSpiderEnvironmentManagerImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.getRoot();
        // The etc subdirectory is made before any manager starts over this root.
        new File(root, "etc").mkdir();
    }

    private DataSpiderEnvironmentManagerImpl start() throws Exception {
        DataSpiderEnvironmentManagerImpl manager = new DataSpiderEnvironmentManagerImpl();
        // The same temporary folder is passed as both directories of the context.
        manager.setModuleContext(ModuleDoubles.fileContext(root, root));
        manager.init();
        return manager;
    }

    private static EnvironmentVariable var(String name, String value) {
        EnvironmentVariable v = new EnvironmentVariable(name);
        v.setValue(value);
        return v;
    }

    /**
     * A variable is added, read back after a restart, changed and removed.
     */
    @Test
    public void variableSurvivesRestartAndIsRemoved() throws Exception {
        DataSpiderEnvironmentManagerImpl manager = start();
        assertEquals(0, manager.getVariables().length);
        manager.defineVariable(var("DB_HOST", "127.0.0.1"));
        manager.defineVariable(var("DB_PORT", "5432"));

        manager = start();
        assertEquals("127.0.0.1", manager.getVariable("DB_HOST").getValue());
        assertEquals(2, manager.getVariables().length);

        // updateVariable returns the variable as it was before the change, "5432", not the new
        // value; undefineVariable likewise returns the variable it removed.
        assertEquals("5432", manager.updateVariable(var("DB_PORT", "15432")).getValue());
        assertEquals("127.0.0.1", manager.undefineVariable("DB_HOST").getValue());

        manager = start();
        // After another restart only DB_PORT is left, with its new value, so both the update and
        // the removal were stored.
        assertEquals(1, manager.getVariables().length);
        assertEquals("15432", manager.getVariable("DB_PORT").getValue());
    }

    @Test
    public void definingTwiceOrChangingUnknownVariablesFails() throws Exception {
        DataSpiderEnvironmentManagerImpl manager = start();
        manager.defineVariable(var("A", "1"));
        try {
            manager.defineVariable(var("A", "2"));
            fail();
        } catch (VariableAlreadyDefinedException expected) {
        }
        try {
            manager.updateVariable(var("B", "2"));
            fail();
        } catch (VariableNotDefinedException expected) {
        }
        try {
            manager.undefineVariable("B");
            fail();
        } catch (VariableNotDefinedException expected) {
        }
        try {
            manager.getVariable("B");
            fail();
        } catch (VariableNotDefinedException expected) {
        }
        // "1" is still the value after the refused second define of A, so a refused define leaves
        // the stored variable untouched.
        assertEquals("1", manager.getVariable("A").getValue());
    }

    /**
     * %{name} in a setting is replaced by the variable's value, as the connection pool does with
     * getEnv(); an unknown name gives nothing.
     */
    @Test
    public void settingsExpandVariables() throws Exception {
        DataSpiderEnvironmentManagerImpl manager = start();
        manager.defineVariable(var("HOST", "127.0.0.1"));
        manager.defineVariable(var("PORT", "5432"));
        // The '%' marker selects the %{...} form, and each name in it is looked up in the map from
        // getEnv.
        assertEquals("jdbc:postgresql://127.0.0.1:5432/db",
            VariableUtil.resolveString("jdbc:postgresql://%{HOST}:%{PORT}/db", '%', manager.getEnv()));
        // NONE is not defined, so its reference expands to an empty string and "x-%{NONE}-y"
        // becomes "x--y".
        assertEquals("x--y", VariableUtil.resolveString("x-%{NONE}-y", '%', manager.getEnv()));
    }
}

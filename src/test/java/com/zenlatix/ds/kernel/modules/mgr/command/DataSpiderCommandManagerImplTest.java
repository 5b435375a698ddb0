/*
 * Tests the command manager with both of its collaborators faked. The script runner container is a
 * dynamic proxy that records each argument passed to execute and throws scriptFailure when it is
 * set. The session manager comes from ModuleDoubles, whose logins and logouts lists record each
 * session. start() registers both as modules before handing the context to the manager and calling
 * init. The tests check that "run --wait" closes every session it opens, even when the script
 * fails, and that unknown commands or missing arguments are refused before any login or script
 * run.
 */
package com.zenlatix.ds.kernel.modules.mgr.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.console.ArgumentIsRequiredException;
import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandResult;
import com.zenlatix.ds.common.console.NoSuchCommandException;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.kernel.modules.mgr.ModuleDoubles;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataSpiderCommandManagerImplTest {

    /**
     * JUnit creates a new test instance for each test method, so this list and scriptFailure start
     * out empty for every test.
     */
    private final List<Object> executed = new ArrayList<Object>();
    /**
     * While this is null, scripts succeed; once it is set, every later execute throws this same
     * instance.
     */
    private RuntimeException scriptFailure;
    private ModuleDoubles doubles;

    private DataSpiderCommandManagerImpl start() throws Exception {
        doubles = new ModuleDoubles(new File("."));
        ScriptRunnerContainer container = (ScriptRunnerContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ScriptRunnerContainer.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    // Any container method other than execute throws, so the test fails if the
                    // manager calls anything else on the container.
                    if (!m.getName().equals("execute")) throw new UnsupportedOperationException(m.getName());
                    executed.add(a[0]);
                    if (scriptFailure != null) throw scriptFailure;
                    return null;
                }
            });
        // Both modules are registered on the doubles before the context is created from them and
        // given to the manager.
        doubles.module(DataSpiderSessionManager.class, doubles.sessionManager())
               .module(ScriptRunnerContainer.class, container);
        DataSpiderCommandManagerImpl manager = new DataSpiderCommandManagerImpl();
        manager.setModuleContext(doubles.context());
        manager.init();
        return manager;
    }

    /** the "run" command as the studio's test run builds it */
    private static CommandParam run(String user, String password, ScriptRunnerParam attachment) {
        CommandParam cp = new CommandParam("run");
        CommandOption wait = new CommandOption('w', "wait", 0, "");
        // Setting the value turns the wait option on for this command.
        wait.setValue(true);
        cp.addOption(wait);
        CommandArgument argUser = new CommandArgument("user");
        // A null user or password leaves that argument declared but unset; this is how the refusal
        // test produces a missing password.
        if (user != null) argUser.setArgument(user);
        cp.addArgs(argUser);
        CommandArgument argPass = new CommandArgument("password");
        if (password != null) argPass.setArgument(password);
        cp.addArgs(argPass);
        cp.setAttachment(attachment);
        return cp;
    }

    /**
     * "run --wait" logs in as the user, runs the attached script in that session, answers its
     * result and logs out; a failing script comes back as the result's failure.
     */
    @Test
    public void runWaitsForTheScriptInTheUsersSession() throws Exception {
        DataSpiderCommandManagerImpl manager = start();
        ScriptRunnerParam srParam = new ScriptRunnerParam();
        CommandResult result = manager.execute(run("user1", "pw", srParam));
        assertFalse(result.isFailed());
        assertEquals(1, executed.size());
        assertSame(srParam, executed.get(0));
        // Equal login and logout lists mean every session that was opened was also closed; the
        // first login record is built from the user and password given.
        assertEquals(doubles.logins, doubles.logouts);
        assertEquals("session-of-user1/pw", doubles.logins.get(0));

        scriptFailure = new IllegalStateException("script failed");
        result = manager.execute(run("user1", "pw", srParam));
        assertTrue(result.isFailed());
        // assertSame shows the manager hands back the script's own exception as the failure rather
        // than a wrapper.
        assertSame(scriptFailure, result.getFailure());
        assertEquals(doubles.logins, doubles.logouts);
    }

    @Test
    public void unknownCommandsAndMissingArgumentsAreRefused() throws Exception {
        DataSpiderCommandManagerImpl manager = start();
        try {
            manager.execute(new CommandParam("format"));
            fail();
        } catch (NoSuchCommandException expected) {
        }
        try {
            manager.execute(run("user1", null, new ScriptRunnerParam()));
            fail();
        } catch (ArgumentIsRequiredException expected) {
            // The exception's message is the name of the argument that is missing.
            assertEquals("password", expected.getMessage());
        }
        // Both refusals happen before any script runs or any session is opened.
        assertTrue(executed.isEmpty());
        assertTrue(doubles.logins.isEmpty());
    }
}

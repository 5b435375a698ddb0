/*
 * Loads scripts from a project jar built by ProjectFixtures and executes them with a
 * RuntimeContext made by a dynamic proxy. The context answers loadScript from the same ProjectJar,
 * so a script calling another script resolves it there. It also wraps component failures in
 * ComponentFailedException, hands out one shared lock, and returns false, zero or null for every
 * other method. Each test builds a fresh jar in a temporary folder.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.script.project.ProjectFixtures;
import com.zenlatix.ds.script.runtime.ComponentFailedException;
import com.zenlatix.ds.script.runtime.RuntimeComponent;
import com.zenlatix.ds.script.runtime.RuntimeContext;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.ScriptOutput;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs scripts of a built project.jar as the script runner loads them (ProjectJar, the runtime
 * entries and the generated classes). The runtime context answers in place of the server's: it
 * loads called scripts from the same jar and turns component failures into
 * ComponentFailedException.
 */
public class ProjectJarTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RuntimeContext context(final ProjectJar jar) {
        // One lock per context, so every getLock call returns the same instance.
        final ReentrantLock lock = new ReentrantLock();
        return (RuntimeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { RuntimeContext.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "loadScript":
                        // Only the script name from the key is used, and everything is loaded from
                        // this one jar; the proxy itself is passed on so loaded scripts share the
                        // same context.
                        return jar.loadScript(((ScriptPK) args[0]).getScriptName(), (RuntimeContext) proxy);
                    case "componentFailed":
                        // Returns the exception rather than throwing it; the calling code decides
                        // what to do with it.
                        return new ComponentFailedException((RuntimeComponent) args[0], (Throwable) args[1]);
                    case "getLock":
                        return lock;
                    case "getServerEnv":
                        return "";
                    default:
                        // Primitive return types need a non-null value, since the proxy throws
                        // NullPointerException when unboxing null; all other types get null.
                        Class<?> r = method.getReturnType();
                        if (r == boolean.class) {
                            return Boolean.FALSE;
                        }
                        if (r == int.class) {
                            return 0;
                        }
                        if (r == long.class) {
                            return 0L;
                        }
                        return null;
                    }
                });
    }

    private ProjectJar projectJar() throws Exception {
        File jar = ProjectFixtures.buildProjectJar(tmp.newFolder("work"));
        return new ProjectJar("proj", jar, Collections.emptyMap());
    }

    @Test
    public void scriptCallingAnotherScriptReturnsComputedValue() throws Exception {
        ProjectJar jar = projectJar();
        RuntimeContext context = context(jar);
        RuntimeScript main = jar.loadScript("main", context);
        assertNotNull(main);
        assertEquals("main", main.getName());

        Map<String, Object> input = new HashMap<String, Object>();
        // main with n=21 is expected to come back with r=42, computed through the script it calls.
        input.put("n", 21);
        ScriptOutput out = main.execute(input, context);

        // The failure chain serves as the message, so a failed run shows why.
        assertEquals(String.valueOf(out.getFailure()), 0, out.getExitStatus());
        assertEquals(42, out.getResultData().get("r"));
    }

    @Test
    public void failingComponentMakesAFailedRun() throws Exception {
        ProjectJar jar = projectJar();
        RuntimeContext context = context(jar);
        // A raw empty HashMap, because the fail script takes no input.
        ScriptOutput out = jar.loadScript("fail", context).execute(new HashMap(), context);

        assertTrue(String.valueOf(out.getExitStatus()), out.getExitStatus() < 0);
        boolean boom = false;
        // Walks every link of the failure chain and every cause of each throwable, since the boom
        // message may sit at any depth.
        for (Chain<Throwable> c = out.getFailure(); c != null; c = c.next()) {
            for (Throwable t = c.get(); t != null; t = t.getCause()) {
                boom |= "boom".equals(t.getMessage());
            }
        }
        assertTrue(boom);
    }
}

package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.script.model.Script;
import com.zenlatix.ds.script.model.ScriptFixtures;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * A local project as the studio keeps it, with the kernel modules it is given answered locally:
 * the user manager names the user, the others are not reached while storing and building.
 */
public final class ProjectFixtures {

    private ProjectFixtures() {
    }

    static Object module(Class<?> type) {
        // One user per proxy, returned by getUser whatever the arguments.
        final DSUser user = new DSUser("p06", "", false, null,
                Collections.<String>emptySet(), Collections.<String>emptySet(), 022);
        return Proxy.newProxyInstance(ProjectFixtures.class.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    if (method.getName().equals("getUser")) {
                        return user;
                    }
                    if (method.getName().equals("toString")) {
                        return type.getSimpleName();
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (method.getName().equals("equals")) {
                        // Equal only to the same proxy.
                        return proxy == args[0];
                    }
                    // Everything else returns null; a method with a primitive return type would
                    // throw NullPointerException when the null is unboxed.
                    return null;
                });
    }

    static LocalProjectManager manager(File workDir) throws Exception {
        return LocalProjectManager.getInstance((UserManager) module(UserManager.class),
                (FileManager) module(FileManager.class),
                (ProjectRepositoryManager) module(ProjectRepositoryManager.class),
                (ScriptRunnerContainer) module(ScriptRunnerContainer.class), workDir);
    }

    /** A new local project holding "double" and "main" (which calls "double"). */
    static LocalProject newProject(File workDir) throws Exception {
        // Has to run before the scripts are built.
        ScriptFixtures.prepareCompiler();
        LocalProject project = LocalProject.createLocalProject(manager(workDir), "/p06/proj");
        project.setProjectName("proj");
        add(project, "double", ScriptFixtures.doubler());
        // "main" calls "double" by name; "fail" is a third entry, which the tests also count.
        add(project, "main", ScriptFixtures.caller("double"));
        add(project, "fail", ScriptFixtures.failing());
        return project;
    }

    /** A new entry is opened (as the editor does, which caches it) and given the script. */
    private static void add(LocalProject project, String name, Script script) throws Exception {
        ScriptEntry entry = project.newScriptEntry(name, "");
        // Opening the entry first, as the editor does, means setScript acts on an entry that is
        // already cached.
        entry.getScript();
        entry.setScript(script);
    }

    /** Builds the project of {@link #newProject} and returns its project.jar. */
    public static File buildProjectJar(File workDir) throws Exception {
        return newProject(workDir).build();
    }
}

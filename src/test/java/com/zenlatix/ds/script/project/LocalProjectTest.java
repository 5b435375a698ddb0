/*
 * Tests a local project made by ProjectFixtures inside a temporary folder that the rule deletes
 * after each test. One test stores the project and reopens it from its cache directory through a
 * new manager, and the other builds project.jar and lists its entries.
 */
package com.zenlatix.ds.script.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.script.model.Script;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storedProjectReloadsFromItsCache() throws Exception {
        LocalProject project = ProjectFixtures.newProject(tmp.getRoot());
        project.store();

        // A separate manager reads the project back from disk, so the names and callee checked
        // below come from the stored files.
        LocalProject reloaded = ProjectFixtures.manager(tmp.getRoot()).createProject(project.getCacheDir());
        assertEquals("proj", reloaded.getProjectName());
        Set<String> names = new TreeSet<String>();
        for (ScriptEntry e : reloaded.getScriptEntries()) {
            names.add(e.getName());
        }
        // TreeSet sorts the names, so the check does not depend on entry order.
        assertEquals("[double, fail, main]", names.toString());
        ScriptEntry main = null;
        for (ScriptEntry e : reloaded.getScriptEntries()) {
            if (e.getName().equals("main")) {
                main = e;
            }
        }
        // The stored main script must still name double as the script it calls.
        Script script = main.getScript();
        assertEquals("double", ((com.zenlatix.ds.script.model.ScriptCallComponent)
                script.findComponentByName("call")).getScriptName());
    }

    @Test
    public void buildPutsClassScriptSchemaAndBuildPropertiesAtJarRoot() throws Exception {
        LocalProject project = ProjectFixtures.newProject(tmp.getRoot());
        File jar = project.build();

        assertTrue(jar.getName(), jar.getName().equals("project.jar"));
        Set<String> names = new TreeSet<String>();
        try (JarFile jf = new JarFile(jar)) {
            for (JarEntry e : java.util.Collections.list(jf.entries())) {
                names.add(e.getName());
            }
        }
        assertTrue(names.toString(), names.contains("project.xml"));
        assertTrue(names.toString(), names.contains("build.properties"));
        for (ScriptEntry e : project.getScriptEntries()) {
            assertTrue(e.getName() + names, names.contains(e.getID() + ".class"));
            assertTrue(e.getName() + names, names.contains(e.getID() + ".script"));
        }
        // Eight entries are expected: project.xml, build.properties, and a .class and a .script
        // for each of the three scripts, so nothing else may be in the jar.
        assertEquals(8, names.size());
    }
}

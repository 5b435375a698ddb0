/*
 * Runs the project launcher helpers end to end against the in-process test server with its
 * h2Repository setting. The test creates a project for the logged-in user and loads it by the
 * returned repository path. It then adds, stores and commits a script entry, reloads the project
 * and renders its documentation page to HTML.
 */
package com.zenlatix.ds.designer.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.script.project.LocalProject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The project launchers create a project in the login user's project directory, open it by its
 * repository path (the window lists its scripts) and generate its specification page.
 */
public class ProjectLaunchersTest {

    @ClassRule
    public static final TestServer SERVER = new TestServer().h2Repository();

    @Test
    public void projectIsCreatedOpenedAndDocumented() throws Exception {
        DataSpiderShell shell = SERVER.login("root", "password");
        String path = ProjectLauncherUtil.createProject(shell, "launcherproj");
        assertEquals("/home/root/projects/launcherproj", path);

        // The loaded project's name joins the user name and the project name with @.
        LocalProject project = ProjectLauncherUtil.loadProject(shell, path);
        assertEquals("root@launcherproj", project.getProjectName());
        project.newScriptEntry("script1", "first script");
        project.store();
        project.commit();

        // A fresh load from the same path sees the script entry that was stored and committed
        // above.
        LocalProject reopened = ProjectLauncherUtil.loadProject(shell, path);
        assertEquals(1, reopened.getScriptEntries().length);

        // The page is generated into a new temporary directory. The check expects the entry's name
        // and description as adjacent table cells.
        File dir = Files.createTempDirectory("doc").toFile();
        File html = DocumentGenerateLauncher.generate(reopened, dir);
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<td>script1</td><td>first script</td>"));
    }
}

/*
 * Drives the file trigger one poll at a time by calling the task's run directly against a test
 * kernel that records every service run, checking that only a newly appeared file matching the
 * watch pattern starts the service, exactly once, with the file handed in as trigger variables.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.kernel.share.trigger.TriggerTestKernel;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.filetrigger.FileTriggerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTriggerTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newFileOnLocalDiskRunsTheServiceOnce() throws Exception {
        TriggerTestKernel kernel = new TriggerTestKernel(TriggerTestKernel.user("alice", false));
        FileTriggerManager manager = new FileTriggerManager();
        manager.setModuleContext(kernel.context());

        Map args = new HashMap();
        args.put("path", "${trigger.filepath}");
        // watch type 0 (new file), new option 0, end option 0 (keep), file system 1 (local disk)
        FileTriggerImpl trigger = new FileTriggerImpl("files", new File(folder.getRoot(), "*.csv").getPath(), 0, 10,
                args, new HashMap(), 0, 0, 1, false, "alice", "pw");
        Task task = new Task("proj", "svc", trigger);
        FileTriggerTask poll = new FileTriggerTask(manager, task);

        // The first poll on an empty folder only sees no files and runs nothing.
        poll.run();
        assertEquals(0, kernel.executed.size());

        File csv = folder.newFile("a.csv");
        // b.txt does not match *.csv, so this poll should start exactly one run.
        new FileWriter(folder.newFile("b.txt")).close();
        poll.run();
        assertEquals(1, kernel.executed.size());
        ScriptRunnerParam param = kernel.executed.get(0);
        assertEquals("svc", param.getScriptPK().getScriptName());
        // The file name arrives as trigger.filename, and the absolute path through
        // ${trigger.filepath} in argument "path".
        assertEquals("a.csv", param.getInput().get("trigger.filename"));
        assertEquals(csv.getAbsolutePath(), param.getInput().get("path"));
        // The task is back to idle once the run ends.
        assertEquals(Task.STATUS_IDLE, task.getTaskStatus());
        assertTrue("end option 0 keeps the file", csv.exists());

        // the same file is not new on the next poll
        poll.run();
        assertEquals(1, kernel.executed.size());
    }

    @Test
    public void watchNameWithBracketsMatchesTheFileLiterally() throws Exception {
        TriggerTestKernel kernel = new TriggerTestKernel(TriggerTestKernel.user("alice", false));
        FileTriggerManager manager = new FileTriggerManager();
        manager.setModuleContext(kernel.context());

        // The pattern holds a space and parentheses, which must match literally while * still
        // matches any text.
        FileTriggerImpl trigger = new FileTriggerImpl("files", new File(folder.getRoot(), "report (1)*.csv").getPath(), 0,
                10, new HashMap(), new HashMap(), 0, 0, 1, false, "alice", "pw");
        FileTriggerTask poll = new FileTriggerTask(manager, new Task("proj", "svc", trigger));
        // A baseline poll before the file exists, so the file counts as new on the next poll.
        poll.run();

        folder.newFile("report (1) may.csv");
        poll.run();
        assertEquals(1, kernel.executed.size());
        assertEquals("report (1) may.csv", kernel.executed.get(0).getInput().get("trigger.filename"));
    }
}

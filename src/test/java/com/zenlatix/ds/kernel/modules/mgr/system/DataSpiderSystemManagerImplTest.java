/*
 * Tests the system manager with a ModuleDoubles context rooted at the working directory. One test
 * reads JVM memory, processor, property and thread figures, and the other checks that clearing the
 * temporary directory is refused without a root session.
 */
package com.zenlatix.ds.kernel.modules.mgr.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.kernel.modules.mgr.ModuleDoubles;

import java.io.File;
import java.security.GeneralSecurityException;

import org.junit.Test;

public class DataSpiderSystemManagerImplTest {

    /**
     * Memory, thread and property information as the task monitor and server info screens read
     * it.
     */
    @Test
    public void readsMemoryThreadsAndProperties() throws Exception {
        DataSpiderSystemManagerImpl manager = new DataSpiderSystemManagerImpl();
        manager.setModuleContext(new ModuleDoubles(new File(".")).context());

        // Only orderings and lower bounds are asserted, because the actual figures change from run
        // to run.
        assertTrue(manager.getMaxMemory() >= manager.getTotalMemory());
        assertTrue(manager.getTotalMemory() >= manager.getFreeMemory());
        assertTrue(manager.getAvailableProcessors() > 0);
        assertEquals(System.getProperty("java.version"), manager.getProperties().getProperty("java.version"));
        assertTrue(manager.getThreadCount() >= 1);
        // The dump must quote the current thread's name and contain this test method's name, so it
        // has to include stack frames, not only thread names.
        String dump = manager.getThreadInfo();
        assertTrue(dump, dump.contains("\"" + Thread.currentThread().getName() + "\""));
        assertTrue(dump, dump.contains("readsMemoryThreadsAndProperties"));
    }

    /**
     * Only root may clear the temporary directory.
     */
    @Test
    public void deleteTmpDirIsRefusedToOthersThanRoot() throws Exception {
        DataSpiderSystemManagerImpl manager = new DataSpiderSystemManagerImpl();
        // A non-root session named user1 is tried first, then a context with no session at all,
        // and both must throw GeneralSecurityException.
        manager.setModuleContext(new ModuleDoubles(new File(".")).session(ModuleDoubles.session("user1", false)).context());
        try {
            manager.deleteTmpDir();
            fail("non-root deleted the tmp dir");
        } catch (GeneralSecurityException expected) {
        }
        manager.setModuleContext(new ModuleDoubles(new File(".")).context());
        try {
            manager.deleteTmpDir();
            fail("deleted the tmp dir without a session");
        } catch (GeneralSecurityException expected) {
        }
    }
}

/*
 * Writes a temporary jar whose only content is a manifest and checks that JarInfo reports the
 * given path, the file's own name and each manifest attribute. A second case feeds a file of plain
 * text: JarInfo is still built, its attributes are null and the path is kept.
 */
package com.zenlatix.ds.common.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

public class JarInfoTest {

    /**
     * The version screens read title, version, vendor and patch name from the jar manifest.
     */
    @Test
    public void readsManifest() throws Exception {
        // Deleted in finally, whatever the assertions do.
        File jar = File.createTempFile("adapter", ".jar");
        try {
            Manifest mf = new Manifest();
            Attributes a = mf.getMainAttributes();
            a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            a.put(Attributes.Name.IMPLEMENTATION_TITLE, "CSV Adapter");
            a.put(Attributes.Name.IMPLEMENTATION_VERSION, "2.1.0");
            a.put(Attributes.Name.IMPLEMENTATION_VENDOR, "ZENLATIX K.K.");
            a.put(Attributes.Name.SPECIFICATION_TITLE, "csv");
            a.put(Attributes.Name.SPECIFICATION_VENDOR, "ZENLATIX K.K.");
            // Not a standard Attributes.Name, so it is set with putValue by its header name.
            a.putValue("Implementation-Patch-Name", "P-0001");
            // Opening and closing at once writes a jar that holds only the manifest.
            new JarOutputStream(new FileOutputStream(jar), mf).close();

            // The path argument is reported back as given, while getName comes from the file
            // itself.
            JarInfo info = new JarInfo("plugin/data_processing/modules/csv/csv.jar", jar);
            assertEquals("plugin/data_processing/modules/csv/csv.jar", info.getPath());
            assertEquals(jar.getName(), info.getName());
            assertEquals("CSV Adapter", info.getImplTitle());
            assertEquals("2.1.0", info.getImplVersion());
            assertEquals("ZENLATIX K.K.", info.getImplVendor());
            assertEquals("csv", info.getSpecTitle());
            assertEquals("ZENLATIX K.K.", info.getSpecVendor());
            assertEquals("P-0001", info.getImplPatchName());
        } finally {
            jar.delete();
        }
    }

    /**
     * A zip that is no jar, or has no manifest, gives no information instead of failing.
     */
    @Test
    public void brokenArchiveGivesNothing() throws Exception {
        File notAJar = File.createTempFile("broken", ".zip");
        try {
            // Plain text, so reading it as a zip fails, yet constructing JarInfo must not throw.
            Files.write(notAJar.toPath(), "not a zip".getBytes("US-ASCII"));
            JarInfo info = new JarInfo("lib/broken.zip", notAJar);
            assertNull(info.getImplTitle());
            assertNull(info.getImplPatchName());
            assertEquals("lib/broken.zip", info.getPath());
        } finally {
            notAJar.delete();
        }
    }
}

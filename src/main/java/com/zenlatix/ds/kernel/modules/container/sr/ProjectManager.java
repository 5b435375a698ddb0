/*
 * Manages one project directory in the repository. It creates a unique local working directory and
 * copies the first .jar found in the project directory into it. It builds a ProjectJar from that
 * copy and indexes the jar's script entries by name. Script lookup, loading and raw script streams
 * go through that index, while the owner and register date come from the repository DSFile of the
 * copied jar. load must run before the getters that use jarFile or jar.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.script.ScriptLoadFailedException;
import com.zenlatix.ds.common.script.ScriptNotFoundException;
import com.zenlatix.ds.script.runtime.RuntimeContext;
import com.zenlatix.ds.script.runtime.RuntimeScript;
import com.zenlatix.ds.script.runtime.RuntimeScriptEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

class ProjectManager {
	/**
	 * A counter shared by all instances, changed only inside the synchronized generateId.
	 */
	private static int id = 0;
    private final DSFile projectDir;
    private final String            projectName;
    private final File localDir;

    /**
     * Returns null instead of failing when projectDir is not a directory or its name is not
     * absolute, the same checks the constructor enforces with assertions.
     */
    static ProjectManager newInstance(DSFile projectDir, File localRuntimeDir)
    throws IOException {
    	Assert.notNull(projectDir, "projectDir");
    	if (!projectDir.isDirectory()) {
    		return null;
    	}
    	if (!FilePath.isAbsoluteName(projectDir.getName())) {
    		return null;
    	}
    	return new ProjectManager(projectDir, localRuntimeDir);
    }
    private final Map<String, RuntimeScriptEntry> scripts    = new HashMap<String, RuntimeScriptEntry>();
    private DSFile                                            jarFile;
    private ProjectJar                                        jar;

    ProjectManager(DSFile projectDir, File localRuntimeDir) throws IOException {
    	Assert.notNull(projectDir, "projectDir");
    	Assert.isTrue(projectDir.isDirectory(), "projectDir is a directory");
    	Assert.isTrue(FilePath.isAbsoluteName(projectDir.getName()), "projectDir is an absolute file");
    	Assert.notNull(localRuntimeDir, "localRuntimeDir");
    	this.projectDir = projectDir;
    	this.projectName = projectDir.getName();
    	// Each instance gets its own working directory named "<millis>_<counter>"; mkdirs returns
    	// false if the directory already exists, so a name collision ends in an IOException.
    	File dir = new File(localRuntimeDir, generateId());
    	if (!dir.mkdirs()) {
    		throw new IOException(Messages.getString("ProjectManager.WorkingDirectoryCreateError") + " path=" + dir.getCanonicalPath());
    	}
    	this.localDir = dir;
    }

    private synchronized static String generateId() {
    	id++;
    	// The counter wraps: the value after Integer.MAX_VALUE - 1 is 0, then 1, and the timestamp
    	// part keeps names distinct across the wrap.
    	if (id == Integer.MAX_VALUE) {
    		id = 0;
    	}
    	return String.valueOf(System.currentTimeMillis() + "_" + id);
    }

    void load(FileManager fileManager, EnvironmentManager envManager)
    throws Exception {
        // Only the first non-directory .jar in listing order is copied, and jarFile remembers its
        // repository DSFile; when no jar exists, jarFile stays null.
        final DSFile[] dsfiles = fileManager.listFiles(projectDir.getAbsolutePath());
        for (int i = 0; i < dsfiles.length; i++) {
        	if (dsfiles[i].isDirectory() ||
        			!dsfiles[i].getName().endsWith(".jar")) {
        		continue;
        	}
        	OutputStream out = null;
        	try {
        		out = new FileOutputStream(new File(this.localDir, dsfiles[i].getName()));
            	InputStream in = null;
            	try {
            		in = fileManager.getInputStream(dsfiles[i].getAbsolutePath());
                	byte[] buf = new byte[2048];
                	// Copies in 2048-byte chunks until read returns -1; both streams are closed in
                	// nested finally blocks even if the copy fails.
                	for (int read = in.read(buf); read != -1; read = in.read(buf)) {
                		out.write(buf, 0, read);
                	}
            	} finally {
            		if (in != null) {
            			in.close();
            		}
            	}
        	} finally {
        		if (out != null) {
        			out.close();
        		}
        	}
        	this.jarFile = dsfiles[i];
        	break;
        }

        Map env = envManager.getEnv();

        // The jar is taken from the local working directory, not from the repository listing; when
        // nothing was copied, the directory is empty, nothing is loaded and jar stays null.
        final File[] localfiles = this.localDir.listFiles();
        final ProjectJar[] jars = new ProjectJar[localfiles.length];

        // only the first local jar file is loaded
        int index = 0;
        if (index < localfiles.length) {
            jars[index] = new ProjectJar(
            		projectName, localfiles[index], env);
            // Only the RuntimeScriptEntry bucket is indexed; when a name is already present, the
            // existing entry is kept and the new one is logged as a duplicate.
            Map<String, RuntimeScriptEntry> scriptEntries = jars[index].getEntries(RuntimeScriptEntry.class);
            for (Iterator<String> names = scriptEntries.keySet().iterator(); names.hasNext();) {
            	String name = names.next();
            	final RuntimeScriptEntry entry = scriptEntries.get(name);
            	if (this.scripts.containsKey(name)) {
            		Res.log().warn(Res.RESOURCE_LOAD_DUPLICATED, new Object[] {
                    		projectName,
                    		name,
                    		entry.getID()
                    	});
            	} else {
            		this.scripts.put(name, entry);
            	}
            }
            this.jar = jars[index];
        }
    }

    String getName() {
        return projectName;
    }

    RuntimeScriptEntry getScriptEntry(String name) throws ScriptNotFoundException {
    	// A null or empty name is reported as not found before the map lookup.
    	if (name == null || name.equals("")) {
    		throw new ScriptNotFoundException(name);
    	}
        RuntimeScriptEntry entry = this.scripts.get(
        		name);
        if (entry == null) {
            throw new ScriptNotFoundException(name);
        }
        return entry;
    }

    RuntimeScript loadScript(String name, RuntimeContext context)
    throws ScriptNotFoundException, ScriptLoadFailedException {
    	RuntimeScriptEntry entry = getScriptEntry(name);
    	try {
			return entry.loadScript(context);
		} catch (Exception e) {
			throw new ScriptLoadFailedException(e);
		}
    }
    InputStream getScriptInputStream(String name)
    throws ScriptNotFoundException {
    	RuntimeScriptEntry entry = getScriptEntry(name);
    	// The entry's loader is expected to be the URLClassLoader built in ProjectJar, whose first
    	// URL is the local jar; the script is read from "<entry ID>.script" inside it.
    	URL[] urls = ((URLClassLoader) entry.getClassLoader()).getURLs();
    	JarFile jarFile = null;
    	try {
			jarFile = new JarFile(new File(urls[0].toURI()));
			ZipEntry scriptEntry = jarFile.getEntry(entry.getID() + ".script");
			final JarFile openedJar = jarFile;
			// The returned stream closes the JarFile when the stream itself is closed; on any
			// failure, including a missing .script entry, the JarFile is closed here and
			// ScriptNotFoundException is thrown.
			return new FilterInputStream(jarFile.getInputStream(scriptEntry)) {
				public void close() throws IOException {
					try {
						super.close();
					} finally {
						openedJar.close();
					}
				}
			};
    	} catch (Exception e) {
    		if (jarFile != null) {
    			try {
    				jarFile.close();
    			} catch (IOException ignored) {
    			}
    		}
    		throw new ScriptNotFoundException(name);
    	}
    }
    
    String[] getScriptNames() {
    	// Returns the script names sorted in natural order, as a new array.
    	return new TreeSet<String>(this.scripts.keySet()). toArray(new String[0]);
    }

    long getRegisterDate() {
    	return this.jarFile.getModified();
    }

    /**
     * Returns null when load found no jar, and the empty string when the jar had no
     * repositoryPath.
     */
    String getRegisteredProject() {
    	if (this.jar == null) {
    		return null;
    	}
    	return this.jar.getRepositoryPath();
    }

    String getOwner() {
    	return this.jarFile.getOwner();
    }

    String getVersion() {
    	return this.jar.getVersion();
    }

    DSFile getJarFile() {
    	return this.jarFile;
    }
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("Project[").append(projectName).append("]");
    	sb.append("[").append(jar).append("]");
    	return sb.toString();
    }
}
